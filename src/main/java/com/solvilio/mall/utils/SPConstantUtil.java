/*
 * Routes every read and write through SPUtil to the "constant_data" store. Each method first
 * assigns that name to the static SPUtil.SP_FILE_NAME, which SPHistory, SPSettingUtil and
 * SPUserUtil also overwrite, so the assignment must come right before each delegated call.
 */
package com.solvilio.mall.utils;

import android.content.Context;

import com.solvilio.common.utils.SPUtil;

import java.util.Map;

/**
 * 常量工具来自SP
 */
public class SPConstantUtil {

	private static final String FILE_NAME = "constant_data";

	public static void put(Context context, String key, Object value) {
		SPUtil.SP_FILE_NAME = FILE_NAME;
		SPUtil.put(context, key, value);
	}

	/**
	 * The key and third argument go to SPUtil.get unchanged.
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
