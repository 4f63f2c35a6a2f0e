// Stand-in for AMap maps: camera move (no target: zoom is a step).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final float zoom;
    CameraUpdate(LatLng t, float z) { target = t; zoom = z; }
}
