/*
 * xUtils-mapped entity for a local table named cart, holding one row per stored item. Each row
 * carries an offer spec id, three numbered name variants, two price strings and a quantity. The
 * @Table and @Column annotations map each field to a column of the same name. The accessors read
 * and write the fields directly, with no checks.
 */
package com.solvilio.mall.modle.db;

import com.solvilio.common.base.BaseBean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "cart")
public class Cart extends BaseBean {
    /**
     * isId makes this the table's primary key column, so two rows with the same id cannot both be
     * stored.
     */
    @Column(name = "id",isId=true)
    private int id;
    @Column(name = "offerSpecId")
    private int offerSpecId; //商品id

    @Column(name = "prodInstName1")
    private String prodInstName1;
    @Column(name = "prodInstName2")
    private String prodInstName2;
    @Column(name = "prodInstName3")
    private String prodInstName3;
    /**
     * Prices are kept as strings, so any total or discount arithmetic must parse them first. A
     * null or non-numeric value would make that parsing fail.
     */
    @Column(name = "fee")
    private String fee; //商品价格
    @Column(name = "proFee")
    private String proFee; //打折商品价格
    /**
     * The setter stores any int as given, so zero or negative quantities are not rejected here.
     */
    @Column(name = "count")
    private int count; //数量

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOfferSpecId() {
        return offerSpecId;
    }

    public void setOfferSpecId(int offerSpecId) {
        this.offerSpecId = offerSpecId;
    }

    public String getProdInstName1() {
        return prodInstName1;
    }

    public void setProdInstName1(String prodInstName1) {
        this.prodInstName1 = prodInstName1;
    }

    public String getProdInstName2() {
        return prodInstName2;
    }

    public void setProdInstName2(String prodInstName2) {
        this.prodInstName2 = prodInstName2;
    }

    public String getProdInstName3() {
        return prodInstName3;
    }

    public void setProdInstName3(String prodInstName3) {
        this.prodInstName3 = prodInstName3;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getProFee() {
        return proFee;
    }

    public void setProFee(String proFee) {
        this.proFee = proFee;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
