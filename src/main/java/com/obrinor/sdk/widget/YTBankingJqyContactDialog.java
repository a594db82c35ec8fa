/*
 * Shows a contact dialog in one of two modes chosen at construction. WEIXIN shows only the confirm
 * button and a notice text. PHONE shows cancel and call buttons. onCreate finds the views, sets
 * texts and button visibility from showType, then wires the buttons through setListener. The
 * confirm handler branches on the same showType, so both switches must stay in step. In PHONE
 * mode, confirm places a call only when CALL_PHONE is already granted.
 */
package com.obrinor.sdk.widget;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.utils.YTFindIdUtils;

/**
 * <p>Title : YTBankingJqyContactDialog</p>
 *
 * <p>Description : 营通App 即期付联系方式 (微信公众号, 客服电话)</p>
 */
public class YTBankingJqyContactDialog extends Dialog {
	/** 微信公众号联系方式 */
	public final static int WEIXIN = 1;
	/** 电话联系方式 */
	public final static int PHONE = 2;
	/** 封装内容布局文本控件 */
	private TextView content;
	/** 取消按钮 */
	private Button cancel;
	/** 确定按钮 */
	private Button confirm;
	/** 要呼出的客服电话 */
	private final String phoneNumber = "4000000000";
	/** 当前弹窗布局的上下文信息 */
	private Context context;
	/** 当前弹窗的展示模式 */
	private int showType = WEIXIN;

	/**
	 * 构造函数, 设置弹窗的展示模式
	 */
	public YTBankingJqyContactDialog(Context context, int showType) {
		super(context);
		this.context = context;
		// A showType other than WEIXIN or PHONE leaves the layout's own texts in place and makes
		// confirm do nothing, since neither switch has a default branch.
		this.showType = showType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yingtong_jqy_contact_dialog);
		// The transparent window background lets the layout draw its own shape instead of the
		// default dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		content = (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "yt_contact_content"));
		cancel = (Button) findViewById(YTFindIdUtils.findWidgetById(context, "yt_contact_cancel"));
		confirm = (Button) findViewById(YTFindIdUtils.findWidgetById(context, "yt_contact_confirm"));

		// 根据弹出模式, 切换不同的布局样式
		switch (showType) {
			case WEIXIN: { // 微信公众号
				// With cancel hidden, confirm is the only button in WEIXIN mode, and it just
				// dismisses.
				cancel.setVisibility(View.GONE);
				content.setText("已复制 请到微信界面添加关注");
				confirm.setText("确认");
				break;
			}
			case PHONE: { // 电话
				content.setText("服务时间：工作日 00:00-18:00");
				cancel.setText("取消");
				confirm.setText("呼叫");
				break;
			}
		}

		// Runs after the view lookups because setListener dereferences cancel and confirm.
		setListener();
	}

	/**
	 * 弹出框添加监听
	 */
	private void setListener() {
		// 取消按钮监听 (关闭弹窗)
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// 确认按钮监听 (根据展示模式, 调起不同界面)
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (showType) {
					case WEIXIN: { // 关闭弹窗
						dismiss();
						break;
					}
					case PHONE: { // 调用系统电话
						// ACTION_CALL dials immediately, unlike ACTION_DIAL, which is why the
						// CALL_PHONE check below is needed.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));

						// Without this runtime check, startActivity with ACTION_CALL would throw a
						// SecurityException when the permission is missing.
						if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
								== PackageManager.PERMISSION_GRANTED) {
							context.startActivity(intent);

						} else {
							// The dialog stays open and no permission request is made here.
							Toast.makeText(context, "未授予拨号权限, 无法发起通话", Toast.LENGTH_SHORT).show();
						}
						break;
					}
				}
			}
		});
	}
}
