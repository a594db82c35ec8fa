/*
 * Bottom dialog with three choices: take a photo, pick a picture, or cancel. All three are wired
 * to the one click listener passed to the constructor, which receives the tapped view. showDialog,
 * rather than plain show, adds the screen-width size, slide animation and outside-touch closing.
 */
package com.obrinor.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.obrinor.njcitizencard.R;

public class PictureDialog extends Dialog {
    private View.OnClickListener listener;

    public PictureDialog(@NonNull Context context, View.OnClickListener listener) {
        super(context, R.style.dialog_window_style);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_dialog);
        View camera = findViewById(R.id.camara_picture);
        View phone = findViewById(R.id.select_picture);
        View cancel = findViewById(R.id.cancel);
        // None of these buttons closes the dialog by itself; closing is left to the shared
        // listener or to a touch outside.
        camera.setOnClickListener(listener);
        phone.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
    }

    public void showDialog() {
        // show() runs first, so onCreate has set the layout and the window exists before its
        // attributes are edited.
        show();
        Window dialogWindow = this.getWindow();
        DisplayMetrics metrics = new DisplayMetrics(); // 获取屏幕尺寸
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        dialogWindow.setWindowAnimations(R.style.bottom_dialog_style);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        layoutParams.x = 0; // 新位置X坐标
        // On a 1080x1920 display, for example, this gives x 0, y 1920 and width 1080, so the
        // dialog spans the full screen width.
        layoutParams.y = metrics.heightPixels; // 新位置Y坐标
        layoutParams.width = metrics.widthPixels; // 宽度
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT; // 高度
        // Pushes the edited params onto the window that is already showing.
        this.onWindowAttributesChanged(layoutParams);
        this.setCanceledOnTouchOutside(true); // 点击屏幕外部可关闭Dialog
    }
}
