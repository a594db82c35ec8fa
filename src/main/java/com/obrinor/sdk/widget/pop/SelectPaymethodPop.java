/*
 * Shows a popup list of three fixed payment methods, the last being add bank card. The inner
 * adapter fills each row with the method name and marks the last row with an arrow icon and the
 * tag "add_bank", so the caller's item click listener can tell that row apart.
 */
package com.obrinor.sdk.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrinor.njcitizencard.R;

import java.util.ArrayList;
import java.util.List;

public class SelectPaymethodPop extends BasePopupWindow {

	private final View contentView;
	private ListView mListPayMethod;
	private final Context mContext;
	private SelectPaymentAdapter mSetpaymentAdapter;

	public SelectPaymethodPop(Activity context, View contentView, AdapterView.OnItemClickListener listener) {
		super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true, true);
		this.contentView = contentView;
		// The application context is kept instead of the activity and is used to inflate rows.
		mContext = context.getApplicationContext();
		this.initView(listener);
	}

	private void initView(AdapterView.OnItemClickListener listener) {
		mListPayMethod = (ListView) contentView.findViewById(R.id.lst_select_pay_method);
		mListPayMethod.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Toast.makeText(mContext, position + "", Toast.LENGTH_SHORT).show();
			}
		});

		// Order matters: the adapter treats whichever entry comes last as the add-bank row.
		List<String> payMethods = new ArrayList<String>();
		payMethods.add("账户余额");
		payMethods.add("支付宝");
		payMethods.add("添加银行卡");

		mSetpaymentAdapter = new SelectPaymentAdapter(payMethods);
		mListPayMethod.setAdapter(mSetpaymentAdapter);
		// 此处设置当点击item后控件的响应事件
		mListPayMethod.setOnItemClickListener(listener);
	}

	class SelectPaymentAdapter extends BaseAdapter {

		private List<String> mData;

		public SelectPaymentAdapter(List<String> mData) {
			this.mData = mData;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Each row's id equals its position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is; only a missing row is inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pay_method_layout, null);
			}
			((TextView) convertView.findViewById(R.id.pay_method_name)).setText(mData.get(position));
			
			// 列表最后一项是增加银行卡的图标和事件，需要判断识别
			convertView.setTag(mData.get(position)); // 设置Tag为名称
			
			// With three entries only position 2 qualifies: its tag becomes "add_bank" in place of
			// the name tag, while positions 0 and 1 keep their names as tags.
			if (position == (mData.size() - 1)) {
				((ImageView) convertView.findViewById(R.id.pay_method_select_icon)).setImageResource(R.drawable.yingtong_btn_go);
				convertView.setTag("add_bank"); // 设置add_bank为最后一项TAG
			}
			return convertView;
		}

	}
	
	public interface OnSetPayMethod{
		public void onSetPayMethod(int position);
	}
	

}
