/*
 * A request body holding a content string and a partyId, both fixed at construction.
 */
package com.solvilio.mall.modle.request;

public class FeedbackReq extends BaseRequest {
    private String content;
    private int partyId;

    public FeedbackReq(String content, int partyId) {
        this.content = content;
        this.partyId = partyId;
    }
}
