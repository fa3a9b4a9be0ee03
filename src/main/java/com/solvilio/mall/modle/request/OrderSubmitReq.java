/*
 * The body for submitting an order. It holds recipient details, a remark, a fee string and the
 * OfferSpec list, all filled through setters with no checks in this class.
 */
package com.solvilio.mall.modle.request;

import java.util.List;

public class OrderSubmitReq extends BaseRequest {
    private int partyId;
    private String partyName;
    private String phone;
    private String address;
    private String fee;
    private String remark;
    private List<OfferSpec> offerSpecs;

    public void setPartyId(int partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The list reference is stored as given, so later changes the caller makes to that list show
     * up in this request.
     */
    public void setOfferSpecs(List<OfferSpec> offerSpecs) {
        this.offerSpecs = offerSpecs;
    }
}
