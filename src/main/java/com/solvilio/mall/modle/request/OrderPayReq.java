/*
 * Payment request for an order, filled through setters only since it has no explicit constructor;
 * unset ints stay 0 and unset strings null.
 */
package com.solvilio.mall.modle.request;

public class OrderPayReq extends BaseRequest {
    private String orderListNbr;
    private int feeTypeId;
    /**
     * Discount and real fee are strings, passed on as given with no parsing or check that they
     * agree.
     */
    private String disFee;
    private String realFee;
    private int voucherInstId;

    public String getOrderListNbr() {
        return orderListNbr;
    }

    public void setOrderListNbr(String orderListNbr) {
        this.orderListNbr = orderListNbr;
    }

    public String getDisFee() {
        return disFee;
    }

    public void setDisFee(String disFee) {
        this.disFee = disFee;
    }

    public String getRealFee() {
        return realFee;
    }

    public void setRealFee(String realFee) {
        this.realFee = realFee;
    }

    public int getVoucherInstId() {
        return voucherInstId;
    }

    public void setVoucherInstId(int voucherInstId) {
        this.voucherInstId = voucherInstId;
    }

    public int getFeeTypeId() {
        return feeTypeId;
    }

    public void setFeeTypeId(int feeTypeId) {
        this.feeTypeId = feeTypeId;
    }
}
