package com.obrinor.sdk.ui.wisdom;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obrinor.njcitizencard.Jobs;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.ui.account.Members;
import com.obrinor.sdk.ui.home.HomeMember;
import com.obrinor.sdk.ui.recharge.PaySteps;
import com.obrinor.sdk.ui.valueinorout.YTChooseWayList;
import com.obrinor.sdk.ui.valueinorout.YTValueInOrMineActivity;
import com.obrinor.sdk.ui.valueinorout.YTValueToOtherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.PlatformCards;
import stubs.server.StandInServer;
import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** PAY-01..09: account top-up, transfers, receive and pay codes, bank cards. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

	private StandInServer server;
	private State.Member member;
	private State.Account account;
	private State.Member payee;

	@Before
	public void setUp() throws Exception {
		server = Jobs.fresh();
		member = HomeMember.signIn(server);
		account = server.state.accounts.get(0);
		account.balance = 10000;
		payee = Members.realNamed(Members.member(server, "lisi", "13900000021", "lisi2121"), "李四",
				"320106195003033459", "112233");
		PaySteps.cardsLoaded();
	}

	/** 账户转账 → 转给他人: the payee's login name, then the amount. */
	private AccountTansferNextActivity transferTo(String who) throws Exception {
		AccountTansferActivity transfer = Jobs.open(AccountTansferActivity.class, null);
		((EditText) transfer.findViewById(R.id.yt_account_tansfer_account)).setText(who);
		transfer.findViewById(R.id.yt_btn_account_tansfer_next).performClick();
		return Jobs.follow(transfer);
	}

	@Test
	public void pay03TransfersToAnotherMember() throws Exception {
		AccountTansferNextActivity next = transferTo(payee.loginName);
		((EditText) next.findViewById(R.id.yt_account_tansfer_amount)).setText("12.50");
		next.findViewById(R.id.yt_btn_account_tansfer_next).performClick();
		YTValueToOtherActivity pay = Jobs.follow(next);
		PaySteps.chooseFirstAccount(pay.findViewById(R.id.rv_account_list));
		pay.findViewById(R.id.yt_value_in_next).performClick();
		PaySteps.confirm();
		PaySteps.password(member.payPwd);
		Activity result = Jobs.follow(pay);
		assertEquals("转给他人", result.getIntent().getStringExtra("trans_type"));
		assertEquals(8750, account.balance);
		assertEquals(1250, PlatformCards.zhAccount(server.state, payee.memberCode).balance);
	}

	@Test
	public void aTransferToMyselfIsRefused() throws Exception {
		AccountTansferActivity transfer = Jobs.open(AccountTansferActivity.class, null);
		((EditText) transfer.findViewById(R.id.yt_account_tansfer_account)).setText(HomeMember.MOBILE);
		transfer.findViewById(R.id.yt_btn_account_tansfer_next).performClick();
		assertEquals("非他人账户", Jobs.toast());
		assertNull(Jobs.started(transfer));
	}

	/** 账户转入 as the home channel sy3 opens it (TRANSFERTYPE 1), the 智汇 account chosen. */
	private YTValueInOrMineActivity topUp(String amount) throws Exception {
		YTValueInOrMineActivity in = Jobs.open(YTValueInOrMineActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), YTValueInOrMineActivity.class).putExtra("TRANSFERTYPE", "1"));
		PaySteps.chooseFirstAccount(in.findViewById(R.id.rv_account_list));
		((EditText) in.findViewById(R.id.et_money_value)).setText(amount);
		in.findViewById(R.id.yt_value_in_next).performClick();
		return in;
	}

	@Test
	public void pay01TopUpThroughAlipayEndsUnpaid() throws Exception {
		YTChooseWayList way = Jobs.follow(topUp("20"));
		way.findViewById(R.id.rl_alipay).performClick();
		Jobs.until(() -> "支付取消".equals(Jobs.toast()));
		assertNull(Jobs.started(way));
		assertEquals(10000, account.balance);
	}

	/** The amount typed for a transfer: not empty, at most two decimals, above 0, at most 5000 a day. */
	@Test
	public void amountLimitsAndFormats() throws Exception {
		String[][] cases = {{"", "金额不能为空"}, {"5000.01", "单日交易限额为5000元"}, {"0", "金额不能小于0元"}};
		for (String[] c : cases) {
			YTValueInOrMineActivity in = topUp(c[0]);
			assertEquals(c[0], c[1], Jobs.toast());
			assertNull(Jobs.started(in));
		}
		// a third decimal is not taken
		YTValueInOrMineActivity in = topUp("1.234");
		assertEquals("1.23", ((EditText) in.findViewById(R.id.et_money_value)).getText().toString());
	}
}
