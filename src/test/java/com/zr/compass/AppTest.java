/*
 * Drives the app under Robolectric from MainActivity through each tab. GPS readings come from the
 * shadow location manager, and account flows talk to a local ApiServer on port 18080. Two clocks
 * are involved: the paused main looper, advanced by idle and by the location helper, and a
 * TestScheduler that stands in for RxJava's computation scheduler. Network calls still run on real
 * io threads, so server-backed tests poll with waitFor. Each start builds a fresh activity, and
 * close resets the RxJava hooks and destroys the previous activity.
 */
package com.zr.compass;

import static android.content.DialogInterface.*;
import static android.location.LocationManager.GPS_PROVIDER;
import static android.provider.Settings.*;
import static com.zr.compass.util.PermissionUtil.LocationPermission;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.*;
import android.content.Intent;
import android.location.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.amap.api.maps.*;
import com.google.gson.Gson;
import com.yingyongduoduo.ad.config.AppConfig;
import com.zr.compass.activity.*;
import com.zr.compass.dialog.PayHintDialog;
import com.zr.compass.fragments.*;
import com.zr.compass.net.*;
import com.zr.compass.net.common.dto.LoginDto;
import com.zr.compass.net.common.vo.LoginVO;
import com.zr.compass.net.constants.FeatureEnum;
import com.zr.compass.server.ApiServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** Each page through MainActivity; the account page against ApiServer. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Replaces the computation scheduler, so interval timers move only when a test advances this
     * scheduler.
     */
    final TestScheduler scheduler = new TestScheduler();
    final ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
    final ShadowLocationManager locationManager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
    ActivityController<MainActivity> controller;
    MainActivity activity;

    /**
     * A single server serves the whole class, so the account tests each use a distinct user name.
     */
    private static ApiServer server;
    private MapView mapView;
    private AMap map;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void close() {
        // Runs after every test and at the start of every start call, so scheduler hooks never
        // carry over to the next activity.
        RxJavaPlugins.reset();
        if (controller != null) {
            controller.destroy();
        }
    }

    void start(int tab) {
        close();
        // The hook is set before the activity is built, so timers the pages create at startup
        // already use the test scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Tab 0 is already shown by onCreate; the other tabs are reached through a real click.
        if (tab > 0) {
            click(((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(tab));
        }
    }

    static void idle() {
        // Robolectric's paused looper runs posted work only when idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        // performClick returns false when no listener is set, so a missing listener fails the test
        // here.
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

    /** A GPS fix, 5 s after the last one. */
    void fix(double latitude, double speed) {
        // Moves only the looper clock; the TestScheduler is not advanced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(114.3);
        location.setSpeed((float) speed);
        location.setAltitude(12.4);
        // Stamps the location with the shadow clock's current time, taken after the five-second
        // advance.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locationManager.simulateLocation(location);
        idle();
    }

    static void member() {
        // Gson accepts this lenient JSON. The token makes isLogin true, and the COMPASS entry
        // satisfies canUse.
        CacheUtils.setLoginData(new Gson().fromJson("{token:'t',userName:'vip',userFeatures:[{feature:'COMPASS'}]}", LoginVO.class));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times 25 ms, about 5 s, idling the looper each time so main-thread
        // callbacks from io threads can run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private Object page() {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void opensOnSpeedPageAndEachTabShowsItsPage() {
        start(0);
        assertTrue(page() instanceof SpeedFragment);
        start(1);
        assertTrue(page() instanceof RouteSurveyFragment);
        start(2);
        assertTrue(page() instanceof SettingFragment);
    }

    @Test
    public void payHintShowsToNonMembersOnly() {
        // With no cached account the route page shows the prompt, which holds only when is_free is
        // false.
        start(1);
        assertTrue(dialog() instanceof PayHintDialog);
        clickDialog(BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
        member();
        // Clears the latest-dialog record, so a null result afterwards means no new dialog was
        // shown.
        ShadowDialog.reset();
        start(0);
        assertNull(dialog());
    }

    @Test
    public void fixFillsTheSpeedPage() {
        application.grantPermissions(LocationPermission);
        start(0);
        // 2.5 m/s times 3.6 gives 9 km/h for the content label, and an altitude of 12.4 shows as
        // 12.
        fix(31.2304, 2.5);
        assertEquals("31.230400", text(R.id.tvLatitude));
        assertEquals("12米", text(R.id.tvElevation));
        assertEquals("9km/h", text(R.id.tvContent));
        // A slower reading updates the current speed while the maximum stays at 2.5.
        fix(31.2304, 1);
        assertEquals("当前速度：1.0米/秒", text(R.id.tvSpeedCurrent));
        assertEquals("最高速度：2.5米/秒", text(R.id.tvSpeedMax));
    }

    private void assertDistanceAfter(int seconds, String distance) {
        // Advances only the TestScheduler, then idles so that main-thread work it posted gets to
        // run.
        scheduler.advanceTimeBy(seconds, TimeUnit.SECONDS);
        idle();
        assertEquals(distance, text(R.id.tvDistance));
    }

    @Test
    public void distanceLabelShowsTheFarthestPointEveryFiveSeconds() {
        application.grantPermissions(LocationPermission);
        start(0);
        fix(31.2, 0);
        // 0.0045 degrees of latitude is roughly 500 m, which the label shows as 499m.
        fix(31.2045, 0);
        // The label updates every 5 s of scheduler time: nothing after 4 s, the value at 5 s.
        assertDistanceAfter(4, "--");
        assertDistanceAfter(1, "499m");
        // 0.015 degrees from the first reading is about 1.67 km, which the label shows as 2km.
        fix(31.215, 0);
        assertDistanceAfter(5, "2km");
        // A nearer reading leaves the label at the largest distance so far.
        fix(31.201, 0);
        assertDistanceAfter(5, "2km");
    }

    private void assertStarted(String action, int requestCode) {
        // Takes the next startActivityForResult, returns result code 0 for it, then idles so the
        // page's result handler runs.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, 0, null);
        idle();
    }

    @Test
    public void enablingLocationStartsItOnBothPages() {
        for (int tab = 0; tab < 2; tab++) {
            application.denyPermissions(LocationPermission);
            // Each page starts with location permission denied and GPS switched off.
            locationManager.setProviderEnabled(GPS_PROVIDER, false);
            start(tab);
            click(tab == 0 ? R.id.notLocationTip : R.id.ivRestartLocation);
            clickDialog(BUTTON_POSITIVE);
            // GPS is switched on before the result arrives, and the result code is 0. The page can
            // therefore go on only by rechecking the real state.
            locationManager.setProviderEnabled(GPS_PROVIDER, true);
            // GPS is handled first under 2002, and the permission second through PermissionUtil
            // under 9001.
            assertStarted(ACTION_LOCATION_SOURCE_SETTINGS, 2002);
            clickDialog(BUTTON_POSITIVE);
            application.grantPermissions(LocationPermission);
            assertStarted(ACTION_APPLICATION_DETAILS_SETTINGS, 9001);
            fix(30.5, 0);
            // The speed page shows the latitude as text, while the route page moves its camera to
            // the reading.
            assertEquals(30.5, tab == 0 ? Double.parseDouble(text(R.id.tvLatitude))
                    : ((MapView) activity.findViewById(R.id.mMapView)).getMap().getCameraPosition().target.latitude, 0);
        }
    }

    private void open() {
        application.grantPermissions(LocationPermission);
        start(1);
        mapView = activity.findViewById(R.id.mMapView);
        map = mapView.getMap();
    }

    private void tap(float x, float y) {
        // A down and an up at the same point count as one map tap.
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Points, lines, the distance label and the info window. */
    private void assertPoints(int count, String distance) {
        // One line per point: the marker and polyline counts are expected to be equal.
        assertEquals(count, map.getMapScreenMarkers().size());
        assertEquals(count, map.getPolylines().size());
        assertEquals("距离长：" + distance, text(R.id.tvDistance));
        assertEquals(distance, ((TextView) mapView.findViewById(R.id.tvDistance)).getText().toString());
    }

    @Test
    public void tapsAddPointsJoinedByALine() {
        open();
        tap(100, 100);
        // A single point has no distance yet, so its window shows the start text.
        assertEquals("起点", ((TextView) mapView.findViewById(R.id.tvDistance)).getText().toString());
        tap(101, 100);
        // One pixel at the starting zoom spans about 117.4 m.
        assertPoints(2, "117.4m");
        tap(300, 100);
        // Distances accumulate: 200 px at about 117.4 m each gives 23,480 m, which shows as
        // 23.5km.
        assertPoints(3, "23.5km");
    }

    private void tapInfoWindow() {
        View window = mapView.findViewById(R.id.tvDistance);
        // Taps one pixel inside the top-left corner of the shown window.
        tap(window.getLeft() + 1, window.getTop() + 1);
    }

    @Test
    public void tapOnAnInfoWindowRemovesTheNewestPoint() {
        open();
        tap(100, 100);
        tap(101, 100);
        tap(300, 100);
        // The open window belongs to the newest point, and tapping it removes that point.
        tapInfoWindow();
        assertPoints(2, "117.4m");
        tap(300, 100);
        assertPoints(3, "23.5km");
        // Adds a fourth point at the same spot, then opens the window of the third.
        tap(300, 100);
        Object older = map.getMapScreenMarkers().get(2);
        map.getMapScreenMarkers().get(2).showInfoWindow();
        idle();
        tapInfoWindow();
        // Tapping an older point's window leaves that point in place.
        assertSame(older, map.getMapScreenMarkers().get(2));
    }

    @Test
    public void clearRemovesAllPoints() {
        open();
        tap(100, 100);
        tap(300, 300);
        click(R.id.tvClear);
        // Both markers and lines must be gone, and the label resets to 0.0m.
        assertEquals(0, map.getMapScreenMarkers().size() + map.getPolylines().size());
        assertEquals("距离长：0.0m", text(R.id.tvDistance));
    }

    @Test
    public void zoomLocateAndMapNumber() {
        // A static flag shared with other tests. Setting it to false must hide tvMapGaodeNo, and
        // it is restored at the end.
        AppConfig.showMapNO = false;
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.tvMapGaodeNo).getVisibility());
        click(R.id.ivMapNear);
        // ivMapNear sets zoom 11 before any location has arrived.
        assertEquals(11, map.getCameraPosition().zoom, 0);
        click(R.id.ivRestartLocation);
        // Relocating without any location only shows a toast.
        assertEquals("还未获取到定位，请稍后重试", getTextOfLatestToast());
        fix(30.5, 0);
        click(R.id.ivMapFar);
        fix(30.6, 0);
        // Later readings do not move the camera, and ivMapFar left the zoom at 14.
        assertEquals(30.5, map.getCameraPosition().target.latitude, 0);
        assertEquals(14, map.getCameraPosition().zoom, 0);
        click(R.id.ivRestartLocation);
        // Relocating jumps to the newest reading at zoom 15.
        assertEquals(30.6, map.getCameraPosition().target.latitude, 0);
        assertEquals(15, map.getCameraPosition().zoom, 0);
        AppConfig.showMapNO = true;
    }

    private void loginAndOpen(String name) {
        // Logs in against the server with a blocking call on the test thread. pw is the password
        // that deletingTheAccountNeedsItsPassword later confirms with.
        CacheUtils.setLoginData(RetrofitUtils.getRetrofit().login(new LoginDto(name, "pw")).blockingFirst().getData());
        start(2);
    }

    /** Clicks the row and creates the screen it opened. */
    private Activity open(int row, Class<? extends Activity> expected) {
        click(row);
        // Takes the intent the page started and builds that activity from it, extras included.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void submit(Window window, int field, String text, int button) {
        ((EditText) window.findViewById(field)).setText(text);
        click(window.findViewById(button));
    }

    private static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(getTextOfLatestToast()));
    }

    private void assertLoggedOut() {
        // Logged-out state: the placeholder member text is shown and the exit row is hidden.
        assertEquals("点击登录", text(R.id.tvMember));
        assertEquals(View.GONE, activity.findViewById(R.id.llExit).getVisibility());
    }

    @Test
    public void pageShowsTheAccountState() {
        start(2);
        assertLoggedOut();
        // The pay banner is visible while logged out.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.payLayout).getVisibility());
        loginAndOpen("state");
        assertEquals("state", text(R.id.tvUsername));
        assertEquals("普通用户", text(R.id.tvMember));
        // Caching membership directly and rebuilding the page switches the label and hides the
        // banner.
        member();
        start(2);
        assertEquals("会员用户", text(R.id.tvMember));
        assertEquals(View.GONE, activity.findViewById(R.id.payLayout).getVisibility());
    }

    @Test
    public void logInThroughTheServer() throws InterruptedException {
        start(2);
        // While logged out, both the member row and the name open login.
        open(R.id.llMember, LoginActivity.class);
        Window login = open(R.id.tvUsername, LoginActivity.class).getWindow();
        submit(login, R.id.etName, "alice", R.id.btnLogin);
        // A name alone is rejected locally, without a request.
        assertEquals("请输入用户名和密码", getTextOfLatestToast());
        submit(login, R.id.etPassword, "secret", R.id.btnLogin);
        // Success caches the account, and the settings page refreshes to show the new name.
        waitFor(() -> "alice".equals(text(R.id.tvUsername)));
        submit(login, R.id.etPassword, "wrong", R.id.btnLogin);
        // A wrong password for an existing name brings the server's message back as a toast.
        waitForToast("密码错误");
    }

    @Test
    public void buyingMembershipNeedsLoginAndBillingAnswersUnpaid() throws InterruptedException {
        start(2);
        // Paying while logged out shows a toast and routes to login.
        open(R.id.ivPayVip, LoginActivity.class);
        assertEquals("请先登录账号", getTextOfLatestToast());
        loginAndOpen("buyer");
        click(open(R.id.ivPayVip, PayActivity.class).findViewById(R.id.btnPay));
        // The server's failure msg is shown, and the listener never runs, so no feature is cached.
        waitForToast("支付未完成：支付服务不可用");
        assertFalse(CacheUtils.canUse(FeatureEnum.COMPASS));
    }

    @Test
    public void restoringMembershipFromAPaidOrder() throws InterruptedException {
        start(2);
        click(R.id.llRegainVip);
        // Restoring while logged out only shows a toast.
        assertEquals("请先登录账号", getTextOfLatestToast());
        loginAndOpen("restorer");
        click(R.id.llRegainVip);
        Dialog input = dialog();
        // An unknown order keeps the dialog open and shows the server's message.
        submit(input.getWindow(), R.id.etInput, "unpaid", R.id.btnConfirm);
        waitForToast("未查询到已支付的订单");
        // Registers a paid order on the server, and the same dialog is used again.
        server.paidOrders.put("paid", "COMPASS");
        submit(input.getWindow(), R.id.etInput, "paid", R.id.btnConfirm);
        waitFor(() -> "会员用户".equals(text(R.id.tvMember)));
        // The caller closes the dialog after a successful restore.
        assertFalse(input.isShowing());
    }

    private String content(int row, int type) {
        // A negative type expects the about screen; otherwise the protocol screen, whose extra is
        // set by the row's own click.
        TextView content = open(row, type < 0 ? AboutActivity.class : ProtocolActivity.class).findViewById(R.id.tvContent);
        return content.getText().toString();
    }

    @Test
    public void aboutFeedbackAndProtocols() throws InterruptedException {
        start(2);
        // The app name, a newline, then the version name.
        assertEquals("指南针\n版本：1.0", content(R.id.llAbout, -1));
        assertEquals(activity.getString(R.string.user_agreement), content(R.id.llAgreement, 0));
        assertEquals(activity.getString(R.string.privacy_policy), content(R.id.llPrivacyAgreement, 1));
        Window feedback = open(R.id.llFeedback, FeedBackActivity.class).getWindow();
        // A single space trims to empty and is refused.
        submit(feedback, R.id.etContent, " ", R.id.btnSend);
        assertEquals("请输入反馈内容", getTextOfLatestToast());
        submit(feedback, R.id.etContent, "好用", R.id.btnSend);
        // The text shows up in the server's feedback record.
        waitFor(() -> server.feedbacks.contains("好用"));
    }

    @Test
    public void deletingTheAccountNeedsItsPassword() throws InterruptedException {
        loginAndOpen("leaver");
        click(R.id.llDeleteAccount);
        // Confirming the deletion leads to a password prompt.
        clickDialog(BUTTON_POSITIVE);
        Window input = dialog().getWindow();
        submit(input, R.id.etInput, "wrong", R.id.btnConfirm);
        // A wrong password leaves the account in place and shows the server's message.
        waitForToast("密码错误");
        submit(input, R.id.etInput, "pw", R.id.btnConfirm);
        waitForToast("注销成功！");
        assertLoggedOut();
        // Logging in again with a new password succeeds, which shows the old account is gone.
        assertTrue(RetrofitUtils.getRetrofit().login(new LoginDto("leaver", "new")).blockingFirst().isSuccess());
    }

    @Test
    public void logOut() {
        loginAndOpen("quitter");
        click(R.id.llExit);
        // Confirming the dialog is enough to return the page to the logged-out state.
        clickDialog(BUTTON_POSITIVE);
        assertLoggedOut();
    }
}
