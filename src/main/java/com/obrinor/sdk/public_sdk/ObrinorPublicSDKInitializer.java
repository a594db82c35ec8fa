/*
 * Picks which ObrinorPublicSDKInterface implementation the SDK hands out. initializer reads a
 * fully qualified class name from the application's manifest meta-data key
 * "ObrinorPublicSDKInterface", loads it with Class.forName and keeps it in a static field. Any
 * failure along the way stores ObrinorPublicSDKInterfaceWithNone instead.
 * getObrinorPublicSDKInterface then creates a fresh instance of the stored class on every call, so
 * initializer must run first.
 */
package com.obrinor.sdk.public_sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.obrinor.sdk.public_sdk.impl.ObrinorPublicSDKInterfaceWithNone;

/**
 * 公开SDK初始化类
 *
 */
public final class ObrinorPublicSDKInitializer {

    public static final String TAG = "OBRINOR_PUBLIC_SDK";

    /**
     * Written only by initializer and shared by every later call to getObrinorPublicSDKInterface.
     */
    private static Class<? extends ObrinorPublicSDKInterface> obrinorPublicSDKInterfaceClass;

    public static void initializer(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // 读取接口实现类（全路径）
            String obrinorPublicSDKInterface =
                    appInfo.metaData.getString("ObrinorPublicSDKInterface");

            // A missing or empty value is thrown on purpose so that the catch below installs the
            // fallback class. A null metaData bundle also ends there, through the exception thrown
            // by getString.
            if (TextUtils.isEmpty(obrinorPublicSDKInterface)) {
                throw new NullPointerException(
                        "Key \"ObrinorPublicSDKInterface\" is not setting, application meta-data");
            }

            // 初始化接口实现类
            obrinorPublicSDKInterfaceClass =
                    (Class<? extends ObrinorPublicSDKInterface>) Class.forName(
                            obrinorPublicSDKInterface);

            Log.d(TAG, obrinorPublicSDKInterfaceClass.getName());
        } catch (Exception e) {
            Log.e(TAG, "ObrinorPublicSDKInitializer#initializer", e);

            // The fallback covers a missing key, an unknown class name and any other exception
            // raised above.
            obrinorPublicSDKInterfaceClass = ObrinorPublicSDKInterfaceWithNone.class;
        }
    }

    /**
     * 获取公开sdk实现接口的实例对象
     *
     * @return 公开sdk实现接口的实例对象
     */
    public static ObrinorPublicSDKInterface getObrinorPublicSDKInterface() {
        ObrinorPublicSDKInterface publicSDKInterface = null;
        try {
            // newInstance needs an accessible no-argument constructor. If it fails, or initializer
            // never ran and the field is still null, the error is logged and null is returned.
            publicSDKInterface = obrinorPublicSDKInterfaceClass.newInstance();
        } catch (Exception e) {
            Log.e(TAG, "ObrinorPublicSDKInitializer#getObrinorPublicSDKInterface", e);
        }
        return publicSDKInterface;
    }
}
