package com.zr.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.DialogInterface;

import com.zr.compass.activity.LoginActivity;
import com.zr.compass.dialog.PayHintDialog;
import com.zr.compass.fragments.RouteSurveyFragment;
import com.zr.compass.fragments.SettingFragment;
import com.zr.compass.fragments.SpeedFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    private Fragment page() {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void opensOnSpeedPageAndEachTabShowsItsPage() {
        start(0);
        assertTrue(page() instanceof SpeedFragment);
        tab(1);
        assertTrue(page() instanceof RouteSurveyFragment);
        assertEquals("线路测量", text(R.id.tvTitle));
        tab(2);
        assertTrue(page() instanceof SettingFragment);
        assertEquals("我的", text(R.id.tvTitle));
        tab(0);
        assertTrue(page() instanceof SpeedFragment);
    }

    @Test
    public void payHintShowsToNonMembersOnly() {
        start(0);
        assertTrue(dialog() instanceof PayHintDialog && dialog().isShowing());
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
        tab(1);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("请先登录账号", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        member();
        org.robolectric.shadows.ShadowDialog.reset();
        start(0);
        tab(1);
        assertNull(dialog());
    }
}
