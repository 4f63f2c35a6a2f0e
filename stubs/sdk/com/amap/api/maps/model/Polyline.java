// Stand-in for AMap maps: a line; AMap supplies remove().
package com.amap.api.maps.model;

public abstract class Polyline {
    public abstract void remove();
}
