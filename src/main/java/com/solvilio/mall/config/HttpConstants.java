/*
 * Builds each server endpoint URL as a static string from a host read from the JVM system property
 * shop.server, which defaults to shop.example. Every field is a non-final static, initialised in
 * declaration order when the class first loads. URL_HEAD therefore has to come after IP_PORT and
 * before every endpoint that concatenates it. Each endpoint string is fixed at load time, so later
 * assigning IP_PORT or URL_HEAD leaves the existing URLs unchanged. Five fields share the same
 * queryOfferSpecInfo path: hot, popular, history, collection list and goods list. Those requests
 * differ only in what callers send with them.
 */
package com.solvilio.mall.config;

public class HttpConstants {
    /**
     * System.getProperty returns the default only when the property is unset. A set value is used
     * verbatim between the scheme and the first slash, so a value such as host:8080 yields a host
     * with an explicit port.
     */
    public static String IP_PORT = System.getProperty("shop.server", "shop.example");
    public static String URL_HEAD = "http://" + IP_PORT + "/";
    /**
     * 获取推荐(热门)商品
     */
    public static String URL_HOT = URL_HEAD + "shopService/offerSpec/queryOfferSpecInfo";
    /**
     * 商品分类
     */
    public static String URL_CLASSES = URL_HEAD + "shopService/sysCatalog/queryByCond";
    /**
     * 获取热销商品
     */
    public static String URL_POPULAR = URL_HEAD + "shopService/offerSpec/queryOfferSpecInfo";
    /**
     * 获取Banner
     */
    public static String URL_BANNER = URL_HEAD + "shopService/ad/queryAds";

