/*
 * Changes only the title layout ID, so title pages get a body that scrolls.
 */
package com.zenrelia.framework.android;

import com.obrinor.wristband.R;

/**
 * 同 AbstractTitleActivity，标题下面的内容部分可以上下滚动
 */
public abstract class AbstractTitleScrollActivity extends AbstractTitleActivity {

    @Override
    int getAbsTitleLayoutID() {
        return R.layout.twy_abs_title_scroll_layout;
    }
}
