/*
 * The request body for a paged query keyed by a catalog id, with all three values fixed at
 * construction.
 */
package com.solvilio.mall.modle.request;

public class BrandReq extends BaseRequest {
    private int catalogId;
    private int pageNo;
    private int pageSize;

    public BrandReq(int catalogId, int pageNo, int pageSize) {
        this.catalogId = catalogId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }
}
