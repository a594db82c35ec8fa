package com.obrinor.util.codec;

/**
 * 请求签名工具（原类未随代码保留，算法为此处的约定，服务端桩按同样规则校验或忽略 signMsg）：
 * 渠道 key = MD5(secret + salt)，签名 = MD5(json + key)，均为大写十六进制
 */
public class CryptoUtils {

    public static String deriveKey(String secret, String salt) {
        return Md5Util.md5(secret + salt, "UTF-8");
    }

    public static String signPayload(String json, String key) {
        return Md5Util.md5(json + key, "UTF-8");
    }
}
