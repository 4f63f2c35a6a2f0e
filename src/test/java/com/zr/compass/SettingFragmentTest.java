package com.zr.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zr.compass.activity.AboutActivity;
import com.zr.compass.activity.FeedBackActivity;
import com.zr.compass.activity.LoginActivity;
import com.zr.compass.activity.PayActivity;
import com.zr.compass.activity.ProtocolActivity;
import com.zr.compass.net.CacheUtils;
import com.zr.compass.net.RetrofitUtils;
import com.zr.compass.net.common.dto.LoginDto;
import com.zr.compass.net.constants.FeatureEnum;
import com.zr.compass.server.ApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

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

    private static void login(String name, String password) {
        CacheUtils.setLoginData(RetrofitUtils.getRetrofit().login(new LoginDto(name, password)).blockingFirst().getData());
    }

    /** The activity the page started last, created as Android would. */
    private Activity opened(Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected.asSubclass(Activity.class), intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void confirm(Dialog input, String text) {
        ((EditText) input.findViewById(R.id.etInput)).setText(text);
        click(input.findViewById(R.id.btnConfirm));
    }

    private void assertLoggedOut() {
        assertEquals("您还未登录...", text(R.id.tvUsername));
        assertEquals("点击登录", text(R.id.tvMember));
        assertEquals(View.GONE, activity.findViewById(R.id.llDeleteAccount).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llExit).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.payLayout).getVisibility());
    }

    @Test
    public void pageShowsTheAccountState() {
        start(2);
        assertLoggedOut();
        login("state", "pw");
        start(2);
        assertEquals("state", text(R.id.tvUsername));
        assertEquals("普通用户", text(R.id.tvMember));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llExit).getVisibility());
        assertEquals(R.mipmap.login_status_background, shadowOf(activity.findViewById(R.id.llMember).getBackground()).getCreatedFromResId());
        member();
        start(2);
        assertEquals("会员用户", text(R.id.tvMember));
        assertEquals(View.GONE, activity.findViewById(R.id.payLayout).getVisibility());
        assertEquals(R.mipmap.login_status_vip_background, shadowOf(activity.findViewById(R.id.llMember).getBackground()).getCreatedFromResId());
    }

    @Test
    public void logInThroughTheServer() throws InterruptedException {
        start(2);
        click(R.id.llMember);
        opened(LoginActivity.class);
        click(R.id.tvUsername);
        Activity login = opened(LoginActivity.class);
        type(login, R.id.etName, "alice");
        click(login.findViewById(R.id.btnLogin));
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.etPassword, "secret");
        click(login.findViewById(R.id.btnLogin));
        waitFor(login::isFinishing);
        assertEquals("alice", text(R.id.tvUsername));
        CacheUtils.exitLogin();
        type(login, R.id.etPassword, "wrong");
        click(login.findViewById(R.id.btnLogin));
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(CacheUtils.isLogin());
    }

    @Test
    public void buyingMembershipNeedsLoginAndBillingAnswersUnpaid() throws InterruptedException {
        start(2);
        click(R.id.ivPayVip);
        assertEquals("请先登录账号", ShadowToast.getTextOfLatestToast());
        opened(LoginActivity.class);
        login("buyer", "pw");
        start(2);
        click(R.id.ivPayVip);
        Activity pay = opened(PayActivity.class);
        click(pay.findViewById(R.id.btnPay));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("支付未完成"));
        assertFalse(CacheUtils.canUse(FeatureEnum.COMPASS));
        assertEquals("普通用户", text(R.id.tvMember));
    }

    @Test
    public void restoringMembershipFromAPaidOrder() throws InterruptedException {
        start(2);
        click(R.id.llRegainVip);
        assertEquals("请先登录账号", ShadowToast.getTextOfLatestToast());
        login("restorer", "pw");
        start(2);
        click(R.id.llRegainVip);
        Dialog input = dialog();
        confirm(input, "unpaid-1");
        waitFor(() -> "未查询到已支付的订单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("普通用户", text(R.id.tvMember));
        server.paidOrders.put("paid-1", "COMPASS");
        confirm(input, "paid-1");
        waitFor(() -> "会员用户".equals(text(R.id.tvMember)));
        assertTrue(CacheUtils.canUse(FeatureEnum.COMPASS));
        assertFalse(input.isShowing());
    }

    @Test
    public void aboutFeedbackAndProtocols() throws InterruptedException {
        start(2);
        click(R.id.llAbout);
        String about = ((TextView) opened(AboutActivity.class).findViewById(R.id.tvContent)).getText().toString();
        assertTrue(about.contains(activity.getString(R.string.app_name)) && about.contains("1.0"));
        click(R.id.llFeedback);
        Activity feedback = opened(FeedBackActivity.class);
        click(feedback.findViewById(R.id.btnSend));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.etContent, "很好用");
        click(feedback.findViewById(R.id.btnSend));
        waitFor(feedback::isFinishing);
        assertTrue(server.feedbacks.contains("很好用"));
        click(R.id.llAgreement);
        assertEquals(activity.getString(R.string.user_agreement),
                ((TextView) opened(ProtocolActivity.class).findViewById(R.id.tvContent)).getText().toString());
        click(R.id.llPrivacyAgreement);
        assertEquals(activity.getString(R.string.privacy_policy),
                ((TextView) opened(ProtocolActivity.class).findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void deletingTheAccountNeedsItsPassword() throws InterruptedException {
        login("leaver", "pw");
        start(2);
        click(R.id.llDeleteAccount);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        Dialog input = dialog();
        confirm(input, "wrong");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("leaver", text(R.id.tvUsername));
        confirm(input, "pw");
        waitFor(() -> "注销成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertLoggedOut();
        assertFalse(input.isShowing());
        assertTrue(RetrofitUtils.getRetrofit().login(new LoginDto("leaver", "new")).blockingFirst().isSuccess());
    }

    @Test
    public void logOut() {
        login("quitter", "pw");
        start(2);
        click(R.id.llExit);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertLoggedOut();
    }
}
