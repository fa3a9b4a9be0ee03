/*
 * An order bean that is read-only apart from its number. It carries header data such as the date,
 * an int status, the recipient details and three money amounts, together with its list of
 * OrderItem lines.
 */
package com.solvilio.mall.modle.mall;

import com.solvilio.common.base.BaseBean;

import java.util.List;

public class Order extends BaseBean {
    private String orderListNbr;
    private String createDate;
    private int orderStatusId;
    /**
     * The money values are strings, so arithmetic needs a parse such as StringUtil.getLong, which
     * throws NumberFormatException on text that is not an integer.
     */
    private String fee;
    private String disFee;
    private String realFee;
    private int feeTypeId;
    private String partyName;
    private String phone;
    private String address;
    private String remark;
    private List<OrderItem> orderItems;

    public String getOrderListNbr() {
        return orderListNbr;
    }

    /**
     * The only setter, so the order number is the one field that can be assigned after the object
     * is created.
     */
    public void setOrderListNbr(String orderListNbr) {
        this.orderListNbr = orderListNbr;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getOrderStatusId() {
        return orderStatusId;
    }

    public String getFee() {
        return fee;
    }

    public String getDisFee() {
        return disFee;
    }

    public String getRealFee() {
        return realFee;
    }

    public int getFeeTypeId() {
        return feeTypeId;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getRemark() {
        return remark;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }
}
