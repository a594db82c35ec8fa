/*
 * Shows a list dialog for picking a bank card: onCreate sets the shared layout, finds the list,
 * title and close views by resource name through YTFindIdUtils, sets the title, and wires the
 * close area to cancel the dialog.
 */
package com.obrinor.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinor.sdk.adapter.YTBankCardChooseAdapter;
import com.obrinor.sdk.utils.YTFindIdUtils;

/**
 * 选择银行卡的列表对话框（与 YTChooseDialog 共用布局 yingtong_dialog）。
 * 列表在 onCreate 里找到，所以 setAdapter / setOnItemClick 要在 show() 之后调用；
 * 点一行只回调给调用方，关不关由调用方决定。
 */
public class YTBankCardChooseDialog extends Dialog {
	private Context context;
	private ListView list;

	public YTBankCardChooseDialog(Context context) {
		// Uses the yt_loadDialog style, the same one as the loading dialog, looked up by name at
		// runtime.
		super(context, YTFindIdUtils.findStyleById(context, "yt_loadDialog"));
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(YTFindIdUtils.findLayoutByName(context, "yingtong_dialog"));
		list = (ListView) findViewById(YTFindIdUtils.findWidgetById(context, "yt_dialog_listview"));
		TextView title = (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "yt_dialog_title"));
		LinearLayout close = (LinearLayout) findViewById(YTFindIdUtils.findWidgetById(context, "yt_dialog_close"));
		// The layout is shared, so the title is set here rather than in the layout.
		title.setText("选择银行卡");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}

	public void setAdapter(YTBankCardChooseAdapter adapter) {
		// list is null until onCreate runs, so an earlier call throws NullPointerException.
		list.setAdapter(adapter);
	}

	public void setOnItemClick(AdapterView.OnItemClickListener listener) {
		list.setOnItemClickListener(listener);
	}
}
