/*
 * Lists the states of the loading dialog, each pairing a text with an optional image resource id.
 */
package com.obrinor.jsykt.justgo.lib.util;

import com.obrinor.jsykt.R;

/**
* @Description: 加载状态描述
*/
public enum LoadingState {
    //加载描述是加载框显示的描述
    LOADING("正在处理，请稍候..."),
    NOW_READ("正在读卡..."),
    NOW_WRITE("正在写卡..."),
    ADD_SUCCESS("添加成功", R.mipmap.aii_icon_success),
    ADD_FAIL("添加失败", R.mipmap.aii_icon_fail),
    SAVE_SUCCESS("保存成功", R.mipmap.aii_icon_success);

    //加载状态文本描述
    private String loadingDesc;

    //加载状态图片资源
    private int loadingSrc;

    public String getLoadingDesc() {
        return loadingDesc;
    }

    /**
     * Changes the text on the shared enum constant, so every later use of that state in the
     * process sees the new text.
     */
    public void setLoadingDesc(String loadingDesc) {
        this.loadingDesc = loadingDesc;
    }

    public int getLoadingSrc() {
        return loadingSrc;
    }

    /**
     * States built with this constructor keep loadingSrc at its default of 0.
     */
    LoadingState(String loadingDesc) {
        this.loadingDesc = loadingDesc;
    }

    LoadingState(String loadingDesc, int loadingSrc) {
        this.loadingDesc = loadingDesc;
        this.loadingSrc = loadingSrc;
    }
}
