package com.solvilio.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class FileUtil {

    public static Bitmap convertToBitmap(String path) {
        // Returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Compresses the bitmap to JPEG and returns the bytes as Base64 text, as the upload requests
     * carry pictures.
     */
    public static String bitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // Compression uses quality 80 of 100. Base64.DEFAULT breaks the text into lines.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
