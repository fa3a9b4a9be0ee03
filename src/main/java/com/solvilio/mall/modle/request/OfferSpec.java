/*
 * Pairs an offer spec id with a count; it extends BaseBean rather than BaseRequest, so it does not
 * get BaseRequest's toString.
 */
package com.solvilio.mall.modle.request;

import com.solvilio.common.base.BaseBean;

public class OfferSpec extends BaseBean{
    /**
     * Package access, so classes in this package can read it without the getter.
     */
    int offerSpecId;
    private int count;

    public OfferSpec(int offerSpecId, int count) {
        this.offerSpecId = offerSpecId;
        this.count = count;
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
