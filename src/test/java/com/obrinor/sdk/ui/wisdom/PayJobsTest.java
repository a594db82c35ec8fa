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

/** Account top-up, transfers, receive and pay codes, bank cards. */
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
	public void transfersToAnotherMember() throws Exception {
		AccountTansferNextActivity next = transferTo(payee.loginName);
		((EditText) next.findViewById(R.id.yt_account_tansfer_amount)).setText("12.50");
		next.findViewById(R.id.yt_btn_account_tansfer_next).performClick();
		YTValueToOtherActivity pay = Jobs.follow(next);
		PaySteps.payFromFirstAccount(pay);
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
	private YTValueInOrMineActivity topUpScreen() throws Exception {
		YTValueInOrMineActivity in = Jobs.open(YTValueInOrMineActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), YTValueInOrMineActivity.class).putExtra("TRANSFERTYPE", "1"));
		PaySteps.chooseFirstAccount(in.findViewById(R.id.rv_account_list));
		return in;
	}

	/** The amount typed on 账户转入 and 下一步 tapped. */
	private YTValueInOrMineActivity topUp(String amount) throws Exception {
		YTValueInOrMineActivity in = topUpScreen();
		((EditText) in.findViewById(R.id.et_money_value)).setText(amount);
		in.findViewById(R.id.yt_value_in_next).performClick();
		return in;
	}

	@Test
	public void topUpThroughAlipayEndsUnpaid() throws Exception {
		YTChooseWayList way = Jobs.follow(topUp("20"));
		way.findViewById(R.id.rl_alipay).performClick();
		Jobs.until(() -> "支付取消".equals(Jobs.toast()));
		assertNull(Jobs.started(way));
		assertEquals(10000, account.balance);
	}

	/** The amount typed for a transfer: not empty, at most 5000.00 (the field refuses more), above 0, two decimals. */
	@Test
	public void amountLimitsAndFormats() throws Exception {
		String[][] cases = {{"", "金额不能为空"}, {"0", "金额不能小于0元"}};
		for (String[] c : cases) {
			YTValueInOrMineActivity in = topUp(c[0]);
			assertEquals(c[0], c[1], Jobs.toast());
			assertNull(Jobs.started(in));
		}
		// the field itself refuses more than 5000.00
		((EditText) topUpScreen().findViewById(R.id.et_money_value)).setText("5000.01");
		assertEquals("金额不能超过5000.00元", Jobs.toast());
		// a third decimal is not taken
		YTValueInOrMineActivity in = topUp("1.234");
		assertEquals("1.23", ((EditText) in.findViewById(R.id.et_money_value)).getText().toString());
		Jobs.until(() -> Jobs.started(in) != null); // 1.23 goes on to the payment ways
	}

	@Test
	public void showsMyPayCodeAfterTheAgreement() throws Exception {
		// the agreement singleton keeps the Application of an earlier test (Jobs.fresh does not drop it)
		org.robolectric.util.ReflectionHelpers.setStaticField(com.obrinor.sdk.license.LicenseManager.class, "mManager", null);
		com.obrinor.sdk.ui.qrcode.QRPayActivity qr = Jobs.open(com.obrinor.sdk.ui.qrcode.QRPayActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), com.obrinor.sdk.ui.qrcode.QRPayActivity.class)
						.putExtra(com.obrinor.sdk.ui.qrcode.QRPayActivity.TYPE_KEY, com.obrinor.sdk.ui.qrcode.QRPayActivity.TYPE_PAY_MONEY));
		agree(qr);
		final android.widget.TextView number = qr.findViewById(R.id.txt_qr_pay_code_number);
		Jobs.until(() -> number.getText().length() > 0);
		// the bar code carries the number the code passes (9780201379624); the QR carries the server's pay code
		assertEquals(" 9780 2013 7962 4", number.getText().toString());
		assertEquals(java.util.Collections.singletonList(member.memberCode),
				new java.util.ArrayList<>(stubs.server.Payments.of(server.state).payCodes.values()));
		org.junit.Assert.assertNotNull(((android.widget.ImageView) qr.findViewById(R.id.img_qr_pay_code_qr)).getDrawable());
	}
	/** 账户互转 → 转给自己: the card account chosen to receive, the amount, then the 智汇 account pays. */
	@Test
	public void movesMoneyBetweenMyOwnAccounts() throws Exception {
		HomeMember.bind(server, member, "3101000000000001");
		State.Account card = PlatformCards.account(server.state, member.memberCode, "8002", "3101000000000001");
		YTValueInOrMineActivity mine = Jobs.open(YTValueInOrMineActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), YTValueInOrMineActivity.class).putExtra("TRANSFERTYPE", "2"));
		final android.support.v7.widget.RecyclerView accounts = mine.findViewById(R.id.rv_account_list);
		Jobs.until(() -> accounts.getChildCount() > 1);
		accounts.getChildAt(1).findViewById(R.id.rl_item_layout).performClick();
		Jobs.until(() -> true);
		accounts.measure(0, 0);
		accounts.layout(0, 0, 1000, 2000);
		((EditText) mine.findViewById(R.id.et_money_value)).setText("12.50");
		mine.findViewById(R.id.yt_value_in_next).performClick();
		YTValueToOtherActivity pay = Jobs.follow(mine);
		PaySteps.payFromFirstAccount(pay);
		PaySteps.password(member.payPwd);
		Activity result = Jobs.follow(pay);
		assertEquals("转给自己", result.getIntent().getStringExtra("trans_type"));
		assertEquals(8750, account.balance);
		assertEquals(1250, card.balance);
	}

	@Test
	public void aMemberWithOneAccountCannotTransferToHimself() throws Exception {
		YTValueInOrMineActivity mine = Jobs.open(YTValueInOrMineActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), YTValueInOrMineActivity.class).putExtra("TRANSFERTYPE", "2"));
		final android.support.v7.widget.RecyclerView accounts = mine.findViewById(R.id.rv_account_list);
		Jobs.until(() -> accounts.getChildCount() > 0);
		((EditText) mine.findViewById(R.id.et_money_value)).setText("12.50");
		mine.findViewById(R.id.yt_value_in_next).performClick();
		assertEquals("您只有一个账号无法进行本业务操作", Jobs.toast());
		assertNull(Jobs.started(mine));
	}

	/**
	 * 收款: the agreement, then the receive code. (保存 is left out: MediaStore.insertImage decodes the saved file, which
	 * needs native graphics, and a NATIVE-graphics sandbox cannot load the app's native library a second time.)
	 */
	@Test
	public void showsMyReceiveCode() throws Exception {
		org.robolectric.util.ReflectionHelpers.setStaticField(com.obrinor.sdk.license.LicenseManager.class, "mManager", null);
		com.obrinor.sdk.ui.qrcode.QRPayActivity qr = Jobs.open(com.obrinor.sdk.ui.qrcode.QRPayActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), com.obrinor.sdk.ui.qrcode.QRPayActivity.class)
						.putExtra(com.obrinor.sdk.ui.qrcode.QRPayActivity.TYPE_KEY, com.obrinor.sdk.ui.qrcode.QRPayActivity.TYPE_GET_MONEY));
		agree(qr);
		final android.widget.ImageView code = qr.findViewById(R.id.img_qr_get_code_qr);
		Jobs.until(() -> code.getDrawable() != null);
		assertEquals(java.util.Collections.singletonList(member.memberCode),
				new java.util.ArrayList<>(stubs.server.Payments.of(server.state).receiveCodes.values()));
	}
	/**
	 * 扫一扫: the payee's receive code (with an amount) in front of the camera. The frame reaches the app as a camera
	 * preview does (the one-shot preview callback, Y plane of an NV21 frame), drawn by zxing from the code's text.
	 */
	@Test
	public void scansAReceiveCodeIntoTheTransferScreen() throws Exception {
		String code = "RC" + payee.memberCode;
		stubs.server.Payments.of(server.state).receiveCodes.put(code, payee.memberCode); // shown on the payee's phone
		org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
		com.obrinor.sdk.ui.qrcode.ScanQRCodeActivity scan = Jobs.open(com.obrinor.sdk.ui.qrcode.ScanQRCodeActivity.class, null);
		android.view.SurfaceView surface = org.robolectric.util.ReflectionHelpers.getField(scan, "mSurfaceView");
		org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder =
				org.robolectric.Shadows.shadowOf(surface).getFakeSurfaceHolder();
		for (android.view.SurfaceHolder.Callback callback : new java.util.ArrayList<>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		android.hardware.Camera camera = org.robolectric.util.ReflectionHelpers.getField(
				com.obrinor.library.qrcode_zxing.camera.CameraManager.getInstance(), "camera");
		android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
		com.google.zxing.common.BitMatrix qr = new com.google.zxing.qrcode.QRCodeWriter().encode(
				code + "||obrinor||25.5", com.google.zxing.BarcodeFormat.QR_CODE, size.height - 40, size.height - 40);
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 255);
		for (int y = 0; y < qr.getHeight(); y++) {
			for (int x = 0; x < qr.getWidth(); x++) {
				if (qr.get(x, y)) {
					frame[(y + 20) * size.width + x + 20] = 0;
				}
			}
		}
		org.robolectric.Shadows.shadowOf(camera).invokePreviewCallback(frame);
		AccountTansferNextActivity next = Jobs.follow(scan);
		assertEquals(payee.memberCode, next.getIntent().getStringExtra("memberCode"));
		assertEquals("25.5", next.getIntent().getStringExtra("payment"));
		assertEquals("识别成功", Jobs.toast());
	}
	/**
	 * 同意 once the agreement has arrived (as its reader would): agreeing earlier sends no agreement version (80025
	 * refuses it), a race the tests otherwise lose now and then.
	 */
	private static void agree(android.app.Activity qr) throws Exception {
		final Object licenses = com.obrinor.sdk.license.LicenseManager.getInstance(qr);
		Jobs.until(() -> org.robolectric.util.ReflectionHelpers.getField(licenses, "mLicenseVersion") != null);
		qr.findViewById(R.id.chk_read_qr_license).performClick();
		qr.findViewById(R.id.btn_agree_qr_license).performClick();
	}
}
