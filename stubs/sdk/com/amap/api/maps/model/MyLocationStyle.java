// Stand-in for the AMap location SDK.
package com.amap.api.maps.model;

public class MyLocationStyle {
    private int type;

    /**
     * The icon and interval are ignored here, while the SDK applies them.
     */
    public MyLocationStyle myLocationIcon(BitmapDescriptor i) { return this; }
    public MyLocationStyle interval(long ms) { return this; }
    public MyLocationStyle myLocationType(int t) { type = t; return this; }
    public int getMyLocationType() { return type; }
}
