/*
 * Carries a party id and an order number as a mutable bean; partyId is 0 and orderNbr is null
 * until they are set.
 */
package com.solvilio.mall.modle.mall;

import com.solvilio.common.base.BaseBean;

public class SubmitOrder extends BaseBean {
    private int partyId;
    private String orderNbr;

    public int getPartyId() {
        return partyId;
    }

    public void setPartyId(int partyId) {
        this.partyId = partyId;
    }

    public String getOrderNbr() {
        return orderNbr;
    }

    public void setOrderNbr(String orderNbr) {
        this.orderNbr = orderNbr;
    }
}
