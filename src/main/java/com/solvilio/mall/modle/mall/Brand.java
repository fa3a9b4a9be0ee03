/*
 * A read-only bean pairing a spec id with its display name.
 */
package com.solvilio.mall.modle.mall;

import com.solvilio.common.base.BaseBean;

public class Brand extends BaseBean {
    private int prodSpecId;
    private String prodSpecName;

    public int getProdSpecId() {
        return prodSpecId;
    }

    public String getProdSpecName() {
        return prodSpecName;
    }
}
