// Stand-in for the AMap map SDK.
package com.amap.api.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public CameraPosition(LatLng t, float z) { target = t; zoom = z; }
}
