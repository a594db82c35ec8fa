/*
 * Shows a help screen by wrapping each fixed question and answer string in HTML paragraph tags,
 * joining them, and rendering the result as styled text in one TextView. initActivity sets the
 * layout, binds the view, then fills it, in that order.
 */
package com.obrinor.sdk.ui.takebus;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;

/**
 * 乘车码里的使用帮助的界面
 */
public class ServerHelperActivity extends YTBaseTitleActivity {
	private TextView tvText;

	private StringBuilder sb = new StringBuilder();

	/**
	 * Questions and their answers alternate, and each entry becomes its own paragraph in this
	 * order.
	 */
	private String[] mStrings =
			{"金陵通乘车卡是什么？", "金陵通乘车卡是南京交通一卡通有限公司和支付宝共同推出的线上电子公交卡，乘客可在支付宝App内领取“金陵通乘车卡”，乘车时只要打开支付宝App的电子卡乘车码页面，即可刷码乘车。",
					"如何领取“金陵通乘车卡”？",
					"打开支付宝—选择顶部【付钱】—点击底部【乘车码】—点击【切换卡片】" +
					"按照领卡提示，即可领取您专属的“金陵通乘车卡”，如果找不到“金陵通乘车卡”,请将定位打开，定位到南京市或者展开【所有卡片】进行选择。",
					"领卡后如何乘车？", "打开支付宝—选择顶部【付款】—点击底部【乘车码】—将乘车码对准公交车上扫码机具—听到【嘀】一声提示即可；" +
					"稍后会从您的支付宝账户扣款，资金渠道以您的支付设置为准。", "使用“金陵通乘车卡”是否有优惠？",
					"目前，南京仅开通部分公交线路作为试运营线路，手机扫码乘车作为现金投币的有效补充方式，其资费与现金投币票价一样，暂不享受优惠。", "如何查看乘车记录及开具发票？",
					"目前，金陵通乘车卡不支持乘车发票开具，乘客可通过支付宝—【卡包】—【金陵通乘车卡】—【使用记录】查询乘车记录。", "目前哪些线路支持“金陵通乘车卡”？",
					"现开通部分线路作为试运营线路，个别车辆暂未安装，更多支持线路敬请期待。乘客可通过支付宝—【卡包】—【金陵通乘车卡】—【开通线路】查询。"

			};

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_server_helper);
		setUpViews();
		setUpDatas();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		// title and mTitle are set up by the base class's setUpViews, so the super call must come
		// first.
		title.setBackgroundResource(R.color.color_2C94F2);
		mTitle.setText("使用帮助");
		tvText = (TextView) findViewById(R.id.tvText);
	}

	@Override
	protected void setUpDatas() {
		for (String mString : mStrings) {
			sb.append(joinHtml(mString));
		}
		tvText.setText(Html.fromHtml(sb.toString()));
	}

	@Override
	protected void setListenner() {

	}

	/**
	 * For example, "abc" becomes "<p><span>abc</span><p>"; the text is inserted unescaped, so
	 * markup inside an entry is interpreted by Html.fromHtml.
	 */
	private String joinHtml(String s) {
		StringBuilder sb1 = new StringBuilder();
		sb1.append("<p><span>").append(s).append("</span><p>");
		return sb1.toString();
	}
}
