/*
 * A bean holding one image URL, used as the element type of OrderItem's image list.
 */
package com.solvilio.mall.modle.mall;

import com.solvilio.common.base.BaseBean;

public class ImgRul extends BaseBean {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
