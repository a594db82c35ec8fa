/*
 * Shows a confirmation popup for a payment before it is sent: amount, payee line and payer
 * account. The constructor stores every value first, reveals the mask view and hides it on
 * dismiss, then initView picks the labels from the transfer type and account-type codes. The pay
 * button closes the popup and then calls the callback.
 */
package com.obrinor.sdk.widget.pop;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;

public class MakeSurePayPopupWindow extends BasePopupWindow {

	private ImageView makeSurePayClose;
	private TextView tvMoney;
	private TextView tvZhType;
	private TextView tvPayType;
	private TextView tvFkzh;
	private Button goToPay;
	private OnClickToPayCallback onClickToPayCallback;
	private String amountOfmomey;
	private String payAccount;
	private String toAccount;
	private String accountType;
	private String inAccType;
	private String accNum;
	// 转账类型
	private String transfer;
	private FragmentActivity mContext;

	public MakeSurePayPopupWindow(final View maskView,FragmentActivity mContext, View view, String transfer,
			String inAccType, String accNum,String amountOfmomey,String toAccount,String payAccount,String accountType,OnClickToPayCallback onClickToPayCallback) {
		// The animation flag is true, so the base applies its animation style.
		super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true,true);
		this.onClickToPayCallback = onClickToPayCallback;
		this.amountOfmomey=amountOfmomey;
		this.payAccount=payAccount;
		this.toAccount=toAccount;
		this.accountType=accountType;
		this.inAccType=inAccType;
		this.accNum=accNum;
		this.transfer=transfer;
		this.mContext=mContext;
		// 当弹出窗口消失的时候遮罩区域也要消失
		if (maskView != null) {
			// Unlike the password popup, the mask is made visible whatever its state and always
			// set GONE on dismiss.
			maskView.setVisibility(View.VISIBLE);
			setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					maskView.setVisibility(View.GONE);
				}
			});
		}
		// initView reads the fields assigned above, so they have to be set before this call.
		initView(view);
		initListener();
	}

	private void initView(View view) {
		makeSurePayClose = (ImageView) view.findViewById(R.id.make_sure_pay_close);
		tvMoney = (TextView) view.findViewById(R.id.tv_money);
		tvZhType = (TextView) view.findViewById(R.id.tv_zh_type);
		tvPayType = (TextView) view.findViewById(R.id.tv_zhzr);
		tvFkzh = (TextView) view.findViewById(R.id.tv_fkzh);
		goToPay = (Button) view.findViewById(R.id.go_to_pay);
		// Transfer codes "2" to "5" each set the payee line; any other value, null included,
		// leaves the layout's own text. For example, transfer "2" with inAccType "7000" and accNum
		// "123" shows "卡账户 123".
		if("2".equals(transfer)){
			// 账户类型8001=智汇账户
			if("8001".equals(inAccType)){
				tvZhType.setText("智汇账户");
			}else{
				tvZhType.setText("卡账户 "+accNum);
			}
		}else if("3".equals(transfer)){
			tvZhType.setText(toAccount);
		}else if("4".equals(transfer)){
			// 充值预约
			tvPayType.setText("充值预约");
			// A recharge reservation shows no payee text.
			tvZhType.setText("");
		}else if("5".equals(transfer)){
			// 卡片充值
			tvPayType.setText("卡片充值");
			tvZhType.setText(toAccount);
		}
		// 8001=智汇账户
		if("8001".equals(accountType)){
			tvFkzh.setText("智汇账户 "+payAccount);
		}else{
			tvFkzh.setText("卡账户 "+payAccount);
		}
		tvMoney.setText(amountOfmomey);
	}

	private void initListener() {
		// 点击关闭按钮的事件
		makeSurePayClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭窗口事件
				if (isShowing()) {
					dismiss();
				}
			}
		});
		// 点击 前往付款 的事件
		goToPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no callback the button does nothing, not even dismiss; with one, the popup
				// and mask close before onClickToPay runs.
				if (onClickToPayCallback != null) {
					if (isShowing()) {
						dismiss();
					}
					onClickToPayCallback.onClickToPay();
				}
			}
		});
	}

	/**
	 * 点击前往付款的回调
	 * 
	 */
	public interface OnClickToPayCallback {
		/**
		 * 点击前往付款之后的操作
		 */
		public void onClickToPay();
	}

}
