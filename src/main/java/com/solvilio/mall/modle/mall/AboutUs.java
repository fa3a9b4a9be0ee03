/*
 * A bean with a single read-only content string.
 */
package com.solvilio.mall.modle.mall;

import com.solvilio.common.base.BaseBean;

public class AboutUs extends BaseBean {
    private String content;

    public String getContent() {
        return content;
    }
}
