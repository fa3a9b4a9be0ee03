/*
 * Encodes a Bitmap as JPEG in memory and writes those bytes to a file path, printing any failure
 * instead of throwing it.
 */
package com.solvilio.mall.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
	
	//将bitmap转换成文件
	public static void Bitmap2File(Bitmap bitmap,String filePath){
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 is the top JPEG setting, and the whole image is buffered before the file is
		// opened.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(filePath);
			outStream.write(baos.toByteArray());
			outStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
