package com.zr.compass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import com.amap.api.maps.MapView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class SpeedFragmentTest extends AppTest {

    @Test
    public void fixFillsTheSpeedPage() {
        grantLocation();
        start(0);
        fix(31.2304, 121.4737, 2.5f, 12.4);
        assertEquals("31.230400", text(R.id.tvLatitude));
        assertEquals("121.473700", text(R.id.tvLongitude));
        assertEquals("12米", text(R.id.tvElevation));
        assertEquals("当前速度：2.5米/秒", text(R.id.tvSpeedCurrent));
        assertEquals("9km/h", text(R.id.tvContent));
        assertEquals(View.GONE, activity.findViewById(R.id.notLocationTip).getVisibility());
        fix(31.2304, 121.4737, 1f, 12.4);
        assertEquals("当前速度：1.0米/秒", text(R.id.tvSpeedCurrent));
        assertEquals("最高速度：2.5米/秒", text(R.id.tvSpeedMax));
    }

    @Test
    public void distanceLabelShowsTheFarthestPointEveryFiveSeconds() {
        grantLocation();
        start(0);
        fix(31.2, 121.4, 0, 0);
        scheduler.advanceTimeBy(5, TimeUnit.SECONDS);
        idle();
        assertEquals("0m", text(R.id.tvDistance));
        fix(31.2045, 121.4, 0, 0);
        scheduler.advanceTimeBy(4, TimeUnit.SECONDS);
        idle();
        assertEquals("0m", text(R.id.tvDistance));
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        assertEquals("499m", text(R.id.tvDistance));
        fix(31.215, 121.4, 0, 0);
        scheduler.advanceTimeBy(5, TimeUnit.SECONDS);
        idle();
        assertEquals("2km", text(R.id.tvDistance));
        fix(31.201, 121.4, 0, 0);
        scheduler.advanceTimeBy(5, TimeUnit.SECONDS);
        idle();
        assertEquals("2km", text(R.id.tvDistance));
    }

    /** GPS off: GPS dialog, location settings (2002); GPS on: permission dialog, app settings (9001); granted: location starts. */
    private void enableLocation(int tab, int button) {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        start(tab);
        click(button);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult gps = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, gps.intent.getAction());
        assertEquals(2002, gps.requestCode);
        locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadow.receiveResult(gps.intent, 0, null);
        idle();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult app = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app.intent.getAction());
        assertEquals(9001, app.requestCode);
        grantLocation();
        shadow.receiveResult(app.intent, 0, null);
        idle();
        fix(30.5, 114.3, 0, 0);
    }

    @Test
    public void enablingLocationStartsItOnBothPages() {
        enableLocation(0, R.id.notLocationTip);
        assertEquals("30.500000", text(R.id.tvLatitude));
        enableLocation(1, R.id.ivRestartLocation);
        assertEquals(30.5, ((MapView) activity.findViewById(R.id.mMapView)).getMap().getCameraPosition().target.latitude, 1e-9);
    }
}
