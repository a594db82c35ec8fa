/*
 * Shows the member's cards and opens the transaction query screen for a tapped card. initActivity
 * sets the layout, binds the views and sends the card-list request. On success, Gson parses the
 * response into a typed result. The card rows are saved to the user preferences, a new adapter is
 * built for the list and the count label is updated. A tap checks the card's category and loss
 * status, then passes the card in an intent to YTRecordQueryActivity.
 */
package com.obrinor.sdk.ui.recharge;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.adapter.YTWisdomCardInfoAdapter;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.net.YTResultList;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTImageLoaderUtil;
import com.obrinor.sdk.utils.YTLogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卡片交易明细
 */
public class YTRecordListActivity extends YTBaseTitleActivity {
	/**
	 * Card list whose adapter is replaced by each successful response.
	 */
	private ListView yt_lv_bill;

	/**
	 * Created only in the success path of loadCardListRequest, so rows, and therefore item clicks,
	 * exist only once it is set.
	 */
	private YTWisdomCardInfoAdapter adapter;

	/**
	 * Shows the card count followed by 张.
	 */
	private TextView yt_record_num;
	// 缓存列表
	private ArrayList<YTCardInfo> list = new ArrayList<YTCardInfo>();

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// The layout must be set before setUpViews looks up widgets, and the views must exist
		// before the request's callback fills them.
		setContentView(R.layout.yingtong_activity_record_list);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		mTitle.setText("卡片交易明细");
		yt_lv_bill = (ListView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_lv_bill"));
		yt_record_num = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_record_num"));
		// The list field is still empty here, so the label reads 0张 until a response replaces it.
		yt_record_num.setText(list.size() + "张");
	}

	@Override
	protected void setUpDatas() {

		// 获取卡片列表
		loadCardListRequest();

	}

	@Override
	protected void setListenner() {
		yt_lv_bill.setOnItemClickListener(listener);

	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			final YTCardInfo bean = adapter.getItem(position);
			// getCardCategory is dereferenced directly, so every row is expected to carry a
			// category. Categories "00" and "05" stop here with a toast, before the loss check.
			if (bean.getCardCategory().equals("00") || bean.getCardCategory().equals("05")) {
				showToastLong("该卡不支持此功能");
				return;
			}
			// 判断卡是不是挂失
			if (!TextUtils.isEmpty(bean.getLossStauts())
					&& bean.getLossStauts().equals("1")) {
				showToastLong("该卡已挂失");
				return;
			}
			Intent intent = new Intent(YTRecordListActivity.this, YTRecordQueryActivity.class);
			// The photo field is emptied before the card is put in the intent under the key
			// recordBean, which YTRecordQueryActivity reads back as a serializable extra.
			bean.setPhoto("");
			intent.putExtra("recordBean", bean);
			startActivity(intent);
		}
	};

	/**
	 * 获取卡片列表
	 */
	private void loadCardListRequest() {
		// Final so the callback can store the returned cards in the same preferences the member
		// code came from.
		final YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
		// 请求参数
		Map<String, String> params_map = new HashMap<String, String>();
		params_map.put("memberCode", pref.getMemberCode());
		// 显示进度条
		showProgressDialog();
		// Builds the base request for service code "80011" with the member code as its only
		// parameter.
		RequestParams params = YTBaseRequest.getBasicRequest("80011", params_map, context);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/gateway.html"), params,
				new YTRequestCallBack<String>(context) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						YTLogUtil.Log.i("返回报文", responseInfo.result);
						dismissProgressDialog();
						// The TypeToken keeps the nested generic type, so Gson can build
						// YTBaseResult of YTResultList of YTCardInfo rather than raw maps.
						Type type = new TypeToken<YTBaseResult<YTResultList<YTCardInfo>>>() {
						}.getType();
						Gson gson = new Gson();
						YTBaseResult<YTResultList<YTCardInfo>> result = gson.fromJson(responseInfo.result,
								type);
						// A response code of 0 means success. Any other code only shows the
						// response description, and the list and count stay unchanged.
						if (result.getResponseCode() == 0) {
							List<YTCardInfo> cardList = result.getResultList().getRows();
							// A null rows field becomes an empty list, so the preferences, the
							// adapter and the label all get a valid list, and the label shows 0张.
							if (cardList == null) {
								cardList = new ArrayList<YTCardInfo>();
							}
							pref.putCardInfos(cardList);
							adapter = new YTWisdomCardInfoAdapter(cardList, context, YTFindIdUtils.findLayoutByName(context, "yingtong_activity_mine_wisdomcard_item"),
									YTImageLoaderUtil.getInstance().getBitmapUtilSmall(context));
							yt_lv_bill.setAdapter(adapter);
							yt_record_num.setText(cardList.size() + "张");
						} else {
							showToastLong(result.getResponseDesc());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The progress dialog is closed on failure as well, so it does not stay on
						// screen.
						dismissProgressDialog();
						showToastLong("网络不给力，请重试");
					}
				});
	}
}
