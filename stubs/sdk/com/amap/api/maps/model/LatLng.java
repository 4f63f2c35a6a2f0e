// Stand-in for the AMap map SDK.
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude, longitude;
    /**
     * Values are stored unchecked, while the SDK clamps latitude and wraps longitude.
     */
    public LatLng(double lat, double lng) { latitude = lat; longitude = lng; }

    public boolean equals(Object o) {
        return o instanceof LatLng && ((LatLng) o).latitude == latitude && ((LatLng) o).longitude == longitude;
    }
}
