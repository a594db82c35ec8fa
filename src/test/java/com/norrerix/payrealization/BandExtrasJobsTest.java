package com.norrerix.payrealization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.b.a.j.f;
import com.melsadex.ble.bean.ble.BleAlarmBean;
import com.melsadex.ble.bean.ble.BleHeartRateBean;
import com.melsadex.ble.bean.response.BaseResponse;
import com.melsadex.ble.callback.BleEventListener;
import com.melsadex.ble.callback.ResponseCallback;
import com.melsadex.ble.connection.BlePlatform;
import com.melsadex.ble.facade.BleFacade;
import com.norrerix.payrealization.data.bean.ReserveBean;
import com.norrerix.payrealization.http.HttpRequest;
import com.norrerix.payrealization.http.JsonCallback;
import com.norrerix.payrealization.http.base.BaseResp;
import com.norrerix.payrealization.ui.home.activity.HomeActivity;
import com.obrinor.njcitizencard.Jobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import stubs.card.NfcCards;
import stubs.server.PayState;
import stubs.server.StandInServer;
import stubs.server.State;
import stubs.wristband.SimulatedWristband;
import stubs.wristband.Wristband;

/**
 * BAND-11 (no screen reaches these): the wristband features that BlePlatform/BleFacade offer a host — alarms, heart
 * rate, time sync, factory reset, OTA — called on the wristband the module's home has connected, and
 * HttpRequest.reserve (/fr/reserve) with the session the module's entry set up.
 */
@RunWith(RobolectricTestRunner.class)
public class BandExtrasJobsTest {

	private StandInServer server;
	private Wristband band;
	private Activity host;

