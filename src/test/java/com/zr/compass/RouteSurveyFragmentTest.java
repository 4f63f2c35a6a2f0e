package com.zr.compass;

import static org.junit.Assert.*;

import android.view.*;
import android.widget.TextView;

import com.amap.api.maps.*;
import com.yingyongduoduo.ad.config.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RouteSurveyFragmentTest extends AppTest {

    private MapView mapView;
    private AMap map;

    private void open() {
        application.grantPermissions(LOCATION);
        start(1);
        mapView = activity.findViewById(R.id.mMapView);
        map = mapView.getMap();
    }

    private void tap(float x, float y) {
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Points and lines on the map, the distance label, and the newest point's info window. */
    private void assertPoints(int count, String distance) {
        assertEquals(count, map.getMapScreenMarkers().size());
        assertEquals(count, map.getPolylines().size());
        assertEquals("距离长：" + distance, text(R.id.tvDistance));
        assertEquals(distance, ((TextView) mapView.findViewById(R.id.tvDistance)).getText().toString());
    }

    @Test
    public void tapsAddPointsJoinedByALine() {
        open();
        tap(100, 100);
        assertEquals(1, map.getMapScreenMarkers().size());
        assertEquals("起点", ((TextView) mapView.findViewById(R.id.tvDistance)).getText().toString());
        tap(101, 100);
        assertPoints(2, "117.4m");
        tap(300, 100);
        assertPoints(3, "23.5km");
    }

    @Test
    public void tapOnTheNewestInfoWindowRemovesThatPoint() {
        open();
        tap(100, 100);
        tap(101, 100);
        tap(300, 100);
        View window = mapView.findViewById(R.id.tvDistance);
        tap(window.getLeft() + 1, window.getTop() + 1);
        assertPoints(2, "117.4m");
        tap(300, 100);
        assertPoints(3, "23.5km");
    }

    @Test
    public void clearRemovesAllPoints() {
        open();
        tap(100, 100);
        tap(300, 300);
        click(R.id.tvClear);
        assertEquals(0, map.getMapScreenMarkers().size() + map.getPolylines().size());
        assertEquals("距离长：0.0m", text(R.id.tvDistance));
    }

    @Test
    public void zoomLocateAndMapNumber() {
        AppConfig.showMapNO = false;
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.tvMapGaodeNo).getVisibility());
        click(R.id.ivMapNear);
        assertEquals(11, map.getCameraPosition().zoom, 0);
        click(R.id.ivMapFar);
        click(R.id.ivRestartLocation);
        assertEquals("还未获取到定位，请稍后重试", ShadowToast.getTextOfLatestToast());
        fix(30.5, 0);
        click(R.id.ivMapFar);
        fix(30.6, 0);
        assertEquals(30.5, map.getCameraPosition().target.latitude, 0);
        assertEquals(14, map.getCameraPosition().zoom, 0);
        click(R.id.ivRestartLocation);
        assertEquals(30.6, map.getCameraPosition().target.latitude, 0);
        assertEquals(15, map.getCameraPosition().zoom, 0);
        AppConfig.showMapNO = true;
        start(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvMapGaodeNo).getVisibility());
    }
}
