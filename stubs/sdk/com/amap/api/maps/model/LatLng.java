// Stand-in for AMap maps: a coordinate.
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude, longitude;
    public LatLng(double lat, double lng) { latitude = lat; longitude = lng; }
}
