// Stand-in for AMap maps: camera, markers, info window, lines, GPS fixes.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Rect;
import android.location.*;
import android.os.Looper;
import android.view.*;
import android.widget.FrameLayout.LayoutParams;
import com.amap.api.maps.model.*;
import java.util.*;

public class AMap {
    public interface OnMapClickListener { void onMapClick(LatLng p); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker m); }
    public interface OnPOIClickListener { void onPOIClick(Poi p); }
    public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker m); }
    public interface InfoWindowAdapter { View getInfoWindow(Marker m); View getInfoContents(Marker m); }
    public interface OnMyLocationChangeListener { void onMyLocationChange(Location l); }

    private final MapView view;
    private final LocationManager lm;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> lines = new ArrayList<>();
    private LatLng target = new LatLng(39.9, 116.4);
    private float zoom = 10;
    private Location me;
    private MyLocationStyle style = new MyLocationStyle();
    private OnMapClickListener onMap;
    private OnInfoWindowClickListener onInfo;
    private InfoWindowAdapter adapter;
    private OnMyLocationChangeListener onMe;
    private View info;
    private Marker infoMarker;
    private final LocationListener gps = l -> {
        me = l;
        if (onMe != null) onMe.onMyLocationChange(l);
    };

    AMap(MapView v) {
        view = v;
        lm = (LocationManager) v.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public UiSettings getUiSettings() { return new UiSettings(); }
    public void setOnMapClickListener(OnMapClickListener l) { onMap = l; }
    /**
     * Marker taps never reach this listener here, whereas the SDK calls it when a marker is
     * tapped.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener l) {}
    /**
     * POI taps are never reported here, whereas the SDK reports them to this listener.
     */
    public void setOnPOIClickListener(OnPOIClickListener l) {}
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) { onInfo = l; }
    public void setInfoWindowAdapter(InfoWindowAdapter a) { adapter = a; }
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener l) { onMe = l; }
    public CameraPosition getCameraPosition() { return new CameraPosition(target, zoom); }
    /**
     * Returns every added marker, not only those inside the visible screen as in the SDK.
     */
    public List<Marker> getMapScreenMarkers() { return markers; }
    public List<Polyline> getPolylines() { return lines; }
    public Location getMyLocation() { return me; }
    public void setMyLocationStyle(MyLocationStyle s) { style = s; }
    public MyLocationStyle getMyLocationStyle() { return style; }

    public void moveCamera(CameraUpdate u) {
        if (u.target != null) target = u.target;
        zoom = Math.max(3, Math.min(20, u.target != null ? u.zoom : zoom + u.zoom));
    }

    public Marker addMarker(MarkerOptions o) {
        Marker m = new Marker(o) {
            public void showInfoWindow() { show(this); }
            public void destroy() {
                markers.remove(this);
                if (infoMarker == this) show(null);
            }
        };
        markers.add(m);
        return m;
    }

    public Polyline addPolyline(PolylineOptions o) {
        // The options are dropped, so no points, width or colour are kept and nothing is drawn,
        // unlike the SDK.
        Polyline p = new Polyline() {
            public void remove() { lines.remove(this); }
        };
        lines.add(p);
        return p;
    }

    public void setMyLocationEnabled(boolean on) {
        lm.removeUpdates(gps);
        if (on) lm.requestLocationUpdates("gps", 1000, 0, gps, Looper.getMainLooper());
    }

    void tap(float x, float y) {
        double dpp = 360 / (256 * Math.pow(2, zoom));
        LatLng p = new LatLng(target.latitude - (y - view.getHeight() / 2f) * dpp,
                target.longitude + (x - view.getWidth() / 2f) * dpp);
        Rect r = new Rect();
        if (info != null) info.getHitRect(r);
        if (onInfo != null && r.contains((int) x, (int) y)) onInfo.onInfoWindowClick(infoMarker);
        if (onMap != null) onMap.onMapClick(p);
    }

    private void show(Marker m) { // m's info window replaces the shown one; null: none
        View v = m == null || adapter == null ? null : adapter.getInfoWindow(m);
        if (v == null && m != null && adapter != null) v = adapter.getInfoContents(m);
        if (info != null) view.removeView(info);
        info = v;
        infoMarker = m;
        if (v != null) view.addView(v, new LayoutParams(-2, -2, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }
}
