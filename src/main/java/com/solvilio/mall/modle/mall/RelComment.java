/*
 * A mutable bean for a comment on one ordered product. It names the order and the offer spec,
 * carries the goods image, name and price for display, and holds the comment text, an int comment
 * type and a list of image strings. Every field has both a getter and a setter, so a screen can
 * fill one instance per product and read it back later.
 */
package com.solvilio.mall.modle.mall;

import com.solvilio.common.base.BaseBean;

import java.util.List;

public class RelComment extends BaseBean {
    /**
     * Matches the fields of the same names in OrderItem.
     */
    private String orderListNbr;
    private int offerSpecId;
    private String goodsUrl;
    private String name;
    private String price;
    private String content;
    private int commentType;
    /**
     * Plain strings here, not the ImgRul wrappers that OrderItem uses.
     */
    private List<String> imgs;

    public String getOrderListNbr() {
        return orderListNbr;
    }

    public void setOrderListNbr(String orderListNbr) {
        this.orderListNbr = orderListNbr;
    }

    public int getOfferSpecId() {
        return offerSpecId;
    }

    public void setOfferSpecId(int offerSpecId) {
        this.offerSpecId = offerSpecId;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }
}
