package com.norrerix.zhihui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 网页类 Fragment 的基类: 加载 getLayoutId 的布局后调用 afterCreate
 */
public abstract class BaseFragment2 extends Fragment {

    protected Context mContext;

    protected abstract int getLayoutId();

    protected abstract void afterCreate(View root, Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        afterCreate(root, savedInstanceState);
        return root;
    }
}
