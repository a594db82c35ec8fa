/*
 * Base fragment that fixes the setup order for subclasses. onCreateView stores the view built by
 * setUpView. onActivityCreated then calls setUpData and setListenner in that order, and onResume
 * calls onVisibleResume only while the user-visible hint is true. The toast, progress-dialog,
 * handler and activity-start helpers pass to an inner wrapper, which reads this fragment's
 * activity and handler. The activity field is only set in onAttach, so the helpers need the
 * fragment to be attached first.
 */
package com.obrinor.sdk.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obrinor.sdk.utils.ObrinorAbstractSupport;
import com.obrinor.sdk.utils.YTLogUtil;

/**
 * Fragment基类
 */
public abstract class YTBaseFragment extends Fragment implements ObrinorAbstractSupport
{
    /**
     * activity实例
     */
    protected Activity context;
    /**
     * 日志tag
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * Inner wrapper; its getContext returns the context field, so it yields null before onAttach
     * runs.
     */
    private MyAbstractObrinorWrapper obrinorWrapper = new MyAbstractObrinorWrapper();
    /**
     * 提供给子类的view
     */
    public View view;
    /**
     * handler实例
     */
    private Handler mHandler = new Handler();
    protected Dialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not an Activity.
        this.context = (Activity) context;
    }

    /**
     * 接下来的Fragment基类须具备的流程规范
     * setUpView(inflater)
     * setUpData(savedInstanceState)
     * setListenner()
     */

    /**
     * 初始化界面View和数据
     *
     * @param inflater The LayoutInflater object that can be used to inflate
     *                 any views in the fragment,
     */
    protected abstract View setUpView(LayoutInflater inflater);

    /**
     * 初始化数据
     */
    protected abstract void setUpData(Bundle savedInstanceState);

    /**
     * 设置监听器
     */
    protected abstract void setListenner();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a public field so subclasses can look up child views after creation.
        view = setUpView(inflater);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //初始化数据
        setUpData(savedInstanceState);
        // Runs after setUpData, and view is already set because onCreateView ran earlier.
        setListenner();
    }

    @Override
    public void onResume() {
        YTLogUtil.Out.println(TAG + "-->onResume");
        super.onResume();
        // With the hint false, onResume still logs but skips onVisibleResume.
        if (getUserVisibleHint()) {
            onVisibleResume();
        }
    }

    public abstract void onVisibleResume();

    @Override
    public void startActivity(Class<? extends Activity> cls, Bundle bundle) {
        obrinorWrapper.startActivity(cls, bundle);
    }

    @Override
    public void startActivitywithnoBundle(Class<? extends Activity> cls) {
        obrinorWrapper.startActivitywithnoBundle(cls);
    }

    @Override
    public void showToastLong(String content) {
        obrinorWrapper.showToastLong(content);
    }

    @Override
    public void showToastShort(String content) {
        obrinorWrapper.showToastShort(content);
    }

    @Override
    public void showProgressDialog() {
        obrinorWrapper.showProgressDialog();
    }

    @Override
    public void dismissProgressDialog() {
        obrinorWrapper.dismissProgressDialog();
    }

    @Override
    public Handler getHandler() {
        return obrinorWrapper.getHandler();
    }

    @Override
    public Context getContext() {
        // Overrides Fragment.getContext and returns the Activity stored in onAttach.
        return obrinorWrapper.getContext();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The toast exists only after getToast has been called; cancelling it here stops it from
        // staying on screen after the fragment stops.
        if (obrinorWrapper.toast != null) {
            obrinorWrapper.toast.cancel();
        }
    }

    /**
     * 点击返回的事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onBackKeyDown(int keyCode, KeyEvent event) {
        // Always returns true; subclasses override this to handle back presses.
        return true;
    }

    private class MyAbstractObrinorWrapper extends AbstractObrinorWrapper
    {
        public Toast toast;

        @Override
        public Handler getHandler() {
            return mHandler;
        }

        @Override
        public Context getContext() {
            return context;
        }

        @SuppressLint("ShowToast")
        @Override
        public Toast getToast() {
            // Built once with empty text and then reused by every later call; the suppression
            // covers the makeText call that is not followed by show().
            if (toast == null)
                toast = Toast.makeText(getContext(), "", Toast.LENGTH_LONG);
            return toast;
        }
    }
}
