/*
 * Routes every read and write through SPUtil to the "set_data" store for global settings. Because
 * SPUtil.SP_FILE_NAME is one static field that the other SP helpers reassign, each method sets it
 * to this store's name immediately before delegating.
 */
package com.solvilio.mall.utils;

import android.content.Context;

import com.solvilio.common.utils.SPUtil;

import java.util.Map;

/**
 * 全局设置工具来自SP
 */
public class SPSettingUtil {

	private static final String FILE_NAME = "set_data";

	public static void put(Context context, String key, Object value) {
		SPUtil.SP_FILE_NAME = FILE_NAME;
		SPUtil.put(context, key, value);
	}

	/**
	 * The key and third argument are handed to SPUtil.get as they are.
	 */
	public static Object get(Context context, String key, Object value) {
		SPUtil.SP_FILE_NAME = FILE_NAME;
		return SPUtil.get(context, key, value);
	}

	public static void remove(Context context, String key) {
		SPUtil.SP_FILE_NAME = FILE_NAME;
		SPUtil.remove(context, key);
	}

	public static void clear(Context context) {
		SPUtil.SP_FILE_NAME = FILE_NAME;
		SPUtil.clear(context);
	}

	public static boolean contains(Context context, String key) {
		SPUtil.SP_FILE_NAME = FILE_NAME;
		return SPUtil.contains(context, key);
	}

	public static Map<String, ?> getAll(Context context) {
		SPUtil.SP_FILE_NAME = FILE_NAME;
		return SPUtil.getAll(context);
	}

}
