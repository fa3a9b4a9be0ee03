/*
 * Request body for submitting a comment on an offer spec within an order: order number, spec id,
 * valuation type, text and a list of images. It has only the default constructor, so every field
 * is null or 0 until set.
 */
package com.solvilio.mall.modle.request;

import java.util.List;

public class Offer extends BaseRequest {
    private String orderListNbr;
    private int offerSpecId;
    /**
     * Held as an int here, while CommentReq holds valuationTypeId as a String.
     */
    private int valuationTypeId;
    private String content;
    /**
     * The list is stored by reference as passed; a null list is left out of the Gson output by
     * default.
     */
    private List<ImgData> imgDatas;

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

    public int getValuationTypeId() {
        return valuationTypeId;
    }

    public void setValuationTypeId(int valuationTypeId) {
        this.valuationTypeId = valuationTypeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ImgData> getImgDatas() {
        return imgDatas;
    }

    public void setImgDatas(List<ImgData> imgDatas) {
        this.imgDatas = imgDatas;
    }
}
