/*
 * Empties the app's external cache folder but leaves the folder itself in place.
 */
package com.solvilio.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DataCleanManager {

    /**
     * Deletes everything under the app's external cache folder (/mnt/sdcard/Android/data/<package>/cache).
     */
    public static void cleanExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    private static void deleteFilesByDirectory(File directory) {
        // getExternalCacheDir gives null when the storage is not available, and that case is
        // skipped here.
        if (directory != null && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                if (item.isDirectory()) {
                    // A folder is emptied first, since File.delete does not remove a non-empty
                    // directory.
                    deleteFilesByDirectory(item);
                }
                item.delete();
            }
        }
    }
}
