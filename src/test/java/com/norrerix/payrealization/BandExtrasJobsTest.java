/*
 * Calls wristband features that no screen reaches, a reserve booking, and the SDK's step classes,
 * under Robolectric against a test server and wristband set up fresh before each test. Five tests
 * first call connected(). It enters the module from a bare host activity, waits until the home
 * shows the bound wristband's address, then clicks the title icon and waits for the success toast.
 * Answers arrive through callbacks, so the tests wait by polling with Jobs.until. Each result is
 * checked both in what the API returns and in the wristband's or server's own state.
 */
package com.norrerix.payrealization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.melsadex.ble.bean.ble.BleAlarmBean;
import com.melsadex.ble.bean.ble.BleHeartRateBean;
import com.melsadex.ble.bean.response.BaseResponse;
import com.melsadex.ble.callback.BleEventListener;
import com.melsadex.ble.callback.ResponseCallback;
import com.melsadex.ble.connection.BlePlatform;
import com.melsadex.ble.facade.BleFacade;
import com.melsadex.ble.bean.ble.BleDeviceBean;
import com.norrerix.etublecore.business.RespBean;
import com.norrerix.etublecore.business.ZhihuiBleBizProxy;
import com.norrerix.etublecore.business.recharge.TranRecordBean;
import com.norrerix.payrealization.bluetooth.base.BasicBluetoothInterface;
import com.norrerix.payrealization.bluetooth.business.PaPaConnect;
import com.norrerix.payrealization.bluetooth.business.PaPaHome;
import com.norrerix.payrealization.bluetooth.business.PaPaSearch;
import com.norrerix.payrealization.bluetooth.business.PaPaSleep;
import com.norrerix.payrealization.bluetooth.business.PaPaSports;
import com.norrerix.payrealization.bluetooth.business.PaPaTranRecord;
import com.norrerix.payrealization.bluetooth.business.recharge.RechargeInterface;
import com.norrerix.payrealization.bluetooth.business.recharge.RechargePresenter;
import com.norrerix.payrealization.bluetooth.device.BluetoothDeviceContent;
import com.norrerix.payrealization.data.bean.ReserveBean;
import com.norrerix.payrealization.data.database.EquipmentDB;
import com.norrerix.payrealization.data.database.SleepDataDB;
import com.norrerix.payrealization.data.database.SportDataDB;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.http.HttpRequest;
import com.norrerix.payrealization.http.JsonCallback;
import com.norrerix.payrealization.http.base.BaseResp;
import com.norrerix.payrealization.ui.choice.interfaces.ChoicePresenterInterface;
import com.norrerix.payrealization.ui.home.activity.HomeActivity;
import com.norrerix.payrealization.ui.home.interfaces.HomePresenterInterface;
import com.obrinor.njcitizencard.Jobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import stubs.card.CpuCard;
import stubs.card.NfcCards;
import stubs.server.BandServer;
import stubs.server.PayState;
import stubs.server.StandInServer;
import stubs.server.State;
import stubs.wristband.SimulatedWristband;
import stubs.wristband.Wristband;

