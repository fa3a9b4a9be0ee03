/*
 * A request body whose fields are all optional strings. Each setter fills one field, and fields
 * that are never set stay null. Ids, contact details, the default marker and paging values all
 * live in this one class, so callers set only the fields a given call needs.
 */
package com.solvilio.mall.modle.request;

public class AddressReq extends BaseRequest {
    private String addressId;
    private String partyId;
    private String linkName;
    private String tel;
    private String addressDetail;
    private String isDefault;
    private String pageNo;
    private String pageSize;

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
