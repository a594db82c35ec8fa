/*
 * Shows one merchant or outlet record taken from the Intent's "data" extra, with the "type" extra
 * choosing outlet headings for "1" and merchant headings for any other value. initActivity sets
 * the layout, then calls setUpViews, setUpDatas and setListenner in that order. The last two do
 * nothing, so all the work happens in setUpViews.
 */
package com.obrinor.sdk.ui.other;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.utils.SerializableData;
import com.obrinor.sdk.utils.YTImageLoaderUtil;

import java.util.Map;

/**
 * 类说明：智汇商户、营业网点明细
 */
public class YTWangdianShanghuDetailActivity extends YTBaseTitleActivity {

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.yingtong_activity_wd_sh_detail);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		// 得到商户或网点信息
		SerializableData sd = (SerializableData)getIntent().getSerializableExtra("data");
		// With no record the fields keep their layout defaults, but the headings below are still
		// set.
		if(sd != null){
			// 标题
			mTitle.setText(((Map<String, String>)sd.getData()).get("name"));
			// 图片
			ImageView image = (ImageView) findViewById(R.id.yt_wd_sh_d_image);
			// Uses "imageL" when "imageDetail1" is empty or null.
			if(!TextUtils.isEmpty(((Map<String, String>)sd.getData()).get("imageDetail1"))){
				YTImageLoaderUtil.getInstance().getBitmapUtil(context).display(image, ((Map<String, String>)sd.getData()).get("imageDetail1"));
			}else{
				YTImageLoaderUtil.getInstance().getBitmapUtil(context).display(image, ((Map<String, String>)sd.getData()).get("imageL"));
			}
			// 地点简介
			WebView webView = (WebView) findViewById(R.id.yt_wd_sh_d_webview);
			// The "summary" value is loaded as a URL.
			webView.loadUrl(((Map<String, String>)sd.getData()).get("summary"));
			// 地址
			TextView address = (TextView)findViewById(R.id.yt_wd_sh_d_address);
			address.setText("地址：" + ((Map<String, String>)sd.getData()).get("address"));
			// 电话
			TextView tel = (TextView)findViewById(R.id.yt_wd_sh_d_tel);
			tel.setText("电话：" + ((Map<String, String>)sd.getData()).get("phone"));
			// 停车信息
			TextView tc = (TextView)findViewById(R.id.yt_wd_sh_d_tc);
			// The parking and offers labels get only their captions and no value.
			tc.setText("停车信息：");
			// 公共交通
			TextView jt = (TextView)findViewById(R.id.yt_wd_sh_d_jt);
			jt.setText("公共交通：" + ((Map<String, String>)sd.getData()).get("traffic"));
			// 营业时间
			TextView yytime = (TextView)findViewById(R.id.yt_wd_sh_d_yytime);
			// The business-hours label takes its text from the "imageS" key, as the code reads it.
			yytime.setText("营业时间：" + ((Map<String, String>)sd.getData()).get("imageS"));
			// 优惠信息
			TextView yhinfo = (TextView)findViewById(R.id.yt_wd_sh_d_yhinfo);
			yhinfo.setText("优惠信息：");
		}
		// 根据类型设定标题
		String type = getIntent().getStringExtra("type");
		// A missing type gives null and so the merchant headings.
		if("1".equals(type)){
			((TextView) findViewById(R.id.yt_wd_sh_d_type1)).setText("网点详情");
			((TextView) findViewById(R.id.yt_wd_sh_d_type2)).setText("网点优惠");
		}else{
			((TextView) findViewById(R.id.yt_wd_sh_d_type1)).setText("商户详情");
			((TextView) findViewById(R.id.yt_wd_sh_d_type2)).setText("商户优惠");
		}
	}

	@Override
	protected void setListenner() {
		
	}

	@Override
	protected void setUpDatas() {
		
	}

}
