/*
 * Checks runtime permissions. When any is missing, it explains the use in a non-cancelable dialog
 * whose first button opens the app's settings page. The system permission request is never called.
 * The fragment gets the settings result under request code 9001 and has to recheck the permissions
 * itself.
 */
package com.zr.compass.util;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.zr.compass.App;
import com.zr.compass.dialog.DialogTextViewBuilder;

/**
 * 权限：未授权时说明用途，去应用设置页授权（9001）
 */
public class PermissionUtil {

    /**
     * Both fine and coarse location; isAllAccredit requires each of them to be granted.
     */
    public static final String[] LocationPermission = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String LocationPermissionDescribe = "定位权限：用于显示时速和测量线路，请在设置中允许";

    public interface OnGrantedListener {
        void onConsent();

        void onReject();
    }

    public static class OnGrantedListenerRealize implements OnGrantedListener {
        @Override
        public void onConsent() {
        }

        @Override
        public void onReject() {
        }
    }

    /**
     * Returns false at the first permission not granted. An empty array counts as all granted.
     */
    public static boolean isAllAccredit(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 已有定位权限时才执行
     */
    public static void jumpAwardLocationPermission(Runnable runnable) {
        // Runs on the caller's thread. A missing permission produces no callback, prompt or toast.
        if (isAllAccredit(App.app, LocationPermission)) {
            runnable.run();
        }
    }

    /**
     * The fragment must be attached, because its activity is used as the context.
     */
    public static void requestPermission(Fragment fragment, String describe, String[] permissions, OnGrantedListener listener) {
        Context context = fragment.getActivity();
        if (isAllAccredit(context, permissions)) {
            // When everything is already granted, onConsent runs at once and no dialog is shown.
            listener.onConsent();
            return;
        }
        new DialogTextViewBuilder.Builder(context, "权限申请", describe, "去设置")
                .twoButton("取消")
                .listener(new DialogTextViewBuilder.DialogOnClickListener() {
                    @Override
                    public void oneClick() {
                        // Starting the activity from the fragment routes the result to the
                        // fragment's onActivityResult. The result code says nothing about whether
                        // the permission was granted.
                        fragment.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null)), 9001);
                    }

                    @Override
                    public void twoClick() {
                        // Cancel is the only path to onReject. Returning from settings triggers
                        // neither callback here.
                        listener.onReject();
                    }
                })
                .build(false);
    }
}
