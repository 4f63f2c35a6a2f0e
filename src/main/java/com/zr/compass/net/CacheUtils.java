package com.zr.compass.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zr.compass.App;
import com.zr.compass.R;
import com.zr.compass.net.common.vo.LoginVO;
import com.zr.compass.net.common.vo.UserFeatureVO;
import com.zr.compass.net.constants.FeatureEnum;

/**
 * 本地缓存：登录信息和会员功能
 */
public class CacheUtils {

    private static final String LOGIN_DATA = "login_data";

    private static SharedPreferences preferences() {
        return App.app.getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public static LoginVO getLoginData() {
        return new Gson().fromJson(preferences().getString(LOGIN_DATA, null), LoginVO.class);
    }

    public static void setLoginData(LoginVO loginData) {
        preferences().edit().putString(LOGIN_DATA, new Gson().toJson(loginData)).apply();
    }

    public static boolean isLogin() {
        LoginVO loginData = getLoginData();
        return loginData != null && loginData.getToken() != null;
    }

    public static String getUserName() {
        return getLoginData().getUserName();
    }

    public static boolean canUse(FeatureEnum feature) {
        LoginVO loginData = getLoginData();
        if (loginData != null && loginData.getUserFeatures() != null) {
            for (UserFeatureVO userFeature : loginData.getUserFeatures()) {
                if (feature.name().equals(userFeature.getFeature())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isFree() {
        return App.app.getResources().getBoolean(R.bool.is_free);
    }

    public static void exitLogin() {
        preferences().edit().remove(LOGIN_DATA).apply();
    }
}
