/*
 * Request naming a single offer spec by id, set at construction and exposed through a getter and
 * setter.
 */
package com.solvilio.mall.modle.request;

public class GetGoodsInfoReq extends BaseRequest {
    private int offerSpecId;

    public GetGoodsInfoReq(int offerSpecId) {
        this.offerSpecId = offerSpecId;
    }

    public int getOfferSpecId() {
        return offerSpecId;
    }

    public void setOfferSpecId(int offerSpecId) {
        this.offerSpecId = offerSpecId;
    }
}
