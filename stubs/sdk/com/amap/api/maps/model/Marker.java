// Stand-in for AMap maps: a marker; AMap supplies the actions.
package com.amap.api.maps.model;

public abstract class Marker {
    private final LatLng position;
    private BitmapDescriptor icon;

    protected Marker(MarkerOptions o) { position = o.position; icon = o.icon; }
    public LatLng getPosition() { return new LatLng(position.latitude, position.longitude); }
    public void setIcon(BitmapDescriptor i) { icon = i; }
    public abstract void showInfoWindow();
    public abstract void destroy();
}
