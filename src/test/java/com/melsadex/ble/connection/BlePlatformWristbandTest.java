package com.melsadex.ble.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.melsadex.ble.bean.ble.BleDeviceBean;
import com.melsadex.ble.bean.ble.BleScanningBean;
import com.melsadex.ble.bean.ble.BleSleepBean;
import com.melsadex.ble.bean.ble.BleSportBean;
import com.melsadex.ble.bean.ble.BleSportDetailBean;
import com.melsadex.ble.bean.response.BaseResponse;
import com.melsadex.ble.bean.se.SeCardNumberBean;
import com.melsadex.ble.callback.ResponseCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.card.CpuCard;
import stubs.card.NfcCards;
import stubs.wristband.SimulatedWristband;
import stubs.wristband.Wristband;

/**
 * The wristband module's BLE path (BlePlatform → BleFacade → BleNJLH → BleUtils → BluetoothCore) against the
 * simulated wristband: the search screen's scan finds it, and the home screen's search, connect and card read get
 * its balance over the simulated GATT link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BlePlatformWristbandTest {

	private Context context;
	private Wristband band;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		NfcCards.reset();
		band = Wristband.load();
		SimulatedWristband.install(band);
	}

	/** SearchBoundDeviceModel.startScan: a 5 s scan lists the wristband as an NJLH device. */
	@Test
	public void searchScreenFindsTheWristband() throws Exception {
		BlePlatform platform = BlePlatform.create(context, "NJLH", null);
		final AtomicReference<BaseResponse<List<BleDeviceBean>>> found =
				new AtomicReference<BaseResponse<List<BleDeviceBean>>>();
		platform.queryDevices(5000, new ResponseCallback<BaseResponse<List<BleDeviceBean>>>() {
			@Override
			public void onResponse(BaseResponse<List<BleDeviceBean>> response) {
				found.set(response);
			}
		});
		List<BleDeviceBean> devices = await(found).result;
		assertEquals(1, devices.size());
		assertEquals(band.name, devices.get(0).getName());
		assertEquals(band.address, devices.get(0).getMac());
		assertEquals("NJLH", devices.get(0).getMaker());
	}

	/** The scan with progress: the update for the found wristband says it still scans, the last answer doesn't. */
	@Test
	public void scanReportsProgressThenTheEnd() throws Exception {
		final List<String> updates = new ArrayList<String>();
		final AtomicReference<BaseResponse<BleScanningBean>> done = new AtomicReference<BaseResponse<BleScanningBean>>();
		BlePlatform.create(context, "NJLH", null).queryScanning(5000, new ResponseCallback<BaseResponse<BleScanningBean>>() {
			@Override
			public void onResponse(BaseResponse<BleScanningBean> response) {
				updates.add(response.msg + " " + response.result.getScanning());
				if (!response.result.getScanning()) {
					done.set(response);
				}
			}
		});
		assertEquals(band.address, await(done).result.getDevices().get(0).getMac());
		assertEquals(Arrays.asList("正在获取设备列表 true", "获取设备列表成功 false"), updates);
	}

	/**
	 * HomeModel: search the bound wristband, connect, read its card (balance and number) and firmware; then
	 * HealthyModel's sport and sleep records of today.
	 */
	@Test
	public void homeScreenReadsTheWristband() throws Exception {
		BlePlatform.save(context, "NJLH", band.name); // BraceletEntrance.initBlePlatformManager
		final AtomicReference<BaseResponse<Boolean>> searched = new AtomicReference<BaseResponse<Boolean>>();
		BlePlatform.restore(context).searchDevice(5000, band.address, new ResponseCallback<BaseResponse<Boolean>>() {
			@Override
			public void onResponse(BaseResponse<Boolean> response) {
				searched.set(response);
			}
		});
		assertTrue(await(searched).result);

		final AtomicReference<BaseResponse<Boolean>> connected = new AtomicReference<BaseResponse<Boolean>>();
		BlePlatform.restore(context).connectDevice(15000, band.address, new ResponseCallback<BaseResponse<Boolean>>() {
			@Override
			public void onResponse(BaseResponse<Boolean> response) {
				connected.set(response);
			}
		});
		assertTrue(await(connected).result);
		BlePlatform.restore(context).setModel(band.name);
		assertTrue(BlePlatform.restore(context).isConnected());

		// HomeModel.readSeData: power on, select, balance, card number, firmware, power off
		assertTrue(BlePlatform.restore(context).powerOnSe());
		assertTrue(BlePlatform.restore(context).verifySe());
		float balance = BlePlatform.restore(context).getSeBalance();
		SeCardNumberBean card = BlePlatform.restore(context).getSeCardNumber();
		assertEquals(((CpuCard) NfcCards.card(band.card)).balance() / 100f, balance, 0.001f);
		assertEquals(86.5f, balance, 0.001f);
		assertEquals("00083010FFFFFFFF", card.cardIssuer);
		assertTrue(card.cardNumber, card.cardNumber.endsWith(band.card));
		assertEquals("2.1.6", BlePlatform.restore(context).getFirmwareVersion());
		assertTrue(BlePlatform.restore(context).powerOffSe());

		// HealthyModel.readHealthyData: today's sport record and sleep
		BleSportBean sport = BlePlatform.restore(context).getSportRecord(0);
		assertNotNull(sport);
		assertEquals(6321, sport.steps);
		BleSportDetailBean hourly = BlePlatform.restore(context).getSportDetail(0);
		assertNotNull(hourly);
		assertTrue(hourly.detailSteps, hourly.detailSteps.startsWith("0 0 0 0 0 0 120 843 1210 "));
		BleSleepBean sleep = BlePlatform.restore(context).getSleepRecord(0);
		assertNotNull(sleep);
		assertEquals(420, sleep.deepDuration);
	}

	/** Runs the main looper (the facade answers there) until the answer came, at most 12 s. */
	private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
		for (int i = 0; i < 240 && ref.get() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertNotNull("no answer from the BLE layer", ref.get());
		return ref.get();
	}
}
