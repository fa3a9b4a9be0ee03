/*
 * A paged request keyed by a partyId. Its int fields are set one at a time and stay 0 if never
 * set.
 */
package com.solvilio.mall.modle.request;

public class CouponReq extends BaseRequest {
    private int partyId;
    private int pageNo;
    private int pageSize;

    public void setPartyId(int partyId) {
        this.partyId = partyId;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
