/*
 * Request body naming an offer spec and a party, used to cancel that party's follow of the spec.
 */
package com.solvilio.mall.modle.request;

public class CancelFollowReq extends BaseRequest {
    private int offerSpecId;
    private int partyId;

    /**
     * Takes offerSpecId first and partyId second, the reverse of AddCartReq's order.
     */
    public CancelFollowReq(int offerSpecId, int partyId) {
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
