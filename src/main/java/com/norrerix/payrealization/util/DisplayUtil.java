/*
 * Reads display metrics from the application's resources and derives densities, screen size, dp
 * and sp conversions and the screen aspect ratio.
 */
package com.norrerix.payrealization.util;

import android.util.DisplayMetrics;

import com.norrerix.payrealization.entrance.BraceletEntrance;

public class DisplayUtil {

    /**
     * 获取当前手机的屏幕参数
     * @return
     */
    public static DisplayMetrics getMetrics(){
        return BraceletEntrance.getApplication().getResources().getDisplayMetrics();
    }

    public static float getDensity(){
        return getMetrics().density;
    }

    public static float getScreenWidth(){
        return getMetrics().widthPixels;
    }

    public static float getScreenHeight(){
        return getMetrics().heightPixels;
    }
    /**
     * dp转像素
     */
    public static float dpToPx(float dp){
        // Adds half a pixel but stays float, so a caller's int cast rounds to nearest, e.g. 10 dp
        // at density 2.75 gives 28.0.
        return dp * getDensity() + 0.5f;
    }

    /**
     * sp转为像素
     * @param sp
     * @return
     */
    public static int spToPx(float sp){
        // Rounds to the nearest pixel, e.g. 13 sp at scaled density 2.75 gives 36.25, cast to 36.
        return (int)(sp * getScaledDensity() + 0.5f);
    }

    /**
     * 获取字体的显示密度
     * @return
     */
    public static float getScaledDensity(){
        return getMetrics().scaledDensity;
    }


    /**
     * 手机屏幕比例
     * @return
     */
    public static float aspectRatio(){
        // Width over height in the current orientation, e.g. 1080x2340 gives about 0.46.
        return getScreenWidth() / getScreenHeight();
    }
}
