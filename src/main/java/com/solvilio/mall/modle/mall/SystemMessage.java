/*
 * A message bean with an id, text, a creation date and an int status code. Only the status has a
 * setter, so it is the one field that can change after loading.
 */
package com.solvilio.mall.modle.mall;

import com.solvilio.common.base.BaseBean;

public class SystemMessage extends BaseBean {
    private int messageId;
    private String content;
    private String createDate;
    private int statusCd;

    public int getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getStatusCd() {
        return statusCd;
    }

    public void setStatusCd(int statusCd) {
        this.statusCd = statusCd;
    }
}
