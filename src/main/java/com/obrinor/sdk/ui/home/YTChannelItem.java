/*
 * Holds one channel entry: name, code, image, value and a local icon resource id. Only the name
 * and the icon id have setters.
 */
package com.obrinor.sdk.ui.home;

/**
 * 频道（首页/账户页的功能入口）。服务端 JSON 见 YTUserInfoPref 的默认频道；channelDrawble 为本地图标。
 */
public class YTChannelItem {

    private String channelName;
    private String channelCode;
    private String channelImg;
    private String value;
    /**
     * Drawable resource id; 0 until setChannelDrawble is called.
     */
    private int channelDrawble;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelImg() {
        return channelImg;
    }

    public String getValue() {
        return value;
    }

    public int getChannelDrawble() {
        return channelDrawble;
    }

    public void setChannelDrawble(int channelDrawble) {
        this.channelDrawble = channelDrawble;
    }
}
