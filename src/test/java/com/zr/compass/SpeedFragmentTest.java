package com.zr.compass;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.location.LocationManager.GPS_PROVIDER;
import static android.provider.Settings.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.amap.api.maps.MapView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class SpeedFragmentTest extends AppTest {

    @Test
    public void fixFillsTheSpeedPage() {
        application.grantPermissions(LOCATION);
        start(0);
        fix(31.2304, 2.5);
        assertEquals("31.230400", text(R.id.tvLatitude));
        assertEquals("12米", text(R.id.tvElevation));
        assertEquals("9km/h", text(R.id.tvContent));
        fix(31.2304, 1);
        assertEquals("当前速度：1.0米/秒", text(R.id.tvSpeedCurrent));
        assertEquals("最高速度：2.5米/秒", text(R.id.tvSpeedMax));
    }

    private void assertDistanceAfter(int seconds, String distance) {
        scheduler.advanceTimeBy(seconds, TimeUnit.SECONDS);
        idle();
        assertEquals(distance, text(R.id.tvDistance));
    }

    @Test
    public void distanceLabelShowsTheFarthestPointEveryFiveSeconds() {
        application.grantPermissions(LOCATION);
        start(0);
        fix(31.2, 0);
        fix(31.2045, 0);
        assertDistanceAfter(4, "--");
        assertDistanceAfter(1, "499m");
        fix(31.215, 0);
        fix(31.201, 0);
        assertDistanceAfter(5, "499m");
        fix(31.215, 0);
        assertDistanceAfter(5, "2km");
    }

    private void assertStarted(String action, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, 0, null);
        idle();
    }

    @Test
    public void enablingLocationStartsItOnBothPages() {
        for (int tab = 0; tab < 2; tab++) {
            application.denyPermissions(LOCATION);
            locationManager.setProviderEnabled(GPS_PROVIDER, false);
            start(tab);
            click(tab == 0 ? R.id.notLocationTip : R.id.ivRestartLocation);
            clickDialog(BUTTON_POSITIVE);
            locationManager.setProviderEnabled(GPS_PROVIDER, true);
            assertStarted(ACTION_LOCATION_SOURCE_SETTINGS, 2002);
            clickDialog(BUTTON_POSITIVE);
            application.grantPermissions(LOCATION);
            assertStarted(ACTION_APPLICATION_DETAILS_SETTINGS, 9001);
            fix(30.5, 0);
            assertEquals(30.5, tab == 0 ? Double.parseDouble(text(R.id.tvLatitude))
                    : ((MapView) activity.findViewById(R.id.mMapView)).getMap().getCameraPosition().target.latitude, 0);
        }
    }
}
