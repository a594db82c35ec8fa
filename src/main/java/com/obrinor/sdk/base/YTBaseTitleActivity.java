/*
 * Title-bar base activity. setUpViews finds the six title-bar views by resource name, throws
 * IllegalArgumentException if any is missing, and makes the back button finish the activity. The
 * subclass's layout must contain all six ids and must already be set when this runs, because the
 * lookup searches the activity window.
 */
package com.obrinor.sdk.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinor.sdk.utils.YTFindIdUtils;

/**
 * 标题抽象出来
 */
public abstract class YTBaseTitleActivity extends YTBaseActivity {
    protected RelativeLayout title;
    protected ImageView back;
    protected TextView mTitle;
    protected TextView rightText;
    protected ImageView rightButton;
    protected ImageView yt_back_close;

    @Override
    protected void setUpViews() {
        // Ids are resolved by name via YTFindIdUtils using the context field set in onCreate, so
        // this must run after that assignment.
        title = (RelativeLayout) findViewById(YTFindIdUtils.findWidgetById(context, "yt_base_titleBar"));
        back = (ImageView) findViewById(YTFindIdUtils.findWidgetById(context, "yt_back_button"));

        mTitle = (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "yt_title_text"));
        rightText = (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "yt_left_text"));
        rightButton = (ImageView) findViewById(YTFindIdUtils.findWidgetById(context, "yt_right_button"));
        yt_back_close = (ImageView) findViewById(YTFindIdUtils.findWidgetById(context, "yt_back_close"));

        // A missing view fails at once with an exception instead of leaving a null field to fail
        // later.
        if (title == null) {
            throw new IllegalArgumentException("can not find R.id.yt_base_titleBar.");
        }

        if (back == null) {
            throw new IllegalArgumentException("can not find R.id.yt_back_button.");
        }

        if (mTitle == null) {
            throw new IllegalArgumentException("can not find R.id.yt_title_text.");
        }

        if (rightText == null) {
            throw new IllegalArgumentException("can not find R.id.yt_left_text.");
        }

        if (rightButton == null) {
            throw new IllegalArgumentException("can not find R.id.yt_left_button.");
        }

        if (yt_back_close == null) {
            throw new IllegalArgumentException("can not find R.id.yt_left_button.");
        }

        // Only the back button gets a listener here; the right text, right button and close button
        // are left to subclasses.
        back.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                context.finish();
            }
        });
    }
}
