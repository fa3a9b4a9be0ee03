/*
 * Paged request for a party's history, with hisPartyId, pageNo and pageSize set by the
 * constructor.
 */
package com.solvilio.mall.modle.request;

public class GetHistoryReq extends BaseRequest {
    /**
     * Starts at 1 and the constructor never changes it; only setHistorty does.
     */
    private int historty = 1;
    private int hisPartyId;
    private int pageNo;
    private int pageSize;

    /**
     * Arguments are stored as given; pageNo and pageSize get no default or range check.
     */
    public GetHistoryReq(int hisPartyId, int pageNo, int pageSize) {
        this.hisPartyId = hisPartyId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    public int getHistorty() {
        return historty;
    }

    public void setHistorty(int historty) {
        this.historty = historty;
    }

    public int getHisPartyId() {
        return hisPartyId;
    }

    public void setHisPartyId(int hisPartyId) {
        this.hisPartyId = hisPartyId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
