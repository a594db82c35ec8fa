/*
 * Receives WeChat open SDK callbacks for a payment. initActivity sets the layout, then setUpDatas
 * creates the API object and hands it the launching intent; onNewIntent passes later intents to
 * the same object. When a pay response arrives, onResp broadcasts its error code under ACTION,
 * shows a success or failure toast, and finishes with RESULT_OK.
 */
package com.obrinor.njcitizencard.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;

public class WXPayEntryActivity extends YTBaseTitleActivity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	/**
	 * Action of the broadcast sent from onResp; receivers filter on it and read the int extra
	 * "errCode".
	 */
	public static final String ACTION = "com.obrinor.njcitizencard.wxapi.WXPayEntryActivity";

    private IWXAPI api;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.pay_result);
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpDatas() {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.handleIntent(getIntent(), this);
		super.setTitle("微信支付");
	}

	@Override
	protected void setListenner() {

	}

	public IWXAPI getApi() {
		return api;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls return this one rather than the
		// launching intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode + ", errStr = " + resp.errStr + ", trans = " + resp.transaction);

		// Only pay responses are handled; other response types leave the activity open. RESULT_OK
		// is set for both success and failure, so a caller has to take errCode from the broadcast
		// to tell them apart.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			Intent intent = new Intent();
			intent.setAction(ACTION);
			intent.putExtra("errCode", resp.errCode);
			sendBroadcast(intent);
			// show a msg
			if(resp.errCode == 0){
				showToastShort("支付成功");
			} else {
				showToastShort("支付失败");
			}
			super.setResult(Activity.RESULT_OK);

			super.finish();
		}
	}
}
