/*
 * Test screen that calls three entry points of the public SDK interface: recharge, forgotten
 * payment password and the payment password keyboard. The initializer is called with this activity
 * in initActivity before the click listeners are set, because each listener fetches the interface
 * from ObrinorPublicSDKInitializer at tap time.
 */
package com.obrinor.sdk.ui;

import android.os.Bundle;
import android.view.View;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.public_sdk.OnInputPaymentPasswordCompletedListener;
import com.obrinor.sdk.public_sdk.ObrinorPublicSDKInitializer;

public class PublicSDKTestActivity extends YTBaseTitleActivity {

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_public_sdk_test);
        
        ObrinorPublicSDKInitializer.initializer(this);

        setUpViews();
        setUpDatas();
        setListenner();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // This runs again on every resume, so the title text is reset whenever the screen comes
        // back to the foreground.
        setUpDatas();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
    }

    @Override
    protected void setUpDatas() {
        // The title view comes from the base title activity; only its text is set here.
        mTitle.setText("公共SDK测试");
    }

    @Override
    protected void setListenner() {
    	/*
    	 * 跳转到充值页面
    	 */
    	findViewById(R.id.public_sdk_test_jumpToRecharge).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToRecharge(PublicSDKTestActivity.this);
			}
		});
    	/*
    	 * 跳转到忘记交易密码页面
    	 */
        findViewById(R.id.public_sdk_test_jumpToForgotPayPassword).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToForgotPayPassword(PublicSDKTestActivity.this);
			}
		});
        /*
         * 弹出支付密码键盘,从结果中获取交易密码
         */
        findViewById(R.id.public_sdk_test_notifySecurityKeyboard).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//弹出支付密码输入框
				ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().notifyInputPaymentPassword(PublicSDKTestActivity.this, "100.00", "充值金额", getSupportFragmentManager(), new OnInputPaymentPasswordCompletedListener() {
					
					@Override
					public void onInputCompleted(String tradePassword) {
						// The keyboard is opened with the amount "100.00" and the label "充值金额",
						// and the trade password that was entered arrives here and is shown as a
						// long toast.
						showToastLong(tradePassword);
					}
				});
			}
		});
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
}
