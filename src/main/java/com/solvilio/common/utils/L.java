/*
 * Error logging helper; a null message is logged as the text null.
 */
package com.solvilio.common.utils;

import android.util.Log;

public class L {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
