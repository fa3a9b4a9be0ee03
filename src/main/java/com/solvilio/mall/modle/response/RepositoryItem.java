/*
 * Two read-only int counts, count and saleCount. This class does no arithmetic on them.
 */
package com.solvilio.mall.modle.response;

import com.solvilio.common.base.BaseBean;

/**
 * 库存: 总数与已售数
 */
public class RepositoryItem extends BaseBean {
    private int count;
    private int saleCount;

    public int getCount() {
        return count;
    }

    public int getSaleCount() {
        return saleCount;
    }
}
