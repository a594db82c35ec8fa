package com.norrerix.payrealization.ui.choice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrerix.payrealization.BandMember;
import com.norrerix.payrealization.R;
import com.norrerix.payrealization.ui.home.activity.HomeActivity;
import com.obrinor.njcitizencard.Jobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import stubs.card.NfcCards;
import stubs.server.BandServer;
import stubs.server.StandInServer;
import stubs.wristband.SimulatedWristband;
import stubs.wristband.Wristband;

/**
 * Binding (vendors, scan, connect, region check of the card issuer, bind), the remark, and the harmless
 * mistake of binding with Bluetooth off.
 */
@RunWith(RobolectricTestRunner.class)
public class BandBindJobsTest {

	/**
	 * Kept so tests can read the band store the module's requests have written to.
	 */
	private StandInServer server;
	private Activity host;

	@Before
	public void setUp() throws Exception {
		server = Jobs.fresh();
		NfcCards.reset();
		BandMember.create(server, 50000);
		// A plain activity standing in for the card tab that starts the module.
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private HomeActivity home() throws Exception {
		BandMember.enter(host);
		final HomeActivity home = BandMember.follow(host);
		// Waits for in_bind_view to be hidden before any click on the home screen is made.
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return home.findViewById(R.id.in_bind_view).getVisibility() == View.GONE;
			}
		});
		return home;
	}

	/** The row of a RecyclerView at the position, once the adapter has it (laid out as on screen). */
	private static View row(final RecyclerView list, final int position) throws Exception {
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Measures and lays out the list at 1080×1920 on each poll so adapter rows become
				// children; for position 0 the wait ends once one row exists.
				list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
				list.layout(0, 0, 1080, 1920);
				return list.getChildCount() > position;
			}
		});
		return list.getChildAt(position);
	}

	/** Home → 绑定新手环 → vendor NJLH → the scan lists the wristband → tap it: connected, checked, bound. */
	private SearchBoundDeviceActivity scanAndTap() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.tv_unbound).performClick();
		SelectVendorActivity vendors = BandMember.follow(home);
		row((RecyclerView) vendors.findViewById(R.id.rv_choice), 0).performClick();
		SearchBoundDeviceActivity search = BandMember.follow(vendors);
		row((RecyclerView) search.findViewById(R.id.rv_search_device), 0).performClick();
		// Returns the search screen because the screen that follows a bind is started from it.
		return search;
	}

	/** The scanned wristband is bound as the current device, then given a remark. */
	@Test
	public void bindScannedWristbandThenRemark() throws Exception {
		Wristband band = Wristband.load();
		SimulatedWristband.install(band);
		SearchBoundDeviceActivity search = scanAndTap();
		// Follow waits for the remarks screen, so the bind has been answered before the store is
		// read.
		RemarksActivity remarks = BandMember.follow(search);
		// Same store key and default as BandMember.bound uses.
		BandServer.Band store = server.state.more("band", new BandServer.Band());
		assertEquals(1, store.devices.size());
		BandServer.Device device = store.devices.get(0);
		assertEquals(band.address, device.code);
		assertEquals(band.name, device.name);
		assertEquals("NJLH", device.maker);
		assertEquals(BandMember.ACCOUNT, device.zhAliasCode);
		assertTrue(device.crtFlag);

		((EditText) remarks.findViewById(R.id.tv_remarks)).setText("跑步用");
		// The remark is read from the same Device object held in the store, once the remarks
		// screen is finishing.
		remarks.findViewById(R.id.tv_submit).performClick();
		final Activity screen = remarks;
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isFinishing();
			}
		});
		assertEquals("跑步用", device.remark);
	}

	/** Region check: a wristband whose card was issued elsewhere (issuer ≠ 00083010FFFFFFFF) is not bound. */
	@Test
	public void regionCheck_cardOfAnotherIssuerIsRefused() throws Exception {
		// Loads the wristband's JSON data from the working directory so only its card number
		// differs from the default wristband.
		JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server-data/wristband.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
		data.addProperty("card", "3101000000000001"); // issuer 3201000000000000 (card.json)
		// The JsonObject constructor is not public, hence setAccessible.
		Constructor<Wristband> make = Wristband.class.getDeclaredConstructor(JsonObject.class);
		make.setAccessible(true);
		SimulatedWristband.install(make.newInstance(data));
		// No remarks screen follows here; the refusal shows only as the toast awaited below.
		scanAndTap();
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "此卡归属地非本地区".equals(Jobs.toast());
			}
		});
		assertTrue(server.state.more("band", new BandServer.Band()).devices.isEmpty());
	}

	/** Harmless mistake: 绑定新手环 with Bluetooth off only says so. */
	@Test
	public void bluetoothOff_bindSaysSo() throws Exception {
		SimulatedWristband.install(Wristband.load());
		HomeActivity home = home();
		// Switched off after home is reached, so entering runs with Bluetooth on and only the bind
		// tap sees it off.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		home.findViewById(R.id.tv_unbound).performClick();
		// The toast is already there right after the click, with no waiting.
		assertEquals("蓝牙未开启，请手动开启蓝牙", Jobs.toast());
		// Drains every intent the home screen started; each must have no component, so none opens
		// a screen.
		for (android.content.Intent started = Jobs.started(home); started != null; started = Jobs.started(home)) {
			assertNull(started.getComponent()); // only the system's permission request, no vendor list
		}
	}
}
