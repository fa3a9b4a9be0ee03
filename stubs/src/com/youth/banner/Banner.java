// Stand-in for com.youth.banner.Banner of the youth5201314 Banner library (shows its pictures as the BannerLayout stand-in does).
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.youth.banner.listener.OnBannerClickListener;
import com.yyydjk.library.BannerLayout;

import java.util.List;

/**
 * Shows the given pictures one after another and reports a click with the shown picture's
 * one-based position.
 */
public class Banner extends BannerLayout {
    private OnBannerClickListener listener;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !urls.isEmpty()) {
                    listener.OnBannerClick(current + 1);
                }
            }
        });
    }

    /**
     * The style is ignored in this stub, unlike the library, which applies it.
     */
    public void setBannerStyle(int style) {
    }

    public void setImages(List<String> imageUrls) {
        setViewUrls(imageUrls);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }
}
