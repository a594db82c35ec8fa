/*
 * A compound title bar that inflates weltemex_second_title_bar into itself and exposes the title
 * text and share button. The share button stays hidden until setShareText receives a non-null
 * ShareInfo. Clicking it opens a ShareSelectDialog with the stored ShareInfo. changebBg restyles
 * the bar for an activity whose status bar is made translucent: it sets the background and a white
 * title, and makes the back button finish that activity.
 */
package com.weltemex.citizencard.ui.myview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.ShareInfo;

/**
 * 详情页的标题栏（weltemex_second_title_bar：返回、标题、分享按钮）。
 * 给了分享内容时分享按钮可见，点它弹出 ShareSelectDialog；返回按钮由页面自己设监听。
 */
public class NewProductTopTitle extends LinearLayout {

    private final ImageView shareBtn;
    private final TextView titleTxt;
    /**
     * Read when the share button is clicked, so the latest value given to setShareText is the one
     * that gets shared.
     */
    private ShareInfo shareInfo;

    public NewProductTopTitle(Context context) {
        this(context, null);
    }

    public NewProductTopTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attaching to this view makes the layout's views its children, so the findViewById calls
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.weltemex_second_title_bar, this, true);
        titleTxt = (TextView) findViewById(R.id.title_txt);
        shareBtn = (ImageView) findViewById(R.id.share_btn);
        // INVISIBLE keeps the button's space in the layout; an invisible view also receives no
        // clicks.
        shareBtn.setVisibility(View.INVISIBLE);
        shareBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the view's context to be an Activity; a wrapped context would
                // throw ClassCastException. The button is clickable only while visible, which
                // happens only after a non-null ShareInfo has been set.
                new ShareSelectDialog((Activity) getContext(), shareInfo).show();
            }
        });
    }

    public void setTitle(String title) {
        titleTxt.setText(title);
    }

    public void setShareText(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
        shareBtn.setVisibility(shareInfo == null ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 沉浸式标题：状态栏透明，标题栏背景 resId，标题文字 str（白色），返回按钮关闭页面
     */
    public void changebBg(final Activity activity, int resId, int str) {
        // The flag lets the window's content extend under the status bar; status_bar_bg is made
        // visible along with it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        findViewById(R.id.status_bar_bg).setVisibility(View.VISIBLE);
        ((RelativeLayout) findViewById(R.id.second_title_bg)).setBackgroundResource(resId);
        // str is a string resource id, not text.
        titleTxt.setText(activity.getString(str));
        titleTxt.setTextColor(getResources().getColor(R.color.white));
        // This replaces any back listener the page set earlier.
        findViewById(R.id.back_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
