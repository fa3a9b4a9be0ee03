/*
 * Request carrying only an order list number, set at construction and changeable through its
 * setter.
 */
package com.solvilio.mall.modle.request;

public class OrderInfo extends BaseRequest {
    private String orderListNbr;

    public OrderInfo(String orderListNbr) {
        this.orderListNbr = orderListNbr;
    }

    public String getOrderListNbr() {
        return orderListNbr;
    }

    public void setOrderListNbr(String orderListNbr) {
        this.orderListNbr = orderListNbr;
    }
}
