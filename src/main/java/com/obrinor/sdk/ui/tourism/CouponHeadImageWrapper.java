/*
 * Lets a user pick a photo from the album or the camera, crop it, and upload it as Base64 to an
 * image service. showSelectTypeDialog opens the picker with this wrapper's request codes and
 * target files. The host activity must forward its onActivityResult here, where the photo is
 * scaled, turned upright and sent to ClipImageActivity; on return it is saved to a temp file and
 * posted. On a successful upload the raw response goes to the host when the host is a
 * TourismActivity, and destroy() deletes the working files and clears the shared crop store.
 */
package com.obrinor.sdk.ui.tourism;

import com.obrinor.sdk.net.YTHttpUrl;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.Toast;

import com.zenritec.njcard.sdk.utils.LogUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.jsykt.justgo.lib.util.image.ImagePathUtil;
import com.obrinor.njcitizencard.ObrinorCitizenCardApplication;
import com.obrinor.njcitizencard.util.ImageUtil;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.utils.ImageCompressUtil;
import com.obrinor.sdk.widget.GetPhotoDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class CouponHeadImageWrapper {
    private YTBaseTitleActivity mContext;
    private String mType;
    /**
     * 拍照获取图片
     */
    private File mCameraFile;
    /**
     * 从相册获取图片
     */
    private File mAlbumFile;
    /**
     * 截取的图片文件
     */
    private File myCaptureFile;

    /**
     * Chooses between cropping first (true) and uploading the scaled photo straight away (false).
     */
    private boolean mSwicth = true;
    /**
     * These request codes reach the host's onActivityResult, so they must not clash with codes the
     * host uses itself.
     */
    private static final int REQ_GET_PHOTO_FROM_ALBUM = 1;
    private static final int REQ_TAKE_PHOTO = 2;
    private static final int REQ_CLIP_IMAGE = 11111;

    /**
     * Passed as the target width when each picked or captured photo is loaded through
     * ImageCompressUtil.zoomImage.
     */
    private static final int ZOOM_WIDTH = 600;

    private GetPhotoDialog mGetPhotoDialog;

    public CouponHeadImageWrapper(YTBaseTitleActivity context, String couponCode) {
        this.mContext = context;
        this.mType = couponCode;
        mCameraFile = new File(ObrinorCitizenCardApplication.getApplicationBaseFileDir(), "cameraFile");
        mAlbumFile = new File(ObrinorCitizenCardApplication.getApplicationBaseFileDir(), "imageGallery");

        // The capture file name is fixed per wrapper at construction, as head-<millis>.jpg, so
        // every upload by this instance uses the same path.
        String path = "head-" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        myCaptureFile = new File(ObrinorCitizenCardApplication.getApplicationFileDir("temp"), path);
    }

    public void showSelectTypeDialog() {
        mGetPhotoDialog = new GetPhotoDialog(mContext);
        mGetPhotoDialog.getPhotoFromAlbum(REQ_GET_PHOTO_FROM_ALBUM, mAlbumFile,mContext);
        mGetPhotoDialog.getPhotoByTakePhoto(REQ_TAKE_PHOTO, mCameraFile,mContext);
        mGetPhotoDialog.show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed result, including a cancelled crop, ends here without a message.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQ_GET_PHOTO_FROM_ALBUM) {
            // Album results resolve the picked image to a file path, while camera results below
            // read the file the camera wrote into mCameraFile.
            String realPath = ImagePathUtil.getImagePath(data, mContext);
            Bitmap bitmap = ImageCompressUtil.zoomImage(realPath, ZOOM_WIDTH);
            if (bitmap != null) {
                bitmap = rotaingImageView(realPath, bitmap);
                if (mSwicth) {
                    jumpToClipImage(bitmap);
                } else {
                    saveImageToFileAndCommit(bitmap);
                }
            } else {
                Toast.makeText(mContext, "获取图片失败，请重新尝试", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQ_TAKE_PHOTO) {
            String realPath = mCameraFile.getAbsolutePath();
            Bitmap bitmap = ImageCompressUtil.zoomImage(realPath, ZOOM_WIDTH);
            if (bitmap != null) {
                bitmap = rotaingImageView(realPath, bitmap);
                if (mSwicth) {
                    jumpToClipImage(bitmap);
                } else {
                    saveImageToFileAndCommit(bitmap);
                }
            } else {
                Toast.makeText(mContext, "获取图片失败，请重新尝试", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQ_CLIP_IMAGE) {
            // The crop screen puts its result in the shared store rather than in the Intent, so
            // data is not read here.
            Bitmap bitmap = ClipImageActivity.Data.getClipImage();
            if (bitmap == null) {
                Toast.makeText(mContext, "获取图片失败，请重新尝试", Toast.LENGTH_SHORT).show();
                return;
            }
            saveImageToFileAndCommit(bitmap);
        }
    }
    private Bitmap rotaingImageView(String realPath, Bitmap bitmap) {
        int rotate = ImageUtil.readPictureDegree(realPath);
        // Only a positive degree from readPictureDegree causes a rotation; 0 or less returns the
        // same bitmap.
        if (rotate > 0) {
            return ImageUtil.rotaingImageView(rotate, bitmap);
        }
        return bitmap;
    }

    /**
     * 跳转到裁剪页
     */
    private void jumpToClipImage(Bitmap bitmap) {
        // The source must be stored before the crop screen starts, because that screen reads the
        // store while setting up its views.
        ClipImageActivity.Data.setSourceImage(bitmap);
        Intent intent = new Intent(mContext, ClipImageActivity.class);
        // Sets the crop proportion; without this extra the crop screen would use 1.00.
        intent.putExtra(ClipImageActivity.Data.KEY_PROPORTION, 0.81179136f);
        mContext.startActivityForResult(intent, REQ_CLIP_IMAGE);
    }

    private void saveImageToFileAndCommit(Bitmap bitmap) {
        File file;
        try {
            // An IOException while saving stops the upload and shows a toast instead.
            file = ImageCompressUtil.saveToFile(bitmap, myCaptureFile);
            commitPhoto(file, bitmap);
        } catch (IOException e) {
            LogUtil.d(e.getMessage());
            Toast.makeText(mContext, "图片保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 上传图片。
     */
    private void commitPhoto(File file, Bitmap bitmap) {
        // The whole file goes into one form field as Base64 text, with imgNum and projectName sent
        // alongside.
        String imgBase64 = fileToBase64(file.getAbsolutePath());
        RequestParams params = new RequestParams();
        params.addBodyParameter("imgBase64", imgBase64);
        params.addBodyParameter("imgNum", "1");
        params.addBodyParameter("projectName", "lyk");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:27008/lyk-openapi/api/image/uploadYZ.html"), params, new RequestCallBack<String>(mContext) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                LogUtil.d("uploadtourism", responseInfo.result);
                // Only a host that is a TourismActivity receives the response, which is passed
                // unparsed and split there.
                if (mContext instanceof TourismActivity) {
                    ((TourismActivity) mContext).setH5UploadImgUrl(responseInfo.result);
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // Upload failures are only logged, and the user sees no message.
                LogUtil.d("uploadtourism", s);
            }
        });
    }

    /**
     * 设置图片的url
     */
    protected void setImageUrl(String logo, Bitmap bitmap) {
    }

    /**
     * 释放资源
     */
    public void destroy() {
        // File.delete returns false without throwing when the file does not exist, so destroy()
        // can run even if no photo was taken.
        if (mAlbumFile != null) {
            mAlbumFile.delete();
        }
        if (mCameraFile != null) {
            mCameraFile.delete();
        }
        if (myCaptureFile != null) {
            myCaptureFile.delete();
        }
        // Clearing the shared store releases the source and cropped bitmaps held there.
        ClipImageActivity.Data.clear();
    }

    //base64 转换
    public String fileToBase64(String path) {

        String base64 = null;
        InputStream in = null;
        try {
            File file = new File(path);
            in = new FileInputStream(file);
            // The buffer is sized to the file length, and Base64.DEFAULT output is wrapped into
            // lines.
            byte[] bytes = new byte[(int)file.length()];
            in.read(bytes);
            base64 = Base64.encodeToString(bytes, Base64.DEFAULT);

        } catch (Exception e) {
            // Any exception while reading leaves base64 null, and the method then returns that
            // null.
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }
}
