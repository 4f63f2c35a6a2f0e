package com.zr.compass;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.*;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import com.zr.compass.activity.*;
import com.zr.compass.net.*;
import com.zr.compass.net.common.dto.LoginDto;
import com.zr.compass.net.constants.FeatureEnum;
import com.zr.compass.server.ApiServer;

import org.junit.*;
import org.robolectric.Robolectric;

/** Runs against the backend stand-in on the port of the base URL setting. */
public class SettingFragmentTest extends AppTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private void loginAndOpen(String name) {
        CacheUtils.setLoginData(RetrofitUtils.getRetrofit().login(new LoginDto(name, "pw")).blockingFirst().getData());
        start(2);
    }

    /** Clicks the row and creates the screen it opened, as Android would. */
    private Activity open(int row, Class<? extends Activity> expected) {
        click(row);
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
        assertEquals("点击登录", text(R.id.tvMember));
        assertEquals(View.GONE, activity.findViewById(R.id.llExit).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.payLayout).getVisibility());
    }

    @Test
    public void pageShowsTheAccountState() {
        start(2);
        assertLoggedOut();
        loginAndOpen("state");
        assertEquals("state", text(R.id.tvUsername));
        assertEquals("普通用户", text(R.id.tvMember));
        member();
        start(2);
        assertEquals("会员用户", text(R.id.tvMember));
        assertEquals(View.GONE, activity.findViewById(R.id.payLayout).getVisibility());
    }

    @Test
    public void logInThroughTheServer() throws InterruptedException {
        start(2);
        open(R.id.llMember, LoginActivity.class);
        Window login = open(R.id.tvUsername, LoginActivity.class).getWindow();
        submit(login, R.id.etName, "alice", R.id.btnLogin);
        assertEquals("请输入用户名和密码", getTextOfLatestToast());
        submit(login, R.id.etPassword, "secret", R.id.btnLogin);
        waitFor(() -> "alice".equals(text(R.id.tvUsername)));
        submit(login, R.id.etPassword, "wrong", R.id.btnLogin);
        waitForToast("密码错误");
    }

    @Test
    public void buyingMembershipNeedsLoginAndBillingAnswersUnpaid() throws InterruptedException {
        start(2);
        open(R.id.ivPayVip, LoginActivity.class);
        assertEquals("请先登录账号", getTextOfLatestToast());
        loginAndOpen("buyer");
        click(open(R.id.ivPayVip, PayActivity.class).findViewById(R.id.btnPay));
        waitForToast("支付未完成：支付服务不可用");
        assertFalse(CacheUtils.canUse(FeatureEnum.COMPASS));
    }

    @Test
    public void restoringMembershipFromAPaidOrder() throws InterruptedException {
        start(2);
        click(R.id.llRegainVip);
        assertEquals("请先登录账号", getTextOfLatestToast());
        loginAndOpen("restorer");
        click(R.id.llRegainVip);
        Dialog input = dialog();
        submit(input.getWindow(), R.id.etInput, "unpaid", R.id.btnConfirm);
        waitForToast("未查询到已支付的订单");
        server.paidOrders.put("paid", "COMPASS");
        submit(input.getWindow(), R.id.etInput, "paid", R.id.btnConfirm);
        waitFor(() -> "会员用户".equals(text(R.id.tvMember)));
        assertFalse(input.isShowing());
    }

    private String content(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tvContent)).getText().toString();
    }

    @Test
    public void aboutFeedbackAndProtocols() throws InterruptedException {
        start(2);
        assertEquals("指南针\n版本：1.0", content(open(R.id.llAbout, AboutActivity.class)));
        Window feedback = open(R.id.llFeedback, FeedBackActivity.class).getWindow();
        submit(feedback, R.id.etContent, " ", R.id.btnSend);
        assertEquals("请输入反馈内容", getTextOfLatestToast());
        submit(feedback, R.id.etContent, "好用", R.id.btnSend);
        waitFor(() -> server.feedbacks.contains("好用"));
        assertEquals(activity.getString(R.string.user_agreement), content(open(R.id.llAgreement, ProtocolActivity.class)));
        assertEquals(activity.getString(R.string.privacy_policy), content(open(R.id.llPrivacyAgreement, ProtocolActivity.class)));
    }

    @Test
    public void deletingTheAccountNeedsItsPassword() throws InterruptedException {
        loginAndOpen("leaver");
        click(R.id.llDeleteAccount);
        clickDialog(BUTTON_POSITIVE);
        Window input = dialog().getWindow();
        submit(input, R.id.etInput, "wrong", R.id.btnConfirm);
        waitForToast("密码错误");
        assertTrue(CacheUtils.isLogin());
        submit(input, R.id.etInput, "pw", R.id.btnConfirm);
        waitForToast("注销成功！");
        assertLoggedOut();
        assertTrue(RetrofitUtils.getRetrofit().login(new LoginDto("leaver", "new")).blockingFirst().isSuccess());
    }

    @Test
    public void logOut() {
        loginAndOpen("quitter");
        click(R.id.llExit);
        clickDialog(BUTTON_POSITIVE);
        assertLoggedOut();
    }
}
