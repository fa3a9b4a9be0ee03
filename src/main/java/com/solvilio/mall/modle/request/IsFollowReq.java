/*
 * Request asking whether a party follows an offer spec; it carries the same two fields, in the
 * same constructor order, as CancelFollowReq.
 */
package com.solvilio.mall.modle.request;

public class IsFollowReq extends BaseRequest {
    private int offerSpecId;
    private int partyId;

    public IsFollowReq(int offerSpecId, int partyId) {
        this.offerSpecId = offerSpecId;
        this.partyId = partyId;
    }

    public int getOfferSpecId() {
        return offerSpecId;
    }

    public void setOfferSpecId(int offerSpecId) {
        this.offerSpecId = offerSpecId;
    }

    public int getPartyId() {
        return partyId;
    }

    public void setPartyId(int partyId) {
        this.partyId = partyId;
    }
}
