/*
 * Hosts a merchant screen with two views that share one inflated layout: a merchant list and a
 * merchant map, both built with the same arguments (this, view, 2, false). setUpView inflates the
 * layout, creates both helpers and shows the map first. setUpData sets the title and wires the
 * listeners. The right-hand text then switches between the two views. Resume and destroy are
 * passed on only to the map helper.
 */
package com.obrinor.sdk.ui.app;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleFragment;
import com.obrinor.sdk.ui.other.WangdianShanghuComm;
import com.obrinor.sdk.ui.other.WangdianShanghuMapComm;

/**
 * 
 * Description:生活应用界面
 */
public class YTLiveAppFragment extends YTBaseTitleFragment {
    private WangdianShanghuComm shanghuComm;
    private WangdianShanghuMapComm shanghuMapComm;

    public static YTLiveAppFragment newInstance() {

        return new YTLiveAppFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map helper is created in setUpView, so this needs setUpView to have run first, or it
        // hits a null field.
        shanghuMapComm.onResume();
    }

    @Override
    public void onDestroy() {
        // The map helper is released before the base fragment's own teardown.
        shanghuMapComm.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        mTitle.setText("生活应用");
        // The listeners use both helpers, so setUpView must have created them before this runs.
        setListenner();
    }

    @SuppressLint("InflateParams")
    @Override
    public View setUpView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.yingtong_activity_wd_sh_list, null);
        // view is assigned before the base setUpView runs, and back and rightText are used only
        // after it.
        super.setUpView(inflater);
        back.setVisibility(View.GONE);
        shanghuComm = new WangdianShanghuComm(this, view, 2, false);
        shanghuComm.setUpViews();
        shanghuMapComm = new WangdianShanghuMapComm(this, view, 2, false);
        shanghuMapComm.setUpViews();

        rightText.setVisibility(View.VISIBLE);
        rightText.setText("搜索商户");
        // The map starts visible with the list hidden, which matches the search label set just
        // above.
        shanghuMapComm.show(true);
        shanghuComm.show(false);
        return view;

    }

    @Override
    protected void setListenner() {
        shanghuComm.setListenner();
        shanghuMapComm.setListenner();
        rightText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button's own text holds the toggle state: the search label means the map is
                // showing, so switch to the list and relabel; otherwise go back to the map.
                if ("搜索商户".equals(rightText.getText().toString())) {
                    shanghuMapComm.show(false);
                    shanghuComm.show(true);
                    rightText.setText("周边商户");
                } else {
                    shanghuMapComm.show(true);
                    shanghuComm.show(false);
                    rightText.setText("搜索商户");
                }

            }
        });

    }

    @Override
    public void onVisibleResume() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
