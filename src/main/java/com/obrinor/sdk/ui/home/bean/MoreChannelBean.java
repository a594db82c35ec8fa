/*
 * Immutable pair of an icon resource id and a display name, both set once in the constructor.
 */
package com.obrinor.sdk.ui.home.bean;

/**
 * "全部功能"页的一个入口：本地图标和名称（点击按名称分发）。
 */
public class MoreChannelBean {

    private int image;
    private String channelName;

    public MoreChannelBean(int image, String channelName) {
        this.image = image;
        this.channelName = channelName;
    }

    public int getImage() {
        return image;
    }

    public String getChannelName() {
        return channelName;
    }
}
