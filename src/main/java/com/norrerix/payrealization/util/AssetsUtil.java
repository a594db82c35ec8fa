/*
 * Reads a whole asset file into a UTF-8 string, 4 KB at a time. If opening or reading throws
 * IOException, the stack trace is printed and an empty string is returned.
 */
package com.norrerix.payrealization.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {
    public static String getAssetString(Context context, String assetsName){
        AssetManager assetManager = context.getAssets();
        // Stays "" on failure, so callers get an empty string rather than null.
        String result = "";
        try {
            InputStream is = assetManager.open(assetsName);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = is.read(buffer)) != -1) {
                bos.write(buffer, 0, length);
            }
            is.close();
            //最后的结果就在这里了
            result = new String(bos.toByteArray(), "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
