/*
 * Keeps a search history in the "history_data" store as numbered entries. putHistory saves text
 * under "history" plus a counter held at key "index" and then advances the counter. getList reads
 * back the newest entries, newest first. Each call sets the shared SPUtil.SP_FILE_NAME before
 * delegating.
 */
package com.solvilio.mall.utils;

import android.content.Context;
import android.text.TextUtils;

import com.solvilio.common.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 历史记录保存与获取接口
 *
 */
public class SPHistory {

	private static final String FILE_NAME = "history_data";
	public static String KEY_INDEX = "index";
	public static String KEY_CONTENT = "history";
	
	public static void put(Context context, String key, Object value) {
		SPUtil.SP_FILE_NAME = FILE_NAME;
		SPUtil.put(context, key, value);
	}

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
	
	/**
	 * 存储历史记录
	 * @param ctx
	 * @param his
	 */
	public static void putHistory(Context ctx, String his){
		// 记录太短的不应该保存
		if (his.length() >= 2) {
			// A missing counter reads as 0, so the first entry becomes "history0" and the counter
			// becomes 1.
			int index = (Integer) SPHistory.get(ctx, SPHistory.KEY_INDEX, 0);
			SPHistory.put(ctx, SPHistory.KEY_CONTENT + index, his);
			SPHistory.put(ctx, SPHistory.KEY_INDEX, ++index);
		}
	}
	
	/**
	 * 获取倒叙的历史查询记录
	 * @param ctx
	 * @return
	 */
	public static List<String> getList(Context ctx){
		List<String> list = new ArrayList<String>();
		int index = (Integer) SPHistory.get(ctx, SPHistory.KEY_INDEX, 0);

		if(index>=0){
			/*索引起始就为 0*/
			if(index==0) return list;

			// Walks down at most ten slots from the newest: with index 15, i runs from 14 to 5,
			// and with index 3, from 2 to 0.
			int start = (index - 1) > 0 ? index - 1 : 0;
			int end = 0;
			if((index-10)>0){
				end = index - 10;
			}
			for(int i=start ; i>=end ; i--){
				String his = (String) SPHistory.get(ctx, SPHistory.KEY_CONTENT + i, "");
				// Empty slots are skipped, and older entries stay stored but are not returned.
				if (!TextUtils.isEmpty(his)) {
					list.add(his);//存
				}
			}
		}

		return list;
		
	}
}
