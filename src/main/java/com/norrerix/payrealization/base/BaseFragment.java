/*
 * Base for support-library fragments that inflates a layout supplied by the subclass. Once the
 * host activity exists, it creates a BasePresenter bound to this view and runs the three setup
 * hooks in a fixed order. It also turns user-visibility hints into paired visible and
 * no-longer-visible callbacks, and offers helpers that adjust title and status-bar views found by
 * id.
 */
package com.norrerix.payrealization.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrerix.payrealization.R;
import com.norrerix.payrealization.util.StatusBarUtil;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, BaseInterface.IBaseView {
    private BasePresenter basePresenter;
    private Activity mActivity;
    private boolean hasStarted = false;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied.
        return inflater.inflate(setContentView(), null);
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();

        // The presenter is created before the hooks run. Views are set up before basic data and
        // listeners, so initBasic and initListener can rely on what initViews prepared.
        basePresenter = new BasePresenter(getContext(), this);

        initViews(getView());
        initBasic(getView());
        initListener(getView());
    }

    /**
     * 视图可见时调用的方法
     */
    protected void onFragmentVisible() {
    }

    /**
     * 视图由可见变为不可见时调用
     */
    protected void onFragmentUnVisible() {

    }

    /**
     * 必须实现，返回onCreateView中加载的布局id
     */
    protected abstract int setContentView();

    /**
     * 必须实现，用于初始化各个控件
     */
    public abstract void initViews(View view);

    /**
     * 必须实现，用于实现程序运行的基本数据的初始化
     */
    public abstract void initBasic(View view);

    /**
     * 必须实现，用于设置各个控件的监听
     */
    public abstract void initListener(View view);


    /**
     * hasStarted pairs the callbacks: a false hint fires onFragmentUnVisible only after a true
     * one, so hints false, true, false, false give one visible and one unvisible call.
     */
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            hasStarted = true;
            onFragmentVisible();
        } else {
            if (hasStarted) {
                hasStarted = false;
                onFragmentUnVisible();
            }
        }
    }

    /**
     * 设置状态栏颜色的填充
     */
    public void fillStatusBar(View view) {
        ImageView iv_status_fill = (ImageView) view.findViewById(R.id.iv_status_fill);
        if (iv_status_fill != null) {
            iv_status_fill.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams lp = iv_status_fill.getLayoutParams();
            // Sizing the filler to the status-bar height keeps the content below it.
            lp.height = StatusBarUtil.getStatusBarHeight();

            iv_status_fill.setLayoutParams(lp);
        }
    }

    /**
     * 隐藏标题左侧的返回键
     */
    public void setPublicTitleGone() {
        // getView() is null before the view is created, so this must run after onCreateView;
        // unlike setOrdinaryTitle, it has no try block.
        TextView tv_ordinary_back = (TextView) getView().findViewById(R.id.tv_ordinary_back);
        if (tv_ordinary_back != null) {
            tv_ordinary_back.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题
     */
    public void setOrdinaryTitle(String txt) {
        try {
            TextView tv_ordinary_title = (TextView) getView().findViewById(R.id.tv_ordinary_title);
            if (tv_ordinary_title != null) {
                tv_ordinary_title.setText(txt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit and leaves the other window flags
        // unchanged.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

}
