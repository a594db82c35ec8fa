/*
 * Turns the Uri returned by the image picker into a file path by trying three cases in order. A
 * file Uri gives its path directly. A media-documents Uri is looked up in the images table by its
 * id. Any other content Uri is queried for its data column. Both lookups go through queryPath, and
 * any other scheme yields null.
 */
package com.obrinor.jsykt.justgo.lib.util.image;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 相册选图（PhotoHelper.openAlbum）返回后，由返回 Intent 的 Uri 得到图片文件路径
 */
public class ImagePathUtil {

    private static final String MEDIA_DOCUMENTS = "com.android.providers.media.documents";

    /**
     * @return 图片在文件系统中的路径；取不到时为 null
     */
    public static String getImagePath(Intent data, Context context) {
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // 文档选择器返回的 Uri（.../document/image:123），按 id 查媒体库
        if (DocumentsContract.isDocumentUri(context, uri) && MEDIA_DOCUMENTS.equals(uri.getAuthority())) {
            // For a document id of image:123, typeAndId becomes [image, 123], and 123 is the _ID
            // bound to the selection below. An id without a colon has no second part, so the
            // method returns null.
            String[] typeAndId = DocumentsContract.getDocumentId(uri).split(":");
            if (typeAndId.length < 2) {
                return null;
            }
            return queryPath(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + "=?", new String[]{typeAndId[1]});
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryPath(context, uri, null, null);
        }
        return null;
    }

    /**
     * Reads the DATA column of the first matching row. A null cursor or an empty cursor yields
     * null. The finally block closes the cursor even when getColumnIndexOrThrow throws.
     */
    private static String queryPath(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
