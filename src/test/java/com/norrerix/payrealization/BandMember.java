package com.norrerix.payrealization;

import android.app.Activity;
import android.app.Application;

import com.google.gson.Gson;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.obrinor.njcitizencard.Jobs;
import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.pref.YTUserInfoPref;

import org.robolectric.RuntimeEnvironment;

import stubs.server.BandServer;
import stubs.server.StandInServer;
import stubs.server.State;
import stubs.wristband.Wristband;

/**
 * The wristband jobs' start: a logged-in member with a 智汇 main account (server state + the prefs the app's login
 * and CardService leave: token, member code, login name, main account), and the way the card tab's 智能手环
 * (NewYTCardServiceFragment, R.id.zhineng_layout) enters the module.
 */
public final class BandMember {

	public static final String MEMBER = "M16001", LOGIN = "band16", TOKEN = "tok-band-16", ACCOUNT = "8001016001";

	private BandMember() {
	}

	/** The member on a fresh server (account balance in fen, pay password "123456"). */
	public static State.Member create(StandInServer server, long balance) {
		State.Member member = new State.Member();
		member.memberCode = MEMBER;
		member.loginName = LOGIN;
		member.mobile = "13900016001";
		member.token = TOKEN;
		member.payPwd = "123456";
		member.certificationState = "1";
		server.state.members.put(member.memberCode, member);
		State.Account account = new State.Account();
		account.accId = ACCOUNT;
		account.memberCode = MEMBER;
		account.accType = "8001";
		account.accTypeName = "智汇账户";
		account.balance = balance;
		server.state.accounts.add(account);

		Application app = RuntimeEnvironment.getApplication();
		YTUserInfoPref pref = YTUserInfoPref.getInstance(app);
		pref.putMemberToken(TOKEN).putMemberCode(MEMBER).putLoginName(LOGIN).putLoginId(MEMBER).putCertificationState("1")
				.putSetpayState("1");
		pref.putMainAccount(new Gson().fromJson("{\"accId\":\"" + ACCOUNT + "\",\"accType\":\"8001\",\"accTypeName\":"
				+ "\"智汇账户\",\"accBalance\":\"" + balance / 100.0 + "\"}", AccResult.AccListsBean.class));
		return member;
	}

	/** A wristband already bound on the server as the member's current device (code = MAC, name/model "PAPA"). */
	public static BandServer.Device bound(StandInServer server, Wristband band, String remark) {
		BandServer.Device d = new BandServer.Device();
		BandServer.Band store = server.state.more("band", new BandServer.Band());
		d.id = 100 + store.devices.size();
		d.zhAliasCode = ACCOUNT;
		d.memberCode = MEMBER;
		d.name = band.name;
		d.model = band.name;
		d.maker = "NJLH";
		d.code = band.address;
		d.remark = remark;
		d.crtFlag = true;
		for (BandServer.Device other : store.devices) {
			other.crtFlag = false;
		}
		store.devices.add(d);
		return d;
	}

	/** The card tab's 智能手环: the module's entry with the prefs' token, main account, login name, member code. */
	public static void enter(Activity from) {
		YTUserInfoPref instance = YTUserInfoPref.getInstance(from);
		BraceletEntrance.jumpToBraceletModule(from, instance.getMemberToken(), instance.getMainAccount().getAccId(),
				instance.getLoginName(), instance.getMemberCode());
	}

	/** Idles the main looper until the condition holds. */
	public static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		Jobs.until(condition);
	}

	/** Opens the screen that the activity started, passing over the system's permission requests. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(final Activity from) throws Exception {
		final android.content.Intent[] next = new android.content.Intent[1];
		Jobs.until(new java.util.concurrent.Callable<Boolean>() {
			@Override
			public Boolean call() {
				android.content.Intent intent = Jobs.started(from);
				if (intent != null && intent.getComponent() != null) {
					next[0] = intent;
				}
				return next[0] != null;
			}
		});
		Class<T> screen = (Class<T>) Class.forName(next[0].getComponent().getClassName());
		return org.robolectric.Robolectric.buildActivity(screen, next[0]).setup().get();
	}
}
