/*
 * A request body pairing a partyId with a list of Integer ids, both filled through setters.
 */
package com.solvilio.mall.modle.request;

import java.util.List;

public class DelCartReq extends BaseRequest {
    private int partyId;
    private List<Integer> offerList;

    public void setPartyId(int partyId) {
        this.partyId = partyId;
    }

    public void setOfferList(List<Integer> offerList) {
        this.offerList = offerList;
    }
}
