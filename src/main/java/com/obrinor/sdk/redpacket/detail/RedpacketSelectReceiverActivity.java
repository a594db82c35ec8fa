/*
 * Lets the user pick who receives a red packet by typing an account, choosing a phone contact or
 * picking a suggested friend, then looks up that account and moves on to the confirm screen. All
 * three pickers fill the same account field, and only the next button starts the lookup.
 * queryAccountNameByAccount rejects the user's own identifiers, asks RequestHandler for the
 * account name and reuses this screen's incoming intent, so the "redpacket" extra and the lookup
 * result travel on together. When the confirm screen returns RESULT_OK, this screen finishes as
 * well.
 */
package com.obrinor.sdk.redpacket.detail;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseActivity;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.redpacket.base.RedpacketBaseActivity;
import com.obrinor.sdk.redpacket.entity.RedFamiliar;
import com.obrinor.sdk.redpacket.entity.Redpacket;
import com.obrinor.sdk.redpacket.utils.RequestHandler;

import java.util.Map;

/**
 * 选择发送朋友
 * 用户输入转账的账号，并点击下一步，根据用户输入的账号获取转账收款人的账户名后跳转到确认订单界面<br>
 * 
 */
public class RedpacketSelectReceiverActivity extends RedpacketBaseActivity {

	private EditText redpacket_tranfer_account;
	private Button yt_btn_account_tansfer_next, yt_contact;
	/**
	 * Set only when the contact picker is opened. onStop reads it and clears it, so only the stop
	 * caused by that picker touches the shared background flag.
	 */
	private boolean isFromContact = false;
	private TextView redpacket_recommond, redpacket_mark;

