package com.zenritec.njcard.sdk;

import static com.zenritec.njcard.sdk.NanJingCardOperatorTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obrinor.njcitizencard.Jobs;
import com.zenritec.njcard.sdk.carddata.CardDataDesfire;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.card.CardKeys;
import stubs.card.NfcCards;
import stubs.card.ShadowCardIsoDep;
import stubs.card.SimulatedCard;
import stubs.server.PlatformCards;
import stubs.server.StandInServer;
import stubs.server.State;

/**
 * Unreached (only a facade could call it): the card reader's status check (busi 5) of a tapped card, run
 * as the reader's own steps go — poll the tapped card, read it, then ask for its status, which the card-key server
 * answers from the platform's loss state of the card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class CardStatusJobTest {

	private static final String CARD = "3101000000000001";
	private static final String DESFIRE = "310100000004";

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
		return run(read(number, meanwhile)::getCardStatus);
	}

	/** As a host would lock: the status check, and for a card in the blacklist the key fetch, answering to the same callback. */
	private String statusThenLock(String number, Runnable meanwhile) throws Exception {
		final NanJingCardReader reader = read(number, meanwhile);
		return run(done -> reader.getCardStatus(new NanJingCardCallback() {
			@Override
			public void onSuccess(String s) {
				done.onSuccess(s);
			}

			@Override
			public void onFail(int errorCode, Exception e) {
				if ("卡在黑名单中".equals(e.getMessage())) {
					reader.getDesfireConsumeKey(0);
				} else {
					done.onFail(errorCode, e);
				}
			}
		}));
	}

	private static NanJingCardReader read(String number, Runnable meanwhile) throws Exception {
		Intent tap = NfcCards.tap(NfcCards.card(number));
		final NanJingCardReader reader = new NanJingCardReader(tap);
		assertTrue(reader.NanJingCardPolling());
		assertEquals("获取余额成功！", run(reader::readCardInfo));
		meanwhile.run();
		return reader;
	}

	/** The card on the platform, bound to a holder. */
	private State.Card bound(String number) {
		State.Member holder = new State.Member();
		holder.memberCode = server.state.next("M");
		holder.loginName = "holder06";
		server.state.members.put(holder.memberCode, holder);
		return PlatformCards.bind(server.state, holder, PlatformCards.issued(number));
	}

	/** The simulated card's blacklist file 05, as a reader reads it. */
	private static String file05(String number) {
		SimulatedCard card = NfcCards.card(number);
		card.powerOn();
		card.transceive(CardKeys.hex("905a00000301000000"));
		return CardKeys.toHex(card.transceive(CardKeys.hex("90BD0000070500000000000000")));
	}

	@Test
	public void aNormalCardIsReportedNormal() throws Exception {
		assertEquals("卡正常！", status(CARD, () -> {
		}));
	}

	@Test
	public void aLostCardIsReportedBlacklisted() throws Exception {
		State.Card card = bound(CARD);
		// reported lost on the platform after the card was read
		assertEquals("fail 0 卡在黑名单中", status(CARD, () -> card.lossStatus = "1"));
	}

	/** The "已锁卡" branch: a DESFire card that the server blacklisted gets flag 04 in its blacklist file; a normal one is left as it is. */
	@Test
	public void aBlacklistedDesfireCardIsLocked() throws Exception {
		State.Card card = bound(DESFIRE);
		String file05 = file05(DESFIRE);
		assertEquals("卡正常！", statusThenLock(DESFIRE, () -> {
		}));
		assertEquals(file05, file05(DESFIRE));
		assertEquals("fail 0 在黑名单中，已锁卡！", statusThenLock(DESFIRE, () -> card.lossStatus = "1"));
		assertTrue(file05(DESFIRE), file05(DESFIRE).startsWith("04"));
		// each tapped card is judged by its own file 05, whatever the platform says: the locked card on a fresh start,
		// then a normal one
		card.lossStatus = "0";
		CardDataDesfire.file05_BlacklistFalg = "";
		assertEquals("fail 7 黑名单卡", status(DESFIRE, () -> {
		}));
		NfcCards.reset();
		assertEquals("卡正常！", status(DESFIRE, () -> {
		}));
	}

	@Test
	public void aCardPastItsValidityIsRefused() throws Exception {
		assertEquals("fail 8 卡不在有效期", status("3101000000000003", () -> { // valid until 20200101 in card.json
		}));
	}
}
