/*
 * Checks the three AppStatusUtls gates against values written to YTUserInfoPref. Before each test
 * the pref singleton is cleared, a FragmentActivity is built and the pref is taken for it. The
 * status tests flip the stored member code, certification state and pay-password state. The
 * canClicke tests expect a fixed order: with no member code it opens login; with only a member
 * code it shows the real-name dialog; with no pay-password state it shows the set-password
 * fragment; with all three set it passes without starting or showing anything.
 */
package com.obrinor.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.YTLoginActivity;
import com.obrinor.sdk.widget.LeadAutherDialog;
import com.obrinor.sdk.widget.SetPayPwdDialogFrag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The gates every screen asks: logged in [L], real name done [N], pay password set [P]. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the app's Application does not compile yet
public class AppStatusUtlsTest {

    private FragmentActivity activity;
    private YTUserInfoPref pref;

    @Before
    public void setUp() throws Exception {
        // YTUserInfoPref is a process-wide singleton: start each test on this test's application
        Field instance = YTUserInfoPref.class.getDeclaredField("mUserPref");
        // setAccessible lets the reflective write reach the static field whatever its visibility;
        // writing null makes getInstance below build its instance for this test's activity rather
        // than reuse one left by an earlier test.
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Taken after the reset and after the activity exists, so the pref written by each test is
        // the one AppStatusUtls reads through the same activity.
        pref = YTUserInfoPref.getInstance(activity);
    }

    @Test
    public void statesFollowTheStoredUser() {
        // With nothing stored, all three checks are expected to be false.
        assertFalse(AppStatusUtls.isLogined(activity));
        assertFalse(AppStatusUtls.isAccreditation(activity));
        assertFalse(AppStatusUtls.isSetPayPwd(activity));

        // The put methods chain, each returning the pref; "1" is the value that marks
        // certification and pay password as done.
        pref.putMemberCode("M0001").putCertificationState("1").putSetpayState("1");
        assertTrue(AppStatusUtls.isLogined(activity));
        assertTrue(AppStatusUtls.isAccreditation(activity));
        assertTrue(AppStatusUtls.isSetPayPwd(activity));

        // An empty member code counts as logged out, the same as none at all.
        pref.putMemberCode("");
        assertFalse(AppStatusUtls.isLogined(activity));
    }

    @Test
    public void notLoggedInGoesToLogin() {
        assertFalse(AppStatusUtls.canClicke(activity));

        // getNextStartedActivity hands back the queued intent and removes it, so each intent is
        // checked once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(YTLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HOME", next.getStringExtra("LOGIN_FROM"));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notRealNamedShowsTheRealNameDialog() {
        pref.putMemberCode("M0001");

        // The member code passes the login gate, so the real-name gate is the one expected to stop
        // the click.
        assertFalse(AppStatusUtls.canClicke(activity));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LeadAutherDialog);
        // No activity started: this gate answers with a dialog, not a new screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noPayPasswordShowsTheSetPasswordDialog() {
        pref.putMemberCode("M0001").putCertificationState("1");

        assertFalse(AppStatusUtls.canClicke(activity));
        // Fragment transactions commit later; without executing them here, findFragmentByTag would
        // not yet see the dialog fragment.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SetPayPwdDialogFrag")
                instanceof SetPayPwdDialogFrag);
    }

    @Test
    public void allThreeDoneLetsTheClickThrough() {
        pref.putMemberCode("M0001").putCertificationState("1").putSetpayState("1");

        // Every gate passes, so canClicke is true and neither the start queue nor the dialog list
        // gets anything.
        assertTrue(AppStatusUtls.canClicke(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
