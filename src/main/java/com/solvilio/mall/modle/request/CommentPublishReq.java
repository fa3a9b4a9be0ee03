/*
 * A request body carrying a list of Offer entries and a noName string, both filled through
 * setters.
 */
package com.solvilio.mall.modle.request;

import java.util.List;

public class CommentPublishReq extends BaseRequest {
    private List<Offer> offer;
    private String noName;

    public void setOffer(List<Offer> offer) {
        this.offer = offer;
    }

    public void setNoName(String noName) {
        this.noName = noName;
    }
}
