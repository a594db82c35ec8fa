/*
 * Passes loading show and dismiss requests to an optional view; with the one-argument constructor
 * there is no view, so both calls do nothing.
 */
package com.norrerix.payrealization.base;

import android.content.Context;

public class BasePresenter implements BaseInterface.IBasePresenter {

    private Context context;
    /**
     * Null unless the two-argument constructor supplied it.
     */
    private BaseInterface.IBaseView iBaseView;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public BasePresenter(Context context, BaseInterface.IBaseView iBaseView) {
        this.context = context;
        this.iBaseView = iBaseView;
    }

    @Override
    public void showPresenterLoading() {
        if (null != iBaseView) {
            iBaseView.showViewLoading();
        }
    }

    @Override
    public void dismissPresenterLoading() {
        if (null != iBaseView) {
            iBaseView.dismissViewLoading();
        }
    }

}
