/*
 * A read-only banner bean with four strings: an image URL, ifLink, httpUrl and a content body.
 */
package com.solvilio.mall.modle.mall;

import com.solvilio.common.base.BaseBean;

public class AdBanner extends BaseBean {
    private String imgUrl;
    private String ifLink;
    private String httpUrl;
    private String content;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIfLink() {
        return ifLink;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public String getContent() {
        return content;
    }
}
