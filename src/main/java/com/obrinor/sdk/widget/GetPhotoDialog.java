/*
 * A themed dialog offering two choices, picking an image from the album or taking a photo.
 * Construction inflates dialog_get_photo and finds both rows. Callers then use getPhotoFromAlbum
 * and/or getPhotoByTakePhoto to attach click handlers that dismiss the dialog and pass the request
 * code, target file and activity to PhotoHelper. A row whose method was not called has no click
 * handler.
 */
package com.obrinor.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obrinor.jsykt.justgo.lib.util.photo.PhotoHelper;
import com.obrinor.njcitizencard.R;

import java.io.File;

/**
 * 获取图片时的弹出框
 *
 */
public class GetPhotoDialog extends Dialog {

    private Context context;

    //相册
    private RelativeLayout rlGetPhotoFromAlbun;
    //拍照
    private RelativeLayout rlTakePhoto;

    public GetPhotoDialog(Context context) {
        // Without an explicit theme, style_common_dialog is used.
        super(context, R.style.style_common_dialog);
        this.context = context;
        initView();
    }

    public GetPhotoDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the dialog window supplies the layout frame.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_get_photo, null);
        setContentView(contentView);
        rlGetPhotoFromAlbun = (RelativeLayout) contentView.findViewById(R.id.rl_dialog_photo);
        rlTakePhoto = (RelativeLayout) contentView.findViewById(R.id.rl_dialog_take_photo);
    }

    /**
     * 从相册获取图片
     * @param requestCode
     * @param imgFile
     * @param activity
     */
    public void getPhotoFromAlbum(final int requestCode, final File imgFile, final Activity activity) {
        // Each call replaces any earlier listener on this row, capturing these arguments.
        rlGetPhotoFromAlbun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                PhotoHelper.openAlbum(context,requestCode, imgFile, activity);
            }
        });
    }

    /**
     * 拍照获取图片
     * @param requestCode
     * @param imgFile
     * @param activity
     */
    public void getPhotoByTakePhoto(final int requestCode, final File imgFile, final Activity activity) {
        rlTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // takePhoto takes the file before the request code, the reverse of openAlbum's
                // order.
                PhotoHelper.takePhoto(context,imgFile, requestCode, activity);
            }
        });
    }
}
