package com.obrinor.sdk.ui.jsykt;

import com.obrinor.jsykt.AppInitializer;
import com.obrinor.jsykt.justgo.lib.api.ApiService;
import com.obrinor.jsykt.justgo.lib.api.ServiceFactory;
import com.obrinor.jsykt.justgo.lib.entity.params.BindTrafficCardParam;
import com.obrinor.jsykt.justgo.lib.entity.params.MemberParam;
import com.obrinor.jsykt.justgo.lib.entity.params.MessageParam;
import com.obrinor.jsykt.justgo.lib.entity.params.OneParam;
import com.obrinor.jsykt.justgo.lib.entity.params.QueryBusCardInfoParam;
import com.obrinor.jsykt.justgo.lib.entity.params.TrafficCardListParam;
import com.obrinor.jsykt.justgo.lib.entity.params.UnBindBusCardParam;
import com.obrinor.jsykt.justgo.lib.entity.params.UpdateDeviceTokenParam;
import com.obrinor.jsykt.justgo.lib.entity.params.VerifyCheckCodeParam;
import com.obrinor.jsykt.justgo.lib.entity.result.BusCardInfoResult;
import com.obrinor.jsykt.justgo.lib.entity.result.CaptchaResult;
import com.obrinor.jsykt.justgo.lib.entity.result.MemberResult;
import com.obrinor.njcitizencard.Jobs;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.ui.UiHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import stubs.server.StandInServer;
import stubs.server.State;
import stubs.server.WalletMember;
import stubs.server.WalletServer;
import stubs.server.WalletTsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * No entry in the app: the wallet ApiService's member, message, traffic-card, bank, TSM query and
 * device calls, called as a host would (ServiceFactory.createService(ApiService.class) with the wallet's UiHost) in a
 * wallet session, against the wallet server.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletCallsTest {

	private StandInServer server;
	private State.Member member;
	private String token;
	private ApiService api;
	private UiHost host;

	@Before
	public void setUp() throws Exception {
		server = Jobs.fresh();
		member = Wallets.loggedIn(server);
		Wallets.huaweiPhone();
		// The token of the session opened here; the member test expects login to answer it and
		// logout to remove it from the server's sessions.
		token = Wallets.session(server, member);
		api = ServiceFactory.createService(ApiService.class);
		host = AppInitializer.createAppContext(RuntimeEnvironment.getApplication());
	}

	/** The session's member: login and info answer it, customer info too; logout ends the session. */
	@Test
	public void member_callsAnswerTheSessionsMemberAndLogoutEndsIt() throws Exception {
		MemberResult login = call(c -> api.queryMember(false, host, new MemberParam(), c));
		assertEquals(token, login.getToken());
		assertEquals(member.mobile, login.getMobile());
		MemberResult info = call(c -> api.queryMemberResult(false, host, null, c));
		assertEquals(member.loginName, info.getLoginName());
		// The detail's data is not checked; the type witness only fixes T, so reaching the next
		// line means the call succeeded.
		this.<com.obrinor.jsykt.justgo.lib.entity.result.MemberInfoResult>call(c -> api.queryMemberDetail(false, host, new Object(), c));

		// Logout, called with no parameter; the assertion below shows the server drops the session
		// keyed by this token.
		call(c -> api.submitObject(false, host, null, c));
		assertFalse(Wallets.wallet(server).sessions.containsKey(token));
	}

	/** A code is sent to the member's mobile; the app's verify request, which carries no code, is refused. */
	@Test
	public void message_sendsACodeAndRefusesAVerifyWithoutIt() throws Exception {
		MessageParam param = new MessageParam();
		param.setMobileNo(member.mobile);
		param.setCheckCodeType(MessageParam.TYPE_VERRIFY);
		CaptchaResult captcha = call(c -> api.requestCaptcha(false, host, param, c));
		WalletMember.CheckCode sent = WalletMember.members(server.state).checkCodes.get(0);
		assertEquals(sent.checkCodeID, captcha.getCheckCodeID());
		assertEquals(sent.code, server.state.smsCodes.get(member.mobile));

		// The parameter is left empty, so no code is sent; the text is built by
		// onServerReturnError as code, space, error, so 4002 is the server's own code.
		assertEquals("4002 验证码不正确", this.<com.obrinor.jsykt.justgo.lib.entity.result.VerifyCheckCodeResult>fail(c -> api.verifyCheckCode(false, host, new VerifyCheckCodeParam(), c)));
		assertFalse(sent.verified);
	}

	/** The member's wallet card is bound, listed and unbound. */
	@Test
	public void trafficCard_bindsListsAndUnbindsTheWalletCard() throws Exception {
		// The bind parameter below is empty, yet the bound card is expected to carry this order's
		// card number, so the server takes the card from the member's order.
		WalletServer.Order order = Wallets.order(server, member, "3", 2000, "14");
		order.cardNumber = "3104000000000007";
		call(c -> api.bindTrafficCard(false, host, new BindTrafficCardParam(), c));
		WalletMember.TrafficCard bound = WalletMember.members(server.state).trafficCards.get(0);
		assertEquals(order.cardNumber, bound.cardNo);
		TrafficCardListParam page = new TrafficCardListParam();
		page.setPageNO("1");
		this.<com.obrinor.jsykt.justgo.lib.entity.result.CardResult>call(c -> api.queryTrafficCardList(false, host, page, c));

		UnBindBusCardParam unbind = new UnBindBusCardParam();
		unbind.setCardID(bound.cardID);
		call(c -> api.unbindBusCard(false, host, unbind, c));
		assertTrue(WalletMember.members(server.state).trafficCards.isEmpty());
	}

	/** The bank's bind callback binds the card it names to the member. */
	@Test
	public void bank_callbackBindsTheNamedCard() throws Exception {
		OneParam param = new OneParam();
		param.setParam("6222020200112233445");
		this.<com.obrinor.jsykt.justgo.lib.entity.result.BindCardCallBackResult>call(c -> api.bindBankCardCallback(false, host, param, c));
		// The expected text is the string form of a one-element collection, so exactly this one
		// card is bound to the member.
		assertEquals("[6222020200112233445]", String.valueOf(WalletMember.members(server.state).bankCards.get(member.memberCode)));
	}

	/** The TSM query answers the balance the relay last wrote to the card. */
	@Test
	public void tsmQuery_answersTheBalanceTheRelayLastSaw() throws Exception {
		WalletTsm.Card seen = new WalletTsm.Card();
		seen.balance = 7000;
		seen.time = "20250601120000";
		// Seeds the TSM's last-seen record for the card number the query names; the answer is
		// expected to repeat its balance and time as strings.
		WalletTsm.tsm(server.state).cards.put("3101000000000001", seen);
		QueryBusCardInfoParam param = new QueryBusCardInfoParam();
		param.setCardNumber("3101000000000001");
		BusCardInfoResult info = call(c -> api.queryBusCardInfo(false, host, param, c));
		assertEquals("7000", info.getCardBalance());
		assertEquals("20250601120000", info.getCardBalanceTime());
	}

	/** The device token update keeps the device the app describes in its deviceInfo header. */
	@Test
	public void deviceToken_keepsTheSendersDevice() throws Exception {
		call(c -> api.updateDeviceToken(false, host, new UpdateDeviceTokenParam(), c));
		// The parameter is empty, so "2" can only come from the device description the app sends
		// along with the call.
		assertEquals("2", WalletMember.members(server.state).devices.get(member.memberCode).get("deviceType").getAsString());
	}

	/** Runs a call, waits for its answer and returns its data; a failure fails the test. */
	private <T> T call(Consumer<SimpleCallback<T>> request) throws Exception {
		Object[] out = answer(request);
		// Only onSuccess writes "ok"; any other outcome's text, such as "4002 ..." or "failure
		// ...", becomes the assertion message.
		if (!"ok".equals(out[0])) {
			throw new AssertionError(out[0]);
		}
		// Unchecked cast; out[1] was written by onSuccess of the SimpleCallback<T> handed to this
		// very request.
		return (T) out[1];
	}

	private <T> String fail(Consumer<SimpleCallback<T>> request) throws Exception {
		// Returns the outcome text as it stands, which is "ok" after a success; the caller's
		// assertEquals decides what counts.
		return (String) answer(request)[0];
	}

	private <T> Object[] answer(Consumer<SimpleCallback<T>> request) throws Exception {
		// An array so the anonymous callback can write results back; slot 0 holds the outcome text
		// and slot 1 the success data.
		final Object[] out = new Object[2];
		request.accept(new SimpleCallback<T>() {
			@Override
			public void onSuccess(T data) {
				out[0] = "ok";
				out[1] = data;
			}

			@Override
			public void onFailure(String message, Exception e) {
				out[0] = "failure " + message + " " + e;
			}

			@Override
			public void onServerReturnError(int code, String error) {
				out[0] = code + " " + error;
			}
		});
		// Waits until one of the three callbacks has set slot 0, since the answer may arrive after
		// accept returns.
		Jobs.until(() -> out[0] != null);
		return out;
	}
}
