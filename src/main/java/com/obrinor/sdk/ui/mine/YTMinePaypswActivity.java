/*
 * Pay-password menu screen offering two choices, changing the password or recovering a forgotten
 * one. Each choice opens its own screen for a result. When that screen returns RESULT_OK, this
 * menu closes itself. Setup sets the layout first, then views, data and listeners.
 */
package com.obrinor.sdk.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.ui.mine.setting.ChangePayPwdActivity;

/**
 * 支付密码修改，首页
 */
public class YTMinePaypswActivity extends YTBaseTitleActivity implements View.OnClickListener {

    @Override
    protected void setUpDatas() {

    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // The layout must be set before setListenner runs, because its findViewById calls look up
        // buttons inside this layout.
        super.setContentView(R.layout.yingtong_activity_paypassword);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mTitle.setText("支付密码修改");
    }

    @Override
    protected void setListenner() {
        findViewById(R.id.yt_update_psw).setOnClickListener(this);
        findViewById(R.id.yt_forget_psw).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.yt_update_psw) {// 修改支付密码
            Intent intent = new Intent(YTMinePaypswActivity.this, ChangePayPwdActivity.class);
            // Request code 10001 is matched in onActivityResult to tell a finished password change
            // apart.
            startActivityForResult(intent, 10001);
        } else if (v.getId() == R.id.yt_forget_psw) {// 忘记支付密码
            Intent intent = new Intent(YTMinePaypswActivity.this, YTCheckMsgAndFindPaypswActivity.class);
            // Request code 10002 marks the forgotten-password flow for onActivityResult.
            startActivityForResult(intent, 10002);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as the user backing out, keeps this menu open so
        // another option can be chosen.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001) {
                finish();
            } else if (requestCode == 10002) {
                finish();
            }
        }
    }
}
