/*
 * Starts either the picker or the camera for a result, and the caller's activity receives that
 * result in onActivityResult under the given requestCode. The album path leaves the chosen image's
 * Uri in the result Intent, where ImagePathUtil can resolve it. The camera path writes the photo
 * straight to a file the caller chooses.
 */
package com.obrinor.jsykt.justgo.lib.util.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 从相册选图、拍照；结果回到 activity 的 onActivityResult(requestCode)
 */
public class PhotoHelper {

    /**
     * 打开相册；选中图片的 Uri 在返回 Intent 的 data 里
     */
    public static void openAlbum(Context context, int requestCode, File imgFile, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照，照片写到 imgFile
     */
    public static void takePhoto(Context context, File imgFile, int requestCode, Activity activity) {
        // Creates the target folder first so the camera app has a directory to write into. mkdirs
        // returns false when the folder already exists, and that result is ignored.
        imgFile.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        // From Android N onward, a file Uri cannot be handed to another app, so a FileProvider
        // content Uri is used instead and the camera app is granted write permission on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.obrinor.njcitizencard.fileprovider", imgFile);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(imgFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
    }
}
