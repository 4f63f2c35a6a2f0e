// Stand-in for the AMap map SDK.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    final int resId;
    BitmapDescriptor(int id) { resId = id; }
}
