/*
 * A paged request with an int isHot filter, with all three values fixed at construction.
 */
package com.solvilio.mall.modle.request;

public class PopularGoodsReq extends BaseRequest {
    private int isHot;
    private int pageNo;
    private int pageSize;

    public PopularGoodsReq(int isHot, int pageNo, int pageSize) {
        this.isHot = isHot;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }
}
