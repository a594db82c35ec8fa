/*
 * First step of changing the payment password: a full-width, untitled DialogFragment asks for the
 * current password in a CustomPassGuardEdit. When input completes, the password is posted with the
 * main card's alias code, a loading dialog covers the request, and the parsed reply decides the
 * next step. A successful check opens SetNewDialog, passing on the alias code from this fragment's
 * arguments, and dismisses this dialog. Every other outcome shows a toast and keeps this dialog
 * open for another try.
 */
package com.obrinor.sdk.widget;

import com.obrinor.sdk.net.YTHttpUrl;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTLoadDialogUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * @Class  : ValidataOldDialog
 * @Desc : 安全控件修改密码第一步，原密码验证
 *
*/
public class ValidataOldDialog extends DialogFragment  {

	/**
	 * Argument key for the card alias code; the same key is used when handing it on to
	 * SetNewDialog.
	 */
	public static final String EXTRA_ALIASCODE = "EXTRA_ALIASCODE";

	private static final String TAG = "ValidataOldDialog";

	private LinearLayout container; 
	
	private View contentView;
	protected ImageView back;
	protected TextView mTitle;
	private Dialog progressDialog;
	private CustomPassGuardEdit payPass;
	
	private String aliasCode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set before the fragment is created; if the key is missing a toast is
		// shown and aliasCode stays null, and that null is what later goes to the next dialog.
		Bundle bundle=getArguments();
		if(!bundle.containsKey(EXTRA_ALIASCODE)){
			Toast.makeText(getActivity(),"参数错误",Toast.LENGTH_LONG).show();
			return;
		}else{
			aliasCode=bundle.getString(EXTRA_ALIASCODE);
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Adjusts the window of the default dialog: no title bar, full screen width and a
		// transparent background so the inflated layout provides all visuals.
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		final Window window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(true);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated into a new FrameLayout rather than the supplied container, so the returned view
		// is that FrameLayout with the layout inside it.
		contentView = inflater.inflate(R.layout.dialog_valiadate_old_layout, new FrameLayout(getActivity()));
		back = (ImageView) contentView.findViewById(R.id.yt_back_button);
		mTitle = (TextView) contentView.findViewById(R.id.yt_title_text);
		payPass = (CustomPassGuardEdit) contentView.findViewById(R.id.yt_passguardedit);
		this.container = (LinearLayout) contentView.findViewById(R.id.container);
		mTitle.setText("支付密码");
		setListener();
		return contentView;
	}

	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ValidataOldDialog.this.dismiss();
			}
		});
		// The request is sent only once the guard edit reports that input is done.
		payPass.setOnInputListener(new PayPassGuard.OnInputListener(){

			@Override
			protected void onInputDone(String password) {
				validataOldRequest(password);
			}});
	}

	private void validataOldRequest(String pwd) {
		Map<String, String> params = new HashMap<String, String>();
		// The alias code sent here comes from the stored main card, not from the fragment
		// arguments.
		params.put("aliascode", YTUserInfoPref.getInstance(getActivity()).getMainCard().getAliasCode());
		params.put("payPwd", pwd);
		params.put("type", "1");
		
		RequestParams requestParams = YTBaseRequest.getBasicRequest("10640", params,getActivity());

		HttpUtils http = new HttpUtils();
		// The progress dialog is shown before sending, and both the success and failure callbacks
		// dismiss it.
		showProgressDialog();
		http.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.1:7000/njcc-openapi/api/njcc.html"), requestParams, new YTRequestCallBack<String>(getActivity()){
				 
				 @Override
				 public void onSuccess(ResponseInfo<String> responseInfo) {
					 super.onSuccess(responseInfo);
					 dismissProgressDialog();
					 YTLogUtil.Log.i("返回报文",responseInfo.result);
					 // The reply is parsed as a result wrapping a string map; the password counts
					 // as verified only when the response code is 0 and isVerify equals "1".
					 Type type = new TypeToken<YTBaseResult<Map<String,String>>>(){}.getType();
					 YTBaseResult<Map<String,String>> result = new Gson().fromJson(responseInfo.result, type);
					 if(result.getResponseCode()==0){
						 if(result.getResult().get("isVerify").equals("1")){
							 // 显示第二个Dialog
							 SetNewDialog snd = new SetNewDialog();
							 Bundle bundle=new Bundle();
							 bundle.putString(EXTRA_ALIASCODE,aliasCode);
							 snd.setArguments(bundle);
							 // The next dialog is shown before this one dismisses itself, both
							 // through the same fragment manager.
							 snd.show(getFragmentManager(),"newPayPwd");
							 ValidataOldDialog.this.dismiss();
						 }else{
							 showToastLong("密码错误");
						 }
					 }else{
						 // A non-zero response code shows the description returned in the reply.
						 showToastLong(result.getResponseDesc());
					 }
				 }
				 
				 @Override
				 public void onFailure(HttpException error, String msg) {
					 dismissProgressDialog();
					 showToastLong("网络不给力，请重试");
					 YTLogUtil.Log.e("网络不给力，请重试",msg);
				 }
			});
	}
	
	private void showToastLong(String msg){
		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * One loading dialog is created lazily and reused; any exception while creating or showing it
	 * is logged, not thrown.
	 */
	private void showProgressDialog(){
		try{
		 	if (progressDialog == null) {
				progressDialog = YTLoadDialogUtil.createLoadingDialog(getActivity());
		      }
		    progressDialog.show();
		}catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
	}
	
	private void dismissProgressDialog(){
		try{
			// Only a dialog that is showing is dismissed, so calling this twice does nothing
			// extra.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
		      }
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
	}
}
