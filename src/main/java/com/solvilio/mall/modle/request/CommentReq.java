/*
 * Request for an offer spec's comments, optionally narrowed by order number and valuation type and
 * paged by pageNo and pageSize. Each of the four constructors fills a different subset, and the
 * fields it skips stay null or 0. pageSize and pageNo have no accessors but still reach the JSON,
 * since Gson reads fields directly.
 */
package com.solvilio.mall.modle.request;

public class CommentReq extends BaseRequest {
    private int offerSpecId;
    private String valuationTypeId;
    private int pageSize;
    private int pageNo;
    private String orderListNbr;

    /**
     * Fixes pageSize at 10, so only pageNo changes between calls.
     */
    public CommentReq(int offerSpecId, String valuationTypeId,int pageNo) {
        this.offerSpecId = offerSpecId;
        this.valuationTypeId = valuationTypeId;
        this.pageNo = pageNo;
        this.pageSize = 10;
    }

    /**
     * Leaves valuationTypeId and orderListNbr null, which Gson omits from the JSON by default.
     */
    public CommentReq(int offerSpecId, int pageSize, int pageNo) {
        this.offerSpecId = offerSpecId;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
    }
    /**
     * Leaves pageSize and pageNo at 0.
     */
    public CommentReq(String orderListNbr, int offerSpecId, String valuationTypeId) {
        this.orderListNbr = orderListNbr;
        this.offerSpecId = offerSpecId;
        this.valuationTypeId = valuationTypeId;
    }

    public CommentReq(String orderListNbr, int offerSpecId, String valuationTypeId, int pageSize, int pageNo) {
        this.orderListNbr = orderListNbr;
        this.offerSpecId = offerSpecId;
        this.valuationTypeId = valuationTypeId;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
    }

    public String getOrderListNbr() {
        return orderListNbr;
    }

    public void setOrderListNbr(String orderListNbr) {
        this.orderListNbr = orderListNbr;
    }

    public int getOfferSpecId() {
        return offerSpecId;
    }

    public void setOfferSpecId(int offerSpecId) {
        this.offerSpecId = offerSpecId;
    }

    public String getValuationTypeId() {
        return valuationTypeId;
    }

    public void setValuationTypeId(String valuationTypeId) {
        this.valuationTypeId = valuationTypeId;
    }
}
