/*
 * A cart row that wraps a Goods entry with a quantity and a selected flag. All three fields have
 * setters, so a list can change the goods, the count and the selection in place.
 */
package com.solvilio.mall.modle.mall;

import com.solvilio.common.base.BaseBean;

public class CarProdItem extends BaseBean {
    private Goods offerSpec;
    private int count;
    private boolean selected;

    public Goods getOfferSpec() {
        return offerSpec;
    }

    public void setOfferSpec(Goods offerSpec) {
        this.offerSpec = offerSpec;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
