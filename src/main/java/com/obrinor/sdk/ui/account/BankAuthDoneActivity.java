/*
 * Shows the screen that follows a successful real-name authentication. The member name comes from
 * stored user preferences, and the card alias and social code come from a serialized card passed
 * in the intent; a phone row appears only when a phone extra is given. initActivity sets the
 * layout, then calls setUpViews, setUpDatas and setListenner in that order. That order matters
 * because binding data needs the views found first, and attaching listeners needs the button. Both
 * the done button and the title bar's back control just finish the activity.
 */
package com.obrinor.sdk.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.Register;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.pref.YTUserInfoPref;

/**
 * 认证成功界面
 *
 */
public class BankAuthDoneActivity extends YTBaseTitleActivity {
	private TextView name, cardno, sid;
	private ImageView head;
	public YTCardInfo mainCard;
	private Button yt_btn_auth_done;
	public static final String EXTRA_MAIN_CARD = "EXTRA_MAIN_CARD";
	public static final String EXTRA_PHONE = "EXTRA_PHONE";
	public static final String MINE = "MINE";
	public static YTLoginActivity.OnmMineLoginSuccessListenner mineLoginSccess;
	public static YTLoginActivity.OnHomeLoginSuccessListenner loginSccess;
	private Register mRegister;
	private String flag;
	private String loginFrom;
	private LinearLayout llShowPhone;
	private TextView txtPhone;
	
	/**
	 * Shared by the done button; closing this screen returns to whatever started it.
	 */
	private View.OnClickListener doneListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// The layout must be inflated before any findViewById call in setUpViews.
		setContentView(R.layout.yingtong_activity_bank_auth_done);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		mTitle.setText("实名认证成功");
		llShowPhone = (LinearLayout) findViewById(R.id.ll_auth_suc_phone);
		name = (TextView) findViewById(R.id.yt_citizen_name);
		txtPhone = (TextView) findViewById(R.id.yt_citizen_phone);
		cardno = (TextView) findViewById(R.id.yt_citizen_cardno);
		sid = (TextView) findViewById(R.id.yt_citizen_sid);
		head = (ImageView) findViewById(R.id.yt_citizen_head);
		yt_btn_auth_done = (Button) findViewById(R.id.yt_btn_auth_done);
	}

	@Override
	protected void setUpDatas() {
		Intent intent = getIntent();
		// Each early return leaves the labels empty and shows a toast instead.
		if(intent==null) {
			showToastLong("系统异常");
			return;
		}
		if(!intent.hasExtra(EXTRA_MAIN_CARD)) {
			showToastLong("参数错误");
			return;
		}
		// The extra must hold a serializable YTCardInfo, or this cast fails.
		mainCard = (YTCardInfo) intent.getSerializableExtra(EXTRA_MAIN_CARD);
		name.setText(YTUserInfoPref.getInstance(context).getMemberName());
		cardno.setText(mainCard.getAliasCode());
		sid.setText(mainCard.getSocialCode());
		String phone = intent.getStringExtra(EXTRA_PHONE);
		// A null or empty phone, such as "", hides the whole phone row rather than showing a blank
		// label.
		if(phone==null||phone.length()==0) {
			llShowPhone.setVisibility(View.GONE);
		} else {
			llShowPhone.setVisibility(View.VISIBLE);
			txtPhone.setText(phone);
		}
	}

	@Override
	protected void setListenner() {
		yt_btn_auth_done.setOnClickListener(doneListener);
		// back is the title bar control inherited from the base activity.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
