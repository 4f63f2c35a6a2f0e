// Stand-in for the AMap map SDK.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int id) { return new BitmapDescriptor(id); }
}
