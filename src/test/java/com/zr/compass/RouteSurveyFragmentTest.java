package com.zr.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.yingyongduoduo.ad.config.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RouteSurveyFragmentTest extends AppTest {

    private MapView mapView;
    private AMap map;

    private void open() {
        grantLocation();
        start(1);
        mapView = activity.findViewById(R.id.mMapView);
        map = mapView.getMap();
    }

    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private String infoWindow() {
        return ((TextView) mapView.findViewById(R.id.tvDistance)).getText().toString();
    }

    private void assertPoints(int count, String distance) {
        assertEquals(count, map.getMapScreenMarkers().size());
        assertEquals(count, map.getPolylines().size());
        assertEquals("距离长：" + distance, text(R.id.tvDistance));
    }

    @Test
    public void tapsAddPointsJoinedByALine() {
        open();
        tap(100, 100);
        assertEquals("起点", infoWindow());
        tap(101, 100);
        assertTrue(infoWindow().matches("1\\d\\d\\.\\dm"));
        assertPoints(2, infoWindow());
        tap(300, 100);
        assertTrue(infoWindow().matches("\\d+\\.\\dkm"));
        assertPoints(3, infoWindow());
    }

    @Test
    public void tapOnTheNewestInfoWindowRemovesThatPoint() {
        open();
        tap(100, 100);
        tap(101, 100);
        String twoPoints = infoWindow();
        tap(300, 100);
        View window = (View) mapView.findViewById(R.id.tvDistance);
        tap(window.getLeft() + window.getWidth() / 2f, window.getTop() + window.getHeight() / 2f);
        assertPoints(2, twoPoints);
        assertEquals(twoPoints, infoWindow());
        tap(300, 100);
        assertEquals(3, map.getMapScreenMarkers().size());
    }

    @Test
    public void clearRemovesAllPoints() {
        open();
        tap(100, 100);
        tap(300, 300);
        click(R.id.tvClear);
        assertPoints(0, "0.0m");
        assertNull(mapView.findViewById(R.id.tvDistance));
    }

    @Test
    public void zoomLocateAndMapNumber() {
        AppConfig.showMapNO = false;
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.tvMapGaodeNo).getVisibility());
        float zoom = map.getCameraPosition().zoom;
        click(R.id.ivMapNear);
        assertEquals(zoom + 1, map.getCameraPosition().zoom, 0);
        click(R.id.ivMapFar);
        assertEquals(zoom, map.getCameraPosition().zoom, 0);
        click(R.id.ivRestartLocation);
        assertEquals("还未获取到定位，请稍后重试", ShadowToast.getTextOfLatestToast());
        fix(30.5, 114.3, 0, 0);
        assertEquals(114.3, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(15, map.getCameraPosition().zoom, 0);
        click(R.id.ivMapFar);
        fix(30.6, 114.4, 0, 0);
        assertEquals(14, map.getCameraPosition().zoom, 0);
        click(R.id.ivRestartLocation);
        assertEquals(114.4, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(15, map.getCameraPosition().zoom, 0);
        AppConfig.showMapNO = true;
        start(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvMapGaodeNo).getVisibility());
    }
}
