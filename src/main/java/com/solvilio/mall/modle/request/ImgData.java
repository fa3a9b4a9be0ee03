/*
 * Wraps one image payload as a string; Offer holds a list of these.
 */
package com.solvilio.mall.modle.request;

import com.solvilio.common.base.BaseBean;

public class ImgData extends BaseBean {
    private String imgData;

    public String getImgData() {
        return imgData;
    }

    public void setImgData(String imgData) {
        this.imgData = imgData;
    }
}
