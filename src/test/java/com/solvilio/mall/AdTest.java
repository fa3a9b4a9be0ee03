/*
 * A Robolectric test that opens the home screen, lets the banner advance, taps it and checks that
 * the ad screen's WebView received the ad's HTML.
 */
package com.solvilio.mall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solvilio.mall.app.activity.MainActivity;
import com.solvilio.mall.app.activity.home.AdActivity;

import org.junit.Test;

import java.time.Duration;

public class AdTest extends ShopTestBase {

    @Test
    public void homeBannerAdPageShowsTheAdsContent() throws Exception {
        MainActivity main = home();
        ViewGroup banner = main.findViewById(R.id.banner);
        // the banner turns to its second ad, an ad page of its own
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        banner.getChildAt(0).performClick();
        AdActivity ad = next(AdActivity.class);
        WebView wv = ad.findViewById(R.id.wv);
        // Reads the last loadDataWithBaseURL call recorded by the shadow, so the ad must be loaded
        // as HTML data, not from a URL.
        assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("<h1>Coffee week</h1>"));
    }
}
