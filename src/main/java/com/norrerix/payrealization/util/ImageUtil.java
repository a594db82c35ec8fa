/*
 * Measures drawable resources by decoding them with the application's resources, then uses their
 * proportions to size a view so an image spans the full screen width. Each measuring call decodes
 * the whole bitmap again, so getRecalculateBitmapHeight decodes twice.
 */
package com.norrerix.payrealization.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import com.norrerix.payrealization.entrance.BraceletEntrance;

public class ImageUtil  {

    /**
     * 获取图片的比例
     * @param image
     * @return
     */
    public static float getBitmapAspectRatio(int image){
        Bitmap bitmap = BitmapFactory.decodeResource(BraceletEntrance.getApplication().getResources(), image);
        return (float) bitmap.getWidth() / bitmap.getHeight();
    }

    /**
     * 获取图片的高
     * @param image
     * @return
     */
    public static float getBitmapHeight(int image){
        Bitmap bitmap = BitmapFactory.decodeResource(BraceletEntrance.getApplication().getResources(), image);
        return bitmap.getHeight();
    }

    /**
     * 获取图片的宽
     * @param image
     * @return
     */
    public static float getBitmapWidth(int image){
        Bitmap bitmap = BitmapFactory.decodeResource(BraceletEntrance.getApplication().getResources(), image);
        return bitmap.getWidth();
    }

    /**
     * 获取重新计算的高度
     * @param image
     * @return
     */
    public static float getRecalculateBitmapHeight(int image){
        // Scales the image height to the screen width keeping its proportions, e.g. a 750x500
        // bitmap on a 1080-pixel-wide screen gives 720.
        return (DisplayUtil.getScreenWidth() * getBitmapHeight(image)) / getBitmapWidth(image);
    }

    /**
     * 重置控件的大小
     * @param view
     * @param image
     */
    public static void resetViewSize(View view,int image){
        // The view must already have layout params, for example from being inflated into a parent;
        // only the height changes, truncated to int.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = (int)getRecalculateBitmapHeight(image);
        view.setLayoutParams(params);
    }
}
