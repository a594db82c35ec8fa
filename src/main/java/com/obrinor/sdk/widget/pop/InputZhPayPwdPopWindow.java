/*
 * Shows a secure numeric keypad popup for entering the payment password. The constructor makes a
 * hidden mask view visible and hides it again on dismiss, sets the input method modes, then
 * initView finds the widgets and sizes the keyboard area before initListener wires them. The close
 * button dismisses; the forgot-password link opens the set-password screen for the stored main
 * card; a finished entry is passed to the callback with the entered text.
 */
package com.obrinor.sdk.widget.pop;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.YTSetPayPwdActivity;
import com.obrinor.sdk.utils.YTConfig;
import com.obrinor.sdk.widget.CustomPassGuardEdit;
import com.obrinor.sdk.widget.PayPassGuard;

/**
 * 自定义国付通支付密码输入键盘弹出窗口
 */
public class InputZhPayPwdPopWindow extends BasePopupWindow {

	private ImageView popClose;
	private CustomPassGuardEdit ytPassguardedit;
	private TextView tvForgetpwd;
	private OnClickToTransferCallback onClickToTransferCallback;
	private View viewKeyboard;
	private FragmentActivity activity;

	public InputZhPayPwdPopWindow(final View maskView,FragmentActivity activity,View contentView,OnClickToTransferCallback onClickToTransferCallback) {
		// The animation flag is false, so the base does not apply its animation style to this
		// popup.
		super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true,false);
		this.activity=activity;
		this.onClickToTransferCallback=onClickToTransferCallback;
		//当键盘弹出窗口消失的时候遮罩区域也要消失
		if(maskView != null){
			// An INVISIBLE mask is left as it is.
			if(View.GONE==maskView.getVisibility()){
				maskView.setVisibility(View.VISIBLE);
			}
			setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					// Only a visible mask is hidden, so a mask that was INVISIBLE stays INVISIBLE
					// rather than becoming GONE.
					if(maskView.getVisibility()==View.VISIBLE){
						maskView.setVisibility(View.GONE);
					}
					
				}
			});
		}
		
		// Marks the popup as needing to work with the input method whatever its focus state.
		setInputMethodMode(INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// initView must run first, because initListener attaches listeners to the fields it
		// assigns; reversed, those fields would still be null.
		initView(contentView);
		initListener();
	}

	
	/**
	 * 初始化密码控件
	 */
	private void initPassGuard(){
		// 添加license
		CustomPassGuardEdit.setLicense(YTConfig.payPswLicense);
		//使用数字键盘
		ytPassguardedit.useNumberPad(true);
		//设置密码长度
		ytPassguardedit.setMaxLength(6);
		//设置是否显示按钮
		ytPassguardedit.setButtonPress(true);
		//设置是否打乱键盘数字顺序
		ytPassguardedit.setReorder(1);
		// 是否加密
		ytPassguardedit.setEncrypt(true);
		String memberToken=YTUserInfoPref.getInstance(activity).getMemberToken();
		// 设置加密因子
		ytPassguardedit.setCipherKey(memberToken);
		//关联键盘
		ytPassguardedit.initPassGuardKeyBoard();
	}
	
	private void initView(View contentView) {
		popClose = (ImageView) findViewById(R.id.pop_close);
		ytPassguardedit = (CustomPassGuardEdit) findViewById(R.id.yt_passguardedit);
		tvForgetpwd = (TextView) findViewById(R.id.tv_forgetpwd);
		// contentView is the popup's content view, so this matches findViewById on the popup.
		viewKeyboard=contentView.findViewById(R.id.view_keyboard);
		ytPassguardedit.setFocusable(true);
		ytPassguardedit.setFocusableInTouchMode(true);
		// Focus goes to the password editor so its keypad is the active input when the popup
		// opens.
		ytPassguardedit.requestFocus();
		//设置安全键盘的高度
		LinearLayout.LayoutParams keyboardParams=(LinearLayout.LayoutParams) viewKeyboard.getLayoutParams();
		// The placeholder view takes the secure keyboard's height, reserving that space in the
		// layout; its parent must be a LinearLayout or the cast above fails.
		keyboardParams.height= ytPassguardedit.getKeyboardHeight();
		viewKeyboard.setLayoutParams(keyboardParams);
		ytPassguardedit.setButtonPress(true);
	}

	private void initListener() {
		popClose.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 关闭安全键盘
						if (isShowing()) {
							// Dismissing also runs the dismiss listener, which hides the mask.
							dismiss();
						}
					}
				});
		
		tvForgetpwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 跳转设置支付密码界面
				Intent intent =new Intent(activity,YTSetPayPwdActivity.class);
				// The stored main card must exist here; its alias code and social code are passed
				// to the set-password screen as extras.
				YTCardInfo mainCard = YTUserInfoPref.getInstance(activity).getMainCard();
				intent.putExtra("EXTRA_MAIN_CARD", mainCard.getAliasCode());
				intent.putExtra("EXTRA_SOCIAL_CODE", mainCard.getSocialCode());
				activity.startActivity(intent);
				
				if (isShowing()) {
					// The popup closes after the new screen has been started, not before.
					dismiss();
				}
			}
		});
		
		ytPassguardedit.setOnInputListener(new PayPassGuard.OnInputListener() {
			
			@Override
			protected void onInputDone(String text) {
				// 再次点击转账的回调
				if(onClickToTransferCallback!=null){
					// Without a callback a completed entry is ignored.
					onClickToTransferCallback.onClickToTransfer(text);
				}
			}
		});
	}
	
	/**
	 *  点击再次转账的回调
	 */
	public interface OnClickToTransferCallback{
		void onClickToTransfer(String text);
	}

}
