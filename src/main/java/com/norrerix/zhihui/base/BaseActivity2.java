/*
 * Base activity whose onCreate inflates the subclass's layout and then hands control to its
 * initData, with a helper that wires a shared title bar.
 */
package com.norrerix.zhihui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.norrerix.payrealization.R;

/**
 * 网页类页面的基类: 加载 getLayoutId 的布局后调用 initData
 */
public abstract class BaseActivity2 extends AppCompatActivity {

    protected Context context;

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The layout is set before initData, so subclasses can look up views there.
        setContentView(getLayoutId());
        initData(savedInstanceState);
    }

    /**
     * 标题栏: 显示标题, 返回键关闭页面
     */
    protected void initTitleBar(String title) {
        ((TextView) findViewById(R.id.tv_ordinary_title)).setText(title);
        // Both title bar views must exist in the current layout, so call initTitleBar after
        // setContentView, such as from initData.
        findViewById(R.id.rl_ordinary_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
