/*
 * Exposes the running Application statically, set in onCreate, for helpers that have no context of
 * their own.
 */
package com.zr.compass;

import android.app.Application;

public class App extends Application {

    public static App app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }
}
