/*
 * A filter and paging request for a list of goods. The catalog, spec and name filters and the
 * saleCount, price, desc and asc strings are all optional and stay null until set.
 */
package com.solvilio.mall.modle.request;

public class GoodsListReq extends BaseRequest {
    private String catalogId;
    private String prodSpecId;
    private String prodInstName;
    private String saleCount;
    private String price;
    private String desc;
    private String asc;
    /**
     * These are ints, unlike the string filters, so pageNo and pageSize default to 0 rather than
     * null when never set.
     */
    private int pageNo;
    private int pageSize;

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setProdSpecId(String prodSpecId) {
        this.prodSpecId = prodSpecId;
    }

    public void setProdInstName(String prodInstName) {
        this.prodInstName = prodInstName;
    }

    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setAsc(String asc) {
        this.asc = asc;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
