/*
 * Runtime permission checks for location, storage, phone state, camera, and a combined set. Each
 * method asks PermissionUtils whether the permission is granted. If it is not, the method starts a
 * request on the given Activity or Fragment and returns false, and the answer arrives later in
 * that component's onRequestPermissionsResult under the matching CODE_ value. A true return means
 * the permission is already granted and no request was made.
 */
package com.obrinor.sdk.utils;

import android.Manifest;
import android.content.Context;

public class LocationPermissionUtils {

    /**
     * These request codes tell result handlers which check asked. CODE_CAMERA has the same value,
     * 1004, as PermissionsChecker.CODE_CAMERA, so the code alone does not tell those two apart.
     */
    public static final int CODE_READ_PHONE_STATE = 1001;       //访问手机状态
    public static final int CODE_ACCESS_COARSE_LOCATION = 1002; //粗略定位权限
    public static final int CODE_READ_EXTERNAL_STORAGE = 1003; //读外部存储权限
    public static final int CODE_CAMERA = 1004;     //打开相机权限
    public static final int CODE_ALL_PERMISSION = 1000; //全部权限

    /**
     * o must be an Activity or a support Fragment, or PermissionUtils throws ClassCastException,
     * but only when a request is actually needed.
     */
    public static boolean checkLocationPermission(Context context,Object o){
        boolean isPermission = PermissionUtils.checkPermissionIsGranted(
                context,Manifest.permission.ACCESS_COARSE_LOCATION);
        if(!isPermission){
            PermissionUtils.requestPermissions(o, new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION},CODE_ACCESS_COARSE_LOCATION);
            return false;
        }else{
            return true;
        }
    }

    public static boolean checkStoragePermission(Context context,Object o){
            boolean isPermission = PermissionUtils.checkPermissionIsGranted(
                    context,Manifest.permission.READ_EXTERNAL_STORAGE);
            if(!isPermission){
                PermissionUtils.requestPermissions(o, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE},CODE_READ_EXTERNAL_STORAGE);
                return false;
            }else{
                return true;
            }
    }

    public static boolean checkPhonePermission(Context context,Object o){
        boolean isPermission = PermissionUtils.checkPermissionIsGranted(
                context, Manifest.permission.READ_PHONE_STATE);
        if(!isPermission){
            PermissionUtils.requestPermissions(o,new String[]{
                            Manifest.permission.READ_PHONE_STATE},
                    CODE_READ_PHONE_STATE);
            return false;
        }else{
            return true;
        }
    }


    public static boolean checkAllUsePermission(Context context,Object o){
        // The && chain stops at the first permission not granted. Contacts permission is checked
        // only here and has no method or code of its own.
        boolean isPermission = PermissionUtils.checkPermissionIsGranted(
                context, Manifest.permission.READ_PHONE_STATE)
                && PermissionUtils.checkPermissionIsGranted(
                context, Manifest.permission.READ_CONTACTS)
                && PermissionUtils.checkPermissionIsGranted(
                context, Manifest.permission.ACCESS_COARSE_LOCATION)
                && PermissionUtils.checkPermissionIsGranted(
                context, Manifest.permission.READ_EXTERNAL_STORAGE)
                && PermissionUtils.checkPermissionIsGranted(
                context, Manifest.permission.CAMERA);
        if(!isPermission){
            // When anything is missing, all five are requested, including ones already granted.
            // The grant results arrive in this order under CODE_ALL_PERMISSION.
            PermissionUtils.requestPermissions(o,
                    new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_CONTACTS,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},CODE_ALL_PERMISSION);
            return false;
        }else{
            return true;
        }
    }

    /***
     * 判断是否有相机的权限
     * @param context
     * @param o
     * @return
     */
    public static boolean checkCameraPermission(Context context,Object o) {
        // Same check-then-request pattern as the others, with the result arriving under
        // CODE_CAMERA.
        boolean isPermission = PermissionUtils.checkPermissionIsGranted(context, Manifest.permission.CAMERA);
        if (!isPermission) {
            PermissionUtils.requestPermissions(o, new String[]{
                    Manifest.permission.CAMERA}, CODE_CAMERA);
            return false;
        } else {
            return true;
        }
    }
}
