/*
 * Launches the app through its launcher intent against the shop server the base class runs, and
 * checks what SplashActivity shows, stores and sends on a first and on a second start on the same
 * day. countRequests puts a counting server on that server's port: it records each request path
 * and hands the exchange on, so sent can tell how often a service was called. countRequests must
 * run before any activity is built, and stopCounter frees the port after each test.
 */
package com.solvilio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.solvilio.mall.app.activity.MainActivity;
import com.solvilio.mall.app.activity.SplashActivity;
import com.solvilio.mall.config.Constants;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.utils.SPConstantUtil;
import com.solvilio.mall.utils.SPSettingUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** The start through SplashActivity, as the launcher starts it. */
public class StartTest extends ShopTestBase {
    private static final String RECORD = "/shopService/count/addFlowRecord";
    private static final String TEL = "/shopService/config/get";

    /**
     * Handler threads of the counting server add paths while the test thread reads them, hence the
     * synchronized list.
     */
    private final List<String> paths = Collections.synchronizedList(new ArrayList<>());
    private HttpServer counter;

    @After
    public void stopCounter() {
        counter.stop(0);
    }

    /** Takes the stand-in's port and hands each request on to it, noting the path. */
    private void countRequests() throws Exception {
        // The base server is stopped first so that its port, the part of HttpConstants.IP_PORT
        // after the colon, is free for the counter to bind; the stopped server's handle is still
        // called directly for each request, so answers stay the same.
        server.stop();
        counter = HttpServer.create(new InetSocketAddress("127.0.0.1",
                Integer.parseInt(HttpConstants.IP_PORT.split(":")[1])), 0);
        counter.createContext("/", ex -> {
            paths.add(ex.getRequestURI().getPath());
            server.handle(ex);
        });
        counter.start();
    }

    private int sent(String path) {
        // Counts on a copy: the ArrayList constructor takes a snapshot through the synchronized
        // list's locked toArray, while iterating the synchronized list directly would not hold its
        // lock.
        return Collections.frequency(new ArrayList<>(paths), path);
    }

    @Test
    public void splashShowsVersionKeepsSettingsRecordsOnceADayAndOpensMain() throws Exception {
        countRequests();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertTrue(texts(splash).toString(), texts(splash).contains("1.0"));
        assertEquals("en", SPSettingUtil.get(app, Constants.SP_LANGUAGE, ""));
        // The tel number arrives asynchronously from the config service, so the test polls instead
        // of asserting at once.
        waitUntil(() -> "021-555-0100".equals(SPConstantUtil.get(app, Constants.TEL_NUMBER, "")));
        waitUntil(() -> sent(RECORD) == 1);
        // After the flow record is sent, today's date in yyyy-MM-dd form is kept under the key
        // "time".
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), SPConstantUtil.get(app, "time", ""));
        waitUntil(splash::isFinishing);
        next(MainActivity.class);

        // a second start on the same day fetches the tel again but sends no second flow record
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Each start fetches the tel once, so the count is 2 after the second start; the record
        // count must still be 1.
        waitUntil(() -> sent(TEL) == 2 && again.isFinishing());
        assertEquals(1, sent(RECORD));
        next(MainActivity.class);
    }
}