    /**
     * 购物车相关
     */
    public static String URL_ADD_CAR = URL_HEAD + "shopService/shoppingCar/addCarItem";
    /**
     * Update, query, clear-all and clear-by-list share the shopService/shoppingCar/ prefix with
     * the add endpoint above.
     */
    public static String URL_UPDATE_CAR = URL_HEAD + "shopService/shoppingCar/updateCarItem";
    public static String URL_QUERY_CAR = URL_HEAD + "shopService/shoppingCar/queryShoppingCar";
    public static String URL_CLEAN_CAR = URL_HEAD + "shopService/shoppingCar/clearShoppingCar";
    /**
     * Removing selected items goes through clearShoppingCarByList, a separate path from the
     * clear-all endpoint on the line above.
     */
    public static String URL_DEL_CAR = URL_HEAD + "shopService/shoppingCar/clearShoppingCarByList";
    /**
     * 注册
     */
    public static String URL_REGISTER = URL_HEAD + "shopService/party/signUp";
    /**
     * 登录
     */
    public static String URL_LOGIN = URL_HEAD + "shopService/party/login";
    /**
     * 重设登录密码
     */
    public static String URL_RESET_PASSWORD = URL_HEAD + "shopService/party/resetPwd";
    /**
     * 获取商品详情
     */
    public static String URL_GET_GOODS_INFO = URL_HEAD + "shopService/offerSpec/queryOfferSpecDetail";
    /**
     * 根据分类id获取品牌
     */
    public static String URL_BRANK = URL_HEAD + "shopService/prodSpec/queryByCatalogId";
    /**
     * 获取评论列表
     */
    public static String URL_COMMENT = URL_HEAD + "shopService/valuation/queryValuations";
    /**
     * 提交评论
     */
    public static String URL_COMMENT_SUBMIT = URL_HEAD + "shopService/valuation/commitValuation";
    /**
     * 评论提交图片
     */
    public static String URL_COMMENT_IMG_SUBMIT = URL_HEAD + "shopService/valuation/commitValuationImg";
    /**
     * 意见反馈
     */
    public static String URL_FEEDBACK = URL_HEAD + "shopService/suggestion/addSuggestion";
    /**
     * 关于我们/版本升级
     */
    public static String URL_ABOUT_US = URL_HEAD + "shopService/about/get";
    /**
     * 用户条款
     */
    public static String URL_USER_AGREEMENT = URL_HEAD + "shopService/about/getRule";
    /**
     * 添加历史浏览记录
     */
    public static String URL_ADD_HISTORY = URL_HEAD + "shopService/offerSpec/addHistory";
    /**
     * 查询历史浏览记录
     */
    public static String URL_GET_HISTORY = URL_HEAD + "shopService/offerSpec/queryOfferSpecInfo";
    /**
     * 添加我的收藏
     */
    public static String URL_ADD_COLLECTION = URL_HEAD + "shopService/offerSpec/addMyFavorite";
    /**
     * 查询我的收藏
     */
    public static String URL_GET_COLLECTION = URL_HEAD + "shopService/offerSpec/queryOfferSpecInfo";
    /**
     * 删除我的收藏
     */
    public static String URL_CANCEL_COLLECTION = URL_HEAD + "shopService/offerSpec/delMyFavorite";
    /**
     * 查询我的收藏(商品是否被收藏过)
     */
    public static String URL_IS_COLLECTION = URL_HEAD + "shopService/offerSpec/queryIsFavorite";
    /**
     * 添加用户地址
     */
    public static String URL_ADD_ADDRESS = URL_HEAD + "shopService/address/addAddress";
    /**
     * 更新用户地址
     */
    public static String URL_UPDATE_ADDRESS = URL_HEAD + "shopService/address/updateAddress";
    /**
     * 根据用户id获取地址
     */
    public static String URL_GET_ADDRESS = URL_HEAD + "shopService/address/getAddressByPartyId";
    /**
     * 根据用户id获取删除
     */
    public static String URL_DEL_ADDRESS = URL_HEAD + "shopService/address/deleteAddress";
    /**
     * 提交订单
     */
    public static String URL_ORDER_COMMIT = URL_HEAD + "shopService/order/commitOrder";
    /**
     * 确认订单
     */
    public static String URL_ORDER_CONFIRM = URL_HEAD + "shopService/order/confirmOrder";
    /**
     * 获取订单列表
     */
    public static String URL_GET_ORDER = URL_HEAD + "shopService/order/queryOrderList";
    /**
     * 修改订单状态
     */
    public static String URL_UPDATE_ORDER = URL_HEAD + "shopService/order/updateOrderStatus";
    /**
     * 获取订单详情
     */
    public static String URL_GET_ORDER_INFO = URL_HEAD + "shopService/order/queryOrderDetail";
    /**
     * 各种首页点击跳转获取商品
     */
    public static String URL_GET_GOODS_LIST = URL_HEAD + "shopService/offerSpec/queryOfferSpecInfo";
    /**
     * 获取优惠卷列表
     */
    public static String URL_GET_COUPON = URL_HEAD + "shopService/voucher/queryVoucherInstByPartyId";
    /**
     * 更新用户信息
     */
    public static String URL_UPDATE_USER = URL_HEAD + "shopService/party/updateParty";
    /**
     * 获取用户消息
     */
    public static String URL_GET_MSG = URL_HEAD + "shopService/message/queryMessageParty";
    /**
     * 获取用户未读消息个数
     */
    public static String URL_GET_MSG_UNREAD = URL_HEAD + "shopService/message/queryUnReadCnt";
    /**
     * 修改消息状态为已读
     */
    public static String URL_UPDATE_MSG = URL_HEAD + "shopService/message/updateClient";
    /**
     * 消息批量删除
     */
    public static String URL_DEL_MSG = URL_HEAD + "shopService/message/deleteByParty";
    /**
     * 添加流量统计
     */
    public static String URL_ADD_RECORD = URL_HEAD + "shopService/count/addFlowRecord";
    /**
     * 添加热门搜索
     */
    public static String URL_HOT_RECORD = URL_HEAD + "shopService/count/recordHot";
    /**
     * 获取热门搜索
     */
    public static String URL_GET_HOT = URL_HEAD + "shopService/count/queryHot";
    /**
     * 获取电话
     */
    public static String URL_GET_TEL = URL_HEAD + "shopService/config/get";
}
