package com.obrinor.sdk.ui.home;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.obrinor.njcitizencard.Jobs;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.YTLoginActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.PlatformCards;
import stubs.server.StandInServer;
import stubs.server.State;

/**
 * For the home, card, map and tourism jobs: a real-named member with a pay password, known to the server, signed
 * in through the app's own login screen (so the app's prefs hold what its login stores).
 */
public final class HomeMember {

	public static final String MOBILE = "13900000013";
	public static final String PASSWORD = "home1313";
	/** The person of the seed card 3101000000000001. */
	public static final String CERT_ID = "320102199001011234";

	private HomeMember() {
	}

	public static State.Member signIn(StandInServer server) throws Exception {
		return signIn(server, true);
	}

	/** As signIn, the member real-named or not (then without a pay password either). */
	public static State.Member signIn(StandInServer server, boolean realNamed) throws Exception {
		final State.Member member = new State.Member();
		member.memberCode = server.state.next("3201");
		member.loginName = "home13";
		member.mobile = MOBILE;
		member.loginPwd = PASSWORD;
		member.token = "token" + member.memberCode;
		if (realNamed) {
			member.realName = "张三";
			member.socialCode = CERT_ID;
			member.certificationState = "1";
			member.payPwd = "135790";
		}
		server.state.members.put(member.memberCode, member);
		PlatformCards.openZhAccount(server.state, member.memberCode);

		// as the home tab's gate opens it (AppStatusUtls.canClicke)
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YTLoginActivity.class).putExtra("LOGIN_FROM", "HOME");
		YTLoginActivity login = Jobs.open(YTLoginActivity.class, intent);
		((EditText) ReflectionHelpers.getField(login, "yt_et_user_name")).setText(MOBILE);
		((EditText) ReflectionHelpers.getField(login, "yt_et_user_pwd")).setText(PASSWORD);
		((Button) ReflectionHelpers.getField(login, "yt_btn_login")).performClick();
		Jobs.until(() -> member.memberCode.equals(YTUserInfoPref.getInstance(RuntimeEnvironment.getApplication()).getMemberCode()));
		return member;
	}

	/** Binds a seed card to the member on the server, as a card bound earlier. */
	public static State.Card bind(StandInServer server, State.Member member, String aliasCardNo) {
		return PlatformCards.bind(server.state, member, PlatformCards.issued(aliasCardNo));
	}
}
