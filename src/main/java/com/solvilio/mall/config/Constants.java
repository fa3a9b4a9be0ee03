/*
 * Holds app-wide file paths and string keys as static constants. The paths are built once, when
 * the class loads, by appending to the absolute external storage directory path. The image
 * directory and the two image file paths chain onto that base in turn. The remaining fields are
 * plain string keys plus one mutable int.
 */
package com.solvilio.mall.config;

import android.os.Environment;

public class Constants {
    /**
     * 应用名等
     */
    public static final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mall";
    /*=========================================== 图片相关  ===========================================*/
    public static final String IMAGE_DIR = BASE_DIR+"/image/";
    /**
     * Both image paths sit inside IMAGE_DIR; with a storage root of /sdcard this one becomes
     * /sdcard/mall/image/temp.jpg.
     */
    public final static String FACE_FILE_NAME = IMAGE_DIR+"temp.jpg";
    public final static String FACE_DIR = IMAGE_DIR+"/head.jpg";
    /*=========================================== 参数相关  ===========================================*/
    public static int LIMIT = -9999;

    /**
     * These keys are only string values; any code that stores or reads them must use the same
     * constant so that the text matches exactly.
     */
    public final static String CATALOG_ID = "catalogID";
    public final static String MENU_POSITION = "mPosition";
    public final static String IS_ENTER_BY_HOME  ="isEnterByHome";
    public final static String TEL_NUMBER = "telNumber";
    public  final static String KEY_FROM = "from";
    public final static String SP_IS_LOGIN = "spIsLogin";
    public  final static String SP_LANGUAGE = "spLanguege";

}
