/*
 * Base activity for the app's secondary screens. It sets up a title bar from fixed view ids
 * (back_btn, title_txt, share_btn, second_title_bg, status_bar_bg) and finishes the screen with a
 * close animation when the back button is clicked. It only starts other activities when the
 * network is available, and shows a custom toast otherwise. Subclasses must call setContentView
 * with a layout holding those ids before initSecondTitle or changebBg, and must call super.onClick
 * so the back button keeps working.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity2 extends FragmentActivity implements
		android.view.View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}



	/**
	 * The views are looked up in the current content view. INVISIBLE rather than GONE keeps the
	 * right button's space, so the title stays in place whether or not the button shows.
	 */
	protected void initSecondTitle(int strid, boolean isShowRightBtn) {
		ImageView backBtn = (ImageView) findViewById(R.id.back_btn);
		TextView titleTv = (TextView) findViewById(R.id.title_txt);
		ImageView rightBtn = (ImageView) findViewById(R.id.share_btn);
		backBtn.setOnClickListener(this);
		titleTv.setText(getString(strid));
		if (isShowRightBtn) {
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setOnClickListener(this);
		} else {
			rightBtn.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Only the icon changes; visibility and click handling stay as initSecondTitle or changebBg
	 * left them.
	 */
	protected void changeRightBtnImage(int resId) {
		ImageView rightBtn = (ImageView) findViewById(R.id.share_btn);
		rightBtn.setImageResource(resId);
	}
    
    /**
     * Makes the status and navigation bars translucent, shows status_bar_bg, paints the header
     * with resId and draws the title str in white. Unlike the three-argument form, it always hides
     * the right button.
     */
    protected void changebBg(int resId,int str) {
    	
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		findViewById(R.id.status_bar_bg).setVisibility(View.VISIBLE);
    	
    	ImageView backBtn = (ImageView) findViewById(R.id.back_btn);
		  
		  backBtn.setOnClickListener(BaseActivity2.this);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.second_title_bg);
		ImageView rightBtn = (ImageView) findViewById(R.id.share_btn);
		
		layout.setBackgroundResource(resId);
		rightBtn.setVisibility(View.INVISIBLE);
		
		TextView textView = (TextView) findViewById(R.id.title_txt);
		textView.setText(getString(str));
		
		textView.setTextColor(getResources().getColor(R.color.white));
	}
    
    
	/**
	 * With isShowRightBtn true, the right button keeps the visibility its layout declares, and no
	 * click listener is attached to it here.
	 */
	protected void changebBg(int resId,int str,boolean isShowRightBtn) {
    	
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		findViewById(R.id.status_bar_bg).setVisibility(View.VISIBLE);
    	
    	ImageView backBtn = (ImageView) findViewById(R.id.back_btn);
		  
		  backBtn.setOnClickListener(BaseActivity2.this);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.second_title_bg);
		ImageView rightBtn = (ImageView) findViewById(R.id.share_btn);
		
		layout.setBackgroundResource(resId);
		if(!isShowRightBtn){
			rightBtn.setVisibility(View.INVISIBLE);
		}
		
		TextView textView = (TextView) findViewById(R.id.title_txt);
		textView.setText(getString(str));
		
		textView.setTextColor(getResources().getColor(R.color.white));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	

	/**
	 * finish() comes before activityAnimationClose because overridePendingTransition is meant to
	 * be called right after finish or startActivity. Other ids are ignored here and are left to
	 * subclasses.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back_btn){
			finish();
			activityAnimationClose();
			
	      }
	}
	
	public void activityAnimationOpen() {
		overridePendingTransition(R.anim.weltemex_activity_new,
				R.anim.weltemex_activity_out);
	}

	protected void activityAnimationClose() {
		overridePendingTransition(R.anim.weltemex_activity_back,
				R.anim.weltemex_activity_finish);
	}
	
	 /**
	 * 方法描述：网络判断跳转
	 */
	public void mystartActivity(Intent myIntent){
		// When the check fails, the intent is dropped rather than queued, and the user only sees
		// the toast.
		if (NetworkUtils.isNetworkAvailable(getBaseContext())) {
			startActivity(myIntent);
			activityAnimationOpen();
		} else {//当前网络绝对后弹出提示吐出使用
			setmytoast();
		}
	}
	
	/**
	 * 
	 * 方法描述：startActivityForResult跳转
	 */
	protected void mystartActivityForResult(Intent myIntent , int requestCode) {
		// requestCode leads to an onActivityResult call only when the network check passes.
		if (NetworkUtils.isNetworkAvailable(getBaseContext())) {
			startActivityForResult(myIntent,requestCode);
			activityAnimationOpen();
		}else {//当前网络绝对后弹出提示吐出使用
			setmytoast();
		}
	}
	
	
	/**
	 * 
	 * 方法描述：当前网络绝对后弹出提示吐出使用（使用自定义）
	 */
	protected void setmytoast(){
		// A null parent is used because the inflated view becomes the toast's own root.
		// TextViewInfo must exist in weltemex_my_toast.
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.weltemex_my_toast,null);
		Toast toast = new Toast(getBaseContext());
		
		toast.setView(layout);
		TextView txt = (TextView)layout.findViewById(R.id.TextViewInfo);
		txt.setText("当前没有网络");
		toast.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// This is paired with MobclickAgent.onPause in onPause below, so the analytics can measure
		// time on screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
