/*
 * Shows a payment-method picker for an order and passes the chosen method on to YTChooseWayList.
 * initActivity inflates the layout, binds the three option rows and their hint texts, reads
 * orderid, price and medical from the launching intent, then attaches one shared click listener.
 * In medical mode the hint texts are replaced and the quick-pay row is hidden. A click packs type,
 * orderid, price and medical into a bundle and starts YTChooseWayList.
 */
package com.obrinor.sdk.ui.valueinorout;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.utils.YTFindIdUtils;

public class YTChooseWayPayActivity extends YTBaseTitleActivity{

	private LinearLayout payKuaijie;
	private LinearLayout payWangyin;
	private LinearLayout paySanfang;
	private TextView yt_tv_beizhu;
	private TextView yt_tv_kuaijie;
	private TextView yt_tv_wangyin;
	private TextView yt_tv_sanfang;
	private String orderid, price;
	private boolean medical;
	

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// The layout must be set before setUpViews, whose findViewById calls would return null
		// without it; setUpDatas and setListenner in turn need the bound views.
		setContentView(R.layout.yingtong_activity_choose_pay);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		payKuaijie = (LinearLayout) findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_pay_kuaijie"));
		payWangyin = (LinearLayout) findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_pay_wangyin"));
		paySanfang = (LinearLayout) findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_pay_sanfang"));
		yt_tv_beizhu=(TextView) findViewById(R.id.yt_tv_beizhu);
		yt_tv_kuaijie=(TextView) findViewById(R.id.yt_tv_kuaijie);
		yt_tv_wangyin=(TextView) findViewById(R.id.yt_tv_wangyin);
		yt_tv_sanfang=(TextView) findViewById(R.id.yt_tv_sanfang);
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("支付方式");
		Bundle extras = getIntent().getExtras();
		// Without extras, orderid and price stay null and medical stays false, and these values
		// are still forwarded on click.
		if (extras != null) {
			orderid = extras.getString("orderid");
			price = extras.getString("price");
			medical = extras.getBoolean("medical", false);
		}
		if (medical) {
			medicalConsumeInitView();
			payKuaijie.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setListenner() {
		PayClickListener listener = new PayClickListener();
		payKuaijie.setOnClickListener(listener);
		payWangyin.setOnClickListener(listener);
		paySanfang.setOnClickListener(listener);
	}

	private class PayClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("medical", medical);
			int type = 0;
			// The quick-pay row returns before anything is started, so tapping it opens no screen.
			if (v.getId() == (payKuaijie.getId())) {
				return;
			}
			if (v.getId() == (payWangyin.getId())) {
				type = YTChooseWayList.WANGYIN;
				bundle.putBoolean("medical", medical);
			}
			if (v.getId() == (paySanfang.getId())) {
				type = YTChooseWayList.SANFANG;
			}
			// type stays 0 only when the clicked view matches none of the three rows.
			bundle.putInt("type", type);
			bundle.putString("orderid", orderid);
			bundle.putString("price", price);
			startActivity(YTChooseWayList.class, bundle);
		}
	}
	
	private void medicalConsumeInitView() {
		yt_tv_beizhu.setText("注：此处是将资金转入医疗一账通账户");
		yt_tv_kuaijie.setText("绑定银行卡将资金快捷转入医疗一账通账户");
		yt_tv_wangyin.setText("跳转到银行网银页面将资金转入医疗一账通账户");
		yt_tv_sanfang.setText("跳转到第三方支付将资金转入医疗一账通账户");
		
	}
}
