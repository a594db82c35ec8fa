package com.zenritec.njcard.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obrinor.njcitizencard.Jobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.card.NfcCards;
import stubs.card.ShadowCardIsoDep;
import stubs.server.PlatformCards;
import stubs.server.StandInServer;
import stubs.server.State;

/**
 * NFC-06 (unreached: only a facade could call it): the card reader's status check (busi 5) of a tapped card, run
 * as the reader's own steps go — poll the tapped card, read it, then ask for its status, which the card-key server
 * answers from the platform's loss state of the card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class CardStatusJobTest {

	private static final String CARD = "3101000000000001";

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		NfcCards.reset();
		server = Jobs.fresh();
		// as the NFC screens set the reader up (YTNfcReadCardActivity, YTNfcScanActivity)
		NanJingCardOperator.getInstance().init(org.robolectric.RuntimeEnvironment.getApplication(), "11", "11", "11",
				com.zenritec.njcard.sdk.enums.EnumDeviceType.DEVICE_TYPE_NFC);
	}

	/** The tapped card read, then its status asked: onSuccess's text or "fail <code> <message>". */
	private String status(String number, Runnable meanwhile) throws Exception {
		Intent tap = NfcCards.tap(NfcCards.card(number));
		final NanJingCardReader reader = new NanJingCardReader(tap);
		assertTrue(reader.NanJingCardPolling());
		assertEquals("获取余额成功！", run(reader::readCardInfo));
		meanwhile.run();
		return run(reader::getCardStatus);
	}

	@Test
	public void nfc06ANormalCardIsReportedNormal() throws Exception {
		assertEquals("卡正常！", status(CARD, () -> {
		}));
	}

	@Test
	public void nfc06ALostCardIsReportedBlacklisted() throws Exception {
		State.Member holder = new State.Member();
		holder.memberCode = server.state.next("M");
		holder.loginName = "holder06";
		server.state.members.put(holder.memberCode, holder);
		State.Card card = PlatformCards.bind(server.state, holder, PlatformCards.issued(CARD));
		// reported lost on the platform after the card was read
		assertEquals("fail 0 卡在黑名单中", status(CARD, () -> card.lossStatus = "1"));
	}

	@Test
	public void nfc06ACardPastItsValidityIsRefused() throws Exception {
		assertEquals("fail 8 卡不在有效期", status("3101000000000003", () -> { // valid until 20200101 in card.json
		}));
	}

	private interface Operation {
		void start(NanJingCardCallback callback);
	}

	private static String run(Operation operation) throws Exception {
		final String[] result = new String[1];
		operation.start(new NanJingCardCallback() {
			@Override
			public void onSuccess(String s) {
				result[0] = s;
			}

			@Override
			public void onFail(int errorCode, Exception e) {
				result[0] = "fail " + errorCode + " " + e.getMessage();
			}
		});
		for (int i = 0; i < 200 && result[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertNotNull("no callback", result[0]);
		return result[0];
	}
}