/**
 * No screen reaches these: the wristband features that BlePlatform/BleFacade offer a host — alarms, heart
 * rate, time sync, factory reset, OTA — called on the wristband the module's home has connected, and
 * HttpRequest.reserve (/fr/reserve) with the session the module's entry set up. The native-SDK build's PaPa*
 * steps over the vendor SDK's stand-in (BleBizProxy), each started as its host screen starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class BandExtrasJobsTest {

	private StandInServer server;
	private Wristband band;
	private Activity host;

	@Before
	public void setUp() throws Exception {
		// setUp runs before every test, so each test gets the server Jobs.fresh returns, reset
		// cards, and a newly loaded and installed wristband.
		server = Jobs.fresh();
		NfcCards.reset();
		band = Wristband.load();
		SimulatedWristband.install(band);
		// The member starts with 50000 fen (500 yuan). The reserve and recharge checks below rely
		// on this: after a 2000 fen debit the account holds 48000, reported as 480 yuan.
		BandMember.create(server, 50000);
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The module's home with the bound wristband connected through its title icon. */
	private BlePlatform connected() throws Exception {
		BandMember.bound(server, band, null);
		BandMember.enter(host);
		final HomeActivity home = BandMember.follow(host);
		// Clicking before the home has loaded the binding would have no address to connect to. The
		// shown MAC address is the sign that the binding has loaded.
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return band.address.equals(((TextView) home.findViewById(R.id.tv_mac_address)).getText().toString());
			}
		});
		// The title's right icon starts the connection. The toast text is the only completion
		// signal the test waits for.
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
		/**
		 * The callback may set the value on another thread while the test thread polls it.
		 */
		final AtomicReference<BaseResponse<T>> value = new AtomicReference<BaseResponse<T>>();

		@Override
		public void onResponse(BaseResponse<T> response) {
			value.set(response);
		}

		/**
		 * Returns only after an answer has arrived. The wait limit and what happens on timeout are
		 * left to Jobs.until.
		 */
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
		// Sets slot 1 on at 7:30. The wristband's own alarm table must then hold that slot, with
		// the repeat string stored as 0x1F.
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
		// Slot 0 was never set in this test and reads back off, which shows that only the written
		// slot changed.
		assertFalse(list.get(0).alarmSwitch);
	}

	/** A PAPA-BS's heart-rate records come from the wristband. */
	@Test
	public void heartRateRecordsRead() throws Exception {
		BlePlatform platform = connected();
		// The model is set before the query, since the test covers the heart-rate records of that
		// model.
		platform.setModel("PAPA-BS");
		Answer<List<BleHeartRateBean>> heart = new Answer<List<BleHeartRateBean>>();
		platform.queryHeartRate(heart);
		List<BleHeartRateBean> list = heart.await().result;
		assertEquals(3, list.size());
		assertEquals(68, list.get(0).value);
		assertEquals(81, list.get(2).value);
		// Dates come back with unpadded month, day and seconds, so the expected string is built
		// with the matching yyyy-M-d pattern.
		assertEquals(new SimpleDateFormat("yyyy-M-d").format(new java.util.Date()) + " 12:10:0", list.get(2).date);
	}

	/** Time sync sets the wristband's clock (an hour behind before) to the phone's. */
	@Test
	public void timeSyncSetsTheClock() throws Exception {
		BlePlatform platform = connected();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d H:m:s");
		long before = format.parse(platform.getDeviceTime2()).getTime();
		// Before the sync, the wristband's clock must lag the phone by more than 3500 s (just
		// under the hour it starts behind). Otherwise the sync would prove nothing.
		assertTrue(System.currentTimeMillis() - before > 3500 * 1000L);
		assertTrue(platform.syncDeviceTime());
		long after = format.parse(platform.getDeviceTime2()).getTime();
		// After the sync, the time read back must be within 5 s of the phone and the wristband's
		// own clock within 2 s.
		assertTrue(Math.abs(System.currentTimeMillis() - after) < 5000);
		assertTrue(Math.abs(band.clock().getTimeInMillis() - System.currentTimeMillis()) < 2000);
	}

	/** A factory reset clears the alarms, the clock setting and the recorded data. */
	@Test
	public void factoryResetClearsTheWristband() throws Exception {
		BlePlatform platform = connected();
		// Alarm 0 and the clock are both set first, so the reset has something visible to undo.
		assertTrue(platform.setAlarm2(0, true, "1111111", 6, 45));
		assertTrue(platform.syncDeviceTime());
		Answer<Boolean> reset = new Answer<Boolean>();
		platform.restoreFactorySettings(reset);
		BaseResponse<Boolean> done = reset.await();
		assertTrue(done.result);
		assertEquals("恢复出厂设置成功", done.msg);
		// Slot 0 back to all zeros, and the clock again more than 3500 s behind, show that the
		// reset undid both settings.
		assertArrayEquals(new int[]{0, 0, 0, 0}, band.alarms[0]);
		assertTrue(System.currentTimeMillis() - band.clock().getTimeInMillis() > 3500 * 1000L);
	}

	/** OTA on a PAPA-BS: the image goes over in blocks and is installed. */
	@Test
	public void otaInstallsTheImage() throws Exception {
		connected();
		// The i*7 pattern, cut to a byte, makes a dropped, repeated or misplaced block show up in
		// the final byte comparison.
		final byte[] image = new byte[1300];
		for (int i = 0; i < image.length; i++) {
			image[i] = (byte) (i * 7);
		}
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "papa-bs.bin");
		Files.write(file.toPath(), image);
		// A new facade for the same maker string, set to the model whose OTA the test covers.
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
		// Stops waiting on either outcome, so a failed upgrade ends the wait with its error text
		// instead of running into the limit.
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
		// The installed image must match the written file byte for byte.
		assertArrayEquals(image, band.installedImage);
	}

	/** HttpRequest.reserve books the card's recharge paid from the account; a wrong pay password books nothing. */
	@Test
	public void reserveBooksTheRecharge() throws Exception {
		BandMember.enter(host);
		// The wrong password goes first. The later checks (balance 48000 and exactly one order)
		// then prove that the refused call left no debit or order behind.
		BaseResp<ReserveBean> refused = reserve("654321");
		assertEquals("4005", refused.returnCode);
		BaseResp<ReserveBean> booked = reserve("123456");
		assertEquals("0", booked.returnCode);
		ReserveBean bean = booked.result;
		// compareTo ignores scale, so 20 and 20.00 count as equal.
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
		// Exactly one order, because the refused call booked none.
		assertEquals(1, pay.orders.size());
		PayState.Order order = pay.orders.get(0);
		assertEquals(bean.orderNo, order.id);
		assertEquals("booking", order.kind);
		assertEquals("1", order.status);
		assertEquals(band.card, order.card);
		// The server keeps the order in fen: 20 yuan is 2000.
		assertEquals(2000, order.amount);
	}

	/**
	 * Scan, connect and bind, the home's read (balance, card number), the card's records, a recharge booked on
	 * /zhapp-band and loaded onto the card (RechargePresenter), a week of sport and of sleep.
	 */
	@Test
	public void papaStepsOverTheVendorSdk() throws Exception {
		BandMember.enter(host);
		// Set on the SDK's proxy, which the reserve call further down goes through.
		ZhihuiBleBizProxy.getDefault().setToken(BandMember.TOKEN);
		final PaPaSearch search = new PaPaSearch();
		final List<BleDeviceBean> found = new ArrayList<BleDeviceBean>();
		search.init(host, new ChoicePresenterInterface.ISearchBoundDevicePresenter() {
			public void showBlueToothOff() {
			}

			public void setDeviceArrayList(List<BleDeviceBean> list) {
				found.addAll(list);
			}
		});
		search.startScan();
		// The search's private deviceList is read by reflection to learn when a device has been
		// found. The scan is stopped before the callback list is checked.
		Jobs.until(() -> !((List<?>) ReflectionHelpers.getField(search, "deviceList")).isEmpty());
		search.stopScan();
		assertEquals(band.address, found.get(0).getMac());

		// Built from the scanned name and MAC, in the form the connect step takes.
		BluetoothDeviceContent device = new BluetoothDeviceContent();
		device.setName(found.get(0).getName());
		device.setAddress(found.get(0).getMac());
		final AtomicReference<BluetoothDeviceContent> bound = new AtomicReference<BluetoothDeviceContent>();
		new PaPaConnect().init(host, new BasicBluetoothInterface.IConnectViewShow() {
			public void showConnectLoading(String msg) {
			}

			public void dismissConnectLoading() {
			}

			public void showConnectSuccess(BluetoothDeviceContent d) {
				bound.set(d);
			}
		}, device);
		Jobs.until(() -> bound.get() != null);
		// Binding registers the wristband's MAC as the first device in the server's band state.
		assertEquals(band.address, server.state.more("band", new BandServer.Band()).devices.get(0).code);
		final AtomicReference<EquipmentDB> read = new AtomicReference<EquipmentDB>();
		PaPaHome home = new PaPaHome();
		home.init(host, new HomePresenterInterface.IHomePresenter() {
			public void bindNewEquipment() {
			}

			public boolean isInConnection() {
				return true;
			}

			public void setHomeInfo(EquipmentDB equipmentDB, boolean isFirst) {
				read.set(equipmentDB);
			}

			public void dismissLoading() {
			}

			public void showHomeLoading(String msg) {
			}
		});
		home.refreshHomeData();
		Jobs.until(() -> read.get() != null);
		// The card's 8650 fen shows as "86.5", without a trailing zero.
		assertEquals("86.5", read.get().balance);
		assertTrue(read.get().aliasCode, read.get().aliasCode.endsWith(band.card));

		final AtomicReference<List<TranRecordBean>> records = new AtomicReference<List<TranRecordBean>>();
		new PaPaTranRecord().init(host, new HomePresenterInterface.IRecordPresenter() {
			public void setCardNumber(String cardNumber) {
			}

			public void setBalance(String balance) {
			}

			public void setRecordArrayList(List<TranRecordBean> list) {
				records.set(list);
			}

			public void showRecordQuery(String msg) {
			}

			public void dismissRecordQuery() {
			}
		});
		Jobs.until(() -> records.get() != null);
		assertEquals(3, records.get().size()); // card.json: two purchases, then a load
		// The first purchase shows 2.00 with two decimals, and the third record is the load,
		// flagged as a recharge.
		assertEquals("2.00", records.get().get(0).amount);
		assertTrue(records.get().get(2).isRecharge);

		// the host books 20 yuan from the 智汇 account on the SDK's server, then RechargePresenter loads it
		final AtomicReference<RespBean<com.norrerix.etublecore.business.recharge.zhihui.ReserveBean>> booked = new AtomicReference<RespBean<com.norrerix.etublecore.business.recharge.zhihui.ReserveBean>>();
		// The card is named by the alias code read on the home and sent with the balance string
		// from there. booked::set stores the answer for the wait below.
		ZhihuiBleBizProxy.getDefault().reserve(BandMember.LOGIN, BandMember.ACCOUNT, null, read.get().aliasCode, null,
				null, read.get().balance, new BigDecimal("20"), "123456", booked::set);
		Jobs.until(() -> booked.get() != null);
		// returnCode 0 means booked. The server's message is shown if the check fails.
		assertEquals(booked.get().msg, 0, booked.get().returnCode);
		// The booked order id is put on the module's static device content before the presenter
		// starts.
		BraceletEntrance.bluetoothDeviceContent.setOrderId(String.valueOf(booked.get().result.orderId));
		final AtomicReference<String> shown = new AtomicReference<String>();
		RechargePresenter recharge = new RechargePresenter();
		recharge.setiRechargeView(new RechargeInterface.IRechargeView() {
			public void openBluetooth() {
			}

			public void showRechargeFail() {
				shown.set("fail");
			}

			public void showRechargeSuccess() {
				shown.set("success");
			}

			public void showRecharging() {
			}

			public void showAbnormal() {
				shown.set("abnormal");
			}
		});
		// NEW_ORDER with amount "20" starts loading the booked order onto the card.
		recharge.init(host, RechargePresenter.NEW_ORDER, "20");
		Jobs.until(() -> shown.get() != null);
		assertEquals("success", shown.get());
		// Card 8650 + 2000 = 10650 fen, account 50000 − 2000 = 48000 fen, and the order status
		// changes to "00".
		assertEquals(8650 + 2000, ((CpuCard) NfcCards.card(band.card)).balance());
		assertEquals(50000 - 2000, server.state.accounts.get(0).balance);
		assertEquals("00", server.state.more("pay", new PayState()).orders.get(0).status);

		final AtomicReference<List<SportDataDB>> sport = new AtomicReference<List<SportDataDB>>();
		new PaPaSports().init(sport::set);
		Jobs.until(() -> sport.get() != null);
		// Seven daily entries each for sport and sleep. Entry 0 holds the values the BLE test
		// reads for today: 6321 steps and 420 deep sleep.
		assertEquals(7, sport.get().size());
		assertEquals("6321", sport.get().get(0).steps);
		assertTrue(sport.get().get(0).detail, sport.get().get(0).detail.startsWith("0 0 0 0 0 0 120 843 1210 "));
		final AtomicReference<List<SleepDataDB>> sleep = new AtomicReference<List<SleepDataDB>>();
		new PaPaSleep().init(sleep::set);
		Jobs.until(() -> sleep.get() != null);
		assertEquals(7, sleep.get().size());
		assertEquals("420", sleep.get().get(0).deepDuration);
	}

	/**
	 * Books 20 yuan from the member's account onto the wristband's card (current balance 86.5)
	 * with the given pay password, and returns the server's answer once the callback has set it.
	 */
	private BaseResp<ReserveBean> reserve(String payPassword) throws Exception {
		final AtomicReference<BaseResp<ReserveBean>> answer = new AtomicReference<BaseResp<ReserveBean>>();
		HttpRequest.reserve(BandMember.LOGIN, BandMember.ACCOUNT, "0000000002", band.card, "0003", "0005", "86.5",
				new BigDecimal("20"), payPassword, new JsonCallback<BaseResp<ReserveBean>>() {
					@Override
					public void onSuccess(Response<BaseResp<ReserveBean>> response) {
						answer.set(response.body());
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
