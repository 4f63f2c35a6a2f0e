// Stand-in for the AMap map SDK.
package com.amap.api.maps.model;

public class PolylineOptions {
    public PolylineOptions addAll(Iterable<LatLng> points) { return this; }
    public PolylineOptions width(float w) { return this; }
    public PolylineOptions color(int c) { return this; }
}
