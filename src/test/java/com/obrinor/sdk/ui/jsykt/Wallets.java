package com.obrinor.sdk.ui.jsykt;

import android.Manifest;
import android.app.Application;
import android.os.Build;

import com.obrinor.jsykt.justgo.issue.CardIssueHandler;
import com.obrinor.jsykt.justgo.lib.service.ServiceBinderHolder;
import com.obrinor.jsykt.justgo.lib.service.ServiceConnectionManager;
import com.obrinor.jsykt.justgo.lib.service.airIssue.HuaweiJstAirIssueService;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.service.CardService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import stubs.server.StandInServer;
import stubs.server.State;
import stubs.server.WalletServer;
import stubs.wallet.HuaweiPhone;
import stubs.wallet.HwTransitOpenService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet area's fixture: a member logged in to the card platform (the prefs YTLoginActivity stores after its
 * login), the simulated HUAWEI phone with the wallet app (its transit service stand-in) and the app's air-issue
 * service bound as MainActivity.startIssueService binds it, and a wallet card already on the phone.
 */
final class Wallets {

	private Wallets() {
	}

	/** A member with a platform token, logged in on the phone as the app's login leaves the prefs. */
	static State.Member loggedIn(StandInServer server) {
		State.Member member = new State.Member();
		member.memberCode = server.state.next("3201");
		member.loginName = "wallet" + member.memberCode;
		member.mobile = "139" + member.memberCode.substring(member.memberCode.length() - 8);
		member.token = UUID.randomUUID().toString().replace("-", "");
		server.state.members.put(member.memberCode, member);
		YTUserInfoPref pref = YTUserInfoPref.getInstance(RuntimeEnvironment.getApplication());
		pref.putLoginId(member.loginName);
		pref.putMemberToken(member.token);
		pref.putMemberCode(member.memberCode);
		pref.putLoginName(member.mobile);
		return member;
	}

	/** The app's wallet singletons of an earlier test forgotten (Robolectric keeps statics within a sandbox). */
	static void forget() {
		ReflectionHelpers.setStaticField(CardIssueHandler.class, "instance", null);
		ReflectionHelpers.setStaticField(ServiceBinderHolder.class, "instance", null);
		ReflectionHelpers.setStaticField(ServiceConnectionManager.class, "instance", null);
		java.util.Map<?, ?> connections = ReflectionHelpers.getStaticField(ServiceConnectionManager.class, "connections");
		connections.clear();
	}

	/**
	 * The phone: a HUAWEI with the wallet installed and the location allowed (the wallet screens ask for it), the
	 * app's air-issue service bindable; returns the wallet's transit service.
	 */
	static HwTransitOpenService huaweiPhone() {
		Application app = RuntimeEnvironment.getApplication();
		forget();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
		HwTransitOpenService wallet = HuaweiPhone.installWallet(app);
		// the phone has NFC, switched on
		shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
		shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
		HuaweiPhone.bindable(app, HuaweiJstAirIssueService.class);
		// MainActivity binds the card service too (as the app's start has the host run it)
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new android.content.Intent(app, CardService.class),
				new android.content.ComponentName(app, CardService.class), Robolectric.buildService(CardService.class).create().get().onBind(new android.content.Intent(app, CardService.class)));
		return wallet;
	}

	/** What MainActivity.startIssueService does at the app's start. */
	static void started() {
		Application app = RuntimeEnvironment.getApplication();
		ServiceBinderHolder.getInstance().setContext(app);
		ServiceBinderHolder.getInstance().setServiceClass(CardIssueHandler.SERVICE_CLASS);
		CardIssueHandler.getInstance().bind(app);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Another maker's phone. */
	static void otherPhone() {
		forget();
		ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
	}

	/**
	 * The member's card already on the phone: an opening order with its top-up on the wallet server (paid earlier),
	 * issued and loaded by the wallet as the opening screen has it do; returns the order.
	 */
	static WalletServer.Order card(StandInServer server, HwTransitOpenService wallet, State.Member member, int topUp)
			throws Exception {
		WalletServer.Order order = order(server, member, "3", topUp, "14");
		Map<String, String> params = new HashMap<>();
		params.put("issuerID", "t_yt_js_nj");
		params.put("orderNo", order.tsmOrderId);
		check(wallet.preIssueCard(params));
		check(wallet.issueCard(params));
		check(wallet.recharge(params));
		return order;
	}

	/** An order in the wallet server's state, as /order/orderPlace makes it, with the given status. */
	static WalletServer.Order order(StandInServer server, State.Member member, String displayBizType, int payAmount,
			String status) {
		State state = server.state;
		synchronized (state) {
			WalletServer.Wallet all = state.more("wallet", new WalletServer.Wallet());
			WalletServer.Order order = new WalletServer.Order();
			order.displayBizType = displayBizType;
			order.payAmount = payAmount;
			order.openAmount = "3".equals(displayBizType) ? 2000 : 0;
			order.memberCode = member.memberCode;
			order.created = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			order.mainOrderId = order.created + String.format("%04d", all.orders.size() + 1);
			order.tsmOrderId = "T" + order.mainOrderId;
			order.status = status;
			all.orders.add(order);
			return order;
		}
	}

	/**
	 * A wallet session of the member as JsyktMainActivity.doLogin leaves it after 78001: the server's session, the
	 * MemberResult in UserConfig and the token in the request layer; returns the token.
	 */
	static String session(StandInServer server, State.Member member) {
		String token = server.state.next("JST");
		wallet(server).sessions.put(token, member.memberCode);
		com.obrinor.jsykt.justgo.lib.entity.result.MemberResult result = new com.obrinor.jsykt.justgo.lib.entity.result.MemberResult();
		result.setToken(token);
		result.setMobile(member.mobile);
		result.setHasPayPWD("0");
		result.setIsAuth(member.certificationState);
		com.obrinor.jsykt.justgo.storage.UserConfig.getInstance(RuntimeEnvironment.getApplication()).saveMember(result);
		com.obrinor.jsykt.justgo.lib.config.ConfigManager.getInstance().setSessionToken(token);
		return token;
	}

	static WalletServer.Wallet wallet(StandInServer server) {
		return server.state.more("wallet", new WalletServer.Wallet());
	}

	private static void check(String reply) {
		if (!reply.contains("\"resultCd\":\"0\"")) {
			throw new AssertionError(reply);
		}
	}
}
