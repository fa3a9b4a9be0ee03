/*
 * Holds one purchasable specification of an offer as a plain mutable bean: its id, up to three
 * spec values plus a combined specValue, two price strings, stock and purchase limit, and a
 * selection flag. The getters and setters only read and write fields and do no checks, so any
 * consistency between the values is left to the caller.
 */
package com.solvilio.mall.modle.mall;

import com.solvilio.common.base.BaseBean;

public class Spec extends BaseBean{

    private int offerSpecId;
    /**
     * The three separate spec values and the single specValue below are stored independently;
     * nothing in this class builds one from the others.
     */
    private String specValue1;
    private String specValue2;
    private String specValue3;
    /**
     * Prices stay as strings, so this class does no parsing or rounding; a caller that compares or
     * sums them must parse them first.
     */
    private String fee;
    private String proFee;
    /**
     * leftCount and limitNumber have no lower bound here; zero or negative values pass through the
     * setters unchanged.
     */
    private int leftCount;
    private int limitNumber;
    /**
     * Starts false until setSelected is called.
     */
    private boolean selected;
    private String specValue;

    public String getSpecValue1() {
        return specValue1;
    }

    public void setSpecValue1(String specValue1) {
        this.specValue1 = specValue1;
    }

    public String getSpecValue2() {
        return specValue2;
    }

    public void setSpecValue2(String specValue2) {
        this.specValue2 = specValue2;
    }

    public String getSpecValue3() {
        return specValue3;
    }

    public void setSpecValue3(String specValue3) {
        this.specValue3 = specValue3;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getProFee() {
        return proFee;
    }

    public void setProFee(String proFee) {
        this.proFee = proFee;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    public int getLimitNumber() {
        return limitNumber;
    }

    public void setLimitNumber(int limitNumber) {
        this.limitNumber = limitNumber;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSpecValue() {
        return specValue;
    }

    public void setSpecValue(String specValue) {
        this.specValue = specValue;
    }

    public int getOfferSpecId() {
        return offerSpecId;
    }

    public void setOfferSpecId(int offerSpecId) {
        this.offerSpecId = offerSpecId;
    }
}
