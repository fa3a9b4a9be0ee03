/*
 * Request object for submitting one review image, adding to BaseRequest an order list number, the
 * offer spec id and the image data as a string. The constructor sets all three fields. The setters
 * allow each one to be replaced afterwards.
 */
package com.solvilio.mall.modle.mall;

import com.solvilio.mall.modle.request.BaseRequest;

/**
 * 评论图片提交实体类
 */
public class ComentImgReq extends BaseRequest{
    private String orderListNbr;
    private int offerSpecId;
    private String imgData;

    /**
     * No checks are made, so null or empty values pass straight into the request.
     */
    public ComentImgReq(String orderListNbr,int offerSpecId,String  imgData){
        this.orderListNbr = orderListNbr;
        this.offerSpecId = offerSpecId;
        this.imgData = imgData;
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

    public String getImgData() {
        return imgData;
    }

    public void setImgData(String imgData) {
        this.imgData = imgData;
    }
}
