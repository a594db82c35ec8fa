/*
 * Second step of adding a bank card, with fields for the bank name and type, phone number and SMS
 * code, an agreement checkbox and a confirm button. initActivity inflates the layout, binds the
 * views, sets the title and then attaches the listener. Confirm returns to the bank card list
 * screen.
 */
package com.obrinor.sdk.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.widget.GetMessageButton;

public class YTMineBankCardsAddNextActivity extends YTBaseTitleActivity
{
	private TextView bankName, bankType;// 银行卡名字、类型
	private EditText phone, message;// 手机号、短信验证码
	private GetMessageButton getMessage;// 获取验证码按钮
	private CheckBox mCheckBox;// 勾选
	private Button confirm;// 确定

	@Override
	protected void initActivity(Bundle savedInstanceState)
	{
		// The layout is looked up by resource name at runtime, and it must be set before
		// setUpViews, whose findViewById calls search this content.
		setContentView(YTFindIdUtils.findLayoutByName(context, "yingtong_activity_mine_bankcard_add_next"));
		setUpViews();
		setUpDatas();
		// Runs last because the listener is attached to confirm, which is null until setUpViews
		// binds it.
		setListenner();

	}

	@Override
	protected void setUpViews()
	{
		super.setUpViews();
		bankName = (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "yt_mine_card_add_name"));
		bankType = (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "yt_mine_card_add_type"));
		phone = (EditText) findViewById(YTFindIdUtils.findWidgetById(context, "yt_mine_card_add_phone"));
		message = (EditText) findViewById(YTFindIdUtils.findWidgetById(context, "yt_mine_card_add_message"));
		getMessage = (GetMessageButton) findViewById(YTFindIdUtils.findWidgetById(context, "yt_mine_card_add_message_get"));
		mCheckBox = (CheckBox) findViewById(YTFindIdUtils.findWidgetById(context, "yt_mine_card_add_checkBox"));
		confirm = (Button) findViewById(YTFindIdUtils.findWidgetById(context, "yt_mine_card_add_confirm"));
	}

	@Override
	protected void setUpDatas()
	{
		mTitle.setText("添加银行卡");
	}

	@Override
	protected void setListenner()
	{
		confirm.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent in = new Intent(context, YTMineBankCardsActivity.class);
				// With CLEAR_TOP, a stack of list, add, addNext ends with the existing list on top
				// and both add screens finished.
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
			}
		});
	}
}
