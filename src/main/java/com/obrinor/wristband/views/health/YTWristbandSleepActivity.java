/*
 * Shows a static sleep screen from its layout under a fixed title, with a transparent title bar
 * and a back icon that closes the screen.
 */
package com.obrinor.wristband.views.health;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelia.framework.android.AbstractBaseActivity;
import com.obrinor.wristband.R;

/**
 * 
 * @ClassName: YTWristbandSleepActivity
 * @Description: 健康：睡眠
 * 
 */
public class YTWristbandSleepActivity extends AbstractBaseActivity implements
        View.OnClickListener {

    /**
     * Both views come from the shared top title bar included in the layout, so the ids are the
     * same as on the sport screen.
     */
    private TextView mTitleTextView;
    private ImageView mBackImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yingtong_activity_wristband_sleep);
        mTitleTextView = (TextView) findViewById(R.id.twy_top_title_text);
        mBackImageView = (ImageView) findViewById(R.id.twy_top_title_back);
        // Back clicks go to onClick below, which only reacts to this view's id.
        mBackImageView.setOnClickListener(this);
        mTitleTextView.setText("睡眠");
        // Clearing the title bar's background lets whatever the layout draws behind it show
        // through.
        findViewById(R.id.yt_title_layout).setBackgroundResource(
                android.R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        // The id is compared rather than the view object, so any view with the back id that routes
        // here also closes the screen.
        if (v.getId() == R.id.twy_top_title_back) {
            finish();
        }
    }

}
