package com.zr.compass;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.location.*;
import android.os.*;
import android.view.*;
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
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** Starts MainActivity on a tab, with Rx timers on a TestScheduler. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    final TestScheduler scheduler = new TestScheduler();
    final ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
    final ShadowLocationManager locationManager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @After
    public void close() {
        RxJavaPlugins.reset();
        if (controller != null) {
            controller.destroy();
        }
    }

    void start(int tab) {
        close();
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        if (tab > 0) {
            click(((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(tab));
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    void click(int id) {
        click(activity.findViewById(id));
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void clickDialog(int button) {
        click(((AlertDialog) dialog()).getButton(button));
    }

    /** A GPS fix 5 s after the last one, past the location clients' update interval. */
    void fix(double latitude, double speed) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(114.3);
        location.setSpeed((float) speed);
        location.setAltitude(12.4);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locationManager.simulateLocation(location);
        idle();
    }

    static void member() {
        CacheUtils.setLoginData(new Gson().fromJson("{token:'t',userName:'vip',userFeatures:[{feature:'COMPASS'}]}", LoginVO.class));
    }

    /** Network replies arrive on the main looper: idle it until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
