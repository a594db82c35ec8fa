/*
 * Provides stateless Android helpers for several jobs: formatting amounts held in hundredths,
 * converting dp to pixels, and reading screen and status-bar sizes. They also detect and launch
 * the com.tencent.mm package, mask strings, read a picked contact's phone number, open the SMS
 * composer, and read device and app identifiers. The methods share no state and take a Context
 * where they need one. formatMoneyWithoutCents and StringUtils.addNumericStrings both build on
 * formatMoney.
 */
package com.obrinor.jsykt.justgo.lib.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.obrinor.weconexbaselibrary.utils.Logger;

import java.text.DecimalFormat;
import java.util.List;

public class CommonUtils {
    public static final String TAG = "CommonUtils";

    /**
     * 格式化金额，如1转换后为0.01
     *
     * @param money 金额字符串
     * @return 格式化后的字符串
     */
    public static String formatMoney(String money) {
        // Divides by 100 and keeps exactly two decimals, so "1" gives "0.01" and "12345" gives
        // "123.45"; null or non-numeric input throws from Double.parseDouble.
        return new DecimalFormat("0.00").format(Double.parseDouble(money) / 100.00);
    }

    /**
     * 格式化金额，不显示两位小数点
     *
     * @param money 金额字符串
     * @return 格式化后的字符串
     */
    public static String formatMoneyWithoutCents(String money) {
        String formattedMoney = formatMoney(money);
        // Trims only an all-zero fraction: "200" becomes "2.00" and then "2", while "150" stays
        // "1.50".
        if (formattedMoney.endsWith(".00")) {
            return formattedMoney.substring(0, formattedMoney.indexOf("."));
        }
        return formattedMoney;
    }

    /**
     * dp转px
     *
     * @param dp      dp值
     * @param context 上下文对象
     * @return int类型的px值
     */
    public static int dpToPx(Context context, float dp) {
        // 获取屏幕的像素密度
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; for example,
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 获取状态栏高度
     *
     * @param context 上下文对象
     * @return int状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimen does not exist, and in that case the method
        // returns 0.
        if (resourceId > 0) {
            // 根据资源ID获取响应的尺寸值
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * True only on releases below API 19.
     */
    public static boolean isBelowKitKat() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    /**
     * 判断是否安装了微信客户端
     *
     * @param context 上下文对象
     * @return 是否安装了微信客户端
     */
    public static boolean isWeChatInstalled(Context context) {
        // Scans every installed package for the exact name com.tencent.mm; flag 0 asks for no
        // extra package details.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String packageName = packages.get(i).packageName;
                if (packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 调起微信app
     *
     * @param context 上下文对象
     */
    public static void launchWeChat(Context context) {
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. startActivity throws
        // ActivityNotFoundException when the component is missing, and isWeChatInstalled can rule
        // that out first.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        context.startActivity(intent);
    }

    /**
     * 获取屏幕宽度
     *
     * @param context 上下文对象
     * @return 宽度像素值
     */
    public static int getScreenWidth(Context context) {
        WindowManager winManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        winManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获取屏幕高度
     *
     * @param context 上下文对象
     * @return 高度像素值
     */
    public static int getScreenHeight(Context context) {
        WindowManager winManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        winManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 中间打*号
     * <p>
     * 去掉首尾，中间变成*了
     *
     * @param str 要打*的字符串
     * @return 打*后的字符串
     */
    public static String maskString(String str) {
        StringBuffer buffer = new StringBuffer();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // 字符串长度大于2字符，去掉首尾，中间打*号
            if (chars.length > 2) {
                if (i == 0 || i == chars.length - 1) {
                    buffer.append(chars[i]);
                } else {
                    buffer.append("*");
                }
            }
            // 字符串长度等于两个字符时，保留首字符，尾字符打*号
            else if (chars.length == 2) {
                if (i == chars.length - 1) {
                    buffer.append("*");
                } else {
                    buffer.append(chars[i]);
                }
            }
            // 其他情况全显示
            else {
                buffer.append(chars[i]);
            }
        }
        return buffer.toString();
    }

    /**
     * 从获取到的intent里取出联系人的手机号
     *
     * @param context 上下文对象
     * @param data    intent数据
     * @return 所选联系人的手机号码
     */
    public static String getContactPhone(Context context, Intent data) {
        String phoneNum = null;
        Cursor cursor = null;
        Cursor phones = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = data.getData();
            // The picked contact's URI comes from the result Intent; a null cursor or empty result
            // throws here, the exception is caught below, and phoneNum stays null.
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            //获得DATA表中的电话号码，条件为联系人ID
            phones = contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
            // The contact ID is concatenated into the selection, and when the contact has several
            // numbers the loop keeps the number from the last row.
            while (phones.moveToNext()) {
                phoneNum = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
        } catch (Exception e) {

        } finally {
            // Both cursors are closed even when a query fails part-way.
            if (cursor != null) {
                cursor.close();
            }
            if (phones != null) {
                phones.close();
            }
        }
        return phoneNum;
    }

    /**
     * 调用自带短信发送短信
     *
     * @param context     上下文环境
     * @param phoneNumber 手机号
     * @param smsContent  短信内容
     */
    public static void sendSms(Context context, String phoneNumber, String smsContent) {
        // Opens the SMS composer with the number and body filled in; the user still has to send
        // the message.
        Uri uri = Uri.parse("smsto:" + phoneNumber);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", smsContent);
        context.startActivity(intent);
    }

    /**
     * 获取设备唯一标志码
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        if (PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Reached only after the READ_PHONE_STATE check, so the MissingPermission lint is
            // suppressed.
            return manager.getDeviceId();
        } else {
            // Without the permission, a fixed string of eleven zeros is returned in place of a
            // device ID.
            return "00000000000";
        }
    }

    /**
     * 获取app版本号
     */
    public static String getAppVersionName(Context context) {

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure the error is logged and the empty default is returned.
            Logger.error(TAG, e.getMessage());
        }
        return versionName;
    }

}
