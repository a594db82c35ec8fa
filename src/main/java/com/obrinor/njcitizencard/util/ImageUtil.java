/*
 * Reads an image file's EXIF orientation as a clockwise angle and rotates a bitmap by a given
 * angle, so the first result can be passed straight to the second.
 */
package com.obrinor.njcitizencard.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 照片的旋转角度
 */
public class ImageUtil {

    /**
     * 读取照片 EXIF 中的旋转角度（0/90/180/270）
     */
    public static int readPictureDegree(String path) {
        try {
            // A missing tag yields ORIENTATION_NORMAL, which falls through to default and gives 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // The flip and transpose orientations also land here and are returned as 0.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file that cannot be read reports 0 instead of throwing.
            return 0;
        }
    }

    /**
     * 按角度旋转图片
     */
    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The result is sized to the rotated bounds: for 90 or 270, a 400x300 input gives 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
