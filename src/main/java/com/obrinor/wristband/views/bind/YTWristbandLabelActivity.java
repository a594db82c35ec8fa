/*
 * Brand picker screen: the back icon and four brand buttons share one click handler, which either
 * finishes the activity or opens a download dialog for the chosen brand. The brand name shown in
 * the dialog comes from getWristLabel, looked up by the clicked view id. After setup, the title
 * strip's background is made transparent.
 */
package com.obrinor.wristband.views.bind;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelia.framework.android.AbstractBaseActivity;
import com.obrinor.wristband.R;
import com.obrinor.wristband.widget.ObrinorWristbandViewDialog;

/**
 * 选择运通手环标签
 */
public class YTWristbandLabelActivity extends AbstractBaseActivity implements View.OnClickListener{
	private TextView mTitleTextView;// 顶部标题
	
	private ImageView mBackImageView;// 返回按钮
	
	private Button yt_wristband_menglian; // 盟联
	
	private Button yt_wristband_lianai; // 连爱
	
	private Button yt_wristband_bilinxing; // 比邻星
	
	
	private Button yt_wristband_zhixiang; // 上海智向
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yingtong_activity_wristband_label);
		
		mTitleTextView = (TextView) findViewById(R.id.twy_top_title_text);
		mBackImageView = (ImageView) findViewById(R.id.twy_top_title_back);
		mBackImageView.setOnClickListener(this);
		mTitleTextView.setText("选择手环品牌");
		
		yt_wristband_menglian = (Button) findViewById(R.id.yt_wristband_menglian);
		yt_wristband_lianai = (Button) findViewById(R.id.yt_wristband_lianai);
		yt_wristband_bilinxing = (Button) findViewById(R.id.yt_wristband_bilinxing);
		yt_wristband_zhixiang = (Button) findViewById(R.id.yt_wristband_zhixiang);
		
		yt_wristband_menglian.setOnClickListener(this);
		yt_wristband_lianai.setOnClickListener(this);
		yt_wristband_bilinxing.setOnClickListener(this);
		yt_wristband_zhixiang.setOnClickListener(this);
		
		// 设置标题区域的背景为 透明
		findViewById(R.id.yt_title_layout).setBackgroundResource(android.R.color.transparent);
		
	}

	/**
	 * Dispatches by view id; the four brand ids share one branch and pass the clicked id to
	 * downloadApk.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.twy_top_title_back) {
			finish();
		} else if (id == R.id.yt_wristband_menglian || id == R.id.yt_wristband_lianai
				|| id == R.id.yt_wristband_bilinxing || id == R.id.yt_wristband_zhixiang) {
			downloadApk(v.getId());
		}
	}
	
	/**
	 * Builds a centred grey TextView that fills its parent as the dialog body, splices the brand
	 * label into the message, and shows it with download and cancel buttons.
	 */
	private void downloadApk(final int mViewId) {
		TextView contentView = new TextView(this);
		contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		contentView.setGravity(Gravity.CENTER);
		contentView.setTextColor(Color.parseColor("#959595"));
		contentView.setText("安卓系统需要下载" + getWristLabel(mViewId) + "手环应用服务才能正常使用");
		
		
		ObrinorWristbandViewDialog dialog = new ObrinorWristbandViewDialog(this, "下载应用服务", contentView , "下载", "取消");
		dialog.setOnConfirmClickListener(new ObrinorWristbandViewDialog.OnConfirmClickListener() {
			@Override public void onConfirmClick(View parent) {
				
			}
		});
		dialog.show();
	}
	
	/**
	 * Maps each brand button id to its label through an if-chain; onClick passes only the four
	 * brand ids, so each call from it matches exactly one branch.
	 */
	private String getWristLabel(int mViewId){
		String label = "";
		if (mViewId == R.id.yt_wristband_menglian) {
			label = "盟联";
		} else if (mViewId == R.id.yt_wristband_lianai) {
			label = "连爱";
		} else if (mViewId == R.id.yt_wristband_bilinxing) {
			label = "比邻星";
		} else if (mViewId == R.id.yt_wristband_zhixiang) {
			label = "上海智向";
		}
		return label;
	}
}
