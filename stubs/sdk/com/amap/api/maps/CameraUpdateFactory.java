// Stand-in for the AMap map SDK.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng t, float z) { return new CameraUpdate(t, z); }
    public static CameraUpdate zoomIn() { return new CameraUpdate(null, 1); }
    public static CameraUpdate zoomOut() { return new CameraUpdate(null, -1); }
}
