/*
 * Shows an order number and amount in a dialog that cannot be cancelled by back or outside touch.
 * The cancel button closes it, and the caller supplies the delete button's action. The setters
 * reach views found in onCreate, so they work only after the dialog is shown.
 */
package com.obrinor.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.utils.YTFindIdUtils;

public class YTOrderDetailDialog extends Dialog {
	private Context context;

	public YTOrderDetailDialog(Context context) {
		super(context, YTFindIdUtils.findStyleById(context, "yt_loadDialog"));
		this.context = context;
		// Blocks both the back key and outside touches, so the buttons are the only way out.
		setCancelable(false);
	}

	private Button delete,cancel;
	private TextView order,money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yingtong_order_detail_dialog);
		delete = (Button) findViewById(YTFindIdUtils.findWidgetById(context, "yt_mine_bankCard_delete"));
		cancel = (Button) findViewById(YTFindIdUtils.findWidgetById(context, "yt_mine_bankCard_cancel"));
		order = (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "yt_order_detail_num"));
		money = (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "yt_order_detail_money"));

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls cancel, not dismiss, so any cancel listener set by a caller also fires.
				cancel();
			}
		});
	}

	/**
	 * order is null until the first show runs onCreate.
	 */
	public void setOrderText(String text){
		order.setText(text);
	}
	public void setMoneyText(String text){
		money.setText(text);
	}
	public void setOnDeleteClick(View.OnClickListener clickListener){
		delete.setOnClickListener(clickListener);
	}
}
