// Stand-in for AMap location: hands on to GPS LocationManager.
package com.amap.api.location;

import android.content.Context;
import android.location.*;
import android.os.Looper;

public class AMapLocationClient {
    private final LocationManager lm;
    private AMapLocationListener listener;
    private long interval = 2000;
    private final LocationListener gps = l -> {
        if (listener != null) listener.onLocationChanged(new AMapLocation(l));
    };

    public AMapLocationClient(Context c) { lm = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE); }
    public void setLocationListener(AMapLocationListener l) { listener = l; }
    public void setLocationOption(AMapLocationClientOption o) { interval = o.interval; }
    /**
     * Only the GPS provider is asked here, while the SDK client also uses network positioning.
     */
    public void startLocation() { lm.requestLocationUpdates("gps", interval, 0, gps, Looper.getMainLooper()); }
    public void onDestroy() { lm.removeUpdates(gps); }

    public AMapLocation getLastKnownLocation() {
        Location l = lm.getLastKnownLocation("gps");
        return l == null ? null : new AMapLocation(l);
    }
}
