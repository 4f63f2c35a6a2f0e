/*
 * Account record parsed from the login reply and also stored as JSON by CacheUtils. The token
 * marks a login, and userFeatures lists the unlocked features.
 */
package com.zr.compass.net.common.vo;

import java.util.List;

public class LoginVO {

    private String token;
    private String userName;
    private List<UserFeatureVO> userFeatures;

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public List<UserFeatureVO> getUserFeatures() {
        return userFeatures;
    }

    /**
     * Used after payment to replace the feature list before the record is cached again.
     */
    public void setUserFeatures(List<UserFeatureVO> userFeatures) {
        this.userFeatures = userFeatures;
    }
}
