/*
 * Bean for one voucher instance held by a user. It stores an id, a name plus three numbered name
 * variants, and start, end and creation dates as strings. It also holds a usage condition and a
 * discount amount as Long values, and a status id with its name. Every accessor reads or writes
 * its field directly, with no checks. Unset object fields therefore stay null and int fields stay
 * 0.
 */
package com.solvilio.mall.modle.mall;

import com.solvilio.common.base.BaseBean;

public class Coupon extends BaseBean{
    private int voucherInstId;//id
    private String voucherName;//优惠卷名字
    /**
     * The dates are plain strings, so any expiry or ordering check must parse them in whatever
     * format the server sends.
     */
    private String startDate;//开始使用日期
    private String endDate;//结束日期
    /**
     * condition and disnum are boxed Long, so an absent value is null. Unboxing it, as in a
     * comparison like condition <= total, throws a NullPointerException.
     */
    private Long condition;//使用条件
    private Long disnum;//优惠多少钱
    private String createDate;//卷获取时间
    /**
     * The status id is a primitive int, so an unset status reads as 0. The status name is kept
     * separately and is not derived from the id.
     */
    private int voucherInstStatusId;//状态id
    private String voucherInstStatusName;//状态名字

    /**
     * The three numbered names sit alongside voucherName. This class does not choose between them.
     */
    private String voucherName1;//优惠卷名字
    private String voucherName2;//优惠卷名字
    private String voucherName3;//优惠卷名字

    public String getVoucherName1() {
        return voucherName1;
    }

    public void setVoucherName1(String voucherName1) {
        this.voucherName1 = voucherName1;
    }

    public String getVoucherName2() {
        return voucherName2;
    }

    public void setVoucherName2(String voucherName2) {
        this.voucherName2 = voucherName2;
    }

    public String getVoucherName3() {
        return voucherName3;
    }

    public void setVoucherName3(String voucherName3) {
        this.voucherName3 = voucherName3;
    }

    public int getVoucherInstId() {
        return voucherInstId;
    }

    public void setVoucherInstId(int voucherInstId) {
        this.voucherInstId = voucherInstId;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Long getCondition() {
        return condition;
    }

    public void setCondition(Long condition) {
        this.condition = condition;
    }

    public Long getDisnum() {
        return disnum;
    }

    public void setDisnum(Long disnum) {
        this.disnum = disnum;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getVoucherInstStatusId() {
        return voucherInstStatusId;
    }

    public void setVoucherInstStatusId(int voucherInstStatusId) {
        this.voucherInstStatusId = voucherInstStatusId;
    }

    public String getVoucherInstStatusName() {
        return voucherInstStatusName;
    }

    public void setVoucherInstStatusName(String voucherInstStatusName) {
        this.voucherInstStatusName = voucherInstStatusName;
    }
}
