/*
 * Looks up resource strings through the application instance and formats money strings.
 */
package com.solvilio.mall.utils;

import com.solvilio.mall.app.MallApplication;

import java.math.BigDecimal;

public class StringUtil {

    public static String getResourcesString(int id) {
        return MallApplication.getInstance().getResources().getString(id);
    }

    /**
     * 把值填入资源字符串的占位符, 如 strFormat(3, R.string.comment_count)
     */
    public static String strFormat(Object value, int id) {
        return String.format(getResourcesString(id), value);
    }

    /**
     * 金额以分为单位的整数字符串, 显示为两位小数: "1250" -> "12.50"
     */
    public static String addSpot(String fee) {
        // BigDecimal keeps the shift exact, so short values also work: "5" becomes "0.05".
        // Non-numeric text throws NumberFormatException.
        return new BigDecimal(fee).movePointLeft(2).toPlainString();
    }

    /**
     * 金额字符串(分)转为数值, 不能解析时抛出 NumberFormatException
     */
    public static Long getLong(String fee) {
        return Long.valueOf(fee);
    }
}
