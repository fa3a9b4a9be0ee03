/*
 * Sizes a GridView into a single row of fixed-width columns.
 */
package com.solvilio.mall.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.GridView;

public class ViewUtil {

    /**
     * 横向滚动的 GridView: 一行放 size 列, 每列三分之一屏宽
     */
    public static void GirdView(Context context, GridView gridView, int size) {
        // Uses integer division: on a 1080-pixel screen each column is 360 pixels, so a size of 5
        // gives a grid 1800 pixels wide.
        int itemWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
        // The GridView must already have layout params, for example from being inflated from XML.
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.width = itemWidth * size;
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(itemWidth);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size);
    }
}
