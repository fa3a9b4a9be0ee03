/*
 * The request body for a paged ad query by name and location. All four values are fixed in the
 * constructor and none has a getter.
 */
package com.solvilio.mall.modle.request;

public class AdRequest extends BaseRequest {
    private String adName;
    private int pageNo;
    private int pageSize;
    private String location;

    public AdRequest(String adName, int pageNo, int pageSize, String location) {
        this.adName = adName;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.location = location;
    }
}
