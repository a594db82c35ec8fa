package com.norrerix.payrealization.view.banner;

/**
 * 轮播图的一项: 本地图片资源
 */
public class BannerBean {

    private int resource;

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }
}
