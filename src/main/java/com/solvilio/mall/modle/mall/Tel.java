/*
 * A bean holding one read-only telephone string.
 */
package com.solvilio.mall.modle.mall;

import com.solvilio.common.base.BaseBean;

public class Tel extends BaseBean {
    private String tel;

    public String getTel() {
        return tel;
    }
}
