/*
 * First step of a transfer to another member. The user types the recipient's account id or phone,
 * or fills it from a contact's first phone number or from an NFC card read. On Next, the input is
 * rejected if it is empty or matches the user's own login id or name; otherwise service "80016"
 * looks up the recipient. If the returned status is not "2", `AccountTansferNextActivity` starts
 * with the recipient's details. `onActivityResult` dispatches on three request codes: 9001 (next
 * step done, which finishes this screen), `REQUEST_READ` (NFC card number) and 111 (picked
 * contact).
 */
package com.obrinor.sdk.ui.wisdom;

import com.obrinor.sdk.net.YTHttpUrl;
import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.njcitizencard.ObrinorCitizenCardApplication;
import com.obrinor.sdk.base.YTBaseActivity;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.net.YTAccountDataMsg;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.nfc.YTNfcReadCardActivity;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTLogUtil;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 转账第一步,输入对方账号
 */
public class AccountTansferActivity extends YTBaseTitleActivity {
	/**
	 * Recipient input, filled by typing, by the NFC result or by the picked contact's phone
	 * number.
	 */
	private EditText account;
	/**
	 * Set true just before the contact picker launches. `onStop` uses it to clear
	 * `YTBaseActivity.isFromBackground` and then resets it.
	 */
	private boolean isFromContact = false;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.yingtong_activity_account_tansfer);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		account = (EditText) findViewById(YTFindIdUtils.findWidgetById(context,
				"yt_account_tansfer_account"));
	}

	/**
	 * 一次性刷卡读取卡信息
	 */
	public static View.OnClickListener readCardFromNfcListener(final Activity context) {
		// Static so any Activity can reuse it. The passed activity launches the reader, so the
		// card result returns to that activity's `onActivityResult` under `REQUEST_READ`.
		return new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				final NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
				// A null adapter means the device has no NFC; a disabled one gets the same toast.
				if (adapter != null && adapter.isEnabled()) {
					Intent intent = new Intent(context, YTNfcReadCardActivity.class);
					context.startActivityForResult(intent, YTNfcReadCardActivity.REQUEST_READ);
				}else {
					Toast.makeText(context, "此设备没有NFC或NFC未打开", Toast.LENGTH_LONG)
						.show();
				}
			}
		};
	}
	@Override
	protected void setUpDatas() {
		mTitle.setText("转给他人");
		// 清空全局的界面管理数组,并加入当前界面
		((ObrinorCitizenCardApplication) getApplication()).activities
				.clear();
		((ObrinorCitizenCardApplication) getApplication()).activities
				.add(AccountTansferActivity.this);
	}

	/**
	 * 设置下一步、联系人和NFC按钮的监听
	 */
	@Override
	protected void setListenner() {
		findViewById(
				YTFindIdUtils.findWidgetById(context,
						"yt_btn_account_tansfer_next")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Trimming makes whitespace-only input count as empty and strips stray
						// spaces before comparing and querying.
						String accountNoStr = account.getText().toString()
								.trim();
						if (TextUtils.isEmpty(accountNoStr)) {
							showToastLong("请输入对方账户");
							return;
						}
						// 不允许转账给自己
						YTUserInfoPref pref = YTUserInfoPref
								.getInstance(context);
						String loginId = pref.getLoginId();
						String loginName = pref.getLoginName();
						// Input matching either the login id or the login name is treated as the
						// user's own account and stops here without a request.
						if (accountNoStr.equals(loginId)
								|| accountNoStr.equals(loginName)) {
							showToastLong("非他人账户");
							return;
						}
						queryAccountNameByAccount(accountNoStr);
					}
				});
		findViewById(YTFindIdUtils.findWidgetById(context, "yt_contact"))
				.setOnClickListener(new View.OnClickListener() {
					/**
					 *调用系统的联系人界面，android6.0以上要动态获取权限
					 */
					public void onClick(View v) {
						// From Android 6.0 (API 23), when permission is missing, this tap only
						// requests it with code 10 and does not open the picker. The picker opens
						// on a later tap once permission is granted.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
									!= PackageManager.PERMISSION_GRANTED) {
								//请求权限
								ActivityCompat.requestPermissions(context,
										new String[]{Manifest.permission.READ_CONTACTS}
										, 10);
							}else{
								isFromContact = true;
								Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
								// Request code 111 is handled in `onActivityResult`, which reads
								// the picked contact's first phone number.
								startActivityForResult(intent, 111);
							}
						} else {
							//直接启动界面
							isFromContact = true;
							Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
							startActivityForResult(intent, 111);
						}

					}
				});
		//进行nfc读取数据
		findViewById(R.id.yingtong_nfc).setOnClickListener(readCardFromNfcListener(AccountTansferActivity.this));
	}

	/**
	 * 根据输入的账户id或手机号，查询用户名
	 */
	private void queryAccountNameByAccount(String accountNoStr) {
		// A second empty check, so the method also returns without sending a request when called
		// directly.
		if (TextUtils.isEmpty(accountNoStr))
			return;
		RequestParams params = YTBaseRequest.getBasicRequest("80016",
				YTAccountDataMsg.getQueryAcount(accountNoStr), getContext());
		HttpUtils http = new HttpUtils();
		showProgressDialog();
		http.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"),
				params, new YTRequestCallBack<String>(getContext()) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						dismissProgressDialog();
						YTLogUtil.Log.i("返回报文", responseInfo.result);
						YTBaseResult<Map<String, String>> baseResult = null;
						Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
						}.getType();
						baseResult = new Gson()
								.fromJson(responseInfo.result, type);
						// 接口返回成功
						if (baseResult.getResponseCode() == 0) {
							Map<String, String> resultMap = baseResult
									.getResult();
							// When the request succeeds but returns no data, the dialog is already
							// closed and nothing else happens: no toast and no navigation.
							if (resultMap == null || resultMap.isEmpty()) {
								return;
							}
							String memberName = resultMap.get("name");
							String mobile = resultMap.get("mobile");
							String certId = resultMap.get("certId");
							String status = resultMap.get("status");
							String memberCode = resultMap.get("memberCode");
							String nickName = resultMap.get("nickName");
							// 2代表对方账户是非实名账户,不允许转账
							if ("2".equals(status)) {
								showToastLong("该智汇账户未实名");
							} else {
								// 证明对方账户有数据然后跳转到下一步
								Intent intent = new Intent(AccountTansferActivity.this,
										AccountTansferNextActivity.class);
								intent.putExtra("memberName", memberName);
								intent.putExtra("memberCode", memberCode);
								intent.putExtra("mobile", mobile);
								intent.putExtra("certId", certId);
								intent.putExtra("nickName", nickName);
								// Request code 9001 lets `onActivityResult` close this screen once
								// the next step returns `RESULT_OK`.
								AccountTansferActivity.this.startActivityForResult(intent, 9001);

							}
						} else {
							showToastLong(baseResult.getResponseDesc());
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						dismissProgressDialog();
						showToastShort("网络不给力，请重试");
						YTLogUtil.Log.e("网络不给力，请重试", msg);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only `RESULT_OK` for 9001 and `REQUEST_READ` returns early. Other results, and every
		// result for 111, fall through to `super`.
		if (requestCode == 9001) {
			if (resultCode == RESULT_OK){
				finish();
				return;
			}
		}else if (requestCode == YTNfcReadCardActivity.REQUEST_READ){
			if (resultCode == RESULT_OK){
				String num = data.getStringExtra("NUM");
				// A missing "NUM" extra becomes an empty string, so `trim` never runs on null and
				// the field is cleared.
				if (num == null) num = "";
				account.setText(num.trim());
				return;
			}
		}else if (requestCode == 111){
			if (resultCode == RESULT_OK){
				Uri contactData = data.getData();
				// Only the first row of the picked contact is read; its `_id` is the key for the
				// phone lookup.
				Cursor cursor = managedQuery(contactData, null, null, null, null);
				if (cursor.moveToFirst()) {
					String contactId = cursor.getString(cursor.getColumnIndex("_id"));
					String phoneNum = getPhoneNumber(contactId);
					account.setText(phoneNum);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	//根据联系人id获取电话号码
	private String getPhoneNumber(String contactId) {
		// Queries the Phone table for rows whose `CONTACT_ID` equals the given id and takes the
		// first number. It returns "" when the contact has no number, and removes spaces, so "138
		// 0000 0000" becomes "13800000000".
		ContentResolver resolver = getContentResolver();
		String num = "";
		//用联系人ID查询此人的电话号码
		Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
		if (phones.moveToFirst()) {
			int contactPhoneIdx = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
			// 因为可能会有多个电话号码, 只会取电话号码里的第一个
			num = phones.getString(contactPhoneIdx);
		}
		// The cursor is closed here whether or not a row was found.
		if (!phones.isClosed()) {
			phones.close();
		}
		//去掉号码中的空格
		return num.replace(" ","");
	}
/**
 * Runs when this screen is covered by the contact picker. The flag decides whether the shared
 * background marker is cleared, and it is reset on every stop so later stops leave the marker
 * alone.
 */
@Override
	protected void onStop() {
		super.onStop();
		if (isFromContact) {
			YTBaseActivity.isFromBackground = false;
		}
		isFromContact = false;
	}
}
