package com.obrinor.sdk.ui.other;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.TextureMapView;
import com.obrinor.njcitizencard.Jobs;
import com.obrinor.njcitizencard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Outlets and merchants, nearby on the map (50034 type 3 around the stand-in's position, by default
 * 32.0603, 118.7969) or by search (50034 type 2), each opening its detail. Started as the home channels sy11 / sy6
 * start the screen (extra "type" 1 / 2).
 */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

	@Before
	public void setUp() throws Exception {
		Jobs.fresh();
	}

	private static YTWangdianShanghuListActivity open(int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YTWangdianShanghuListActivity.class);
		intent.putExtra("type", type);
		return Jobs.open(YTWangdianShanghuListActivity.class, intent);
	}

	/** The outlets near me are markers on the map; tapping the nearest opens its detail page. */
	@Test
	public void nearbyOutletOnTheMapOpensItsDetail() throws Exception {
		YTWangdianShanghuListActivity list = open(1);
		final TextureMapView map = list.findViewById(R.id.bmapView);
		Jobs.until(() -> map.getChildCount() > 0);
		map.getChildAt(0).performClick();
		Activity detail = Jobs.follow(list);
		assertEquals(YTWangdianShanghuDetailActivity.class, detail.getClass());
		assertEquals("网点详情", ((TextView) detail.findViewById(R.id.yt_wd_sh_d_type1)).getText().toString());
		assertEquals("http://127.0.0.1:8002/store/summary/W1",
				shadowOf((android.webkit.WebView) detail.findViewById(R.id.yt_wd_sh_d_webview)).getLastLoadedUrl());
	}

	/** A merchant found by name in the list opens its detail page. */
	@Test
	public void merchantFoundByNameOpensItsDetail() throws Exception {
		YTWangdianShanghuListActivity list = open(2);
		((EditText) list.findViewById(R.id.wangdian_shanghu_query_key)).setText("面馆");
		list.findViewById(R.id.wangdian_shanghu_query).performClick();
		final ListView rows = list.findViewById(com.obrinor.sdk.utils.YTFindIdUtils.findWidgetById(list, "yt_lv_bill"));
		Jobs.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		assertEquals(1, rows.getAdapter().getCount());
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Activity detail = Jobs.follow(list);
		assertEquals("商户详情", ((TextView) detail.findViewById(R.id.yt_wd_sh_d_type1)).getText().toString());
		assertEquals("地址：玄武区洪武北路9号", ((TextView) detail.findViewById(R.id.yt_wd_sh_d_address)).getText().toString());
	}
}
