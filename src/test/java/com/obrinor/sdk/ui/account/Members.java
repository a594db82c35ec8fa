package com.obrinor.sdk.ui.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obrinor.njcitizencard.AppStart;
import com.obrinor.njcitizencard.Jobs;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.service.CardService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTMD5Util;
import com.obrinor.sdk.widget.gesture.Drawl;

import java.time.Duration;
import java.util.UUID;

import stubs.server.PlatformCards;
import stubs.server.StandInServer;
import stubs.server.State;

import static org.robolectric.Shadows.shadowOf;

/**
 * The account area's fixture: members in the server stand-in's state as its register code (80002) makes them, the
 * app's prefs exactly as YTLoginActivity.saveUserInfo stores them after its own login, and a finger on the gesture pad.
 */
public final class Members {

	private Members() {
	}

	/** An account on the server, as 80002 registers it (with its 智汇 account). */
	public static State.Member member(StandInServer server, String loginName, String mobile, String loginPwd) {
		State state = server.state;
		State.Member member = new State.Member();
		member.memberCode = state.next("3201");
		member.loginName = loginName;
		member.mobile = mobile;
		member.loginPwd = loginPwd;
		state.members.put(member.memberCode, member);
		PlatformCards.openZhAccount(state, member.memberCode);
		return member;
	}

	/** The member with the real name verified (as 80004 leaves it) and, if given, a pay password. */
	public static State.Member realNamed(State.Member member, String realName, String socialCode, String payPwd) {
		member.realName = realName;
		member.socialCode = socialCode;
		member.certificationState = "1";
		member.payPwd = payPwd;
		return member;
	}

	/** The member logged in: a new token on the server and the prefs YTLoginActivity saves from 80003's reply. */
	public static State.Member loggedIn(Context context, State.Member member) {
		member.token = UUID.randomUUID().toString().replace("-", "");
		YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
		pref.putLoginId(member.loginName);
		pref.putLossStatus("0");
		pref.setAccountType("");
		pref.putMemberToken(member.token);
		pref.putMemberCode(member.memberCode);
		pref.putCertificationState(member.certificationState);
		pref.putLoginName(member.mobile);
		pref.putSetpayState(member.payPwd == null ? "0" : "1");
		if (member.realName != null) {
			pref.putMemberName(member.realName);
		}
		pref.putPassword(YTMD5Util.getMd5(member.loginPwd));
		return member;
	}

	/**
	 * 获取验证码 on a screen: the captcha dialog shows the server's picture, the user types its text, the server sends
	 * the SMS; returns the code as the phone receives it (the server's record of the last code sent to it).
	 */
	public static String smsCode(final StandInServer server, Activity screen, int phoneField, int button, final String phone)
			throws Exception {
		((EditText) screen.findViewById(phoneField)).setText(phone);
		screen.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		Jobs.until(() -> server.state.captchas.containsKey(phone));
		((EditText) dialog.findViewById(R.id.et_message)).setText(server.state.captchas.get(phone));
		dialog.findViewById(R.id.yt_confirm).performClick();
		Jobs.until(() -> "短信验证码已发送".equals(Jobs.toast()));
		return server.state.smsCodes.get(phone);
	}

	/** Types the pay password twice on the pay-password screen (YTSetPayPwdActivity), taps 下一步 and waits for it to close. */
	public static void setPayPwd(Activity screen, String pwd) throws Exception {
		org.junit.Assert.assertFalse(Jobs.toast(), screen.isFinishing()); // not closed at once ("参数错误")
		((EditText) screen.findViewById(R.id.yt_passguardedit1)).setText(pwd);
		((EditText) screen.findViewById(R.id.yt_passguardedit2)).setText(pwd);
		screen.findViewById(R.id.yt_btn_pay_next).performClick();
		Jobs.until(screen::isFinishing);
	}

	/** The card service running as MainActivity binds it (CardService.getInstance() is set through its binder). */
	public static void cardServiceRunning(Context context) {
		CardService service = Robolectric.buildService(CardService.class).create().get();
		((CardService.MyBinder) service.onBind(new Intent(context, CardService.class))).getInstance();
	}

	/** Draws a gesture (dots 1..9, left to right, top to bottom) on the gesture pad inside the view. */
	public static void draw(View root, String dots) {
		Drawl pad = AppStart.find(root, Drawl.class);
		float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
		float left = (pad.getWidth() - cell * 3) / 2, top = (pad.getHeight() - cell * 3) / 2;
		long t = 0;
		for (int i = 0; i < dots.length(); i++) {
			int dot = dots.charAt(i) - '1';
			float x = left + cell * (dot % 3) + cell / 2, y = top + cell * (dot / 3) + cell / 2;
			pad.dispatchTouchEvent(MotionEvent.obtain(0, t++, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == dots.length() - 1) {
				pad.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	/** Taps the shown text (the view itself or the row around it that listens for clicks); false if there is none. */
	public static boolean click(View view, String label) {
		if (view instanceof TextView && view.isShown() && label.contentEquals(((TextView) view).getText())) {
			for (View v = view; ; v = (View) v.getParent()) {
				if (v.hasOnClickListeners() || !(v.getParent() instanceof View)) {
					return v.performClick();
				}
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (click(((ViewGroup) view).getChildAt(i), label)) {
					return true;
				}
			}
		}
		return false;
	}
}
