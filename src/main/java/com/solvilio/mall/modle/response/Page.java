/*
 * A generic wrapper holding one page of results as a List of T.
 */
package com.solvilio.mall.modle.response;

import com.solvilio.common.base.BaseBean;

import java.util.List;

/**
 * 分页数据
 */
public class Page<T> extends BaseBean {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
