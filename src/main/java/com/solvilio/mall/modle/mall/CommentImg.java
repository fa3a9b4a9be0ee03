/*
 * Bean for one image attached to a review: an int image id, the owning review's id as a string,
 * and the image URL. Each field has a plain getter and setter with no checks.
 */
package com.solvilio.mall.modle.mall;

import com.solvilio.common.base.BaseBean;

public class CommentImg extends BaseBean{
    private int imgId;
    private String valuationId;
    private String imgUrl;


    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getValuationId() {
        return valuationId;
    }

    public void setValuationId(String valuationId) {
        this.valuationId = valuationId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
