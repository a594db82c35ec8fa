/*
 * Fragment counterpart of the title-bar activity. setUpView finds five title-bar views inside the
 * inherited view field by resource name, throws IllegalArgumentException if any is missing, and
 * makes the back button finish the host activity. The view field must already hold the inflated
 * layout when this method is called.
 */
package com.obrinor.sdk.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinor.sdk.utils.YTFindIdUtils;

/**
 * 标题抽象出来
 */
public abstract class YTBaseTitleFragment extends YTBaseFragment {
    protected RelativeLayout title;
    protected ImageView back;
    protected TextView mTitle;
    protected TextView rightText;
    protected ImageView rightButton;

    @Override
    public View setUpView(LayoutInflater inflater) {
        // Ids are resolved through getActivity(), so the fragment must be attached to an activity
        // at this point.
        title = (RelativeLayout) view.findViewById(YTFindIdUtils.findWidgetById(getActivity(), "yt_base_titleBar"));
        back = (ImageView) view.findViewById(YTFindIdUtils.findWidgetById(getActivity(), "yt_back_button"));
        mTitle = (TextView) view.findViewById(YTFindIdUtils.findWidgetById(getActivity(), "yt_title_text"));
        rightText = (TextView) view.findViewById(YTFindIdUtils.findWidgetById(getActivity(), "yt_left_text"));
        rightButton = (ImageView) view.findViewById(YTFindIdUtils.findWidgetById(getActivity(), "yt_right_button"));

        // The checks run in lookup order, and the first missing view stops the setup.
        if (title == null) {
            throw new IllegalArgumentException("can not find R.id.yt_base_titleBar.");
        }

        if (back == null) {
            throw new IllegalArgumentException("can not find R.id.yt_back_button.");
        }

        if (mTitle == null) {
            throw new IllegalArgumentException("can not find R.id.yt_title_text.");
        }

        if (rightText == null) {
            throw new IllegalArgumentException("can not find R.id.yt_left_text.");
        }

        if (rightButton == null) {
            throw new IllegalArgumentException("can not find R.id.yt_left_button.");
        }

        // Back finishes the whole host activity, not just this fragment.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Returns null; the title views are reachable only through the protected fields.
        return null;
    }
}
