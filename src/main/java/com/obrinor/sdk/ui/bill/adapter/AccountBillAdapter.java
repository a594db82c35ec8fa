/*
 * RecyclerView adapter over a list owned by the caller. Each row shows an icon and a type label
 * chosen by account type, and the sub-account balance to two decimals. A tap hands that row's
 * account to the callback. The list is held by reference, so changes to it show only after the
 * usual notify calls.
 */
package com.obrinor.sdk.ui.bill.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.entity.AccResult;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 账户交易明细：会员的账户列表（80020 accFlage 1），点一行查这个账户的账单。
 */
public class AccountBillAdapter extends RecyclerView.Adapter<AccountBillAdapter.ViewHolder> {

	/** 点击账户时回调，由页面去查询该账户的账单 */
	public interface OnToQueryAccounBillCallback {
		void toQueryAccountBill(AccResult.AccListsBean accountBillEntity);
	}

	private Context context;
	private List<AccResult.AccListsBean> mDatas;
	private OnToQueryAccounBillCallback mCallback;

	public AccountBillAdapter(Context context, List<AccResult.AccListsBean> datas, OnToQueryAccounBillCallback callback) {
		this.context = context;
		this.mDatas = datas;
		this.mCallback = callback;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.recycler_account_bill_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final AccResult.AccListsBean account = mDatas.get(position);
		// Example: balance "12.5" shows as 余额：12.50元; the balance text has to parse as a number.
		holder.tvAccountBalance.setText("余额：" + new DecimalFormat("0.00").format(Double.valueOf(account.getSubAccBalance())) + "元");
		// 8001 智汇账户，其余为卡账户
		if ("8001".equals(account.getAccType())) {
			holder.ivAccountTag.setImageResource(R.drawable.icon_zhihui_account);
			holder.tvAccountType.setText("智汇账户");
		} else {
			holder.ivAccountTag.setImageResource(R.drawable.icon_qita_account);
			// Card rows append the account id so several card accounts can be told apart.
			holder.tvAccountType.setText("卡账户" + account.getAccId());
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback is called with no null check, so the constructor must be given a
				// non-null one.
				mCallback.toQueryAccountBill(account);
			}
		});
	}

	@Override
	public int getItemCount() {
		// Row count follows the list's current size at each call.
		return mDatas.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView ivAccountTag;
		TextView tvAccountType;
		TextView tvAccountBalance;

		ViewHolder(View itemView) {
			super(itemView);
			ivAccountTag = (ImageView) itemView.findViewById(R.id.iv_account_tag);
			tvAccountType = (TextView) itemView.findViewById(R.id.tv_account_type);
			tvAccountBalance = (TextView) itemView.findViewById(R.id.tv_account_balance);
		}
	}
}
