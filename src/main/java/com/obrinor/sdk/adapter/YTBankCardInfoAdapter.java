/*
 * Shows each bound bank card as a list row, with a background chosen by the card's bank and the
 * card number masked down to its last four digits. getView inflates the given layout only for new
 * rows and caches the number TextView in a holder kept as the view's tag.
 * notifyDataSetChanged(list) swaps the backing list and then asks the list to redraw.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.ui.bank.YTBindBank;
import com.obrinor.sdk.utils.YTCardUtil;
import com.obrinor.sdk.widget.AccountTansferInputDialog;

import java.util.ArrayList;
import java.util.List;

public class YTBankCardInfoAdapter extends BaseAdapter {

	private List<YTBindBank> binds;
	private Context context;
	private AccountTansferInputDialog inputDialog;
	private int layoutResourse;

	public YTBankCardInfoAdapter(List<YTBindBank> binds, Context contex, int layoutResourse) {
		super();
		this.context = contex;
		this.binds = binds;
		this.layoutResourse = layoutResourse;
	}

	@Override
	public int getCount() {
		// A null list is replaced by an empty one, so a null list shows zero rows.
		if (binds == null) {
			binds = new ArrayList<YTBindBank>();
		}
		return binds.size();
	}

	@Override
	public Object getItem(int position) {
		return binds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its ID.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder2 viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutResourse, null);
			viewHolder = new ViewHolder2();

			viewHolder.num = (TextView) convertView.findViewById(R.id.yt_num);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder2) convertView.getTag();
		}

		YTBindBank yTBindBank = binds.get(position);

		String bankId = yTBindBank.getBankId();
		// A null bank ID is looked up as an empty string; if no bank item is found, the background
		// is left as it was.
		if (bankId == null) {
			bankId = "";
		}
		YTCardUtil.BankItem bankItem = YTCardUtil.getBankItem(bankId);
		if (bankItem != null) {
			convertView.setBackgroundResource(bankItem.getIcon());
		}

		viewHolder.num.setText(strSortStartRight(yTBindBank.getCardNo()));

		convertView.setTag(viewHolder);

		return convertView;
	}

	/**
	 * Keeps the given list reference rather than a copy, then triggers a redraw.
	 */
	public void notifyDataSetChanged(List<YTBindBank> list) {

		this.binds = list;
		notifyDataSetChanged();

	}

	private class ViewHolder {
		private TextView cardType;
		private TextView cardName;
		private TextView cardEndNo;
		private ImageView cardImage;
		private Button unbind;
	}

	private class ViewHolder2 {
		private TextView num;

	}

	/** 卡号处理，保留后四位 */
	private String strSortStartRight(String str) {
		// The string must be non-null with at least four characters, or the substring call throws.
		// For 19 digits, groupCount is 4 and leadingDigits is 3, giving "*** **** **** **** 1234".
		int length = str.length();
		int groupCount = length / 4;
		int leadingDigits = length % 4;
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < leadingDigits; i++) {
			builder.append("*");
		}
		if (builder.length() > 0) {
			builder.append(" ");

		}
		// One group fewer than groupCount is masked, because the last group shows the real final
		// four digits.
		for (int i = 0; i < groupCount - 1; i++) {
			builder.append("****");
			builder.append(" ");
		}

		builder.append(str.substring(str.length() - 4, str.length()));
		return builder.toString();
	}

}
