/*
 * A request body pairing a prodSpecId with a prodSpecName, both strings fixed at construction.
 */
package com.solvilio.mall.modle.request;

public class HotRecodeReq extends BaseRequest {
    private String prodSpecId;
    private String prodSpecName;

    public HotRecodeReq(String prodSpecId, String prodSpecName) {
        this.prodSpecId = prodSpecId;
        this.prodSpecName = prodSpecName;
    }
}
