/*
 * Reports whether the GPS location provider is switched on, regardless of other providers or
 * permission state.
 */
package com.zr.compass.util;

import android.content.Context;
import android.location.LocationManager;

public class AppPhoneUtil {

    public static boolean isOpenGPS(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
