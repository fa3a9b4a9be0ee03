/*
 * Bean for one product offer, carrying ids for the offer spec, catalog, product spec and product
 * instance. It holds names, spec values, introductions and slogans in three numbered variants
 * each. Prices, promotion data, stock and status are all kept as strings. Nested data covers
 * images, a RepositoryItem, alternative specs, and a page of reviews with separate review counts.
 * Every accessor is a plain get or set with no checks, so unset object fields stay null and ints
 * stay 0.
 */
package com.solvilio.mall.modle.mall;

import com.solvilio.common.base.BaseBean;
import com.solvilio.mall.modle.response.Page;
import com.solvilio.mall.modle.response.RepositoryItem;

import java.util.List;

/**
 * 商品实体类
 */
public class Goods extends BaseBean{
    /**
     * Only offerSpecId is an int. catalogId, prodSpecId and prodInstId are strings, so comparing
     * them with an int id needs a conversion.
     */
    private int offerSpecId;
    private String catalogId;
    private String prodSpecId;
    private String catalogName;
    private String prodInstId;
    /**
     * The three numbered names follow the same 1/2/3 pattern as the introduce and description
     * fields. The notes on those fields give the mapping as 1 Chinese, 2 Lao and 3 English; no
     * note gives it for the names.
     */
    private String prodInstName1;
    private String prodInstName2;
    private String prodInstName3;
    private String specValue;
    /**
     * fee and proFee are strings, so a discount check must parse both values before comparing
     * them. A direct string comparison would rank "80" above "100", because '8' sorts after '1'.
     */
    private String fee;//原价
    private String proFee;//促销价
    private String promotion;//促销
    private String location;//所在地
    /**
     * status and source hold single-letter codes per their notes: A or D for status, and A or B
     * for source. Both should be compared with equals, and an absent code reads as null.
     */
    private String status;//状态 A:使用 D:停用
    private String source;//来源 A:web B:微信
    /**
     * Remaining stock arrives as a string, unlike the int limitNumber below, so comparing the two
     * requires parsing the stock first.
     */
    private String repositoryNumber;//剩余数量
    /**
     * The promotion window bounds are plain strings. This bean does not work out whether a
     * promotion is currently running.
     */
    private String proStartDate;//促销开始时间
    private String proEndDate;//促销结束时间

    private String proStatus;//促销状态 A：有效 D：无效  暂时不用
    private String prolimitBuy;//每日限购 暂时不用
    private String proCountNumber;//总限购数 暂时不用

    private String specValue1;//规格1
    private String specValue2;//规格2
    private String specValue3;//规格3
    private String introduce1;//中文宝贝
    private String introduce2;//老挝宝贝
    private String introduce3;//英文宝贝
    private String description1;//广告语中文
    private String description2;//广告语老挝文
    private String description3;//广告语英文


    private String prodSpecName;//最上层的名字
    /**
     * limitNumber is a primitive int, so an absent value reads as 0. The bean gives 0 no special
     * meaning.
     */
    private int limitNumber;//限购数量
    /**
     * isHot is a Y/N string rather than a boolean, so null, "Y" and "N" are three distinct states.
     */
    private String isHot;//是否热销 Y/N

    /**
     * The image list, spec list and review page are all stored by reference. The setters do not
     * copy them.
     */
    private List<ImgRul> imgRuls;//图片

    /**
     * Per its note, this nested object is needed when buying. It stays null until it is set.
     */
    private RepositoryItem repositoryItem;//购买时需要

    private List<Spec> differentSpec;//不同规格样式组

    /**
     * Reviews come wrapped in a Page, while the four counts below are separate ints. The bean does
     * not derive either one from the other.
     */
    private Page<Comment> valuations; //评论信息

    /**
     * The counts are independent ints, and nothing here checks that the good, normal and bad
     * counts add up to valuaCnt.
     */
    private int valuaCnt;
    private int goodValCnt;
    private int badValCnt;
    private int normalValCnt;

    /**
     * introduce is set and read apart from introduce1 to introduce3. No accessor here picks one
     * language variant over another.
     */
    private String introduce;

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getValuaCnt() {
        return valuaCnt;
    }

    public void setValuaCnt(int valuaCnt) {
        this.valuaCnt = valuaCnt;
    }

    public int getGoodValCnt() {
        return goodValCnt;
    }

    public void setGoodValCnt(int goodValCnt) {
        this.goodValCnt = goodValCnt;
    }

