/*
 * Request pairing an offer spec with the party of the current user.
 */
package com.solvilio.mall.modle.request;

public class HistoryReq extends BaseRequest {
    private int offerSpecId;
    private int partyId;

    /**
     * partyId is read from User.getUser() when the object is built, so a later change of user does
     * not update it.
     */
    public HistoryReq(int offerSpecId) {
        this.offerSpecId = offerSpecId;
        User user = User.getUser();
        this.partyId = user.getPartyId();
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
