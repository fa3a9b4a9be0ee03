package com.solvilio.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The README's start: the stand-in shop server, then the app as the launcher starts it, each screen
 * that it opens shown with its texts. Run with -Dtest=StartApp (not part of the test run).
 */
public class StartApp extends ShopTestBase {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The loop follows each screen that the shown one starts, and ends when a screen starts no
        // other.
        while (intent != null) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // This gives three seconds of main-looper time in 30 steps. The real sleeps let the
            // server threads answer between steps.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            System.out.println("== " + activity.getClass().getSimpleName());
            for (String text : texts(activity)) {
                System.out.println("  " + text);
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
    }
}
