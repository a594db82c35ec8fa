/*
 * Drives the info module's own screens: the module menu's activities link, the medical records
 * query by card and password, and the red-packet receiver search. Each test calls fresh() first.
 * fresh() resets the server and initialises the module, and it hands back the server so a test can
 * seed data before opening a screen. Checks go through the started intent, the toast text and the
 * list adapters, and they wait on lists that fill after the server answers.
 */
package com.weltemex.citizencard.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.obrinor.njcitizencard.Jobs;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.WelteMexApplication;
import com.weltemex.citizencard.ui.activity.MainActivity;
import com.weltemex.citizencard.ui.activity.MedicalActivity;
import com.weltemex.citizencard.ui.activity.RedPacketSelectActivity;
import com.weltemex.citizencard.ui.publicActivity.MedicalLoginActivity;
import com.weltemex.citizencard.ui.publicActivity.RedPacketMainActivity;
import com.weltemex.citizencard.ui.publicActivity.WebDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import stubs.server.OldServerState;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;

/** The info module's own screens that the host app replaced. */
@RunWith(RobolectricTestRunner.class)
public class OldInfoScreensTest {

	/** A fresh server, and the info module set up as the host's MainActivity sets it up (WelteMexApplication.init). */
	private static StandInServer fresh() throws Exception {
		// The server comes back fresh first, then the module is initialised on the current
		// application, the same order the host's MainActivity uses.
		StandInServer server = Jobs.fresh();
		WelteMexApplication.getInstance().init(RuntimeEnvironment.getApplication());
		return server;
	}

	/** The module's home menu opens the activities page as a web page. */
	@Test
	public void moduleMenuOpensTheActivitiesPage() throws Exception {
		// The returned server is not needed here: this test seeds nothing.
		fresh();
		MainActivity menu = Jobs.open(MainActivity.class, null);
		menu.findViewById(R.id.card_activity).performClick();
		// The menu item is expected to start WebDetails, with the page title and URL as extras
		// rather than as a loaded page.
		Intent page = Jobs.started(menu);
		assertEquals(WebDetails.class.getName(), page.getComponent().getClassName());
		assertEquals("智汇活动", page.getStringExtra("title"));
		assertEquals("http://www.cityservice.example/cms/qryAllActivityWapForApp.action", page.getStringExtra("URI"));
	}

	/** Card + medical password → the month's records of the card's medical account. */
	@Test
	public void medicalQueryByCardAndPasswordShowsTheMonth() throws Exception {
		StandInServer server = fresh();
		// The month key is the current year and month as six digits, yyyyMM, so the seeded records
		// fall into the month the screen shows.
		String month = new SimpleDateFormat("yyyyMM").format(new Date());
		// Seeds the card 3201000000002001 with medical password 123456 and one entry in the
		// current month, the one row waited for below.
		OldServerState.medical(server, "3201000000002001", "123456", 5000, month);
		MedicalLoginActivity login = Jobs.open(MedicalLoginActivity.class, null);
		// Confirming with both fields empty is refused with the empty-account toast before any
		// request.
		login.findViewById(R.id.medical_type_confirm).performClick();
		assertEquals("账号不能为空", Jobs.toast());
		((EditText) login.findViewById(R.id.medical_type_account)).setText("3201000000002001");
		((EditText) login.findViewById(R.id.medical_type_pwd)).setText("123456");
		login.findViewById(R.id.medical_type_confirm).performClick();
		final MedicalActivity records = Jobs.follow(login);
		// The card number reaches the records screen under the extra "aliascode".
		assertEquals("3201000000002001", records.getIntent().getStringExtra("aliascode"));
		// The list fills only after the server replies, so this polls until an adapter exists and
		// holds exactly the one seeded row.
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView list = (ListView) records.findViewById(R.id.medical_list);
				return list.getAdapter() != null && list.getAdapter().getCount() == 1;
			}
		});
	}

	/** The red-packet menu's "normal" packet asks for a receiver; the search fills its fixed rows. */
	@Test
	public void redPacketReceiverSearchFillsRows() throws Exception {
		fresh();
		RedPacketMainActivity menu = Jobs.open(RedPacketMainActivity.class, null);
		menu.findViewById(R.id.red_packet_for_normal).performClick();
		RedPacketSelectActivity select = Jobs.follow(menu);
		// An empty search is refused with a toast before anything is listed.
		select.findViewById(R.id.search_btn).performClick();
		assertEquals("请输入要搜索的内容", Jobs.toast());
		((EditText) select.findViewById(R.id.input_edt)).setText("186 12");
		// A search for "186 12" is expected to fill exactly two rows.
		select.findViewById(R.id.search_btn).performClick();
		assertEquals(2, ((ListView) select.findViewById(R.id.result_list)).getAdapter().getCount());
	}
}
