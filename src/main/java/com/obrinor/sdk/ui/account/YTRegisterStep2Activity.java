/*
 * Presents the registration step where the user picks how to verify identity. Each card-type entry
 * opens YTRegisterStep3Activity with the incoming extras plus a card drawable id and a two-digit
 * type code. The bank-card entry instead opens YTRegisterBankActivity, and the Alipay entry starts
 * an auth flow whose result opens YTRegisterAlipayActivity. Back is blocked both by hiding the
 * title back button and by consuming the back key. The only way out without picking a type is the
 * jump button, which also finishes the register and login screens when they are alive.
 */
package com.obrinor.sdk.ui.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.util.Map;

/**
 * Description:注册流程中选择认证方式的页面
 */
public class YTRegisterStep2Activity extends YTBaseTitleActivity implements
		View.OnClickListener {

	/**
	 * Set in initActivity and cleared in onDestroy, so it is non-null only while this screen is
	 * alive.
	 */
	public static Activity instance;
	private Button yt_jump;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		instance = this;
		setContentView(R.layout.yingtong_activity_register_step2);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		// The right title button gets an info icon; its click opens showInfoDialog.
		mTitle.setText("认证方式");
		rightButton.setImageResource(R.drawable.icon_register_info);
		yt_jump = (Button) findViewById(R.id.yt_jump);
	}

	@Override
	protected void setUpDatas() {
		back.setVisibility(View.GONE);//认证页面不允许返回
	}
	@Override
	protected void setListenner() {
		findViewById(
				YTFindIdUtils.findWidgetById(YTRegisterStep2Activity.this,
						"yt_registor_a_card")).setOnClickListener(this);
		findViewById(
				YTFindIdUtils.findWidgetById(YTRegisterStep2Activity.this,
						"yt_registor_b_card")).setOnClickListener(this);
		findViewById(
				YTFindIdUtils.findWidgetById(YTRegisterStep2Activity.this,
						"yt_registor_c_card")).setOnClickListener(this);
		findViewById(
				YTFindIdUtils.findWidgetById(YTRegisterStep2Activity.this,
						"yt_registor_jlt_card")).setOnClickListener(this);
		findViewById(
				YTFindIdUtils.findWidgetById(YTRegisterStep2Activity.this,
						"yt_registor_yynk_card")).setOnClickListener(this);
		findViewById(
				YTFindIdUtils.findWidgetById(YTRegisterStep2Activity.this,
						"yt_registor_zj_card")).setOnClickListener(this);
		// yt_registor_jlt_card is registered a second time here; the second call sets the same
		// listener again.
		findViewById(
				YTFindIdUtils.findWidgetById(YTRegisterStep2Activity.this,
						"yt_registor_jlt_card")).setOnClickListener(this);
		findViewById(
				YTFindIdUtils.findWidgetById(YTRegisterStep2Activity.this,
						"yt_registor_jtz_card")).setOnClickListener(this);
		
		findViewById(R.id.yt_registor_bank_card).setOnClickListener(this);
		
		//支付宝入口
		findViewById(R.id.yt_registor_alipay).setOnClickListener(this);
		
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInfoDialog("提示", "智汇市民卡手机APP可支持智汇实名制卡片注册，请根据您的实名制卡片卡种选择您所需注册的卡片类型。");
			}
		});
		
		yt_jump.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each static instance is checked for null before finish(), because those screens
				// may already be destroyed. Any exception is only logged, so this screen still
				// closes.
				try {
					if(YTRegisterActivity.instance!=null)
						YTRegisterActivity.instance.finish();
					if(YTLoginActivity.instance!=null)
						YTLoginActivity.instance.finish();
				} catch (Exception e) {
					Logger.error(TAG, e.getMessage());
				}
				finish();
			}
		});
	}

	/**
	 * @Description: 显示提示信息对话框
	 * @param title
	 * @param content
	 */
	private void showInfoDialog(String title, String content) {
		// Reuses the medical-balance dialog layout and hides its balance field, leaving only a
		// title, body and OK button. The dialog cannot be cancelled by back or outside touch, so
		// only the button dismisses it.
		final Dialog dialog = new Dialog(context, R.style.yt_Dialog_No_Border);
		dialog.setContentView(R.layout.yingtong_dialog_medical_query_yue);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		Button button = (Button) dialog.findViewById(R.id.yt_contact_confirm);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView yt_medical_title = (TextView) dialog.findViewById(R.id.yt_medical_title);
		TextView yt_medical_content = (TextView) dialog.findViewById(R.id.yt_medical_content);
		TextView yt_medical_yue = (TextView) dialog.findViewById(R.id.yt_medical_yue);
		button.setText("确定");
		yt_medical_title.setText(title);
		yt_medical_content.setText(content);
		yt_medical_yue.setVisibility(View.GONE);
		dialog.show();
	}
	
	

	@Override
	public void onClick(View v) {
		// The intent is created first and carries all extras this screen received, so each card
		// branch only adds card_type and card_type_no.
		Intent intent = new Intent(YTRegisterStep2Activity.this,
				YTRegisterStep3Activity.class);
		intent.putExtras(getIntent());
		if (v.getId() == YTFindIdUtils.findWidgetById(
				YTRegisterStep2Activity.this, "yt_registor_a_card")) {
			intent.putExtra(
					"card_type",
					YTFindIdUtils.findDrawableById(
							YTRegisterStep2Activity.this,
							"yingtong_card_type_a"));
			intent.putExtra("card_type_no", "01");
		} else if (v.getId() == YTFindIdUtils.findWidgetById(
				YTRegisterStep2Activity.this, "yt_registor_b_card")) {
			intent.putExtra(
					"card_type",
					YTFindIdUtils.findDrawableById(
							YTRegisterStep2Activity.this,
							"yingtong_card_type_b"));
			intent.putExtra("card_type_no", "02");
		} else if (v.getId() == YTFindIdUtils.findWidgetById(
				YTRegisterStep2Activity.this, "yt_registor_c_card")) {
			intent.putExtra(
					"card_type",
					YTFindIdUtils.findDrawableById(
							YTRegisterStep2Activity.this,
							"yingtong_card_type_c"));
			// Type codes do not follow the button order: a is "01", b "02", c "05", jlt "04", zj
			// "03", jtz "07".
			intent.putExtra("card_type_no", "05");
		} else if (v.getId() == YTFindIdUtils.findWidgetById(
				YTRegisterStep2Activity.this, "yt_registor_jlt_card")) {
			intent.putExtra(
					"card_type",
					YTFindIdUtils.findDrawableById(
							YTRegisterStep2Activity.this,
							"yingtong_card_type_jlt"));
			intent.putExtra("card_type_no", "04");
		} else if (v.getId() == YTFindIdUtils.findWidgetById(
				YTRegisterStep2Activity.this, "yt_registor_zj_card")) {
			intent.putExtra(
					"card_type",
					YTFindIdUtils.findDrawableById(
							YTRegisterStep2Activity.this,
							"yingtong_card_type_zjk"));
			intent.putExtra("card_type_no", "03");
		}else if (v.getId() == YTFindIdUtils.findWidgetById(
				YTRegisterStep2Activity.this, "yt_registor_jtz_card")) {
			intent.putExtra(
					"card_type",
					YTFindIdUtils.findDrawableById(
							YTRegisterStep2Activity.this,
							"yingtong_card_type_jtzk"));
			intent.putExtra("card_type_no", "07");
		}else if (v.getId() == R.id.yt_registor_bank_card) {
			// The bank-card entry replaces the intent with one for YTRegisterBankActivity, again
			// copying the incoming extras. It reuses the zj card's drawable and code "03".
			intent = new Intent(context, YTRegisterBankActivity.class);
			intent.putExtras(getIntent());
			intent.putExtra(
					"card_type",
					YTFindIdUtils.findDrawableById(
							YTRegisterStep2Activity.this,
							"yingtong_card_type_zjk"));
			intent.putExtra("card_type_no", "03");
		}else if(v.getId() == R.id.yt_registor_alipay){
			// The Alipay branch returns here, so the shared startActivity below is skipped;
			// doAlipayAuth decides where to go.
			doAlipayAuth();
			return;
		}else {
			// Clicks from any view not matched above start nothing.
			return;
		}
		startActivity(intent);
	}
	
	private void doAlipayAuth(){
		showProgressDialog();
		com.alipay.d.b.a(this);
		com.alipay.d.b.a("123", new com.alipay.d.b.a_2() {
			@Override
			public void callbackResult(Map<String, String> result) {
				// The progress dialog is dismissed in each of the three outcomes. A non-empty
				// result with a non-empty err_msg shows that message and stays on this screen. A
				// null or empty result shows a generic error.
				if(result!=null&&result.size() > 0){
					dismissProgressDialog();
					String errInfo = result.get("err_msg");
					if(errInfo!=null&&errInfo.length()!=0){
						Toast.makeText(context, errInfo, Toast.LENGTH_SHORT).show();
					}else{ // 认证成功
						Intent intent = new Intent(YTRegisterStep2Activity.this,
								YTRegisterAlipayActivity.class);
						// Name, cert type, cert number and user id come from the auth result;
						// mobile is the stored login name instead.
						intent.putExtra("user_name", result.get("user_name"));
						intent.putExtra("mobile", YTUserInfoPref.getInstance(context)
								.getLoginName());
						intent.putExtra("cert_type", result.get("cert_type"));
						intent.putExtra("cert_no", result.get("cert_no"));
						intent.putExtra("user_id", result.get("user_id"));
						startActivity(intent);
						
						// This screen is closed only after a successful auth, so back from the
						// Alipay screen does not return here.
						YTRegisterStep2Activity.this.finish();
					}
					
				}else{ // 未认证成功
					dismissProgressDialog();
					Toast.makeText(context, "应用异常，请返回重试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The static reference is cleared before super.onDestroy().
		instance = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consuming the back key keeps the user on this step; all other keys go to the default
			// handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
}
