/*
 * A request body for message calls. It is built through one of three constructors or through the
 * setters, depending on which fields a call needs.
 */
package com.solvilio.mall.modle.request;

public class MsgReq extends BaseRequest {
    private int partyId;
    private int messageId;
    private String messageType;
    private int pageNo;
    private int pageSize;

    public MsgReq() {
    }

    public MsgReq(int partyId, int messageId) {
        this.partyId = partyId;
        this.messageId = messageId;
    }

    /**
     * Watch the argument order: here messageId comes first and partyId last, the reverse of the
     * two-int constructor.
     */
    public MsgReq(int messageId, String messageType, int partyId) {
        this.messageId = messageId;
        this.messageType = messageType;
        this.partyId = partyId;
    }

    public void setPartyId(int partyId) {
        this.partyId = partyId;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
