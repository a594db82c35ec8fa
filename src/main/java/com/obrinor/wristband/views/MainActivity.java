/*
 * Main screen: sets the title and shows the back icon, then wires two clicks. The journey button
 * runs a five-second sleep on the framework pool and then shows a toast. The view s1 switches its
 * scan on or off.
 */
package com.obrinor.wristband.views;

import android.os.Bundle;
import android.view.View;

import com.zenrelia.framework.android.AbstractTitleActivity;
import com.obrinor.wristband.R;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.wristband.widget.ScanView;

/**
 * 主页面
 */
public class MainActivity extends AbstractTitleActivity {

	@Override
	public Integer getContentView() {
		return R.layout.activity_main;
	}
	
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		super.onCreateActivity(savedInstanceState);
		super.setTitle("盈通手环");
		
		super.getBackImageView().setVisibility(View.VISIBLE);
		
		super.findViewById(R.id.btn_start_journey_id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sleep runs off the UI thread; finally calls hidenLoadding whether or not the
				// sleep throws.
				runToThreadPool("正在旅行，请稍等...", new Runnable() {
					@Override public void run() {
						try {
							Thread.sleep(5000);
							showToastMessage("靠，啥也没有");
						} catch (Exception e) {
							YTLogUtil.Log.e("wistband", "exception: " + e.getMessage());
						} finally {
							hidenLoadding();
						}
					}
				});
			}
		});
		
		// scan is final so the anonymous listener can capture it; the listener sits on the same
		// view, so tapping it flips its own state.
		final ScanView scan = (ScanView) super.findViewById(R.id.s1);
		super.findViewById(R.id.s1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(scan.isRunning()) scan.stop(); else scan.start();
			}
		});
	}
	
}
