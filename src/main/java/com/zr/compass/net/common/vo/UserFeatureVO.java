/*
 * One unlocked feature name, which is compared against FeatureEnum names.
 */
package com.zr.compass.net.common.vo;

public class UserFeatureVO {

    private String feature;

    public String getFeature() {
        return feature;
    }
}
