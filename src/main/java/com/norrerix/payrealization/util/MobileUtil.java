package com.norrerix.payrealization.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

/**
 * 手机与应用信息: 首次安装时间、应用版本、系统版本、设备伪唯一标识
 */
public class MobileUtil {

    private Context context;

    public MobileUtil(Context context) {
        this.context = context;
    }

    private PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * 首次安装时间(毫秒), 取不到时为 0
     */
    public long getFirstInstallTime() {
        try {
            return getPackageInfo().firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 应用版本名, 取不到时为 null
     */
    public String getVersionName() {
        try {
            return getPackageInfo().versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 系统版本号, 如 "9"
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 由设备的硬件与型号信息得出的标识: 同一台设备每次相同, 不需要任何权限
     */
    public static String getUniquePsuedoID() {
        String hardware = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(hardware.getBytes()).toString();
    }
}
