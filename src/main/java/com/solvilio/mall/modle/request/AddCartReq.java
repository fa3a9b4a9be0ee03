/*
 * Request body for adding a count of one offer spec to a party's cart, filled by the constructor
 * and turned into JSON by the inherited toString.
 */
package com.solvilio.mall.modle.request;

public class AddCartReq extends BaseRequest {
    private int partyId;
    private int offerSpecId;
    private int count;

    /**
     * No validation is done, so a zero or negative count is stored as given.
     */
    public AddCartReq(int partyId, int offerSpecId, int count) {
        this.partyId = partyId;
        this.offerSpecId = offerSpecId;
        this.count = count;
    }

    public int getPartyId() {
        return partyId;
    }

    public void setPartyId(int partyId) {
        this.partyId = partyId;
    }

    public int getOfferSpecId() {
        return offerSpecId;
    }

    public void setOfferSpecId(int offerSpecId) {
        this.offerSpecId = offerSpecId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
