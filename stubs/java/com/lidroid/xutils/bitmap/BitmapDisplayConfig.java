// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry here: how BitmapUtils decodes an
// image (pixel format and largest size), set through BitmapUtils.configDefault*.
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;

public class BitmapDisplayConfig {

    private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
    private int maxWidth;
    private int maxHeight;

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public void setBitmapConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig;
    }

    /** 0 means no limit. */
    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }
}
