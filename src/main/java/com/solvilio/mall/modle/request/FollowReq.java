/*
 * A paged request keyed by a partyId, with all three values fixed at construction.
 */
package com.solvilio.mall.modle.request;

public class FollowReq extends BaseRequest {
    private int partyId;
    private int pageNo;
    private int pageSize;

    public FollowReq(int partyId, int pageNo, int pageSize) {
        this.partyId = partyId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }
}
