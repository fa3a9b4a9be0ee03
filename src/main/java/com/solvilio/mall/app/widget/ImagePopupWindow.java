/*
 * Shows one image full screen. init inflates the pop_img layout, loads HttpConstants.URL_HEAD plus
 * the given path into its ImageView, and sizes the window to match the parent with a transparent
 * background, and show centres it over parentView's window. The image request starts in the
 * constructor, before show is called.
 */
package com.solvilio.mall.app.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.solvilio.mall.R;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.config.ImgConfig;

public class ImagePopupWindow extends PopupWindow implements View.OnClickListener
                , PopupWindow.OnDismissListener{

    private Context context;
    private View parentView;
    private ImageView iv;
    private String imgUrl;

    public ImagePopupWindow(Context context, View parentView, String imgUrl) {
        this.context = context;
        this.parentView = parentView;
        this.imgUrl = imgUrl;

        init();
    }

    private void init(){
        View root = LayoutInflater.from(context).inflate(R.layout.pop_img, null);
        iv = root.findViewById(R.id.iv);
        // imgUrl is joined to URL_HEAD by plain concatenation, so it must be a path relative to
        // that base; a null imgUrl appends the text "null".
        String url = HttpConstants.URL_HEAD + imgUrl;
        ImgConfig.goods(iv, url);
        this.setContentView(root);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        this.setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    public void show(){
        this.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onDismiss() {

    }
}