	@Override
	protected void initListener() {

		yt_contact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到联系人界面
				isFromContact = true;
				// ACTION_PICK on the contacts URI returns the chosen contact's URI to
				// onActivityResult under request code 111.
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, 111);
			}
		});

		yt_btn_account_tansfer_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String tranferto = redpacket_tranfer_account.getText().toString();
				if (TextUtils.isEmpty(tranferto)) {
					showToastLong("请输入对方账户");
					return;
				}

				queryAccountNameByAccount(tranferto);
			}
		});

		redpacket_recommond.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RedpacketSelectReceiverActivity.this, RedpacketFamiliarActivity.class);
				// The friend list returns a RedFamiliar in the "familiar" extra under request code
				// 101.
				startActivityForResult(intent, 101);
			}
		});
	}

	@Override
	protected void initView() {

		mTitle.setText("选择朋友");

		redpacket_tranfer_account = (EditText) findViewById(R.id.redpacket_tranfer_account);
		yt_contact = (Button) findViewById(R.id.yt_contact);
		yt_btn_account_tansfer_next = (Button) findViewById(R.id.yt_btn_account_tansfer_next);
		redpacket_recommond = (TextView) findViewById(R.id.redpacket_recommond);
		redpacket_mark = (TextView) findViewById(R.id.redpacket_mark);
	}

	@Override
	protected void setUpDatas() {
		// The "redpacket" extra must be present, because its name selects the tip text shown under
		// the field.
		Redpacket redpacket = (Redpacket) getIntent().getSerializableExtra("redpacket");
		redpacket_mark.setText(getMarkMessage(redpacket.redPacketName));
	}

	/**
	 * 根据账号查询账户名并跳转到确认界面
	 * 
	 * @param account
	 */
	private void queryAccountNameByAccount(final String account) {
		if (TextUtils.isEmpty(account)) {
			return;
		}
		// The raw input is compared exactly with the stored identifiers, so sending to oneself is
		// refused before any network call.
		if (checkIsOwnAccount(account)) {
			showToastShort("不能向自己发红包");
			return;
		}

		RequestHandler.queryAccountNameByAccount(this, account,
				new RequestHandler.RequestCallback<Map<String, String>>() {

					@Override
					public void success(Map<String, String> result) {
						// The intent that started this screen is retargeted, so every extra it
						// already carries, including "redpacket", reaches the confirm screen.
						// Because it is the same object, a later lookup overwrites keys that have
						// the same name.
						Intent intent = getIntent();// 将发红包参数封装

						intent.setClass(RedpacketSelectReceiverActivity.this, RedpacketDetailConfirmActivity.class);

						// Each key of the lookup result becomes a string extra. "account" is put
						// after them, so the typed account wins if the result also has that key.
						for (Map.Entry<String, String> entry : result.entrySet()) {
							intent.putExtra(entry.getKey(), entry.getValue());
						}
						intent.putExtra("account", account);
						startActivityForResult(intent, 9001);
					}

					@Override
					public void fail(String error) {
						showToastShort(error);
					}
				});
	}

	/**
	 * 处理结果回调<br>
	 * 111代表联系人结果码，101代表朋友推荐结果码
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// An OK answer from the confirm screen closes this screen instead of leaving it
		// underneath.
		if (requestCode == 9001 && resultCode == RESULT_OK) {
			finish();
			return;
		}
		// 联系人
		if (requestCode == 111 && resultCode == RESULT_OK) {

			Uri result = data.getData();
			Cursor cursor = getContentResolver().query(result, null, null, null, null);
			// Only the first row of the picked contact is read, and if the query returns no row
			// the field is left unchanged.
			if (cursor.moveToFirst()) {
				String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
				// 获得DATA表中的电话号码，条件为联系人ID
				String number = getPhoneNumber(contactId);
				redpacket_tranfer_account.setText(number);
			}
			cursor.close();
		}

		// 朋友推荐
		if (requestCode == 101 && resultCode == RESULT_OK) {

			RedFamiliar redLauncher = (RedFamiliar) data.getSerializableExtra("familiar");
			// The friend's mobile number only fills the field, and the user still has to press
			// next to start the lookup.
			redpacket_tranfer_account.setText(redLauncher.mobile);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 根据contactId来读取通讯录联系人的电话号码
	 * 
	 * @param contactId 联系人id
	 * @return 电话号码
	 */
	private String getPhoneNumber(String contactId) {

		String num = "";
		// The selection limits phone data rows to the given contact id. When the contact has
		// several numbers, only the first row returned is used.
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);

		if (cursor.moveToFirst()) {
			// 获得DATA表中的电话号码，条件为联系人ID<BR>
			int phoneNumberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			int phoneNumberTypeIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
			cursor.getInt(phoneNumberTypeIndex); // 暂时没做，默认手机
			num = cursor.getString(phoneNumberIndex);
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		// Returns "" when the contact has no phone row. Spaces are removed, so "138 1234 5678"
		// becomes "13812345678".
		return num.replace(" ", "");
	}

	/***
	 * 当activity stop时，如果是由点击联系人事件弹出了联系人界面，
	 * 则将isFromBackground设置为false
	 */
	@Override
	protected void onStop() {
		super.onStop();

		if (isFromContact) {
			YTBaseActivity.isFromBackground = false;
		}
		// Reset after every stop, so a later stop that the picker did not cause leaves the shared
		// flag alone.
		isFromContact = false;
	}

	/**
	 * 检测查询账户是否是本人的签约账户
	 * 
	 * @param inputText
	 *            输入账号
	 * @return 如果输入框分别与别名，客户编号,登录账号相同的则不允许向自己转账，返回true
	 */
	private boolean checkIsOwnAccount(String inputText) {
		YTUserInfoPref prefs = YTUserInfoPref.getInstance(this);
		String myaliascode = prefs.getMainCard().getAliasCode();
		String clientid = prefs.getLoginName();
		String mobile = prefs.getLoginId();
		// All three stored identifiers must be non-empty, and if any is missing the method returns
		// false and the input is allowed. Example: with alias "A1", login name "u1" and login id
		// "13800000000", input "u1" is refused and "u2" passes.
		if (!TextUtils.isEmpty(myaliascode) && !TextUtils.isEmpty(clientid) && !TextUtils.isEmpty(mobile)) {
			return (inputText.equals(myaliascode) || inputText.equals(clientid) || inputText.equals(mobile));
		}
		return false;
	}

	private String getMarkMessage(String name) {
		String mark = "温馨提示：\n"
				+ "1、欢迎使用智汇红包功能，赠送红包可以向您朋友的智汇账户转账任意金额。\n"
				+ "2、您可以在此处输入朋友注册智汇市民卡APP及网上营业厅的账户名、主卡卡号、手机号码。如果您朋友的卡片暂未注册APP或网上营业厅，您的智汇红包将不会发出。\n"
				+ "3、红包发出后朋友的APP将立即收到提醒。24小时内，如您的朋友未接收智汇红包，金额将退回您的智汇账户。\n"
				+ "4、您的朋友收到智汇红包后，如手机具备NFC功能，可以使用NFC钱包充值功能；否则可以使用充值预约功能，通过线下自助设备将金额转入用于公交、地铁等出行方式的智汇电子钱包，金额转入智汇电子钱包后即可使用。";

		// The branches are tried in order, so a name containing both 公交 and 地铁 gets the 公交 text,
		// and a name matching none keeps the general text above.
		if (name.contains("公交")) {
			mark = "温馨提示：\n" + "1、欢迎使用智汇红包功能，赠送绿色公交出行金可以向您朋友的智汇账户转账4元。\n"
					+ "2、您可以在此处输入朋友注册智汇市民卡APP及网上营业厅的账户名、主卡卡号、手机号码。如果您朋友的卡片暂未注册APP或网上营业厅，您的智汇红包将不会发出。\n"
					+ "3、红包发出后朋友的APP将立即收到提醒。24小时内，如您的朋友未接收智汇红包，金额将退回您的智汇账户。\n"
					+ "4、您的朋友收到智汇红包后，如手机具备NFC功能，可以使用NFC钱包充值功能；否则可以使用充值预约功能，通过线下自助设备将金额转入用于公交、地铁等出行方式的智汇电子钱包，金额转入智汇电子钱包后即可使用。";
		} else if (name.contains("地铁")) {
			mark = "温馨提示：\n" + "1、欢迎使用智汇红包功能，赠送快捷地铁出行金可以向您朋友的智汇账户转账8元。\n"
					+ "2、您可以在此处输入朋友注册智汇市民卡APP及网上营业厅的账户名、主卡卡号、手机号码。如果您朋友的卡片暂未注册APP或网上营业厅，您的智汇红包将不会发出。\n"
					+ "3、红包发出后朋友的APP将立即收到提醒。24小时内，如您的朋友未接收智汇红包，金额将退回您的智汇账户。\n"
					+ "4、您的朋友收到智汇红包后，如手机具备NFC功能，可以使用NFC钱包充值功能；否则可以使用充值预约功能，通过线下自助设备将金额转入用于公交、地铁等出行方式的智汇电子钱包，金额转入智汇电子钱包后即可使用。";
		} else if (name.contains("出租")) {
			mark = "温馨提示：\n" + "1、欢迎使用智汇红包功能，赠送出租起步价红包可以向您朋友的智汇账户转账12元。\n"
					+ "2、您可以在此处输入朋友注册智汇市民卡APP及网上营业厅的账户名、主卡卡号、手机号码。如果您朋友的卡片暂未注册APP或网上营业厅，您的智汇红包将不会发出。\n"
					+ "3、红包发出后朋友的APP将立即收到提醒。24小时内，如您的朋友未接收智汇红包，金额将退回您的智汇账户。\n"
					+ "4、您的朋友收到智汇红包后，如手机具备NFC功能，可以使用NFC钱包充值功能；否则可以使用充值预约功能，通过线下自助设备将金额转入用于公交、地铁等出行方式的智汇电子钱包，金额转入智汇电子钱包后即可使用。";
		}
		return mark;
	}

	@Override
	protected int getContentID() {
		return R.layout.activity_redpacket_select_receiver;
	}

}
