/*
 * Keeps the logged-in account as one Gson JSON string under the key login, in private preferences
 * named cache. Every getter re-reads and re-parses that string, so a setLoginData or exitLogin is
 * visible to the next call at once.
 */
package com.zr.compass.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zr.compass.App;
import com.zr.compass.R;
import com.zr.compass.net.common.vo.LoginVO;
import com.zr.compass.net.common.vo.UserFeatureVO;
import com.zr.compass.net.constants.FeatureEnum;

public class CacheUtils {

    private static SharedPreferences preferences() {
        return App.app.getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public static LoginVO getLoginData() {
        // Gson returns null for a null string, so this yields null when nothing is cached.
        return new Gson().fromJson(preferences().getString("login", null), LoginVO.class);
    }

    public static void setLoginData(LoginVO loginData) {
        preferences().edit().putString("login", new Gson().toJson(loginData)).apply();
    }

    public static boolean isLogin() {
        LoginVO loginData = getLoginData();
        // A login counts only when a token is present as well as a cached record.
        return loginData != null && loginData.getToken() != null;
    }

    /**
     * Precondition: logged in. With nothing cached, getLoginData returns null and this throws
     * NullPointerException.
     */
    public static String getUserName() {
        return getLoginData().getUserName();
    }

    public static boolean canUse(FeatureEnum feature) {
        LoginVO loginData = getLoginData();
        if (loginData != null && loginData.getUserFeatures() != null) {
            for (UserFeatureVO userFeature : loginData.getUserFeatures()) {
                // Compares the enum constant's exact name with the feature string, case included.
                if (feature.name().equals(userFeature.getFeature())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isFree() {
        // A build-time resource flag that does not depend on the cached account.
        return App.app.getResources().getBoolean(R.bool.is_free);
    }

    public static void exitLogin() {
        preferences().edit().remove("login").apply();
    }
}
