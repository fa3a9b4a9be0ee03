/*
 * A read-only line of an order, linked back to it by orderListNbr. It holds the product name and
 * spec text split across numbered fields, two price strings, a quantity and its images.
 */
package com.solvilio.mall.modle.mall;

import com.solvilio.common.base.BaseBean;

import java.util.List;

public class OrderItem extends BaseBean {
    private String orderListNbr;
    private int offerSpecId;
    private String prodInstName1;
    private String prodInstName2;
    private String prodInstName3;
    private String specValue;
    private String specValue1;
    private String specValue2;
    private String specValue3;
    private String price;
    private String proPrice;
    private int count;
    /**
     * Each element wraps one URL, so showing the first image means reading
     * imgs.get(0).getImgUrl().
     */
    private List<ImgRul> imgs;

    public String getOrderListNbr() {
        return orderListNbr;
    }

    public int getOfferSpecId() {
        return offerSpecId;
    }

    public String getProdInstName1() {
        return prodInstName1;
    }

    public String getProdInstName2() {
        return prodInstName2;
    }

    public String getProdInstName3() {
        return prodInstName3;
    }

    public String getSpecValue() {
        return specValue;
    }

    public String getSpecValue1() {
        return specValue1;
    }

    public String getSpecValue2() {
        return specValue2;
    }

    public String getSpecValue3() {
        return specValue3;
    }

    public String getPrice() {
        return price;
    }

    public String getProPrice() {
        return proPrice;
    }

    public int getCount() {
        return count;
    }

    public List<ImgRul> getImgs() {
        return imgs;
    }
}
