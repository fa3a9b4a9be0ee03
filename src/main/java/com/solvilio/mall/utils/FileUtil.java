/*
 * Checks whether external storage is mounted, and writes a bitmap into the configured image
 * directory.
 */
package com.solvilio.mall.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.solvilio.mall.config.Constants;

import java.io.File;

public class FileUtil {

    public static boolean isSdcardExisting() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 保存图片到 Constants.IMAGE_DIR, 返回文件路径
     */
    public static String saveBitToSD(Bitmap bitmap, String name) {
        // The result of mkdirs is ignored, so a directory that already exists does not stop the
        // save.
        new File(Constants.IMAGE_DIR).mkdirs();
        // A plain concatenation, so Constants.IMAGE_DIR must end with a path separator.
        String path = Constants.IMAGE_DIR + name;
        ImageUtil.Bitmap2File(bitmap, path);
        return path;
    }
}
