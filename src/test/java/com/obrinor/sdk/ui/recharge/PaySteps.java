package com.obrinor.sdk.ui.recharge;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.obrinor.njcitizencard.Jobs;
import com.obrinor.njcitizencard.R;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The payment steps that the recharge, transfer and NFC jobs share: choosing the paying account in the account list,
 * 确认付款 in the bottom sheet, and typing the 6-digit pay password into the PassGuard field of the password sheet.
 */
public final class PaySteps {

	private PaySteps() {
	}

	/** Waits for the account list, then taps its first account (the 智汇 account). */
	public static void chooseFirstAccount(final RecyclerView accounts) throws Exception {
		Jobs.until(() -> accounts.getAdapter() != null && accounts.getAdapter().getItemCount() > 0
				&& accounts.getChildCount() > 0);
		accounts.getChildAt(0).findViewById(R.id.rl_item_layout).performClick();
		Jobs.until(() -> true);
		accounts.measure(0, 0);
		accounts.layout(0, 0, 1000, 2000);
	}

	/** The pay screen's steps: its first account chosen, 下一步, then 确认付款 (the password sheet opens). */
	public static void payFromFirstAccount(android.app.Activity screen) throws Exception {
		chooseFirstAccount(screen.findViewById(R.id.rv_account_list));
		screen.findViewById(R.id.yt_value_in_next).performClick();
		confirm();
	}

	/** 确认付款 in the sheet shown last. */
	public static void confirm() {
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		sheet.getContentView().findViewById(R.id.go_to_pay).performClick();
	}

	/** Types the pay password into the password sheet shown last (its input ends at 6 digits). */
	public static void password(String pwd) {
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View field = sheet.getContentView().findViewById(R.id.yt_passguardedit);
		((EditText) field).setText(pwd);
	}

	/** The member's cards and accounts loaded into the prefs, as the running card service does after the login. */
	public static void cardsLoaded() throws Exception {
		final android.content.Context app = RuntimeEnvironment.getApplication();
		com.obrinor.sdk.ui.account.Members.cardServiceRunning(app);
		final boolean[] answered = new boolean[2];
		com.obrinor.sdk.utils.YTLoadCardsUtil.getCardInfo(app, new com.obrinor.sdk.utils.YTLoadCardsUtil.ImpCardsBack() {
			@Override
			public void onSuccess(com.obrinor.sdk.entity.AccResult.AccListsBean mainAccount) {
				answered[0] = true;
			}

			@Override
			public void onSuccess(com.obrinor.sdk.entity.YTCardInfo mainCard) {
				answered[1] = true;
			}

			@Override
			public void onFail(int code, String msg) {
			}
		});
		// both answers of this round: the account list (80020) and the card list (80011), which arrive in either
		// order; the lists that the login's round put in the prefs may predate the cards bound since
		Jobs.until(() -> answered[0] && answered[1]);
	}

	/** Types the pay password into the screen's password dialog (AccountTansferInputDialog, tag "inputDialog"). */
	public static void dialogPassword(android.support.v4.app.FragmentActivity screen, String pwd) throws Exception {
		((EditText) inputDialog(screen).findViewById(R.id.yt_passguardedit)).setText(pwd);
	}

	/** The screen's password dialog (AccountTansferInputDialog, tag "inputDialog"), once shown. */
	public static android.app.Dialog inputDialog(android.support.v4.app.FragmentActivity screen) throws Exception {
		final android.support.v4.app.FragmentManager fm = screen.getSupportFragmentManager();
		try {
			Jobs.until(() -> fm.findFragmentByTag("inputDialog") != null
					&& ((android.support.v4.app.DialogFragment) fm.findFragmentByTag("inputDialog")).getDialog() != null);
		} catch (AssertionError e) {
			throw new AssertionError("no password dialog; toast: " + Jobs.toast());
		}
		return ((android.support.v4.app.DialogFragment) fm.findFragmentByTag("inputDialog")).getDialog();
	}
}
