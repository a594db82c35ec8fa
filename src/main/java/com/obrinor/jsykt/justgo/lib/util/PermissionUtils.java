/*
 * Wraps runtime-permission checks and requests. hasPermission and hasPermissions query the grant
 * state. requestPermissions starts a request from an Activity or a support Fragment.
 * verifyPermissions reads the grantResults array delivered to the permission-result callback.
 */
package com.obrinor.jsykt.justgo.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    /**
     * 判断上下文是否具有由清单文件指定的权限
     *
     * @param context    所需要校验的上下文
     * @param permission 权限，由Manifest.permission.Xxx指定
     * @return true表示具有该权限
     */
    public static boolean hasPermission(Context context, String permission) {
        int result = ContextCompat.checkSelfPermission(context, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断上下文是否具有由清单文件指定的权限列表
     *
     * @param context     待判定的上下文
     * @param permissions 要判定的权限列表
     * @return true:全部权限都已经获得
     * false:只要有一个权限未被授予
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // Below API 23 the list is not examined at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;//api小于23时默认为权限已被赋予
        }

        // Stops at the first missing permission; an empty array passes and returns true.
        for (int i = 0; i < permissions.length; i++) {
            if (!hasPermission(context, permissions[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请权限的通用方法，注意context对象必须是Activity或者Fragment
     *
     * @param context     上下文，必须是Activity或者Fragment
     * @param permissions 要申请的权限列表
     * @param requestCode 请求码，用于在回调中唯一标识本次权限请求
     */
    public static void requestPermissions(Object context, String[] permissions, int requestCode) {
        // Accepts only Activity subclasses and the support-library Fragment; any other object,
        // including null, throws ClassCastException.
        if (context instanceof Activity){
            ActivityCompat.requestPermissions((Activity) context,permissions,requestCode);
        }else if (context instanceof Fragment){
            ((Fragment)context).requestPermissions(permissions,requestCode);
        }else{
            throw new ClassCastException("context类型错误，必须为Activity或者Fragment或其子类");
        }
    }

    /**
    * @Title: verifyPermissions
    * @Description: 判断权限列表是否被授权
    * @param grantResults 权限列表
    * @return boolean true:所有权限均被授权
    */
    public static boolean verifyPermissions(@NonNull int[] grantResults) {
        // An empty array counts as not granted, which covers a request cancelled before the user
        // answered.
        if (grantResults.length == 0){
            return false;
        }
        for (int result : grantResults){
            // A single denial fails the whole set.
            if (result == PackageManager.PERMISSION_DENIED){
                return false;
            }
        }
        return true;
    }
}
