/*
 * Binds network images into ImageViews through xUtils. The same placeholder drawable is shown
 * while an image loads and when it fails.
 */
package com.solvilio.mall.config;

import android.widget.ImageView;

import com.solvilio.mall.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 图片加载
 */
public class ImgConfig {

    /**
     * Unshaped product pictures, using the goods placeholder.
     */
    public static void goods(ImageView iv, String url) {
        ImageOptions options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.goods_placeholder)
                .setFailureDrawableId(R.mipmap.goods_placeholder)
                .build();
        x.image().bind(iv, url, options);
    }

    /**
     * Crops the image to a circle, with the default face drawable as its placeholder.
     */
    public static void face(ImageView iv, String url) {
        ImageOptions options = new ImageOptions.Builder()
                .setCircular(true)
                .setLoadingDrawableId(R.mipmap.def_face)
                .setFailureDrawableId(R.mipmap.def_face)
                .build();
        x.image().bind(iv, url, options);
    }

    /**
     * 用户自己的头像: 不用内存缓存, 换头像后立即显示新图
     */
    public static void faceOnline(ImageView iv, String url) {
        ImageOptions options = new ImageOptions.Builder()
                .setCircular(true)
                .setUseMemCache(false)
                .setLoadingDrawableId(R.mipmap.def_face)
                .setFailureDrawableId(R.mipmap.def_face)
                .build();
        x.image().bind(iv, url, options);
    }
}
