/*
 * Shows a single full list of finance news items, fetched in one POST request to the same endpoint
 * the finance screen uses, with a different last getBannerData argument. The adapter starts capped
 * at two rows with a null list, so it is empty until the response replaces msgs and lifts the cap.
 * Tapping a row opens WebViewActivity with that item's id appended to the content address. With no
 * network, the request is skipped silently, and tapping a row only shows a toast.
 */
package com.obrinor.sdk.ui.banking.info;

import com.obrinor.sdk.net.YTHttpUrl;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTBankingMsgBean;
import com.obrinor.sdk.net.YTBankingDataMsg;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.net.YTResultList;
import com.obrinor.sdk.ui.WebViewActivity;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTLogUtil;

import java.lang.reflect.Type;
import java.util.List;

public class YTBankingInfoListActivity extends YTBaseTitleActivity {
	private ListView mList;
	private YTBankingRecTempAdapter mAdapter;
	private List<YTBankingMsgBean> msgs;
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yingtong_activity_banking_info_list);
		// Views are found before setUpDatas and setListenner use mList, and the request runs last
		// because its callback uses mAdapter.
		setUpViews();
		setUpDatas();
		setListenner();
		sendRequestForMsg();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void setUpViews() {
		super.setUpViews();
		mList = (ListView) findViewById(R.id.yt_banking_rec_list);
		
	}

	@Override
	protected void setUpDatas() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitle.setText("热门资讯");
		// msgs is null here, so the list shows no rows until the response arrives; the cap of 2 is
		// replaced later.
		mAdapter = new YTBankingRecTempAdapter(this, msgs, 2);
		mList.setAdapter(mAdapter);
	}

	@Override
	protected void setListenner() {
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Network is checked on each tap, and nothing opens without it.
				if(!YTAppUtil.checkNetWork(YTBankingInfoListActivity.this)){
					showToastLong("无网络连接");
					return;
				}
				// The position maps straight into msgs, the same list the adapter holds after the
				// response.
				String bankUrl = YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/fin/otherBusssesController/content.html?id=") + msgs.get(position).getId();
				YTLogUtil.Log.i("bankUrl", bankUrl);
				Bundle bundle = new Bundle();
				bundle.putString("title", "热门资讯");
				bundle.putString("url", bankUrl);
				startActivity(WebViewActivity.class, bundle);
			}
		});
	}
	
	/**
	 * 获取数据
	 */
	private void sendRequestForMsg() {
		if(!YTAppUtil.checkNetWork(this)){
			return;
		}
		RequestParams params =YTBaseRequest.getBasicRequest("40001", 
				YTBankingDataMsg.getBannerData("1", "0", "1", "20"),getContext());
		HttpUtils http = new HttpUtils();
		http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, 

				YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), 

				params, 

				new YTRequestCallBack<String>(getContext()){
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				super.onSuccess(resp);
				final String json = resp.result;
				// The TypeToken subclass keeps the nested generic types, so Gson produces typed
				// message beans.
				Type type = new TypeToken<YTBaseResult<YTResultList<YTBankingMsgBean>>>() {}.getType();
				try {
					YTBaseResult<YTResultList<YTBankingMsgBean>> result = 
							new Gson().fromJson(json, type);
					// A responseCode of 0 means success; any other code shows the same retry toast
					// used for parse failures.
					if(result.getResponseCode()==0){
						msgs= result.getResult().getRows();
						// Passing -1 removes the row cap. For example, 20 returned rows give
						// getCount 20 instead of 2.
						mAdapter.notifyDataSetChanged(msgs, -1);
						mList.setAdapter(mAdapter);
					}else{
						showToastShort("网络不给力，请重试");
					}
				} catch (Exception e) {
					YTLogUtil.Log.e("解析", e.getMessage());
					showToastShort("网络不给力，请重试");
				}
				YTLogUtil.Log.e("返回报文", json);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showToastLong("网络不给力，请重试");
				YTLogUtil.Log.e("网络不给力，请重试",msg);
			}
		});
	}
	
	/**
	 * Same row binding as the finance screen's adapter: an optional cap on the row count, and a
	 * holder cached in the row's tag.
	 */
	public static class YTBankingRecTempAdapter extends BaseAdapter{
		private int limitShow = -1;
		private Context mContext;
		private List<YTBankingMsgBean> bankingRecs;
		
		public YTBankingRecTempAdapter(Context mContext,
				List<YTBankingMsgBean> bankingRecs,int limitShow) {
			super();
			this.mContext = mContext;
			this.bankingRecs = bankingRecs;
			this.limitShow = limitShow;
		}

		public void notifyDataSetChanged(List<YTBankingMsgBean> bankingRecs, int limitShow) {
			this.bankingRecs = bankingRecs;
			this.limitShow = limitShow;
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if(null ==bankingRecs)return 0;
			if(limitShow<0)return bankingRecs.size();
			// The count is the smaller of the list size and the cap; a null list gives 0.
			return bankingRecs.size()<=limitShow?bankingRecs.size():limitShow;
		}

		@Override
		public Object getItem(int position) {
			return bankingRecs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder h = null;
			// A null convertView means a fresh row needing inflation and a new holder; otherwise
			// the holder is read back from the tag.
			if (null == convertView) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.yingtong_activity_banking_info_item, null);
				h = new ViewHolder();
				h.title = (TextView) convertView.findViewById(R.id.yt_banking_rec_item_title);
				h.content = (TextView) convertView.findViewById(R.id.yt_banking_rec_item_content);
			} else {
				h = (ViewHolder) convertView.getTag();
			}
			YTBankingMsgBean bankingRec = bankingRecs.get(position);
			h.title.setText(bankingRec.getTitle()+"");
			h.content.setText(""+bankingRec.getContent());
			convertView.setTag(h);
			return convertView;
		}
		private class ViewHolder{
			private TextView title,content;
		}
	}
}
