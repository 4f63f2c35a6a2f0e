/*
 * Rounds half up on the decimal string form of the value, so round(2.345, 2) gives 2.35.
 */
package com.zr.compass.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PublicUtil {

    public static double round(double value, int places) {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }
}
