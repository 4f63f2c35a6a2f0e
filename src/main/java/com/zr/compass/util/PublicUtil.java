package com.zr.compass.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PublicUtil {

    /**
     * 四舍五入保留places位小数
     */
    public static double round(double value, int places) {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }
}
