/*
 * Shows a short toast on the application context, so no activity is needed. Call it on the main
 * thread.
 */
package com.zr.compass.util;

import android.widget.Toast;

import com.zr.compass.App;

public class T {

    public static void s(String text) {
        Toast.makeText(App.app, text, Toast.LENGTH_SHORT).show();
    }
}
