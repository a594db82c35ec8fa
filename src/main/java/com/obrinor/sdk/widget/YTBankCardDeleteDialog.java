/*
 * Shows a full-width dialog with unbind and cancel buttons: onCreate sets the layout, widens the
 * window, finds both buttons by resource name, and makes cancel close the dialog.
 */
package com.obrinor.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.utils.YTFindIdUtils;

/**
 * 解绑卡片的底部对话框：“解除绑定”和“取消”两个按钮。
 * 按钮在 onCreate 里找到，所以 setOnDeleteClick 要在 show() 之后调用；点“解除绑定”后关不关由调用方决定。
 */
public class YTBankCardDeleteDialog extends Dialog {
	private Context context;
	private Button delete, cancel;

	public YTBankCardDeleteDialog(Context context) {
		super(context, YTFindIdUtils.findStyleById(context, "yt_loadDialog"));
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yingtong_bankcard_delete_dialog);
		// setLayout after setContentView stretches the window to full width and lets its height
		// follow the content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		delete = (Button) findViewById(YTFindIdUtils.findWidgetById(context, "yt_mine_bankCard_delete"));
		cancel = (Button) findViewById(YTFindIdUtils.findWidgetById(context, "yt_mine_bankCard_cancel"));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}

	public void setOnDeleteClick(View.OnClickListener clickListener) {
		// delete is null before onCreate, so an earlier call throws NullPointerException.
		delete.setOnClickListener(clickListener);
	}
}
