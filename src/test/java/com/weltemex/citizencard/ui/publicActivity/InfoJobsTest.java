package com.weltemex.citizencard.ui.publicActivity;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obrinor.njcitizencard.AppStart;
import com.obrinor.njcitizencard.Jobs;
import com.obrinor.sdk.pref.ObrinorContext;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.ui.activity.QuestionList_Activity;
import com.weltemex.citizencard.ui.fragment.InfoGovernmentFragment;
import com.weltemex.citizencard.ui.fragment.InfoPeopleFragment;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The information pages as the home channels open them (MainActivity.openInfo). */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {

	private Activity main;

	@Before
	public void setUp() throws Exception {
		Jobs.fresh();
		main = AppStart.run("2");
	}

	/** sy13 opens the new-products list from the CMS; an article opens its page. */
	@Test
	public void newProductsListOpensAnArticle() throws Exception {
		ObrinorContext.getInformationAdapter().openInfo(0);
		InformationActivity info = Jobs.follow(main);
		final GridView list = info.findViewById(R.id.new_list);
		tapFirstRow(list);
		WebDetails article = Jobs.follow(info);
		WebView page = article.findViewById(R.id.Toweb);
		assertEquals("http://www.citycard.example/cms/article/zhyxk-1.html", shadowOf(page).getLastLoadedUrl());
		// an article without a subtitle shows its creator and what it is for
		android.view.View row = list.getAdapter().getView(3, null, list);
		assertEquals("功能：网点或线上办理年审", ((android.widget.TextView) row.findViewById(R.id.infonew_itemfunction)).getText().toString());
	}

	/** An article page is shared to WeChat friends: the share sheet hands title and link to WeChat. */
	@Test
	public void articleSharedToWeChat() throws Exception {
		ObrinorContext.getInformationAdapter().openInfo(0);
		InformationActivity info = Jobs.follow(main);
		final GridView list = info.findViewById(R.id.new_list);
		tapFirstRow(list);
		WebDetails article = Jobs.follow(info);
		article.findViewById(R.id.share_title).findViewById(R.id.share_btn).performClick();
		android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.weicin_haoyou_layout).performClick();
		android.content.Intent share = shadowOf(article).getNextStartedActivity();
		assertEquals(android.content.Intent.ACTION_SEND, share.getAction());
		assertEquals("com.tencent.mm", share.getPackage());
		String text = share.getStringExtra(android.content.Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("http://www.citycard.example/cms/article/zhyxk-1.html"));
	}

	/** The 常见问题 tab lists the categories; a category lists its questions; a question opens its page. */
	@Test
	public void commonQuestionsByCategory() throws Exception {
		ObrinorContext.getInformationAdapter().openInfo(0);
		InformationActivity info = Jobs.follow(main);
		info.findViewById(R.id.info_question).performClick();
		final android.widget.ListView categories = info.findViewById(R.id.question_list);
		tapFirstRow(categories);
		QuestionList_Activity questions = Jobs.follow(info);
		assertEquals("CJWT_CARD", questions.getIntent().getStringExtra("cms_classid"));
		final android.widget.ListView rows = questions.findViewById(R.id.questions_list);
		tapFirstRow(rows);
		WebDetails answer = Jobs.follow(questions);
		String url = shadowOf((WebView) answer.findViewById(R.id.Toweb)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://www.citycard.example/cms/"));
	}

	/** sy9 opens the insurance channel; its brands come from the CMS and open their pages. */
	@Test
	public void insuranceBrandsOpenTheirPages() throws Exception {
		ObrinorContext.getInformationAdapter().openInfo(1);
		AnsuranceActivity insurance = Jobs.follow(main);
		final GridView brands = insurance.findViewById(R.id.insurance_BXS);
		tapFirstRow(brands);
		WebDetails page = Jobs.follow(insurance);
		assertEquals("http://www.citycard.example/cms/article/insurer-1.html",
				shadowOf((WebView) page.findViewById(R.id.Toweb)).getLastLoadedUrl());
	}

	/** sy8 opens the activities page. */
	@Test
	public void activitiesPageOpens() throws Exception {
		ObrinorContext.getInformationAdapter().openInfo(3);
		WebDetails details = Jobs.follow(main);
		WebView page = details.findViewById(R.id.Toweb);
		assertEquals("http://www.citycard.example/cms/qryAllActivityWapForApp.action", shadowOf(page).getLastLoadedUrl());
		assertTrue(page.getSettings().getJavaScriptEnabled());
	}

	/** Unreached (openInfo(2) is never called): the livelihood notices list opens a notice. */
	@Test
	public void cardNewsOpensANotice() throws Exception {
		ObrinorContext.getInformationAdapter().openInfo(2);
		InformationCardActivity news = Jobs.follow(main);
		final android.widget.ListView list = news.findViewById(R.id.head_list);
		// With exactly 10 notices, two load-mores past the end keep 10 rows (page 1 not appended again)
		Jobs.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		PullToRefreshLayout pull = (PullToRefreshLayout) list.getParent();
		android.widget.TextView foot = (android.widget.TextView) pull.getChildAt(1); // the load-more bar
		for (int i = 0; i < 2; i++) {
			pull.autoLoad();
			Jobs.until(() -> !"正在加载...".equals(foot.getText().toString()));
		}
		assertEquals(10, list.getAdapter().getCount());
		tapFirstRow(list);
		WebDetails page = Jobs.follow(news);
		assertEquals("http://www.citycard.example/cms/article/msks-1.html",
				shadowOf((WebView) page.findViewById(R.id.Toweb)).getLastLoadedUrl());
	}

	/** The 政府公告 tab loads its notices when chosen, and 民生快讯 shows its own again on the way back. */
	@Test
	public void cardNewsTabsShowTheirOwnNotices() throws Exception {
		ObrinorContext.getInformationAdapter().openInfo(2);
		InformationCardActivity news = Jobs.follow(main);
		news.findViewById(R.id.card_government_title).performClick();
		assertEquals("关于市民卡年检的通知", firstTitle(news, InfoGovernmentFragment.class));
		news.findViewById(R.id.card_people_title).performClick();
		assertEquals("市民卡可在全市医院挂号缴费", firstTitle(news, InfoPeopleFragment.class));
	}

	/** Waits for the rows that the CMS answers, then taps the first. */
	private static void tapFirstRow(final AdapterView<?> rows) throws Exception {
		Jobs.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
	}

	private static String firstTitle(InformationCardActivity news, Class<?> tab) throws Exception {
		for (android.support.v4.app.Fragment f : news.getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(f)) {
				final android.widget.ListView list = f.getView().findViewById(R.id.head_list);
				Jobs.until(() -> list.getAdapter().getCount() > 0);
				return ((android.widget.TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.infohead_itemtitle)).getText().toString();
			}
		}
		return null;
	}
}
