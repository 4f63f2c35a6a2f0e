// Stand-in for AMap maps: a point of interest.
package com.amap.api.maps.model;

public class Poi {
    private final LatLng coordinate;
    public Poi(LatLng c) { coordinate = c; }
    public LatLng getCoordinate() { return coordinate; }
}
