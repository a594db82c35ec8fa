/*
 * Shows the cached launcher picture full-screen with a countdown skip button, then opens
 * MainActivity. The countdown length is parsed from the stored image JSON, and message 1 ticks it
 * once per second. Each tick decrements time and relabels the button, until time reaches zero and
 * the activity moves on. Tapping the button moves on at once. onStop cancels the pending tick and
 * onRestart posts a new one.
 */
package com.obrinor.njcitizencard.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.home.YTBannerImage;
import com.obrinor.sdk.utils.YTImageLoaderUtil;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.lang.reflect.Type;

public class LauncherNextActivity extends Activity {

    private static final String TAG = "LauncherNextActivity";
    // 定时跳过按钮
    private Button countdown;

    // 倒计时时间
    private int time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_launcher);
        View logo = findViewById(R.id.logo);
        countdown = (Button) findViewById(R.id.countdown);
        logo.setVisibility(View.GONE);
        try {
            YTUserInfoPref pref = YTUserInfoPref.getInstance(LauncherNextActivity.this);
            String launcherImage = pref.getLauncherImage();
            Type type = new TypeToken<YTBannerImage>() {
            }.getType();
            YTBannerImage bannerImage = new Gson().fromJson(launcherImage, type);
            // A missing image record or a non-numeric value throws here, so time stays 0 and the
            // catch below still starts ticking.
            time = Integer.parseInt(bannerImage.getSecond());
            // 获取缓存的图片
            Bitmap bitmap = YTImageLoaderUtil.getInstance().getLauncherBitmapUtil(LauncherNextActivity.this)
            .getBitmapFromDiskCache(bannerImage.getPic());
            // The picture comes from the launcher bitmap cache, the same one LauncherActivity
            // fills when the channel cache misses.
            findViewById(R.id.parent).setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
            handler.sendEmptyMessageDelayed(1, 1000);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
            // With time 0, the first tick decrements to -1 and opens MainActivity after about one
            // second.
            handler.sendEmptyMessageDelayed(1, 1000);
        }
        // 显示跳过按钮
        countdown.setVisibility(View.VISIBLE);
        countdown.setText(time + "跳过");
        countdown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(LauncherNextActivity.this,MainActivity.class));
                // The pending tick is removed first, so the handler cannot start MainActivity a
                // second time.
                handler.removeMessages(1);
                finish();
            }
        });
    }

    // 定时执行
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Example: with second "3", the label shows 3, then 2, then 1, and the third tick
                // reaches 0 and leaves after about three seconds.
                if (--time <= 0) {
                    startActivity(new Intent(LauncherNextActivity.this, MainActivity.class));
                    finish();
                    return;
                }
                countdown.setText(time + "跳过");
                sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the countdown while the screen is hidden; onRestart resumes it from the remaining
        // value.
        handler.removeMessages(1);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        handler.sendEmptyMessageDelayed(1, 1000);
    }
}
