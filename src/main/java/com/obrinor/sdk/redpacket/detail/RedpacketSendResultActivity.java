/*
 * Shows the result of sending a red packet, read from the boolean "result" extra, and lets the
 * user return to the red-packet home or retry a failed send. isSuccess decides what the single
 * result button does: it goes home after success and resends after failure. A retry rebuilds the
 * request from the "password", "aliascode" and "transamt" extras plus the "redpacket" extra. Its
 * callbacks update isSuccess and redraw the view, so the button switches to going home once a
 * retry succeeds. The top-bar back view and the Back key both lead home.
 */
package com.obrinor.sdk.redpacket.detail;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.redpacket.base.RedpacketBaseActivity;
import com.obrinor.sdk.redpacket.entity.RedOrder;
import com.obrinor.sdk.redpacket.entity.Redpacket;
import com.obrinor.sdk.redpacket.home.RedPacketHomeAtivity;
import com.obrinor.sdk.redpacket.utils.CommonUtils;
import com.obrinor.sdk.redpacket.utils.RequestHandler;

/**
 * 发送红包结果界面
 * 
 */
public class RedpacketSendResultActivity extends RedpacketBaseActivity {

	private TextView tv_result_text, tv_result_text_yue;
	private ImageView iv_result_icon;
	private Button btn_result;
	/**
	 * Defaults to false when the "result" extra is absent, which shows the failure view.
	 */
	private boolean isSuccess;
	/**
	 * Set only on success, because successView reads its outaccbalance.
	 */
	private RedOrder redOrder;
	private Redpacket redpacket;

	@Override
	protected void initListener() {

		btn_result.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isSuccess) {
					goRedpacketHome();
				} else {
					reSendRedPacket();
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goRedpacketHome();
			}
		});
	}

	@Override
	protected void initView() {

		back.setVisibility(View.GONE);
		tv_result_text = (TextView) findViewById(R.id.tv_result_text);
		tv_result_text_yue = (TextView) findViewById(R.id.tv_result_text_yue);
		iv_result_icon = (ImageView) findViewById(R.id.iv_result_icon);
		btn_result = (Button) findViewById(R.id.btn_result);
		
		rightButton.setImageResource(R.drawable.redpacket_help_icon);
	}

	@Override
	protected void setUpDatas() {
		Intent intent = getIntent();
		// The "redpacket" extra must be present, since its name becomes the title and it is passed
		// again on a resend.
		redpacket = (Redpacket) getIntent().getSerializableExtra("redpacket");
		isSuccess = intent.getBooleanExtra("result", false);
		mTitle.setText(redpacket.redPacketName);

		if (isSuccess) {
			// redOrder must be assigned before successView formats the balance from it.
			redOrder = (RedOrder) intent.getSerializableExtra("redorder");
			successView();

		} else {
			failView();
		}
	}

	/** 发送成功页面 */
	private void successView() {
		tv_result_text.setText("发送成功！");
		iv_result_icon.setImageResource(R.drawable.redpacket_result_icon_success);
		tv_result_text_yue.setText("您的账户余额为¥" + CommonUtils.getFormatAmount(redOrder.outaccbalance));
		btn_result.setText("完成");
	}

	/** 发送失败页面 */
	private void failView() {
		tv_result_text.setText("出错了...");
		iv_result_icon.setImageResource(R.drawable.redpacket_result_icon_success);
		tv_result_text_yue.setText("网络不给力啊！请重试");
		btn_result.setText("刷新一下");
	}

	/** 重新发送红包 */
	private void reSendRedPacket() {

		// Read from this screen's own intent each time, so every retry resends the same password,
		// recipient and amount.
		String tfPsw = getIntent().getStringExtra("password");// 支付密码
		String toAccount = getIntent().getStringExtra("aliascode");// 转账账号
		String tranferAmount = getIntent().getStringExtra("transamt");// 发送红包金额
		RequestHandler.sendRedpacket(this, tfPsw, toAccount, redpacket, tranferAmount,
				new RequestHandler.RequestCallback<RedOrder>() {

					@Override
					public void success(RedOrder result) {
						isSuccess = true;
						redOrder = result;
						successView();
					}

					@Override
					public void fail(String error) {
						// A failed retry keeps the failure view and leaves the button on resend.
						// The error text is not shown.
						isSuccess = false;
						failView();
					}
				});
	}

	/** 跳转到红包首页 */
	private void goRedpacketHome() {

		Intent intent = new Intent(this, RedPacketHomeAtivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the home screen instead of closing this one and is reported as handled.
		// Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goRedpacketHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getContentID() {
		return R.layout.activity_redpacket_send_result;
	}
}
