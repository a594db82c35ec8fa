package com.norrerix.payrealization.ui.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.norrerix.payrealization.BandMember;
import com.norrerix.payrealization.R;
import com.norrerix.payrealization.bluetooth.util.HealthyUtil;
import com.norrerix.payrealization.data.database.DBUtil;
import com.norrerix.payrealization.data.database.SleepDataDB;
import com.norrerix.payrealization.data.database.SportDataDB;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.obrinor.njcitizencard.Jobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import stubs.card.NfcCards;
import stubs.server.BandServer;
import stubs.server.StandInServer;
import stubs.wristband.SimulatedWristband;
import stubs.wristband.Wristband;

/**
 * The wristband home, entered from the card tab, with the bound wristband connected and read;
 * switch and unbind on the device list; balance and records; sport and sleep data with
 * upload and the sleep page; the Bluetooth-off event.
 */
@RunWith(RobolectricTestRunner.class)
public class BandHomeJobsTest {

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

	private HomeActivity enterHome() throws Exception {
		BandMember.enter(host);
		return BandMember.follow(host);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Entering checks the session (/updateToken) and, with nothing bound, shows the unbound state. */
	@Test
	public void entryChecksSessionAndShowsUnbound() throws Exception {
		// the app from its start, on the card tab (1), whose 智能手环 enters the module
		Activity main = com.obrinor.njcitizencard.AppStart.run("1");
		main.findViewById(com.obrinor.njcitizencard.R.id.zhineng_layout).performClick();
		final HomeActivity home = BandMember.follow(main);
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return home.findViewById(R.id.in_bind_view).getVisibility() == View.GONE;
			}
		});
		assertTrue(com.norrerix.payrealization.entrance.BraceletEntrance.isUpdateToken);
		assertEquals(BandMember.ACCOUNT, com.norrerix.payrealization.entrance.BraceletEntrance.accountReq.getZhAliasCode());
		// the main account not kept yet (its list still on the way): the tap loads it first, then enters
		com.obrinor.sdk.pref.YTUserInfoPref.getInstance(main).putMainAccount(null);
		main.findViewById(com.obrinor.njcitizencard.R.id.zhineng_layout).performClick();
		assertTrue(BandMember.follow(main) instanceof HomeActivity);
	}

	/** The bound wristband is listed, then the title icon searches, connects and reads its card. */
	@Test
	public void boundWristbandConnectedAndRead() throws Exception {
		BandServer.Device device = BandMember.bound(server, band, "我的手环");
		final HomeActivity home = enterHome();
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return band.address.equals(text(home, R.id.tv_mac_address));
			}
		});
		assertEquals("（我的手环）", text(home, R.id.tv_remarks));
		home.findViewById(R.id.iv_ordinary_right).performClick();
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "更新成功".equals(Jobs.toast());
			}
		});
		assertEquals("86.5", text(home, R.id.tv_bracelet_amount));
		assertTrue(text(home, R.id.tv_bracelet_card_number).endsWith(band.card));
		assertEquals("2.1.6", text(home, R.id.tv_firmware_version));
		// the server now holds what the card read gave
		assertTrue(device.aliasCode.endsWith(band.card));
		assertEquals("2.1.6", device.firmwareVersion);
		assertEquals("86.5", DBUtil.getCurrentEquipment().balance);
	}

	/** A second wristband of the member, not current. */
	private BandServer.Device second() {
		BandServer.Device other = new BandServer.Device();
		other.id = 200;
		other.zhAliasCode = BandMember.ACCOUNT;
		other.memberCode = BandMember.MEMBER;
		other.name = band.name;
		other.model = band.name;
		other.maker = "NJLH";
		other.code = "C8:FD:19:3A:00:02";
		server.state.more("band", new BandServer.Band()).devices.add(other);
		return other;
	}

	private ChangeEquipmentActivity deviceList(final BandServer.Device current) throws Exception {
		final HomeActivity home = enterHome();
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return current.code.equals(text(home, R.id.tv_mac_address));
			}
		});
		home.findViewById(R.id.ll_current_equipment).performClick();
		final ChangeEquipmentActivity list = BandMember.follow(home);
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return current.code.equals(text(list, R.id.tv_mac));
			}
		});
		return list;
	}

	private static View row(final RecyclerView list, final int position) throws Exception {
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
				list.layout(0, 0, 1080, 1920);
				return list.getChildCount() > position;
			}
		});
		return list.getChildAt(position);
	}

	/** 切换 on the other wristband's row makes it the current one, on the server and on the screen. */
	@Test
	public void switchCurrentWristband() throws Exception {
		final BandServer.Device first = BandMember.bound(server, band, null);
		final BandServer.Device other = second();
		final ChangeEquipmentActivity list = deviceList(first);
		row((RecyclerView) list.findViewById(R.id.rv_equipment_list), 0).findViewById(R.id.tv_change_equipment)
				.performClick();
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return other.code.equals(text(list, R.id.tv_mac));
			}
		});
		assertTrue(other.crtFlag);
		assertTrue(!first.crtFlag);
	}

	/** 解绑 on the current wristband removes it; the other one becomes current. */
	@Test
	public void unbindCurrentWristband() throws Exception {
		final BandServer.Device first = BandMember.bound(server, band, null);
		final BandServer.Device other = second();
		final ChangeEquipmentActivity list = deviceList(first);
		list.findViewById(R.id.tv_unbind_equipment).performClick();
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return other.code.equals(text(list, R.id.tv_mac));
			}
		});
		BandServer.Band store = server.state.more("band", new BandServer.Band());
		assertEquals(1, store.devices.size());
		assertTrue(store.devices.get(0) == other && other.crtFlag);
	}

	/** Home connected to the bound wristband (the title icon), as the test of the bound wristband leaves it. */
	private HomeActivity connected() throws Exception {
		BandMember.bound(server, band, null);
		final HomeActivity home = enterHome();
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return band.address.equals(text(home, R.id.tv_mac_address));
			}
		});
		home.findViewById(R.id.iv_ordinary_right).performClick();
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "更新成功".equals(Jobs.toast());
			}
		});
		return home;
	}

	/** 交易记录 shows the wristband card's balance, number and its transactions. */
	@Test
	public void balanceAndLastTransactions() throws Exception {
		HomeActivity home = connected();
		home.findViewById(R.id.ll_tran_record).performClick();
		final TranRecordActivity records = BandMember.follow(home);
		final RecyclerView rows = records.findViewById(R.id.rv_search);
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0;
			}
		});
		assertTrue(text(records, R.id.tv_search_balance), text(records, R.id.tv_search_balance).contains("86.5"));
		assertTrue(text(records, R.id.tv_search_card_number).endsWith(band.card));
	}

	/** The system's Bluetooth-off broadcast reaches the open wristband screen as its toast. */
	@Test
	public void bluetoothOffEventShown() throws Exception {
		HomeActivity home = connected();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "蓝牙已断开，请手动开启蓝牙".equals(Jobs.toast());
			}
		});
		assertTrue(!home.isFinishing());
	}

	/**
	 * 运动健康 reads the week's sport and sleep from the wristband, uploads the days the server lacks and shows
	 * the night on its sleep page.
	 */
	@Test
	public void sportAndSleepUploaded() throws Exception {
		HomeActivity home = connected();
		home.findViewById(R.id.ll_sports_health).performClick();
		final com.norrerix.payrealization.ui.healthy.activity.HealthyActivity health = BandMember.follow(home);
		final BandServer.Band store = server.state.more("band", new BandServer.Band());
		final String key = BandMember.MEMBER + "|" + band.address;
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return store.sport.containsKey(key) && store.sleep.containsKey(key);
			}
		});
		assertEquals(6321, store.sport.get(key).get(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()))
				.get("steps").getAsInt());
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(health, R.id.tv_description).startsWith("行走");
			}
		});
		// the page's gradient background: the layout has none of its own, so it must not skip its onDraw
		assertTrue(!health.findViewById(R.id.gradient_linear_layout).willNotDraw());
		// swiped to the sleep page, it shows today's night as the wristband recorded it: 52 quarter-hours asleep
		android.support.v4.view.ViewPager pages = health.findViewById(R.id.vp_healthy);
		pages.beginFakeDrag();
		pages.fakeDragBy(-pages.getWidth() * 3 / 4);
		pages.endFakeDrag();
		Jobs.until(() -> {
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			pages.computeScroll(); // the frame that Robolectric doesn't draw
			return text(health, R.id.tv_all_hour).length() > 0;
		});
		assertEquals("13", text(health, R.id.tv_all_hour));
		assertEquals("0", text(health, R.id.tv_all_min));
	}

	/** When 运动健康 last read the wristband four days ago, it reads again every day since and uploads it. */
	@Test
	public void daysSinceTheLastReadAreRead() throws Exception {
		HomeActivity home = connected();
		// what that read left on the phone: the sport and sleep of four days ago, the newest it holds
		String name = BraceletEntrance.bluetoothDeviceContent.getName(), mac = BraceletEntrance.bluetoothDeviceContent.getMac();
		String time = String.valueOf(HealthyUtil.getTenLongTimeWithDay(4));
		SportDataDB sport = new SportDataDB();
		sport.deviceMaker = name;
		sport.deviceCode = mac;
		sport.time = time;
		sport.statDate = day(4);
		sport.steps = "7733";
		sport.distance = "5490";
		sport.calories = "298";
		sport.detail = "";
		DBUtil.updateSportData(sport);
		SleepDataDB sleep = new SleepDataDB();
		sleep.deviceMaker = name;
		sleep.deviceCode = mac;
		sleep.time = time;
		sleep.statDate = day(4);
		sleep.deepDuration = "480";
		sleep.shallowDuration = "360";
		sleep.sumSleep = "840";
		sleep.detail = "";
		DBUtil.updateSleepData(sleep);
		home.findViewById(R.id.ll_sports_health).performClick();
		BandMember.follow(home);
		final BandServer.Band store = server.state.more("band", new BandServer.Band());
		final String key = BandMember.MEMBER + "|" + band.address;
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return store.sport.containsKey(key) && store.sleep.containsKey(key);
			}
		});
		java.util.List<String> days = java.util.Arrays.asList(day(4), day(3), day(2), day(1), day(0));
		assertEquals(days, new java.util.ArrayList<String>(store.sport.get(key).keySet()));
		assertEquals(days, new java.util.ArrayList<String>(store.sleep.get(key).keySet()));
		assertEquals(12050, store.sport.get(key).get(day(3)).get("steps").getAsInt());
	}

	/** The date (yyyy-MM-dd) of the day that many days before today. */
	private static String day(int before) {
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - before * 86400000L));
	}
}
