// Stand-in for AMap maps: an icon (drawable id).
package com.amap.api.maps.model;

public class BitmapDescriptor {
    final int resId;
    BitmapDescriptor(int id) { resId = id; }
}
