/*
 * Shows a picker dialog that lists fixed recharge consumption types on a wheel and reports the
 * confirmed choice to a registered listener. newInstance stores the title in a static field that
 * onCreateDialog reads later, so all instances share one title and the last call wins.
 * onCreateDialog inflates a layout found by resource name and fills the wheel from items in array
 * order. The confirm button maps the wheel's selected index back into items, passes that entry's
 * code and label to the listener, then dismisses.
 */
package com.obrinor.sdk.ui.recharge;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @ClassName: YTRechargeTypeDialog.java
 * @Description: 消费类型对话框
 */

public class YTRechargeTypeDialog extends DialogFragment {

    // 显示标题
    private TextView yt_dialog_date_title;
    // WheelView
    private WheelView yt_wheel_view_wv;

    // 取消
    private TextView yt_dialog_date_cancle;

    // 确定
    private TextView yt_dialog_date_sure;

    //    索引名,类型
    static class Type {
        /**
         * Code handed to the listener as the first argument of onChooseType.
         */
        String type;
        /**
         * Label shown on the wheel and handed to the listener as the second argument.
         */
        String typeText;

        /**
         * The label comes first and the code second, so new Type("X", "2") has typeText "X" and
         * type "2".
         */
        public Type(String typeText, String type) {
            super();
            this.type = type;
            this.typeText = typeText;
        }
    }

    private static List<Type> mList;

    private static String mTitle;

    /**
     * Array order is the contract with the wheel: position i shows items[i].typeText, and
     * confirming it returns items[i].type. Selecting position 1 therefore yields code "3".
     */
    public static Type[] items = {new Type("公交消费", "2"), new Type("地铁消费", "3"), new Type(
            "商户消费", "5"), new Type("出租车", "4")};


    public interface ChooseTypeListener {

        public void onChooseType(String type, String typeText);
    }

    /**
     * Stays null until setChooseTypeListener is called; confirming then only dismisses the dialog.
     */
    private ChooseTypeListener mDialogListener;

    // 设置监听器
    public void setChooseTypeListener(ChooseTypeListener listener) {
        this.mDialogListener = listener;
    }

    public static YTRechargeTypeDialog newInstance(String title) {
        YTRechargeTypeDialog fragment = new YTRechargeTypeDialog();
        // Static assignment, so it replaces the title for every other instance too.
        mTitle = title;
        mList = Arrays.asList(items);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(),
                YTFindIdUtils.findStyleById(getActivity(), "yt_Dialog_No_Border"));
        View view = LayoutInflater
                .from(getActivity())
                .inflate(
                        YTFindIdUtils.findLayoutByName(getActivity(), "yingtong_dialog_date"),
                        null, false);
        yt_dialog_date_title = (TextView) view.findViewById(YTFindIdUtils
                .findWidgetById(getActivity(), "yt_dialog_date_title"));
        // WheelView
        yt_wheel_view_wv = (WheelView) view.findViewById(YTFindIdUtils.findWidgetById(
                getActivity(), "yt_wheel_view_wv"));
        yt_dialog_date_cancle = (TextView) view.findViewById(YTFindIdUtils.findWidgetById(
                getActivity(), "yt_dialog_date_cancle"));
        yt_dialog_date_sure = (TextView) view.findViewById(YTFindIdUtils.findWidgetById(
                getActivity(), "yt_dialog_date_sure"));
        // WheelView 的显示项
        List<String> list = new ArrayList<String>();
        // Labels are taken straight from items rather than mList, which keeps wheel positions
        // aligned with the array the confirm handler indexes.
        for (Type type : YTRechargeTypeDialog.items) {
            list.add(type.typeText);
        }
        yt_wheel_view_wv.setItems(list);
        yt_dialog_date_title.setText(mTitle);
        // 默认选中第一项
        yt_wheel_view_wv.setSeletion(0);

        // 设置监听
        yt_wheel_view_wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            /**
             * 选中回调
             *
             * @param selectedIndex
             * @param item
             */
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
            }
        });

        // 取消
        yt_dialog_date_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 确定
        yt_dialog_date_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts at 0 because of the default selection, and is used directly as an index
                // into items.
                int index = yt_wheel_view_wv.getSeletedIndex();
                if (mDialogListener != null) {
                    mDialogListener.onChooseType(items[index].type, items[index].typeText);
                }
                dismiss();
            }
        });
        dialog.setTitle(null);
        dialog.setContentView(view);
        dialog.show();

        return dialog;
    }
}
