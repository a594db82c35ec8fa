/*
 * Dialog that shows a title and a wheel of strings, and reports the chosen string to an
 * IDialogDate callback. newInstance puts the title and list both in the arguments and in static
 * fields. onCreateDialog reloads them from the arguments when present and builds the view by
 * looking up resources by name. It then binds cancel to dismiss and sure to delivering the chosen
 * item before dismissing. The callback is set only through setDate and is not kept in the
 * arguments. After the fragment is recreated it is null, so sure then only dismisses.
 */
package com.obrinor.sdk.ui.recharge;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.widget.WheelView;

import java.util.ArrayList;

public class YTDateDialog extends DialogFragment {
    /**
     * Static, so it is shared by every instance; when arguments are missing, the last newInstance
     * call decides what is shown.
     */
    private static String mTitle;
    private static ArrayList<String> mList;
    private TextView yt_dialog_date_title;
    private WheelView  yt_wheel_view_wv;
    private TextView yt_dialog_date_cancle;
    private TextView yt_dialog_date_sure;
    private IDialogDate mDialogDate;
    /**
     * Value handed to the callback; it starts as the last list item and is replaced by the wheel's
     * selection when that is non-empty.
     */
    private String data;

    /**
     * Stores title and list in the arguments (kept across recreation) and in the static fields.
     */
    public static YTDateDialog newInstance(String title, ArrayList<String> list) {
        YTDateDialog ytDateDialog = new YTDateDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArrayList("list", list);
        ytDateDialog.setArguments(args);
        mTitle = title;
        mList = list;
        return ytDateDialog;
    }

    /**
     * Must be called before the sure button is pressed, or pressing it only closes the dialog.
     */
    public void setDate(IDialogDate mDialogDate) {
        this.mDialogDate = mDialogDate;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments take precedence over the static fields, so a recreated dialog shows its own
        // list.
        if (getArguments() != null) {
            mTitle = getArguments().getString("title");
            mList = getArguments().getStringArrayList("list");
        }
        // The style, layout and widget ids are resolved by name through YTFindIdUtils, not through
        // R constants.
        Dialog dialog = new Dialog(getActivity(), YTFindIdUtils.findStyleById(getActivity(), "yt_Dialog_No_Border"));
        View contentView = LayoutInflater.from(getActivity()).inflate(YTFindIdUtils.findLayoutByName(getActivity(), "yingtong_dialog_date"), null, false);
        yt_dialog_date_title = (TextView) contentView.findViewById(YTFindIdUtils.findWidgetById(getActivity(), "yt_dialog_date_title"));
        yt_wheel_view_wv = (WheelView) contentView.findViewById(YTFindIdUtils.findWidgetById(getActivity(), "yt_wheel_view_wv"));
        yt_dialog_date_cancle = (TextView) contentView.findViewById(YTFindIdUtils.findWidgetById(getActivity(), "yt_dialog_date_cancle"));
        yt_dialog_date_sure = (TextView) contentView.findViewById(YTFindIdUtils.findWidgetById(getActivity(), "yt_dialog_date_sure"));
        yt_wheel_view_wv.setItems(mList);
        yt_dialog_date_title.setText(mTitle);
        yt_wheel_view_wv.setSeletion(mList.size() );
        // The default is the last item, so sure has a value even if the wheel reports no
        // selection; an empty list makes get(-1) throw.
        data = mList.get(mList.size()-1);
        // The listener only calls super; the selection is read when sure is pressed, not tracked
        // here.
        yt_wheel_view_wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
            }
        });
        yt_dialog_date_cancle.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        yt_dialog_date_sure.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mDialogDate == null) {
                    dismiss();
                    return;
                }
                // An empty selection falls back to the stored default, and otherwise the selection
                // is stored and sent; both paths call the callback once.
                if (TextUtils.isEmpty(yt_wheel_view_wv.getSeletedItem())) {
                    mDialogDate.dialogDate(data) ;
                }else {
                    data = yt_wheel_view_wv.getSeletedItem();
                    mDialogDate.dialogDate(data);

                }
                dismiss();
            }
        });
        dialog.setTitle(null);
        dialog.setContentView(contentView);
        dialog.show();

        return dialog;
    }

    /**
     * Receives the chosen string when sure is pressed.
     */
    public interface IDialogDate{
        void  dialogDate(String data);
    }
}
