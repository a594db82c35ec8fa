/*
 * Tests for the citizen-card tab, the background card service, card binding and the card's
 * follow-on screens, run against the server that Jobs.fresh() returns. Each test signs a member
 * in, often binds a card on the server first, then starts the app or opens a screen and taps
 * through it. The app's results are checked both on screen (views, toasts, started intents) and in
 * server.state through PlatformCards. Tests wait with Jobs.until for asynchronous work, such as
 * the card list, toasts or finishing screens, instead of asserting at once.
 */
package com.obrinor.sdk.ui.citizen;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.obrinor.njcitizencard.AppStart;
import com.obrinor.njcitizencard.Jobs;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.service.CardService;
import com.obrinor.sdk.ui.BCardOnlineApplyActivity;
import com.obrinor.sdk.ui.home.HomeMember;
import com.obrinor.sdk.ui.home.NewYTCardServiceFragment;
import com.obrinor.sdk.ui.mine.YTWisdomCardAdd2Activity;
import com.obrinor.sdk.ui.mine.YTWisdomCardAdd3Activity;
import com.obrinor.sdk.utils.YTLoadCardsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import stubs.server.PlatformCards;
import stubs.server.StandInServer;
import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card tab with the member's cards, the background refresh, binding a card, the card's pages. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

	/**
	 * Replaced in setUp before every test, so cards bound in one test never reach the next; tests
	 * read server.state to see what the app changed.
	 */
	private StandInServer server;
	/**
	 * Null until signIn() or a direct HomeMember.signIn call; its memberCode is the key for every
	 * PlatformCards lookup.
	 */
	private State.Member member;

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so every test starts with a new server.
		server = Jobs.fresh();
	}

	/**
	 * Must run before HomeMember.bind or any PlatformCards check, because both need member.
	 */
	private void signIn() throws Exception {
		member = HomeMember.signIn(server);
	}

	/** The card tab of the started app, once its card list has come. */
	private NewYTCardServiceFragment cardTab() throws Exception {
		// Starts the app and takes its main activity; the card tab is then found among that
		// activity's fragments.
		Activity main = AppStart.run("1");
		// Stays null if no fragment matches, and then the getView() call below throws a
		// NullPointerException rather than an assertion failure.
		NewYTCardServiceFragment tab = null;
		// If several fragments matched, the last one in the list would be kept.
		for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
			if (f instanceof NewYTCardServiceFragment) {
				tab = (NewYTCardServiceFragment) f;
			}
		}
		final ViewPager cards = tab.getView().findViewById(R.id.show_user_binded_cards);
		final View noCard = tab.getView().findViewById(R.id.no_card_layout);
		// Either outcome ends the wait: an adapter on the pager once the list has come, or the
		// no-card layout when no list is fetched, as in the real-name test.
		Jobs.until(() -> cards.getAdapter() != null || noCard.getVisibility() == View.VISIBLE);
		return tab;
	}

	/** Opens the screen of this class that the activity started (other starts of the app skipped). */
	private static Activity follow(Activity from, Class<? extends Activity> screen) throws Exception {
		// A one-slot array, because the lambda may only capture effectively final locals; the
		// matching intent is written through it.
		final Intent[] next = new Intent[1];
		Jobs.until(() -> {
			// Polled on every round, so intents for other classes are passed over until one names
			// the wanted screen.
			Intent i = Jobs.started(from);
			if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
				next[0] = i;
			}
			return next[0] != null;
		});
		// Builds the screen from the matched intent so its extras reach the new activity, and runs
		// it through to resumed with setup().
		return org.robolectric.Robolectric.buildActivity(screen, next[0]).setup().get();
	}

	/**
	 * With one bound card the pager's first child is that card's page; the tests that use this
	 * bind exactly one card.
	 */
	private static View card(NewYTCardServiceFragment tab) {
		ViewPager cards = tab.getView().findViewById(R.id.show_user_binded_cards);
		return cards.getChildAt(0);
	}

	private static int webId(Activity page) {
		return page.getResources().getIdentifier("webview", "id", "com.obrinor.njcitizencard");
	}

	/** The card tab shows the member's bound card (80011) with its actions. */
	@Test
	public void cardTabShowsMyCards() throws Exception {
		signIn();
		// Bound on the server before the app starts, so the list the tab fetches already holds
		// this card.
		HomeMember.bind(server, member, "3101000000000001");
		NewYTCardServiceFragment tab = cardTab();
		ViewPager cards = tab.getView().findViewById(R.id.show_user_binded_cards);
		// One bound card gives exactly one page.
		assertEquals(1, cards.getAdapter().getCount());
		assertEquals(View.VISIBLE, cards.getVisibility());
		View card = card(tab);
		assertEquals("3101000000000001", ((TextView) card.findViewById(R.id.card_number)).getText().toString());
		assertNotNull(card.findViewById(R.id.card_func_recharge));
		assertNotNull(card.findViewById(R.id.card_func_application));
		// The fetched list is also kept in the prefs, one entry per bound card.
		assertEquals(1, YTUserInfoPref.getInstance(RuntimeEnvironment.getApplication()).getCardInfos().size());
	}

	/** The background service fetches the cards and accounts and keeps the main account (8001). */
	@Test
	public void cardServiceKeepsTheMainAccount() throws Exception {
		signIn();
		// The app is started so the service has an application to run in; the test then drives
		// CardService directly.
		AppStart.run("0");
		final AccResult.AccListsBean[] got = new AccResult.AccListsBean[1];
		final boolean[] listed = new boolean[1];
		// Two onSuccess overloads report separately: one hands over the account bean, the other
		// the main card, and the wait below needs both.
		CardService.getInstance().start(new YTLoadCardsUtil.ImpCardsBack() {
			@Override
			public void onSuccess(AccResult.AccListsBean accBean) {
				got[0] = accBean;
			}

			@Override
			public void onSuccess(YTCardInfo mainCard) {
				listed[0] = true;
			}

			@Override
			public void onFail(int responseCode, String msg) {
				// Any reported failure becomes an AssertionError that carries the message.
				throw new AssertionError(msg);
			}
		});
		Jobs.until(() -> got[0] != null && listed[0]);
		assertEquals("8001", got[0].getAccType());
		// The account handed back must be the member's account on the server that zhAccount finds.
		assertEquals(PlatformCards.zhAccount(server.state, member.memberCode).accId, got[0].getAccId());
		// The same account must also be saved as the main account in the prefs.
		assertEquals(got[0].getAccId(),
				YTUserInfoPref.getInstance(RuntimeEnvironment.getApplication()).getMainAccount().getAccId());

		// it fetches again a minute later: a card bound meanwhile comes into the prefs
		final YTUserInfoPref pref = YTUserInfoPref.getInstance(RuntimeEnvironment.getApplication());
		// If no list has been kept yet, the count starts at 0.
		final int had = pref.getCardInfos() == null ? 0 : pref.getCardInfos().size();
		HomeMember.bind(server, member, "3101000000000002");
		Jobs.until(() -> {
			// Each round moves the main looper clock 61 seconds ahead, so the repeated fetch runs
			// without a real wait; the loop ends once the prefs hold exactly one card more than
			// before.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
			return pref.getCardInfos() != null && pref.getCardInfos().size() == had + 1;
		});
	}

	/** Binding a card by its number: 80019, the toast, and the server now holds the card. */
	@Test
	public void bindACardByNumber() throws Exception {
		signIn();
		// Opened with no intent; the tap below leads to the number form.
		YTWisdomCardAdd2Activity kinds = Jobs.open(YTWisdomCardAdd2Activity.class, null);
		kinds.findViewById(R.id.yt_registor_a_card).performClick();
		YTWisdomCardAdd3Activity form = Jobs.follow(kinds);
		((EditText) form.findViewById(R.id.yt_register_step3_cardno)).setText("3101000000000001");
		form.findViewById(R.id.yt_btn_register_tijiao).performClick();
		// Waiting for the form to finish ensures the bind request has come back before the toast
		// and the server are checked.
		Jobs.until(form::isFinishing);
		assertEquals("绑定成功", Jobs.toast());
		State.Card card = PlatformCards.card(server.state, member.memberCode, "3101000000000001");
		assertNotNull(card);
		// With no other card bound, the new card is expected to be the main one.
		assertTrue(card.main);
	}

	/** Binding a card, its mistakes: no card number, and a number the platform refuses (the form stays). */
	@Test
	public void bindWithoutNumberIsToldSo() throws Exception {
		signIn();
		YTWisdomCardAdd2Activity kinds = Jobs.open(YTWisdomCardAdd2Activity.class, null);
		kinds.findViewById(R.id.yt_registor_a_card).performClick();
		YTWisdomCardAdd3Activity form = Jobs.follow(kinds);
		// Submitted with the number field left empty; the toast is asserted at once, with no wait,
		// so this check must happen on the screen without a request.
		form.findViewById(R.id.yt_btn_register_tijiao).performClick();
		assertEquals("请输入卡号", Jobs.toast());
		((EditText) form.findViewById(R.id.yt_register_step3_cardno)).setText("3101000000009999");
		form.findViewById(R.id.yt_btn_register_tijiao).performClick();
		// The refused number needs a server answer, so the toast is waited for here.
		Jobs.until(() -> "卡号不存在".equals(Jobs.toast()));
		assertFalse(form.isFinishing());
		// The refused number left nothing bound on the server.
		assertTrue(PlatformCards.cards(server.state, member.memberCode).isEmpty());
	}

	/** Tapping the card opens its detail with the card. */
	@Test
	public void tapCardOpensItsDetail() throws Exception {
		signIn();
		HomeMember.bind(server, member, "3101000000000001");
		NewYTCardServiceFragment tab = cardTab();
		// the card face: the view that CardInfoViewFuncView inflates
		((android.view.ViewGroup) card(tab)).getChildAt(0).performClick();
		Activity detail = follow(tab.getActivity(), CardDetailInfoActivity.class);
		assertTrue(detail instanceof CardDetailInfoActivity);
		// The detail gets the card under the "cardType" extra, and its alias code is the card
		// number.
		assertEquals("3101000000000001", ((com.obrinor.sdk.entity.YTCardInfo) detail.getIntent()
				.getSerializableExtra("cardType")).getAliasCode());
	}

	/** 卡片应用 opens the card's applications page. */
	@Test
	public void cardApplicationsOpen() throws Exception {
		signIn();
		HomeMember.bind(server, member, "3101000000000001");
		NewYTCardServiceFragment tab = cardTab();
		card(tab).findViewById(R.id.card_func_application).performClick();
		Activity apps = follow(tab.getActivity(), CardApplicationServiceActivity.class);
		assertTrue(apps instanceof CardApplicationServiceActivity);
		// The applications screen gets the card under the "cardinfo" extra.
		assertNotNull(apps.getIntent().getSerializableExtra("cardinfo"));
	}

	/** 卡片办理 opens the card-application web forms. */
	@Test
	public void cardApplyWebPageOpens() throws Exception {
		signIn();
		// No card is bound; the handle button works either way.
		NewYTCardServiceFragment tab = cardTab();
		tab.getView().findViewById(R.id.yt_card_handle).performClick();
		Activity page = follow(tab.getActivity(), BCardOnlineApplyActivity.class);
		WebView web = page.findViewById(R.id.webview);
		// The web form's address is checked through the shadow's last loaded URL.
		assertEquals("http://apply.example:8079/main.html", shadowOf(web).getLastLoadedUrl());
	}

	/** Unreached: the old card detail unbinds the card after 是否确认解绑？ (10634); the server drops it. */
	@Test
	public void unbindACard() throws Exception {
		signIn();
		HomeMember.bind(server, member, "3101000000000001");
		// A YTCardInfo is built by hand, holding only the alias code and category "01", as the
		// detail screen's extra.
		com.obrinor.sdk.entity.YTCardInfo info = new com.obrinor.sdk.entity.YTCardInfo();
		info.setAliasCode("3101000000000001");
		info.setCardCategory("01");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.obrinor.sdk.ui.mine.YTMineWisdomCardDetailActivity.class);
		intent.putExtra(com.obrinor.sdk.ui.mine.YTMineWisdomCardDetailActivity.YTCARDINFO, info);
		final com.obrinor.sdk.ui.mine.YTMineWisdomCardDetailActivity detail =
				Jobs.open(com.obrinor.sdk.ui.mine.YTMineWisdomCardDetailActivity.class, intent);
		detail.findViewById(R.id.yt_mine_wisdom_card_delete).performClick();
		// The latest dialog after the delete tap is the confirmation prompt.
		android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals("是否确认解绑？", ((TextView) ask.findViewById(R.id.yt_text)).getText().toString());
		ask.findViewById(R.id.yt_confirm).performClick();
		// Finishing the detail screen marks the end of the unbind request, so the toast and the
		// server are checked after it.
		Jobs.until(detail::isFinishing);
		assertEquals("解除绑定成功", Jobs.toast());
		assertTrue(PlatformCards.cards(server.state, member.memberCode).isEmpty());
	}

	/** Unreached: setting the pay password with a card makes that card the main card (10637). */
	@Test
	public void setAnotherCardAsMainCard() throws Exception {
		signIn();
		HomeMember.bind(server, member, "3101000000000001");
		// Two cards are bound, so moving the main flag from the first to the second can be seen.
		HomeMember.bind(server, member, "3101000000000002");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.obrinor.sdk.ui.mine.YTSetNewPwdActivity.class);
		intent.putExtra(com.obrinor.sdk.ui.mine.YTSetNewPwdActivity.EXTRA_ALIASCODE, "3101000000000002");
		com.obrinor.sdk.ui.mine.YTSetNewPwdActivity set = Jobs.open(com.obrinor.sdk.ui.mine.YTSetNewPwdActivity.class, intent);
		((EditText) set.findViewById(R.id.yt_passguardedit1)).setText("246801");
		((EditText) set.findViewById(R.id.yt_passguardedit2)).setText("246801");
		set.findViewById(R.id.yt_confirm).performClick();
		Jobs.until(() -> "设置成功".equals(Jobs.toast()));
		// Only the card named in EXTRA_ALIASCODE becomes main, and the other card loses the flag.
		assertTrue(PlatformCards.card(server.state, member.memberCode, "3101000000000002").main);
		assertTrue(!PlatformCards.card(server.state, member.memberCode, "3101000000000001").main);
		// The password set here is also stored on the member as its pay password.
		assertEquals("246801", member.payPwd);
	}

	/** Setting the pay password with a card, its checked mistake: the two passwords differ. */
	@Test
	public void mainCardPasswordsMustMatch() throws Exception {
		signIn();
		HomeMember.bind(server, member, "3101000000000001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.obrinor.sdk.ui.mine.YTSetNewPwdActivity.class);
		intent.putExtra(com.obrinor.sdk.ui.mine.YTSetNewPwdActivity.EXTRA_ALIASCODE, "3101000000000001");
		com.obrinor.sdk.ui.mine.YTSetNewPwdActivity set = Jobs.open(com.obrinor.sdk.ui.mine.YTSetNewPwdActivity.class, intent);
		((EditText) set.findViewById(R.id.yt_passguardedit1)).setText("246801");
		((EditText) set.findViewById(R.id.yt_passguardedit2)).setText("246802");
		set.findViewById(R.id.yt_confirm).performClick();
		// The mismatch is reported at once, with no wait, before any request.
		assertEquals("支付密码不一致", Jobs.toast());
	}

	/** The real-name gate of the card tab: not real-named, no card list is asked for and 卡片办理 leads to real-name first. */
	@Test
	public void cardTabWantsRealNameFirst() throws Exception {
		// The false argument signs in the member that this test treats as not real-named.
		member = HomeMember.signIn(server, false);
		NewYTCardServiceFragment tab = cardTab();
		assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.no_card_layout).getVisibility());
		assertEquals(View.GONE, tab.getView().findViewById(R.id.show_user_binded_cards).getVisibility());
		// The dialog from before the tap is recorded, so the assertion can tell a newly shown
		// dialog from an older one.
		android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		tab.getView().findViewById(R.id.yt_card_handle).performClick();
		android.app.Dialog lead = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// The tap must have shown a new LeadAutherDialog rather than opening the apply page.
		assertTrue(lead != before && lead instanceof com.obrinor.sdk.widget.LeadAutherDialog && lead.isShowing());
	}
}
