package com.solvilio.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences helpers; each call works on the file named by SP_FILE_NAME at that moment,
 * which the app's SP*Util classes set before every call.
 */
public class SPUtil {

    public static String SP_FILE_NAME = "share_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores value by its type; a value of any other type is stored as its toString().
     */
    public static void put(Context context, String key, Object value) {
        // Writes to whichever file SP_FILE_NAME names at this moment.
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored as a string and can only be read back with a String
            // default. value must not be null.
            editor.putString(key, value.toString());
        }
        // apply writes to disk in the background; the new value is readable at once.
        editor.apply();
    }

    /**
     * Reads the key as the type of defaultValue, which is returned when the key is absent.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getSp(context);
        if (defaultValue instanceof String) {
            // A key stored under another type makes the getter throw ClassCastException.
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A default of any other type, or null, returns null without reading anything.
        return null;
    }

    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }

    public static void clear(Context context) {
        // Empties only the current SP_FILE_NAME file.
        getSp(context).edit().clear().apply();
    }

    public static boolean contains(Context context, String key) {
        return getSp(context).contains(key);
    }

    public static Map<String, ?> getAll(Context context) {
        return getSp(context).getAll();
    }
}
