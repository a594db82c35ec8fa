/*
 * Thin helpers over the support library: one reports whether a single permission is granted, the
 * other sends a request through an Activity or support Fragment so the result is delivered back to
 * that component.
 */
package com.obrinor.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    /**
     * 检查权限是否已经被开启
     * @param context
     * @param permission
     * @return
     */
    public static boolean checkPermissionIsGranted(Context context, String permission){
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 如果可能，请求用户开启权限
     * @param context
     * @param requestCode
     */
    public static void requestPermissions(Object context, String[] perms, int requestCode) {
        // Any other type, including a plain Context, throws ClassCastException, and the callers
        // shown do not catch it.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, perms, requestCode);
        } else if (context instanceof Fragment) {
            ((Fragment) context).requestPermissions(perms, requestCode);
        } else {
            throw new ClassCastException("context类型错误，必须为Activity或者Fragment或其子类");
        }
    }

}
