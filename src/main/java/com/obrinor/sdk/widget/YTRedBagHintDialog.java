/*
 * Shows a full-screen hint whose image and text depend on the status given at construction. Status
 * 1 and status 2 each select their own drawable and string, looked up by name at runtime. Any
 * other status leaves the layout's default image and text. The continue button dismisses the
 * dialog.
 */
package com.obrinor.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.utils.YTFindIdUtils;

public class YTRedBagHintDialog extends Dialog {
    private Activity context;
    private int status;
    private Button continueBtn;
    private ImageView imageview;
    private TextView hintTextview;

    public YTRedBagHintDialog(Activity context, int status) {
        // The full-screen theme is resolved by name through YTFindIdUtils.
        super(context, YTFindIdUtils.findStyleById(context, "yt_Dialog_Full_Screen"));
        this.context = context;
        this.status = status;
        // Outside touches are ignored, but the back key still cancels because the dialog stays
        // cancelable.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yingtong_dialog_red_bag_tips);

        imageview = (ImageView) findViewById(YTFindIdUtils.findWidgetById(context, "yt_redbag_hint_img"));
        continueBtn = (Button) findViewById(YTFindIdUtils.findWidgetById(context, "yt_redbag_hint_btn_continue"));
        hintTextview = (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "yt_redbag_hint_tips"));

        // There is no default branch, so an unknown status shows the layout unchanged.
        switch (status) {
            case 1:
                imageview.setImageResource(YTFindIdUtils.findDrawableById(context, "yingtong_image_jinri"));
                hintTextview.setText(YTFindIdUtils.findStringById(context, "yt_text_redbag_hint1"));
                break;
            case 2:
                imageview.setImageResource(YTFindIdUtils.findDrawableById(context, "yingtong_image_quanbu"));
                hintTextview.setText(YTFindIdUtils.findStringById(context, "yt_text_redbag_hint2"));
                break;
        }
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing is the button's only effect; no result goes back to the activity.
                dismiss();
            }
        });
    }
}
