/*
 * Bean for one product review. It holds the review text, its creation date as a string, the
 * author's id, display name and avatar URL, and a type id and name. It also carries a reply text,
 * an anonymity flag and a list of attached images. Each field has a plain getter and setter with
 * no checks or defaults. Unset object fields therefore stay null and int fields stay 0.
 */
package com.solvilio.mall.modle.mall;

import com.solvilio.common.base.BaseBean;

import java.util.List;

/**
 * 评论
 */
public class Comment extends BaseBean{
    private String valuationContent;//主评论

    private String createDate;//日期
    private String partyImgUrl;
    /**
     * This id is an int, while CommentImg keeps its valuationId as a String. Matching an image to
     * its review therefore needs a conversion, for example comparing String.valueOf(12) with "12".
     */
    private int valuationId;//id
    private int valuationTypeId;
    private String valuationName;
    private int partyId;
    private String petName;//用户名
    private String reply;//回复信息

    /**
     * The flag is a string, and per its note "Y" means anonymous. An unset flag reads as null, so
     * equality checks should be written as "Y".equals(noName) to avoid a NullPointerException.
     */
    private String noName;//匿名 是"Y"

    /**
     * The list is stored and returned by reference. A review without images leaves it null rather
     * than empty.
     */
    private List<CommentImg> imgs;//图片

    public String getNoName() {
        return noName;
    }

    public void setNoName(String noName) {
        this.noName = noName;
    }

    public String getValuationContent() {
        return valuationContent;
    }

    public void setValuationContent(String valuationContent) {
        this.valuationContent = valuationContent;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getPartyImgUrl() {
        return partyImgUrl;
    }

    public void setPartyImgUrl(String partyImgUrl) {
        this.partyImgUrl = partyImgUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getValuationId() {
        return valuationId;
    }

    public void setValuationId(int valuationId) {
        this.valuationId = valuationId;
    }

    public int getValuationTypeId() {
        return valuationTypeId;
    }

    public void setValuationTypeId(int valuationTypeId) {
        this.valuationTypeId = valuationTypeId;
    }

    public String getValuationName() {
        return valuationName;
    }

    public void setValuationName(String valuationName) {
        this.valuationName = valuationName;
    }

    public int getPartyId() {
        return partyId;
    }

    public void setPartyId(int partyId) {
        this.partyId = partyId;
    }

    public String getPetName() {
        return petName;
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }

    public List<CommentImg> getImgs() {
        return imgs;
    }

    public void setImgs(List<CommentImg> imgs) {
        this.imgs = imgs;
    }
}
