/*
 * Builds a screen with a title bar above a content area: the final onCreate runs the base setup,
 * inflates the title layout, wires the back button to onClickTitleBackAction and inflates the
 * layout from getContentView into the content area. Subclasses initialise in onCreateActivity,
 * which runs last, so the title views already exist there. setTitle writes to both the activity
 * title and the bar's text view. The right side of the bar can be replaced by any view or by a
 * text button whose color changes while pressed.
 */
package com.zenrelia.framework.android;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.wristband.R;

/**
 * 支持标题一体化布局文件
 */
public abstract class AbstractTitleActivity extends AbstractBaseActivity {

    private TextView mTitleTextView;

    private ImageView mBackImageView;

    private LinearLayout mContentLayout;

    /**
     * Final so subclasses cannot reorder these steps; they hook in through onCreateActivity
     * instead.
     */
    @Override
    final protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置子布局
        super.setContentView(this.getAbsTitleLayoutID());

        // 初始化标题
        this.mTitleTextView = (TextView) this.findViewById(R.id.twy_top_title_text);

        // The layout from getAbsTitleLayoutID must contain these ids, otherwise the fields stay
        // null and setting the back listener below throws.
        this.mBackImageView = (ImageView) this.findViewById(R.id.twy_top_title_back);

        this.mContentLayout = (LinearLayout) this.findViewById(R.id.twy_content_layout);

        // 标题返回事件
        this.mBackImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onClickTitleBackAction();
            }
        });

        // 创建子布局
        if (this.getContentView() != null) {
            // The content area is shown only when a layout id is supplied. The view is inflated
            // without a parent, so its root's layout_* attributes are dropped and addView gives it
            // the LinearLayout's default layout params.
            this.mContentLayout.setVisibility(View.VISIBLE);
            View view = LayoutInflater.from(this).inflate(this.getContentView(), null);
            this.mContentLayout.addView(view);
        }

        // 子类继承方法
        this.onCreateActivity(savedInstanceState);
    }

    /**
     * 标题布局 ID
     */
    int getAbsTitleLayoutID() {
        return R.layout.twy_abs_title_layout;
    }

    /**
     * 设置内容部分布局 ID
     */
    public abstract Integer getContentView();

    /**
     * 创建子类
     */
    protected void onCreateActivity(Bundle savedInstanceState) {
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Calls super so the activity's own title stays in step, and sets the bar text separately
        // because the window title bar was removed in onCreate.
        this.mTitleTextView.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // The string is resolved here, so an unknown id throws Resources.NotFoundException.
        this.mTitleTextView.setText(this.getResources().getString(titleId));
    }

    /**
     * 标题返回事件(默认父类结束),子类可以重新这个方法。
     */
    protected void onClickTitleBackAction() {
        // Default back behaviour; subclasses override this to intercept the back button.
        this.finish();
    }

    /**
     * 设置标题右边显示 view
     */
    public void setTopTitleRightView(View rightView) {
        LinearLayout titleRightLayout = (LinearLayout) this
                .findViewById(R.id.twy_top_title_right_layout);
        // Clearing first means each call replaces the right-hand view rather than adding to it,
        // and passing null just empties the area.
        titleRightLayout.removeAllViews();
        if (rightView != null) {
            titleRightLayout.addView(rightView);
        }
    }

    /**
     * 添加一个文本的View
     */
    public void setTopTitleRightView(String text, View.OnClickListener clickListener) {
        // The listener goes on the new text view, which is clickable so it can show the pressed
        // color.
        TextView textView = this.buildTitleRightTextView(text);
        textView.setOnClickListener(clickListener);
        this.setTopTitleRightView(textView);
    }

    /**
     * 获取返回键的imageview
     */
    public ImageView getBackImageView() {
        return this.mBackImageView;
    }

    /**
     * 构建文本显示的View
     */
    protected TextView buildTitleRightTextView(String text) {
        TextView textView = new TextView(AbstractTitleActivity.this);

        // MATCH_PARENT in both directions so the text fills the right-hand area and the whole
        // height responds to touches.
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setClickable(true);
        // 设置文本颜色跟随Selector
        int[][] states = new int[][]{new int[]{android.R.attr.state_pressed},// 按下
                new int[]{}// 默认
        };
        // Colors pair by index with the state sets: pressed uses twy_text_view_click_color,
        // anything else yt_white. The first matching set wins, so the empty catch-all set must
        // stay last or the pressed color never shows.
        int[] colors = new int[]{getResources().getColor(R.color.twy_text_view_click_color),
                getResources().getColor(R.color.yt_white)};
        ColorStateList colorList = new ColorStateList(states, colors);
        textView.setTextColor(colorList);

        textView.setText(text);
        return textView;
    }
}
