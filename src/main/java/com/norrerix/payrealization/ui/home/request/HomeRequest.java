/*
 * Builds a fixed list of three banner entries, each holding a bundled drawable resource id, in the
 * order banner1, banner2, banner3; no network or storage is read.
 */
package com.norrerix.payrealization.ui.home.request;

import com.norrerix.payrealization.R;
import com.norrerix.payrealization.view.banner.BannerBean;

import java.util.ArrayList;
import java.util.List;

public class HomeRequest {

    /**
     * Each call returns a new list, so callers can change it without affecting later calls.
     */
    public List<BannerBean> requestBannerData(){
        List<BannerBean> bannerBeanList = new ArrayList<>();
        BannerBean bannerBean = new BannerBean();
        bannerBean.setResource(R.drawable.banner1);
        bannerBeanList.add(bannerBean);
        // A new bean is created for each entry, because reusing one would make every list element
        // the same object.
        bannerBean = new BannerBean();
        bannerBean.setResource(R.drawable.banner2);
        bannerBeanList.add(bannerBean);
        bannerBean = new BannerBean();
        bannerBean.setResource(R.drawable.banner3);
        bannerBeanList.add(bannerBean);
        return bannerBeanList;
    }
}
