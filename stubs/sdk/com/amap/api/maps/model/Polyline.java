// Stand-in for the AMap map SDK.
package com.amap.api.maps.model;

public abstract class Polyline {
    public abstract void remove();
}
