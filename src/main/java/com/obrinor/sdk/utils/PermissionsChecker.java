/*
 * Checks and requests runtime permissions for one Activity, treating every version below 6.0 as
 * fully granted because isNeedCheck is false there. The usual flow is lacksPermissions, then
 * requestPermissions, then hasAllPermissionsGranted on the results that the Activity receives
 * under PERMISSION_REQUEST_CODE. The static camera and write-settings helpers do not use the
 * instance.
 */
package com.obrinor.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 权限检查工具类
 */
public class PermissionsChecker {
    /**
     * 0x1001 is 4097 in decimal, distinct from the 1004 and 1005 codes below.
     */
    public static final int PERMISSION_REQUEST_CODE = 0x1001;
    private final Activity mContext;
    public static final int CODE_CAMERA = 1004;
    public static final int CODE_WRITE_SETTINGS = 1005;

    public PermissionsChecker(Activity context) {
        mContext = context;
    }

    /**
     * 判断权限集合
     * 只要有权限没被允许就返回true，即请求权限
     *
     * @param permissions 请求的权限组
     * @return 是否有权限没开启
     */
    public boolean lacksPermissions(String... permissions) {
        if (!isNeedCheck()) {
            return false;
        }
        // Returns true at the first missing permission; an empty argument list returns false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    // 判断是否缺少权限
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    /**
     * Below 6.0 no request is sent, so no result callback will follow.
     */
    public void requestPermissions(String... permissions) {
        if (!isNeedCheck()) {
            return;
        }
        ActivityCompat.requestPermissions(mContext, permissions, PERMISSION_REQUEST_CODE);
    }

    /**
     * 请求权限回调结果
     * 只要其中一个权限有一个不允许，就返回false
     * 即权限没有全允许，就返回false
     *
     * @param grantResults 请求权限的回调结果
     * @return 是否全部授权
     */
    public static boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        if (!isNeedCheck()) {
            return true;
        }
        // An empty result array counts as not granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    /***
     * 判断是否有相机权限
     * @param context
     * @param o
     * @return
     */
    public static boolean checkCameraPermission(Context context, Object o) {
        // Below 6.0 this returns true without checking or requesting anything.
        if (!isNeedCheck()) {
            return true;
        }
        boolean isPermission = PermissionUtils.checkPermissionIsGranted(
                context, Manifest.permission.CAMERA);
        if (!isPermission) {
            PermissionUtils.requestPermissions(o, new String[]{
                    Manifest.permission.CAMERA}, CODE_CAMERA);
            return false;
        } else {
            return true;
        }
    }


    /***
     * 判断是否有系统设置权限
     * @param context
     * @param o
     * @return
     */
    public static boolean checkWriteSettingsPermission(Context context, Object o) {
        // 系统设置权限不能运行时申请：6.0起由用户在系统的"修改系统设置"页面授予
        boolean isPermission = !isNeedCheck() || Settings.System.canWrite(context);
        if (!isPermission) {
            // Opens the system settings page for this package and returns false right away, so the
            // caller has to check again after the user comes back.
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
            // NEW_TASK allows starting the page from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return false;
        } else {
            return true;
        }
    }


    // 运行时权限自 Android 6.0 (API 23) 起需要检查
    private static boolean isNeedCheck() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
