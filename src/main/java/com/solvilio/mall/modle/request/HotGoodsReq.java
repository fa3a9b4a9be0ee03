/*
 * Request whose fields all start with fixed defaults, so a no-argument instance is ready to send
 * and the setters adjust single fields.
 */
package com.solvilio.mall.modle.request;

public class HotGoodsReq extends BaseRequest {
    private int promotion = 1;
    private int proStatus = 1;
    /**
     * With these defaults a fresh instance asks for page 1 with a page size of 20.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * location is the only string field and defaults to "1".
     */
    private String location = "1";

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getPromotion() {
        return promotion;
    }

    public void setPromotion(int promotion) {
        this.promotion = promotion;
    }

    public int getProStatus() {
        return proStatus;
    }

    public void setProStatus(int proStatus) {
        this.proStatus = proStatus;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
