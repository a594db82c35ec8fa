/*
 * Shows a two-button dialog stretched to the full display width, with both button actions supplied
 * by the caller. onCreate finds the buttons and their container, then widens the container to the
 * screen width. The two setters attach caller listeners and work only after the dialog has been
 * shown, because the buttons are looked up in onCreate.
 */
package com.obrinor.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.utils.YTFindIdUtils;

/**
 * <p>Title : YTChooseTwoDialog</p>
 *
 * <p>Description : 2个按钮的Dialog</p>
 *
 */
public class YTChooseTwoDialog extends Dialog {
    private Context context;
    private Button man,women;
    private LinearLayout linear;
    public YTChooseTwoDialog(Context context) {
        super(context, YTFindIdUtils.findStyleById(context,"yt_loadDialog"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yingtong_dialog_choose_two);
        man = (Button) findViewById(YTFindIdUtils.findWidgetById(context, "yt_mine_bankCard_delete"));
        women = (Button) findViewById(YTFindIdUtils.findWidgetById(context, "yt_mine_bankCard_cancel"));
        linear = (LinearLayout)findViewById(YTFindIdUtils.findWidgetById(context, "delete_linear"));
        // The cast requires the container's parent to be a FrameLayout; otherwise this throws a
        // ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)linear.getLayoutParams();
        // Example: on a 1080-pixel-wide display the container becomes 1080 pixels wide.
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        linear.setLayoutParams(params);
    }
    /**
     * man is null until the first show runs onCreate.
     */
    public void setOnChooseManClick(View.OnClickListener clickListener){
        man.setOnClickListener(clickListener);
    }
    public void setOnChooseWomenClick(View.OnClickListener clickListener){
        women.setOnClickListener(clickListener);
    }
}
