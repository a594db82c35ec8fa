/*
 * Builds a titled list dialog from the arguments that newInstance packs. It reports the tapped
 * item through the listener given to setDate, and has a cancel button that only closes.
 */
package com.obrinor.wristband.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * 选择月份的对话框（android.app 的 DialogFragment，给普通 Activity 的 getFragmentManager() 用）：
 * 标题加月份列表，点一项即交给 IDialogDate 并关闭。
 */
public class YTDateDialog extends DialogFragment {

    private String title;
    private ArrayList<String> list;
    private IDialogDate dialogDate;

    /**
     * Title and list go into the arguments bundle, which the framework keeps when it recreates the
     * fragment. The listener is a plain field and is not kept.
     */
    public static YTDateDialog newInstance(String title, ArrayList<String> list) {
        YTDateDialog dialog = new YTDateDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArrayList("list", list);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Must be called after each creation. After recreation the field is null and taps are ignored.
     */
    public void setDate(IDialogDate dialogDate) {
        this.dialogDate = dialogDate;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        title = getArguments().getString("title");
        // Read back from the arguments each time the dialog is built.
        list = getArguments().getStringArrayList("list");
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setItems(list.toArray(new String[list.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialogDate != null) {
                            // which indexes the array built from this same list, so get(which) is
                            // the tapped label; list dialogs close after an item tap.
                            dialogDate.dialogDate(list.get(which));
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public interface IDialogDate {
        void dialogDate(String date);
    }
}
