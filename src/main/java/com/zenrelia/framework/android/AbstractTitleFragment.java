/*
 * Fragment version of AbstractTitleActivity: the final onCreateView inflates the title layout,
 * hides the back button, inflates the getContentView layout into the content area and then calls
 * the no-argument onCreateView hook before returning the root. onCreate casts the host activity,
 * so the host must be an AbstractFragmentActivity. setTitle and setTopTitleRightView work on views
 * found in onCreateView and throw if called before it has run.
 */
package com.zenrelia.framework.android;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.wristband.R;

/**
 * 支持标题一体化布局文件的Fragment
 */
public abstract class AbstractTitleFragment extends Fragment {

    private TextView mTitleTextView;

    private ImageView mBackImageView;

    private LinearLayout mContentLayout;

    /**
     * Root of the inflated title layout; null until onCreateView, and searched by
     * setTopTitleRightView for the right-hand area.
     */
    protected View mRootView;

    protected AbstractFragmentActivity mContext;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException when the host is not an AbstractFragmentActivity; onCreate is
        // final, so subclasses cannot add work here.
        this.mContext = (AbstractFragmentActivity) super.getActivity();
    }

    /**
     * The title layout is inflated with a null parent, so the container is not used and the
     * fragment manager attaches the returned view itself.
     */
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 子布局
        this.mRootView = inflater.inflate(this.getAbsTitleLayoutID(), null);

        // 初始化标题
        this.mTitleTextView = (TextView) this.mRootView.findViewById(R.id.twy_top_title_text);

        this.mBackImageView = (ImageView) this.mRootView.findViewById(R.id.twy_top_title_back);
        // Unlike the activity version, the back button is hidden and gets no click listener;
        // getBackImageView lets a subclass show and wire it.
        this.mBackImageView.setVisibility(View.GONE);

        this.mContentLayout = (LinearLayout) this.mRootView.findViewById(R.id.twy_content_layout);

        // 创建子布局
        if (this.getContentView() != null) {
            // Shown only when a layout id is supplied; the content is inflated without a parent
            // and added with the LinearLayout's default params.
            this.mContentLayout.setVisibility(View.VISIBLE);
            View view = inflater.inflate(this.getContentView(), null);
            this.mContentLayout.addView(view);
        }

        // 子类继承方法
        this.onCreateView();

        // The subclass hook has already run, so its changes are part of the returned view.
        return this.mRootView;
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
    protected void onCreateView() {
    }

    public void setTitle(CharSequence title) {
        // Changes only the bar text; unlike the activity version it does not touch the host
        // activity's title.
        this.mTitleTextView.setText(title);
    }

    public void setTitle(int titleId) {
        this.mTitleTextView.setText(this.getResources().getString(titleId));
    }

    /**
     * 设置标题右边显示 view
     */
    public void setTopTitleRightView(View rightView) {
        LinearLayout titleRightLayout = (LinearLayout) this.mRootView
                .findViewById(R.id.twy_top_title_right_layout);
        // Clearing first makes each call replace the right-hand view, and null just empties it.
        titleRightLayout.removeAllViews();
        if (rightView != null) {
            titleRightLayout.addView(rightView);
        }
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
        // Uses the host activity captured in onCreate as the context, so this must not run before
        // onCreate.
        TextView textView = new TextView(mContext);

        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setClickable(true);
        // 设置文本颜色跟随Selector
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},// 按下
                new int[]{}// 默认
        };
        // Pressed maps to twy_text_view_click_color and every other state to yt_white; the empty
        // set must stay last because the first match wins.
        int[] colors = new int[]{getResources().getColor(R.color.twy_text_view_click_color),
                getResources().getColor(R.color.yt_white)};
        ColorStateList colorList = new ColorStateList(states, colors);
        textView.setTextColor(colorList);

        textView.setText(text);
        return textView;
    }
}
