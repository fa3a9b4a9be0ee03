// Stand-in for com.yyydjk.library.BannerLayout of the yyydjk BannerLayout library.
package com.yyydjk.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the given pictures one after another.
 */
public class BannerLayout extends FrameLayout {
    private static final long DELAY = 3000;
    protected final ImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected List<String> urls = new ArrayList<>();
    protected int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % urls.size());
            handler.postDelayed(this, DELAY);
        }
    };

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewUrls(List<String> viewUrls) {
        handler.removeCallbacks(next);
        urls = viewUrls;
        if (urls.isEmpty()) {
            return;
        }
        show(0);
        if (urls.size() > 1) {
            handler.postDelayed(next, DELAY);
        }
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
