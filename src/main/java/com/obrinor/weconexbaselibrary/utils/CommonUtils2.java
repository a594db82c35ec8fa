/*
 * Small static helpers: a dashless random UUID, a digits-only check, two-decimal price formatting,
 * Java serialization to bytes, and null-to-empty conversion.
 */
package com.obrinor.weconexbaselibrary.utils;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 通用工具
 */
public class CommonUtils2 {
    public static final String TAG ="CommonUtils";

    public static String generateUuid() {
        // Removing the dashes leaves 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * 检测String是否全是数字
     * @param str 源字符串
     * @return 验证结果
     */
    public static boolean isDigitsOnly(String str) {
        // The star accepts zero digits, so "" passes; only ASCII 0 to 9 count.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 价格格式化(分为单位，返回元)
     * @param priceString 价格(分为单位)
     * @return 价格(元为单位)
     */
    public static String formatCentsToPrice(String priceString) {
        DecimalFormat df = new DecimalFormat("###.##");
        // The new pattern replaces the constructor's, so output always has two decimals. For
        // example, "1234" gives 12.34 and "5" gives 0.05. A non-numeric string throws
        // NumberFormatException.
        df.applyPattern("0.00");
        return df.format(Double.parseDouble(priceString) / 100);
    }

    /**
     * 金额格式化
     * @param priceString 价格(元为单位)
     * @return 价格(保留两位小数)
     */
    public static String formatPrice(String priceString) {
        DecimalFormat df = new DecimalFormat("###.##");
        df.applyPattern("0.00");
        return df.format(Double.parseDouble(priceString));
    }

    public static byte[] serialize(Object object) {
        ObjectOutputStream oos;
        byte[] bytes = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            bytes = baos.toByteArray();
            baos.close();
            oos.close();
        } catch (Exception e) {
            System.out.println("translation" + e.getMessage());
            Logger.error(TAG,e.getMessage());
        }
        // Null when writing fails, for instance for an object that is not Serializable.
        return bytes;
    }

    /**
     * 将null转换为空字符串
     * @param str 源字符串
     * @return 转换后字符串
     */
    public static  String nullToEmpty(String str){
        return  null == str?"":str;

    }
}
