/*
 * A paged order query for a partyId. orderStatusId is a string, so it stays null when not set,
 * while the int fields default to 0.
 */
package com.solvilio.mall.modle.request;

public class OrderReq extends BaseRequest {
    private int partyId;
    private String orderStatusId;
    private int pageNo;
    private int pageSize;

    public void setPartyId(int partyId) {
        this.partyId = partyId;
    }

    public void setOrderStatusId(String orderStatusId) {
        this.orderStatusId = orderStatusId;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
