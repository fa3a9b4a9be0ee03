// Stand-in for com.youth.banner.Banner of the youth5201314 Banner library.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerClickListener;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the given pictures one after another and reports a click with the shown picture's
 * one-based position.
 */
public class Banner extends FrameLayout {
    private static final long DELAY = 3000;
    private final ImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<String> urls = new ArrayList<>();
    private int current;
    private OnBannerClickListener listener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % urls.size());
            handler.postDelayed(this, DELAY);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !urls.isEmpty()) {
                    listener.OnBannerClick(current + 1);
                }
            }
        });
    }

    public void setBannerStyle(int style) {
    }

    public void setImages(List<String> imageUrls) {
        handler.removeCallbacks(next);
        urls = imageUrls;
        if (urls.isEmpty()) {
            return;
        }
        show(0);
        if (urls.size() > 1) {
            handler.postDelayed(next, DELAY);
        }
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    private void show(int index) {
        current = index;
        x.image().bind(imageView, urls.get(index));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(next);
    }
}