	@Before
	public void setUp() throws Exception {
		server = Jobs.fresh();
		NfcCards.reset();
		band = Wristband.load();
		SimulatedWristband.install(band);
		BandMember.create(server, 50000);
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The module's home with the bound wristband connected through its title icon (as BAND-02). */
	private BlePlatform connected() throws Exception {
		BandMember.bound(server, band, null);
		BandMember.enter(host);
		final HomeActivity home = BandMember.follow(host);
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return band.address.equals(((TextView) home.findViewById(R.id.tv_mac_address)).getText().toString());
			}
		});
		home.findViewById(R.id.iv_ordinary_right).performClick();
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "更新成功".equals(Jobs.toast());
			}
		});
		return BlePlatform.restore(RuntimeEnvironment.getApplication());
	}

	/** A ResponseCallback whose answer the test waits for. */
	static final class Answer<T> implements ResponseCallback<BaseResponse<T>> {
		final AtomicReference<BaseResponse<T>> value = new AtomicReference<BaseResponse<T>>();

		@Override
		public void onResponse(BaseResponse<T> response) {
			value.set(response);
		}

		BaseResponse<T> await() throws Exception {
			Jobs.until(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return value.get() != null;
				}
			});
			return value.get();
		}
	}

	/** An alarm set is held by the wristband and read back in the alarm list. */
	@Test
	public void alarmsSetAndRead() throws Exception {
		BlePlatform platform = connected();
		assertTrue(platform.setAlarm2(1, true, "0011111", 7, 30));
		assertArrayEquals(new int[]{1, 7, 30, 0x1F}, band.alarms[1]);
		Answer<List<BleAlarmBean>> alarms = new Answer<List<BleAlarmBean>>();
		platform.queryAlarms(alarms);
		List<BleAlarmBean> list = alarms.await().result;
		assertEquals(3, list.size()); // a PAPA's three
		BleAlarmBean alarm = list.get(1);
		assertTrue(alarm.alarmSwitch);
		assertEquals(7, alarm.hour);
		assertEquals(30, alarm.minutes);
		assertEquals("0011111", alarm.repeat);
		assertFalse(list.get(0).alarmSwitch);
	}

	/** A PAPA-BS's heart-rate records come from the wristband. */
	@Test
	public void heartRateRecordsRead() throws Exception {
		BlePlatform platform = connected();
		platform.setModel("PAPA-BS");
		Answer<List<BleHeartRateBean>> heart = new Answer<List<BleHeartRateBean>>();
		platform.queryHeartRate(heart);
		List<BleHeartRateBean> list = heart.await().result;
		assertEquals(3, list.size());
		assertEquals(68, list.get(0).value);
		assertEquals(81, list.get(2).value);
		assertEquals(new SimpleDateFormat("yyyy-M-d").format(new java.util.Date()) + " 12:10:0", list.get(2).date);
	}

	/** Time sync sets the wristband's clock (an hour behind before) to the phone's. */
	@Test
	public void timeSyncSetsTheClock() throws Exception {
		BlePlatform platform = connected();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d H:m:s");
		long before = format.parse(platform.getDeviceName()).getTime();
		assertTrue(System.currentTimeMillis() - before > 3500 * 1000L);
		assertTrue(platform.isSeAvailable());
		long after = format.parse(platform.getDeviceName()).getTime();
		assertTrue(Math.abs(System.currentTimeMillis() - after) < 5000);
		assertTrue(Math.abs(band.clock().getTimeInMillis() - System.currentTimeMillis()) < 2000);
	}

	/** A factory reset clears the alarms, the clock setting and the recorded data. */
	@Test
	public void factoryResetClearsTheWristband() throws Exception {
		BlePlatform platform = connected();
		assertTrue(platform.setAlarm2(0, true, "1111111", 6, 45));
		assertTrue(platform.isSeAvailable());
		Answer<Boolean> reset = new Answer<Boolean>();
		platform.upgrade(reset);
		BaseResponse<Boolean> done = reset.await();
		assertTrue(done.result);
		assertEquals("恢复出厂设置成功", done.msg);
		assertArrayEquals(new int[]{0, 0, 0, 0}, band.alarms[0]);
		assertTrue(System.currentTimeMillis() - band.clock().getTimeInMillis() > 3500 * 1000L);
	}

	/** OTA on a PAPA-BS: the image goes over in blocks and is installed. */
	@Test
	public void otaInstallsTheImage() throws Exception {
		connected();
		final byte[] image = new byte[1300];
		for (int i = 0; i < image.length; i++) {
			image[i] = (byte) (i * 7);
		}
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "papa-bs.bin");
		Files.write(file.toPath(), image);
		BleFacade facade = new BleFacade(RuntimeEnvironment.getApplication(), "NJLH");
		facade.setModel("PAPA-BS");
		final StringBuilder events = new StringBuilder();
		facade.updateOta(file.getPath(), new BleEventListener() {
			@Override
			public void onStart() {
				events.append("start ");
			}

			@Override
			public void onStateChanged(int state) {
			}

			@Override
			public void onError(String error) {
				events.append("error ").append(error);
			}

			@Override
			public void onFinish() {
				events.append("finish");
			}
		});
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return events.toString().contains("finish") || events.toString().contains("error");
			}
		});
		// the simulated link answers within the phone's write, so the whole upgrade has run before the driver reports
		// the start (and its progress, counted against a packet count it sets only after the first send, shows 0)
		assertTrue(events.toString(), events.toString().contains("start") && events.toString().contains("finish")
				&& !events.toString().contains("error"));
		assertArrayEquals(image, band.installedImage);
	}

	/** HttpRequest.reserve books the card's recharge paid from the account; a wrong pay password books nothing. */
	@Test
	public void reserveBooksTheRecharge() throws Exception {
		BandMember.enter(host);
		BaseResp<ReserveBean> refused = reserve("654321");
		assertEquals("4005", refused.returnCode);
		BaseResp<ReserveBean> booked = reserve("123456");
		assertEquals("0", booked.returnCode);
		ReserveBean bean = booked.result;
		assertEquals(0, new BigDecimal("20").compareTo(bean.amount));
		assertEquals(0, new BigDecimal("480").compareTo(bean.accBalance));
		assertEquals(band.card, bean.inAliasCode);
		assertEquals(BandMember.ACCOUNT, bean.outAliasCode);
		// the server now holds the debit and the booked order of the card
		for (State.Account account : server.state.accounts) {
			if (account.accId.equals(BandMember.ACCOUNT)) {
				assertEquals(48000, account.balance);
			}
		}
		PayState pay = server.state.more("pay", new PayState());
		assertEquals(1, pay.orders.size());
		PayState.Order order = pay.orders.get(0);
		assertEquals(bean.orderNo, order.id);
		assertEquals("booking", order.kind);
		assertEquals("1", order.status);
		assertEquals(band.card, order.card);
		assertEquals(2000, order.amount);
	}

	private BaseResp<ReserveBean> reserve(String payPassword) throws Exception {
		final AtomicReference<BaseResp<ReserveBean>> answer = new AtomicReference<BaseResp<ReserveBean>>();
		HttpRequest.reserve(BandMember.LOGIN, BandMember.ACCOUNT, "0000000002", band.card, "0003", "0005", "86.5",
				new BigDecimal("20"), payPassword, new JsonCallback<BaseResp<ReserveBean>>() {
					@Override
					public void onSuccess(f<BaseResp<ReserveBean>> response) {
						answer.set(response.e());
					}
				});
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return answer.get() != null;
			}
		});
		return answer.get();
	}
}
