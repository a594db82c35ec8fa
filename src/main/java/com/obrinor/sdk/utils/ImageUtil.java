/*
 * Loads images from URLs on a background thread and keeps bitmap files in a fixed image folder
 * under external storage. getBitmapFromUrl opens the stream with getInputStreamFromUrl, decodes it
 * and reports through ImageCallback. isExit, getBitmapFromCache and saveBitmap all address files
 * inside IMAGECACHE by bare file name, such as the one getFileNameFromUrl extracts.
 */
package com.obrinor.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.obrinor.weconexbaselibrary.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Description：图片获取工具类
 */
public class ImageUtil {

    /**
     * Computed once, when the class loads, from the external storage root.
     */
    public final static String IMAGECACHE = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"NanjingCitizenCard"+File.separator+"image";
    private static final String TAG = "ImageUtil";

    /**
     * 根据URL创建输入流
     *
     * @param urlPath
     * @return
     */
    private static InputStream getInputStreamFromUrl(String urlPath, int readTimeOut) {
        InputStream in = null;
        try {
            URL url = new URL(urlPath);
            // openConnection does not connect yet; the request happens in getInputStream, which is
            // where network IOExceptions come from.
            final HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // A zero or negative timeout leaves the connection's default read timeout in place.
            if(readTimeOut>0)
                urlConnection.setReadTimeout(readTimeOut);
            in = new FilterInputStream(urlConnection.getInputStream()) {
                @Override
                public void close() throws IOException {
                    try {
                        super.close();
                    } finally {
                        urlConnection.disconnect();
                    }
                }
            };
        } catch (MalformedURLException e) {
            closeInputStream(in);
            // Checked failures are rethrown unchecked with the cause kept, which lets
            // getBitmapFromUrl catch them as RuntimeException.
            throw new RuntimeException("MalformedURLException occurred. ", e);
        } catch (IOException e) {
            closeInputStream(in);
            throw new RuntimeException("IOException occurred. ", e);
        }

        return in;
    }

    /**
     * 关闭输入流
     *
     * @param inputStream
     */
    private static void closeInputStream(InputStream inputStream) {
        if (inputStream == null) {
            return;
        }
        try {
            inputStream.close();
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        }
    }


    /**
     * 根据图片地址，获取Bitmap
     *
     * @param imageUrl
     * @param callback
     */
    public static void getBitmapFromUrl(final String imageUrl, final int readTimeOut, final ImageCallback callback) {
        // With no callback there is nobody to report to, so no thread is started.
        if (callback == null) {
            return;
        }
        // Both callbacks run on this worker thread, not the main thread, so any UI work in them
        // has to be posted by the callee.
        new Thread() {
            @Override
            public void run() {
                super.run();
                InputStream inputStream;
                try {
                    inputStream = getInputStreamFromUrl(imageUrl, readTimeOut);
                } catch (RuntimeException e) {
                    callback.onFail(e.getMessage());
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                if (bitmap != null) {
                    callback.onSuccess(bitmap);
                } else {
                    // A stream that does not decode to an image reports an empty message.
                    callback.onFail("");
                }
                // Closing disconnects the connection through the wrapper above, and it runs only
                // after the callback has returned.
                closeInputStream(inputStream);
            }
        }.start();
    }

    /**
     * 图片回调接口
     */
    public interface ImageCallback {
        void onSuccess(Bitmap bitmap);

        void onFail(String errMsg);
    }

    /**
     * 拉伸到指定的分辨率
     * @param bitmap
     * @param width
     * @param height
     * @return
     */
    public static Bitmap scaleImageTo(Bitmap bitmap, int width, int height) {
        // Stretches to exactly width x height with filtering, ignoring the original aspect ratio.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 查询文件是否存在
     *
     * @param fileName 文件名字
     * @return
     */
    public static boolean isExit(String fileName) {
        // Creates the cache folder when it is missing and then reports false, since a new folder
        // holds no files.
        File file = new File(IMAGECACHE);
        if (!file.exists()) {
            file.mkdirs();
            return false;
        }
        String[] fileNames = file.list();
        // Matching is exact and case-sensitive against the entry names in the folder.
        for (String name : fileNames) {
            if (fileName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取指定名字的文件
     * @param fileName
     * @return
     * @throws Exception 文件未找到
     */
    public static Bitmap getBitmapFromCache(String fileName) throws Exception {
        // A missing file throws IllegalArgumentException; an existing but unreadable file makes
        // decodeFile return null.
        String absPath = IMAGECACHE + File.separator + fileName;
        File file = new File(absPath);

        if (!file.exists()){
            throw new IllegalArgumentException("the file is not exit");
        }

        return BitmapFactory.decodeFile(absPath);
    }

    /**
     * Bitmap资源保存
     *
     * @param bitmap       待保存的Bitmap对象
     * @param picName      保存的Bitmap文件名称
     * @param compressForm Bitmap压缩格式
     */
    public static boolean saveBitmap(Bitmap bitmap, String picName, Bitmap.CompressFormat compressForm) {
        if (bitmap == null || TextUtils.isEmpty(picName)) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            // The false flag truncates an existing file instead of appending. The folder itself
            // must already exist, which isExit ensures when it runs first.
            fos = new FileOutputStream(getFileAbsolutePathOrCreate(IMAGECACHE, picName), false);
            bitmap.compress(compressForm, 100, fos);
            fos.flush();
            fos.close();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    return false;
                }
            }
        }
    }

    /**
     * 拼接文件绝对路径，文件不存在时创建
     *
     * @param parent       父文件夹路径
     * @param fileName     文件名称
     */
    private static String getFileAbsolutePathOrCreate(String parent, String fileName) {
        String absolutePath;
        // Avoids a doubled separator when the parent already ends with a slash.
        if (parent.endsWith("/")) {
            absolutePath = parent + fileName;
        } else {
            absolutePath = parent + File.separator + fileName;
        }

        File file = new File(absolutePath);

        if (!file.exists()) {
            try {
                // A creation failure is only logged, and the path is still returned, so the later
                // FileOutputStream open reports the error.
                file.createNewFile();
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            }
        }
        return absolutePath;
    }

    /**
     * 从url中获取文件名字
     *
     * @param url
     * @return
     */
    public static String getFileNameFromUrl(String url) {
        if (url == null) {
            return null;
        }
        // getName keeps the text after the last slash. For example, "a/b/c.png?x=1" gives
        // "c.png?x=1", with the query still attached.
        File file = new File(url);
        return file.getName();
    }
}
