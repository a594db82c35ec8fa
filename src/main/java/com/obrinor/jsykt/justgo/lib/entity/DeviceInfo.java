/*
 * Collects device details into a fresh DeviceInfo: app version name, a fixed device type of "2",
 * the phone device id, manufacturer, model and SDK level. getDeviceInfo fills and returns a new
 * object and leaves the receiver's own fields untouched. Both private lookups fall back to an
 * empty string on failure.
 */
package com.obrinor.jsykt.justgo.lib.entity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.obrinor.jsykt.justgo.nfc.util.Logger;

import java.io.Serializable;

/**
 * 
 * 类 <code>{@link DeviceInfo}</code> 封装设备信息
 */
public class DeviceInfo implements Serializable {
	
	private String aPPVersion;
	private String deviceType;
	private String imei;
	private String mobileName;
	private String mobileVersion;
	private String systemVersion;
	
	public DeviceInfo getDeviceInfo(Context context) {
		DeviceInfo appInfo = new DeviceInfo();
		appInfo.aPPVersion = getaPPVersion(context);
		appInfo.deviceType = "2";
		appInfo.imei = getImei(context);
		appInfo.mobileName = Build.MANUFACTURER;
		appInfo.mobileVersion = Build.MODEL;
		// Concatenation turns the int API level into text, e.g. 28 becomes "28".
		appInfo.systemVersion = "" + Build.VERSION.SDK_INT;
		return appInfo;
	}
	
	private String getaPPVersion(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		String appVersionName = "";
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			appVersionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			// The error is logged and the empty default returned, so this exception never reaches
			// callers.
			Logger.error(e.getMessage());
		}
		return appVersionName;
	}

	private String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE the id is never requested and an empty string comes back.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            return tm.getDeviceId();
		} catch (Exception e){
			
		}
		// Reached only when the lookup threw; every such failure ends as an empty id.
		return "";
	}
}
