/*
 * A title activity whose content area holds a pull-to-refresh view wrapping a list. It swaps in
 * its own layout through getAbsTitleLayoutID and looks up both views after the superclass creation
 * step. Subclasses reach them through mRefreshView and mListView once their own call to super
 * returns.
 */
package com.zenrelia.framework.android;

import android.os.Bundle;

import com.obrinor.wristband.R;
import com.zenrelia.framework.android.widget.pulltorefresh.PullToRefreshLayout;
import com.zenrelia.framework.android.widget.pulltorefresh.view.ListView;

/**
 * 同 AbstractTitleActivity，内容部分下面是一个可下拉刷新的列表：mRefreshView 与其中的 mListView
 * （子类在 onCreateActivity 里先调 super 再用）
 */
public abstract class AbstractTitleListActivity extends AbstractTitleActivity {

    protected PullToRefreshLayout mRefreshView;

    protected ListView mListView;

    @Override
    int getAbsTitleLayoutID() {
        // Both ids looked up below must exist in this layout.
        return R.layout.twy_abs_title_list_layout;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        // The lookups run after the superclass step, so the fields are set only when this method
        // returns.
        super.onCreateActivity(savedInstanceState);
        mRefreshView = (PullToRefreshLayout) findViewById(R.id.twy_refresh_view);
        mListView = (ListView) findViewById(R.id.twy_list_view);
    }
}
