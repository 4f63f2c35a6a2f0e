// Stand-in for the AMap map SDK.
package com.amap.api.maps.model;

public class Poi {
    private final LatLng coordinate;
    public Poi(LatLng c) { coordinate = c; }
    public LatLng getCoordinate() { return coordinate; }
}
