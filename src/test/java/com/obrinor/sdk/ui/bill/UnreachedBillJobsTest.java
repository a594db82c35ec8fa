package com.obrinor.sdk.ui.bill;

import android.widget.TextView;

import com.obrinor.njcitizencard.Jobs;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.ui.recharge.CardTransDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Unreached: the transaction detail pages, opened as a plain intent (neither reads an extra); both show
 * their titles and fields and fill none of them.
 */
@RunWith(RobolectricTestRunner.class)
public class UnreachedBillJobsTest {

	@Before
	public void setUp() throws Exception {
		Jobs.fresh();
	}

	@Test
	public void showsEmptyDetailPages() {
		BillItemDetailActivity bill = Jobs.open(BillItemDetailActivity.class, null);
		assertEquals("交易详情", ((TextView) bill.findViewById(R.id.yt_title_text)).getText().toString());
		for (int id : new int[]{R.id.tv_bill_name, R.id.tv_trans_value, R.id.tv_order_no, R.id.tv_create_time}) {
			assertEquals("", ((TextView) bill.findViewById(id)).getText().toString());
		}
		CardTransDetailActivity card = Jobs.open(CardTransDetailActivity.class, null);
		for (int id : new int[]{R.id.tv_cardno, R.id.tv_trans_type, R.id.tv_trans_value, R.id.tv_trans_time}) {
			assertEquals("", ((TextView) card.findViewById(id)).getText().toString());
		}
	}
}
