/*
 * An xUtils callback that decodes each response body with the shared DES key and checks the "sign"
 * header against the lowercase MD5 of the decoded text. Only after that check passes is the
 * decoded text put back into responseInfo.result. A verified response whose responseCode is 6 also
 * clears the stored user info, broadcasts an exit and reopens the main activity when a Context was
 * given. In that case two fragments are also marked as having a changed login. A sign mismatch
 * goes to onFailure with a null exception, while an exception during decoding or parsing is only
 * logged.
 */
package com.obrinor.sdk.net;

import android.content.Context;
import android.content.Intent;

import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.obrinor.sdk.base.YTBaseActivity;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.mine.YTMineFragment;
import com.obrinor.sdk.ui.wisdom.YTWisdomFragment;
import com.obrinor.sdk.utils.HttpDESController;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.utils.YTMD5Util;
import com.obrinor.weconexbaselibrary.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

public abstract class YTRequestCallBack<T> extends RequestCallBack<T> {
	
	/**
	 * Null when the no-argument constructor is used. The responseCode 6 branch then skips the
	 * logout, broadcast and restart, but still marks both fragments.
	 */
	private Context context;
	public YTRequestCallBack(Context context) {
		super();
		this.context = context;
	}
	
	public YTRequestCallBack() {
	}
	@Override
	public void onSuccess(ResponseInfo<T> responseInfo) {
		try {
			// Decodes result.toString(), so T must be a type whose string form is the encoded
			// body.
			String decoded = HttpDESController.decode(responseInfo.result.toString(),YTHttpUrl.DES_KEY);
			
			Header header = responseInfo.getFirstHeader("sign");
			String signStr = "";
			if(header != null){
				signStr = header.getValue();
			}
			// Lowercased so that a lowercase hex sign header matches whatever case YTMD5Util
			// returns.
			String dataMD5 = YTMD5Util.getMd5(decoded).toLowerCase();
			
			if(HttpDESController.checkSign(signStr, dataMD5)){
				// This unchecked cast only works when T is String. With any other T, later reads
				// of result would throw ClassCastException.
				responseInfo.result = (T) decoded;
				
				JSONObject object = new JSONObject(responseInfo.result.toString());
				// If the key is missing or not an int, getInt throws a JSONException. The catch
				// below then logs it and the branch below is skipped.
				int responseCode = object.getInt("responseCode");
				
				// 登录失效：清除用户信息并回到主界面
				if(responseCode == 6){
					if(context!=null){
					YTLogUtil.Log.e("RequestCallBack", "clearUserInfo");
					YTUserInfoPref.getInstance(context).clearUserInfo();
					YTAppUtil.sendBroadcastExit(context);
						
						YTBaseActivity.isFromBackground = false;
						Intent intent = new Intent();
						intent.setClassName(context, "com.obrinor.njcitizencard.ui.MainActivity");
						// CLEAR_TOP removes any activities above an existing MainActivity.
						// NEW_TASK is needed because the context may not be an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  | Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
					YTMineFragment.setLoginChange(true);
					YTWisdomFragment.setLoginChange(true);
				}
				
			}else{
				// The decoded body is not stored in this case, so result still holds the encoded
				// text.
				onFailure(null, "app接受到参数有被修改风险，请联系客服");
			}
			}catch (Exception e) {
				Logger.error("RequestCallBack", e.getMessage());
			}
	}
}
