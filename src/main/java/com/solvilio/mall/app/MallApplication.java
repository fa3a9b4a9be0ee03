/*
 * Keeps a static handle to the running application for code without a Context, and initialises the
 * xUtils library once when the process starts.
 */
package com.solvilio.mall.app;

import android.app.Application;

import org.xutils.x;

public class MallApplication extends Application {
    private static MallApplication instance;

    public static MallApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
    }
}
