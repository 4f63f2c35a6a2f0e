package com.zr.compass;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zr.compass.activity.MainActivity;
import com.zr.compass.net.CacheUtils;
import com.zr.compass.net.common.vo.LoginVO;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

/** Starts MainActivity as the launcher does, on a chosen tab, with Rx timers on a TestScheduler. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final TestScheduler scheduler = new TestScheduler();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void useTestScheduler() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
    }

    @After
    public void close() {
        RxJavaPlugins.reset();
        finish();
    }

    private void finish() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    protected void start(int tab) {
        finish();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        if (tab > 0) {
            tab(tab);
        }
        idle();
    }

    protected void tab(int tab) {
        click(((android.view.ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(tab));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    protected void click(int id) {
        click(activity.findViewById(id));
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void clickDialog(int button) {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    protected static ShadowLocationManager locationManager() {
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    protected static void fix(double latitude, double longitude, float speed, double altitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(speed);
        location.setAltitude(altitude);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locationManager().simulateLocation(location);
        idle();
    }

    /** Caches a login whose features hold COMPASS, as a paid order would give. */
    protected static void member() {
        CacheUtils.setLoginData(new Gson().fromJson("{token:'t',userName:'vip',userFeatures:[{feature:'COMPASS'}]}", LoginVO.class));
    }

    /** Network replies arrive on the main looper: idle it until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
