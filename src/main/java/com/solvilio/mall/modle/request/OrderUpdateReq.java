/*
 * Request to change an order's status, naming the order by list number and the new status by id.
 */
package com.solvilio.mall.modle.request;

public class OrderUpdateReq extends BaseRequest {
    private int orderStatusId;
    private String orderListNbr;

    /**
     * Takes the status id first and the order number second; neither is validated.
     */
    public OrderUpdateReq(int orderStatusId, String orderListNbr) {
        this.orderStatusId = orderStatusId;
        this.orderListNbr = orderListNbr;
    }

    public int getOrderStatusId() {
        return orderStatusId;
    }

    public void setOrderStatusId(int orderStatusId) {
        this.orderStatusId = orderStatusId;
    }

    public String getOrderListNbr() {
        return orderListNbr;
    }

    public void setOrderListNbr(String orderListNbr) {
        this.orderListNbr = orderListNbr;
    }
}
