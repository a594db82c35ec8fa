/*
 * Produces a request signature from an object's string field values, using a key that init
 * derives. sign gathers the values through collectStringFields, orders them, serialises them as a
 * JSON array and passes that to CryptoUtils.signPayload with appKey. init must therefore run
 * before the first sign call. Field names never enter the payload; only the sorted values do.
 */
package com.obrinor.jsykt.justgo.lib.util;

import android.content.Context;
import android.text.TextUtils;

import com.obrinor.util.codec.CryptoUtils;
import com.obrinor.util.codec.GsonUtils;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EncryptionUtils {
    private static final String KEY_SECRET = "YOUR_KEY_SECRET";
    public static final String LOG_TAG = "EncryPtionTool";
    /**
     * Read by every sign call and written only by init.
     */
    private static String appKey = "";

    /**
     * 初始化渠道区分key
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        appKey = CryptoUtils.deriveKey(KEY_SECRET, "com.obrinor.jscizizen");
    }

    /**
     * 获取签名
     */
    public static String sign(Object data) {
        String sign = "";
        // Null or Void data gives an empty signature without using the key.
        if (data != null && !(data instanceof Void)) {
            Map<String, String> paramMap = collectStringFields(data);
            if (paramMap != null) {
                List<String> englishs = new ArrayList<>();
                List<String> chinese = new ArrayList<>();
                for (String key : paramMap.keySet()) {
                    String value = paramMap.get(key);
                    // The pattern must match the whole value, so only strings made entirely of
                    // characters in U+4E00 to U+9FA5 count as Chinese, and "张三A" goes to the other
                    // list.
                    if (value.matches("[\\u4e00-\\u9fa5]+")) {
                        chinese.add(value);
                    } else {
                        englishs.add(value);
                    }
                }
                Collections.sort(chinese, Collator.getInstance(java.util.Locale.CHINESE));
                Collections.sort(englishs, Collator.getInstance(java.util.Locale.CHINESE));
                // Non-Chinese values come first, then Chinese ones, and each group is collated for
                // Locale.CHINESE; for example, values "b1", "a2" and "张三" become ["a2","b1","张三"].
                englishs.addAll(chinese);
                Logger.error("TTTTTT",
                        "===========datas==========" + GsonUtils.toJson(englishs));
                sign = CryptoUtils.signPayload(GsonUtils.toJson(englishs), appKey);
            }
        }

        return sign;

    }

    /**
     * 获取类属性值为字符串（String）的集合
     *
     * @param object 请求参数实体类
     * @return 字符串（String）的集合
     */
    private static Map<String, String> collectStringFields(Object object) {
        Map<String, String> params = new HashMap<>();

        if (object instanceof String) {
            params.put("key", (String) object);
        } else {
            // getDeclaredFields covers only the object's own class, so inherited fields are not
            // signed.
            Field[] fields = object.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                try {
                    Object fieldValueObj = field.get(object);
                    // Static and final fields are skipped, and so are non-String values and empty
                    // strings.
                    if (!Modifier.isStatic(field.getModifiers())
                            && !Modifier.isFinal(field.getModifiers())) {
                        if (fieldValueObj instanceof String && !TextUtils.isEmpty((String) fieldValueObj)) {
                            params.put(field.getName(), (String) fieldValueObj);
                        }
                    }
                } catch (IllegalAccessException e) {
                    Logger.error(LOG_TAG, e.getMessage());
                }
            }
        }
        // Any field named exactly class, bytes or empty is dropped before signing.
        params.remove("class");
        params.remove("bytes");
        params.remove("empty");
        Logger.error("TTTTTT",
                "===========paramMap==========" + GsonUtils.toJson(params));
        // Returns null instead of an empty map, and sign treats null as nothing to sign.
        return params.isEmpty() ? null : params;
    }

}
