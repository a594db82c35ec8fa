/*
 * Shows the details of one news item passed as a Parcelable "msg" extra. Its title, author,
 * release time and content each go into their own TextView, and a null field becomes empty text.
 * The inherited back button closes the screen.
 */
package com.obrinor.sdk.ui.banking;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTBankingMsgBean;
import com.obrinor.sdk.utils.YTFindIdUtils;

/**
 * 资讯明细界面
 * 
 */
public class YTBankingMsgActivity extends YTBaseTitleActivity
{
    private YTBankingMsgBean msg;
    private TextView txtTitle;
    private TextView txtAuther;
    private TextView txtTime;
    private TextView txtContent;

    @Override
    protected void initActivity(Bundle savedInstanceState)
    {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(YTFindIdUtils.findLayoutByName(this, "yingtong_activity_banking_msg"));
        // getExtras returns null when the intent has no extras, so msg is only assigned when a
        // bundle is present.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            msg = bundle.getParcelable("msg");
        }
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews()
    {
        super.setUpViews();
        txtTitle = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_banking_msg_title"));
        txtAuther = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_banking_msg_auther"));
        txtTime = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_banking_msg_time"));
        txtContent = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_banking_msg_content"));

    }

    @Override
    protected void setUpDatas()
    {
        // Each getter is checked for null, and a null value becomes an empty string, so every view
        // shows either the item's text or nothing.
        if (msg.getTitle() != null)
        {
            txtTitle.setText(msg.getTitle());

        }
        else
        {
            txtTitle.setText("");
        }
        if (msg.getAuthor() != null)
        {
            txtAuther.setText(msg.getAuthor());

        }
        else
        {
            txtAuther.setText("");
        }
        if (msg.getReleasetime() != null)
        {
            txtTime.setText(msg.getReleasetime());

        }
        else
        {
            txtTime.setText("");
        }
        if (msg.getContent() != null)
        {
            txtContent.setText(msg.getContent());

        }
        else
        {
            txtContent.setText("");
        }
        // The screen title is fixed and does not depend on the item.
        mTitle.setText("金融资讯");

    }

    @Override
    protected void setListenner()
    {
        // back is inherited from the base class, and tapping it finishes this activity so the user
        // returns to the previous screen.
        back.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }
}
