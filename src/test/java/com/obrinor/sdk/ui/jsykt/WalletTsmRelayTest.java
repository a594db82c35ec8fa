package com.obrinor.sdk.ui.jsykt;

import android.content.Context;
import android.content.Intent;

import com.obrinor.jsykt.AppInitializer;
import com.obrinor.jsykt.justgo.lib.location.LocationManager;
import com.obrinor.jsykt.justgo.lib.tsm.TsmProcessorFactory;
import com.obrinor.jsykt.justgo.nfc.NfcManager;
import com.obrinor.jsykt.justgo.nfc.component.binder.TsmBinder;
import com.obrinor.jsykt.justgo.nfc.entity.ApduMode;
import com.obrinor.jsykt.justgo.nfc.entity.RechargeRequest;
import com.obrinor.jsykt.justgo.nfc.entity.TsmApduResult;
import com.obrinor.jsykt.justgo.nfc.entity.TsmCard;
import com.obrinor.jsykt.justgo.nfc.entity.TsmReturnApdu;
import com.obrinor.jsykt.justgo.nfc.service.ResultCallback;
import com.obrinor.jsykt.justgo.nfc.service.TsmOperateService;
import com.obrinor.jsykt.justgo.nfc.service.transport.IsoDepTransport;
import com.obrinor.jsykt.justgo.nfc.util.tsm.DefaultTsmChannel;
import com.obrinor.njcitizencard.Jobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.card.CpuCard;
import stubs.card.NfcCards;
import stubs.card.ShadowCardIsoDep;
import stubs.server.StandInServer;
import stubs.server.State;
import stubs.server.WalletServer;
import stubs.server.WalletTsm;

import static org.junit.Assert.assertEquals;

/**
 * No entry in the app: the server-driven APDU relay. Nothing in the app implements TsmOperateService (every
 * screen's initTsmOperateService and AppType hand in null), so the host hands one in: it runs the APDUs through the
 * app's own DefaultTsmChannel over an IsoDepTransport of the tapped card. The TSM handler is set as AppInitializer.init
 * sets it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class WalletTsmRelayTest {

	private static final String CARD = "3101000000000001";

	private StandInServer server;
	private State.Member member;

	@Before
	public void setUp() throws Exception {
		server = Jobs.fresh();
		NfcCards.reset();
		member = Wallets.loggedIn(server);
		Wallets.huaweiPhone();
		Wallets.session(server, member);
		// the wallet's main screen starts the location client (location allowed) before any wallet call
		LocationManager.getInstance().init(RuntimeEnvironment.getApplication());
		NfcManager.getInstance().setTsmHandler(TsmProcessorFactory.create(
				AppInitializer.createAppContext(RuntimeEnvironment.getApplication())));
	}

	/** A paid recharge order is loaded onto the tapped card through /TSM/recharge and /TSM/apduResult. */
	@Test
	public void relaysAPaidRechargeToTheTappedCard() throws Exception {
		CpuCard card = (CpuCard) NfcCards.card(CARD);
		long before = card.balance();
		WalletServer.Order order = Wallets.order(server, member, "1", 3000, "20");
		order.cardNumber = CARD;

		RechargeRequest request = new RechargeRequest();
		request.setCardNumber(CARD);
		request.setBalance(String.valueOf(before));
		request.setOrderID(order.tsmOrderId);
		request.setOrderType("PRE-ORDER");
		final String[] outcome = new String[1];
		new TsmBinder(new HostOperateService(NfcCards.tap(card))).recharge(request, new ResultCallback<TsmApduResult>() {
			@Override
			public void onSuccess(TsmApduResult result) {
				outcome[0] = "success";
			}

			@Override
			public void onFail(String code, String message) {
				outcome[0] = "fail " + code + " " + message;
			}
		});
		Jobs.until(() -> outcome[0] != null);

		assertEquals("success", outcome[0]);
		assertEquals(before + 3000, card.balance());
		assertEquals("10", order.status);
		assertEquals(before + 3000, WalletTsm.tsm(server.state).cards.get(CARD).balance);
	}

	/** The host's operate service: each APDU through the app's DefaultTsmChannel of the tapped card. */
	private static class HostOperateService implements TsmOperateService {

		private final DefaultTsmChannel channel;

		HostOperateService(Intent tap) {
			channel = new DefaultTsmChannel(new IsoDepTransport(tap));
		}

		@Override
		public void connect() {
			channel.connect();
		}

		@Override
		public boolean isConnected() {
			return channel.connect();
		}

		@Override
		public void release() {
			channel.close();
		}

		@Override
		public boolean isSupported() {
			return true;
		}

		@Override
		public TsmReturnApdu transmitApdu(String cmdApdu) {
			return channel.transmit(cmdApdu);
		}

		@Override
		public List<TsmReturnApdu> transmitApduList(List<ApduMode> apduModes) {
			List<TsmReturnApdu> answers = new ArrayList<>();
			if (apduModes == null) {
				// TsmRequestHelper passes none after the server's last answer ("0000")
				return answers;
			}
			for (ApduMode mode : apduModes) {
				TsmReturnApdu answer = transmitApdu(mode.getApdu());
				if (answer == null) {
					return null;
				}
				answers.add(answer);
			}
			return answers;
		}

		@Override
		public void initService(Context context, Intent intent) {
		}

		@Override
		public void readCard(ResultCallback<TsmCard> callback) {
		}

		@Override
		public Context getContext() {
			return RuntimeEnvironment.getApplication();
		}
	}
}
