package com.zr.compass;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static org.junit.Assert.*;

import com.zr.compass.dialog.PayHintDialog;
import com.zr.compass.fragments.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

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
        start(1);
        assertTrue(dialog() instanceof PayHintDialog);
        clickDialog(BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
        member();
        ShadowDialog.reset();
        start(0);
        assertNull(dialog());
    }
}
