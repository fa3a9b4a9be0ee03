/*
 * Cart request carrying a party, a cart entry, an offer spec and a count, built through one of two
 * constructors that fill different fields.
 */
package com.solvilio.mall.modle.request;

public class CarReq extends BaseRequest {
    private int partyId;
    private int carId;
    private int offerSpecId;
    private int count;

    /**
     * Fills only partyId, read from User.getUser() at construction; carId, offerSpecId and count
     * stay 0 until set.
     */
    public CarReq() {
        User user = User.getUser();
        this.partyId = user.getPartyId();
    }

    /**
     * Leaves partyId at 0, so a caller that needs it must call setPartyId afterwards.
     */
    public CarReq(int carId, int offerSpecId, int count) {
        this.carId = carId;
        this.count = count;
        this.offerSpecId = offerSpecId;
    }

    public int getOfferSpecId() {
        return offerSpecId;
    }

    public void setOfferSpecId(int offerSpecId) {
        this.offerSpecId = offerSpecId;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPartyId() {
        return partyId;
    }

    public void setPartyId(int partyId) {
        this.partyId = partyId;
    }
}
