/*
 * Decodes image files at reduced resolution and then lowers JPEG quality until the encoded bytes
 * fit a size limit in kilobytes. zoomImage(path, size) and compressImage run the same pipeline:
 * subsampled decode, compressImageMin, then decode the bytes back into a Bitmap. saveToFile writes
 * a bitmap out as JPEG, and rotaingImageView rotates by the angle that ImageUtil in another
 * package reads for the path.
 */
package com.obrinor.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具类
 */
public class ImageCompressUtil {

    /**
     * 压缩图片
     *
     * @param srcPath   图片路径,绝对路径
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap zoomImage(String srcPath, int reqWidth,
                                   int reqHeight) {
        // 第一次解析时将inJustDecodeBounds置为true,只解析图片边框
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels, so the
        // sample size is known before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        // 根据图片高与宽，计算合适的缩放样例inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        // 重新将inJustDecodeBounds置为false,解析图片全部信息
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(srcPath, options);
    }

    /**
     * Takes the smaller rounded ratio so the image still reaches about the requested size on one
     * side. Example: a 4000x3000 image with a 1000x1000 request gives heightRatio round(3.0)=3 and
     * widthRatio 4, so the sample is 3. When neither side exceeds the request, the result is 1 and
     * no subsampling happens.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        final int width = options.outWidth;
        final int height = options.outHeight;

        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择高与宽中较小的值作为取样率
            inSampleSize = heightRatio > widthRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }


    /**
     * 图片执行缩放操作
     * @param path  图片路径
     * @param size  图片宽/高
     * @return  缩放后的图片
     */
    public static Bitmap zoomImage(String path, int size) {
        try {
            // A reqHeight of 1 makes heightRatio roughly the full height, so width usually decides
            // the sample. Example: a 3000 wide, 4000 high image with size 1000 gives widthRatio 3
            // and heightRatio 4000, so the sample is 3.
            Bitmap bm = zoomImage(path, size, 1);
            // The limit is 100 KB. If the file cannot be decoded, bm is null, compressImageMin
            // returns null, and this method returns null.
            byte[] picByte = compressImageMin(bm, 100);
            if (picByte == null) {
                return null;
            }
            bm = BitmapFactory.decodeByteArray(picByte, 0, picByte.length);
            return bm;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 图片压缩
     * @param path 图片路径
     * @param size 图片宽/高
     * @param imageSize 图片大小
     * @return
     */
    public static Bitmap compressImage(String path, int size,int imageSize) {
        try {
            Bitmap bm = zoomImage(path, size, 1);
            // imageSize is in kilobytes, in the same unit compressImageMin checks.
            byte[] picByte = compressImageMin(bm, imageSize);
            if (picByte == null) {
                return null;
            }
            bm = BitmapFactory.decodeByteArray(picByte, 0, picByte.length);
            return bm;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * 将图片保存到file中
     *
     * @param file 将图片存储到该file中
     * @param bitmap  需要存入file中的图片
     */
    public static File saveToFile(Bitmap bitmap, File file) throws IOException {
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(file));

        // Writes full-quality JPEG and overwrites any existing content of the file, whatever its
        // extension.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
        bos.close();
        return file;
    }


    /**
     * 按照片旋转角度旋转图片
     *
     * @param path 照片路径
     * @return 旋转后的图片
     */
    public static Bitmap rotaingImageView(String path, Bitmap bitmap) {
        // 读取图片属性：旋转的角度
        int degree = com.obrinor.njcitizencard.util.ImageUtil.readPictureDegree(path);
        // Only a positive angle rotates; at 0 the same bitmap object comes back.
        if (degree > 0) {
            bitmap = com.obrinor.njcitizencard.util.ImageUtil.rotaingImageView(degree, bitmap);
        }
        return bitmap;
    }

    /**
     * 图片压缩，压缩到指定大小，单位kb
     *
     * @param bitmap
     * @param size
     * @return
     * @throws IOException
     */
    public static byte[] compressImageMin(Bitmap bitmap, int size)
            throws IOException {
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The first attempt is quality 100. The loop tests whole kilobytes by integer
            // division, so 100.9 KB counts as 100 and passes a limit of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int options = 90;
            // While the output is over the limit, quality steps 90, 80, ... 20, 10. After the pass
            // at 10, options drops to 0, so the output is recompressed at 10 and the loop ends.
            // That result is returned even if it is still larger than size.
            while (baos.toByteArray().length / 1024 > size) {
                baos.reset();// 重置baos即清空baos
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%
                options -= 10;// 每次都减少10
                if (options < 10) {
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos);// 这里压缩10%
                    break;
                }
            }
            baos.flush();
            baos.close();
            // ByteArrayOutputStream still returns its bytes after close.
            return baos.toByteArray();
        }
        return null;
    }
}
