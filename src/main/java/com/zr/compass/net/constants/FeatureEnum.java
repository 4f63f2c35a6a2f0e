package com.zr.compass.net.constants;

/**
 * 会员功能
 */
public enum FeatureEnum {
    COMPASS
}
