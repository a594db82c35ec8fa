/*
 * Groups the view-side and presenter-side contracts for showing and dismissing a single loading
 * dialog.
 */
package com.norrerix.payrealization.base;

public class BaseInterface {

    public interface IBaseView {

        /**
         * 显示唯一加载对话框
         */
        void showViewLoading();

        /**
         * 关闭唯一加载对话框
         */
        void dismissViewLoading();

    }

    public interface IBasePresenter {

        /**
         * 显示唯一加载对话框
         */
        void showPresenterLoading();

        /**
         * 关闭唯一加载对话框
         */
        void dismissPresenterLoading();
    }

}