    public int getBadValCnt() {
        return badValCnt;
    }

    public void setBadValCnt(int badValCnt) {
        this.badValCnt = badValCnt;
    }

    public int getNormalValCnt() {
        return normalValCnt;
    }

    public void setNormalValCnt(int normalValCnt) {
        this.normalValCnt = normalValCnt;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getSpecValue1() {
        return specValue1;
    }

    public void setSpecValue1(String specValue1) {
        this.specValue1 = specValue1;
    }

    public String getSpecValue2() {
        return specValue2;
    }

    public void setSpecValue2(String specValue2) {
        this.specValue2 = specValue2;
    }

    public String getSpecValue3() {
        return specValue3;
    }

    public void setSpecValue3(String specValue3) {
        this.specValue3 = specValue3;
    }

    public String getIntroduce1() {
        return introduce1;
    }

    public void setIntroduce1(String introduce1) {
        this.introduce1 = introduce1;
    }

    public String getIntroduce2() {
        return introduce2;
    }

    public void setIntroduce2(String introduce2) {
        this.introduce2 = introduce2;
    }

    public String getIntroduce3() {
        return introduce3;
    }

    public void setIntroduce3(String introduce3) {
        this.introduce3 = introduce3;
    }

    public int getLimitNumber() {
        return limitNumber;
    }

    public void setLimitNumber(int limitNumber) {
        this.limitNumber = limitNumber;
    }

    public String getDescription1() {
        return description1;
    }

    public void setDescription1(String description1) {
        this.description1 = description1;
    }

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public String getDescription3() {
        return description3;
    }

    public void setDescription3(String description3) {
        this.description3 = description3;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getProdSpecName() {
        return prodSpecName;
    }

    public void setProdSpecName(String prodSpecName) {
        this.prodSpecName = prodSpecName;
    }

    public int getOfferSpecId() {
        return offerSpecId;
    }

    public void setOfferSpecId(int offerSpecId) {
        this.offerSpecId = offerSpecId;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getProdSpecId() {
        return prodSpecId;
    }

    public void setProdSpecId(String prodSpecId) {
        this.prodSpecId = prodSpecId;
    }

    public String getProdInstId() {
        return prodInstId;
    }

    public void setProdInstId(String prodInstId) {
        this.prodInstId = prodInstId;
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

    public String getSpecValue() {
        return specValue;
    }

    public void setSpecValue(String specValue) {
        this.specValue = specValue;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRepositoryNumber() {
        return repositoryNumber;
    }

    public void setRepositoryNumber(String repositoryNumber) {
        this.repositoryNumber = repositoryNumber;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getProStartDate() {
        return proStartDate;
    }

    public void setProStartDate(String proStartDate) {
        this.proStartDate = proStartDate;
    }

    public String getProEndDate() {
        return proEndDate;
    }

    public void setProEndDate(String proEndDate) {
        this.proEndDate = proEndDate;
    }

    public List<ImgRul> getImgRuls() {
        return imgRuls;
    }

    public void setImgRuls(List<ImgRul> imgRuls) {
        this.imgRuls = imgRuls;
    }

    public String getProFee() {
        return proFee;
    }

    public void setProFee(String proFee) {
        this.proFee = proFee;
    }

    public String getProStatus() {
        return proStatus;
    }

    public void setProStatus(String proStatus) {
        this.proStatus = proStatus;
    }

    public String getProlimitBuy() {
        return prolimitBuy;
    }

    public void setProlimitBuy(String prolimitBuy) {
        this.prolimitBuy = prolimitBuy;
    }

    public String getProCountNumber() {
        return proCountNumber;
    }

    public void setProCountNumber(String proCountNumber) {
        this.proCountNumber = proCountNumber;
    }

    /**
     * Returns the stored Page object as is, or null until it has been set.
     */
    public Page<Comment> getValuations() {
        return valuations;
    }

    public void setValuations(Page<Comment> valuations) {
        this.valuations = valuations;
    }

    public RepositoryItem getRepositoryItem() {
        return repositoryItem;
    }

    public void setRepositoryItem(RepositoryItem repositoryItem) {
        this.repositoryItem = repositoryItem;
    }

    /**
     * Returns the same list object that was last set, or null if none was set, so callers
     * iterating over it must check for null first.
     */
    public List<Spec> getDifferentSpec() {
        return differentSpec;
    }

    public void setDifferentSpec(List<Spec> differentSpec) {
        this.differentSpec = differentSpec;
    }
}
