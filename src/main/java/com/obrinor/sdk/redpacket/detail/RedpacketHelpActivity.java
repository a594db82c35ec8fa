/*
 * Static red packet help page: the layout holds the text, and the base class's hooks set the title
 * and hide the help button that would open this same page.
 */
package com.obrinor.sdk.redpacket.detail;

import android.view.View;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.redpacket.base.RedpacketBaseActivity;

/**
 * 红包说明（标题栏右侧的帮助按钮进入，无 extras）：静态说明文字
 */
public class RedpacketHelpActivity extends RedpacketBaseActivity {

    @Override
    protected int getContentID() {
        return R.layout.activity_redpacket_help;
    }

    @Override
    protected void initView() {
        // 本页就是说明，不再显示帮助按钮
        rightButton.setVisibility(View.GONE);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("红包说明");
    }

    @Override
    protected void initListener() {
    }
}
