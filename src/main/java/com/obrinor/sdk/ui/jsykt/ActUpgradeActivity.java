/*
 * Shows an agreement screen with a check image and an upgrade button, and reports the user's
 * choice back to the activity that started it. Tapping the check image flips isAgree and swaps the
 * image. The upgrade button returns result "upgrade" only while isAgree is true, and otherwise
 * shows a toast. Pressing back returns result "noUpgrade". Both outcomes use RESULT_OK, so the
 * caller must read the "result" extra to tell them apart.
 */
package com.obrinor.sdk.ui.jsykt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.ui.WebViewActivity;

/**
 * 升级页面
 */


public class ActUpgradeActivity extends YTBaseTitleActivity {

    private ImageView jsyktOpenCardProtocolImageview;
    private TextView jsyktOpenCardProtocolTextview;
    private Button btnUpgrade;

    /**
     * Starts false, so the upgrade button is refused until the check image has been tapped an odd
     * number of times.
     */
    private boolean isAgree;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_act_upgrade);
        // Views must be looked up before setListenner runs, because it attaches click handlers to
        // them.
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        jsyktOpenCardProtocolImageview = (ImageView) findViewById(R.id.jsykt_open_card_protocol_imageview);
        jsyktOpenCardProtocolTextview = (TextView) findViewById(R.id.jsykt_open_card_protocol_textview);
        btnUpgrade = (Button) findViewById(R.id.btn_upgrade);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("我的套餐");
    }

    @Override
    protected void setListenner() {

        jsyktOpenCardProtocolTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bundled agreement HTML from the app assets in WebViewActivity, passing
                // the page title and the URL as extras.
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", "NFC钱包用户服务协议");
                intent.putExtra("url", "file:///android_asset/jst_open_card_protocol.html");
                startActivity(intent);
            }
        });

        jsyktOpenCardProtocolImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and the image are changed together so the visible check state always
                // matches what the upgrade button tests.
                if (isAgree) {
                    isAgree = false;
                    jsyktOpenCardProtocolImageview.setImageResource(R.drawable.jsykt_card_check_default);
                } else {
                    isAgree = true;
                    jsyktOpenCardProtocolImageview.setImageResource(R.drawable.jsykt_card_check_pressed);
                }
            }
        });

        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAgree) {

                    // This intent carries only the result for the caller; it launches nothing.
                    Intent intent = new Intent();
                    intent.putExtra("result","upgrade");
                    setResult(RESULT_OK,intent);
                    finish();

                } else {
                    showToastLong("请仔细阅读并同意协议");
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed() so it is already in place when the
        // activity finishes.
        Intent intent = new Intent();
        intent.putExtra("result","noUpgrade");
        setResult(RESULT_OK,intent);
        super.onBackPressed();
        finish();
    }
}
