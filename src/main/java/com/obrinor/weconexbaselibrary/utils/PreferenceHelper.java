package com.obrinor.weconexbaselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * Strings are stored as Base64 text. Numbers and booleans are stored as they are.
 */
public abstract class PreferenceHelper {
    private Context context;

    public PreferenceHelper(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return this.context;
    }

    /**
     * @return {@link SharedPreferences}
     */
    protected abstract SharedPreferences getPreferences();

    /**
     * 获取 String 类型的数据
     *
     * @param key 键
     * @param def 默认值
     */
    protected String getDecodedString(String key, String def) {
        String base64Value = getPreferences().getString(key, def);

        // Decoding uses the platform default charset, the same one putEncodedString encodes with.
        return new String(Base64.decode(base64Value.getBytes(), Base64.DEFAULT));
    }

    /**
     * 获取 int 类型的数据
     *
     * @param key 键
     * @param def 默认值
     */
    protected int getInt2(String key, int def) {
        return getPreferences().getInt(key, def);
    }

    /**
     * 获取 long 类型的数据
     *
     * @param key 键
     * @param def 默认值
     */
    protected long getLong2(String key, long def) {
        return getPreferences().getLong(key, def);
    }

    /**
     * 获取 boolean 类型的数据
     *
     * @param key 键
     * @param def 默认值
     */
    protected boolean getBoolean2(String key, boolean def) {
        return getPreferences().getBoolean(key, def);
    }

    /**
     * 获取 float 类型的数据
     *
     * @param key 键
     * @param def 默认值
     */
    protected float getFloat2(String key, float def) {
        return getPreferences().getFloat(key, def);
    }

    /**
     * 保存 String 类型的数据
     *
     * @param key   键
     * @param value 值
     */
    protected boolean putEncodedString(String key, String value) {
        // commit writes synchronously and returns whether the write succeeded.
        return getPreferences().edit()
                .putString(key, Base64.encodeToString(value.getBytes(), Base64.DEFAULT))
                .commit();
    }

    /**
     * 保存 int 类型的数据
     *
     * @param key   键
     * @param value 值
     */
    protected boolean putInt2(String key, int value) {
        return getPreferences().edit()
                .putInt(key, value)
                .commit();
    }

    /**
     * 保存 long 类型的数据
     *
     * @param key   键
     * @param value 值
     */
    protected boolean putLong2(String key, long value) {
        return getPreferences().edit()
                .putLong(key, value)
                .commit();
    }

    /**
     * 保存 boolean 类型的数据
     *
     * @param key   键
     * @param value 值
     */
    protected boolean putBoolean2(String key, boolean value) {
        return getPreferences().edit()
                .putBoolean(key, value)
                .commit();
    }

    /**
     * 保存 float 类型的数据
     *
     * @param key   键
     * @param value 值
     */
    protected boolean putFloat2(String key, float value) {
        return getPreferences().edit()
                .putFloat(key, value)
                .commit();
    }

    /**
     * 获取{@link SharedPreferences.Editor}
     *
     * @return {@link SharedPreferences.Editor}
     */
    protected SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    /**
     * 判断 {@link SharedPreferences} 中是否包含了指定的值
     *
     * @param key 键
     * @return 是否包含
     */
    protected boolean contains2(String key) {
        return getPreferences().contains(key);
    }

    /**
     * 获取 String 类型的数据
     *
     * @param keyId 键
     * @param def   默认值
     */
    protected String getStringForRes(int keyId, String def) {
        String key = context.getString(keyId);
        return getDecodedString(key, def);
    }

    /**
     * 获取 int 类型的数据
     *
     * @param keyId 键
     * @param def   默认值
     */
    protected int getIntForRes(int keyId, int def) {
        String key = context.getString(keyId);
        return getInt2(key, def);
    }

    /**
     * 获取 float 类型的数据
     *
     * @param keyId 键
     * @param def   默认值
     */
    protected float getFloatForRes(int keyId, float def) {
        String key = context.getString(keyId);
        return getFloat2(key, def);
    }

    /**
     * 获取 boolean 类型的数据
     *
     * @param keyId 键
     * @param def   默认值
     */
    protected boolean getBooleanForRes(int keyId, boolean def) {
        String key = context.getString(keyId);
        return getBoolean2(key, def);
    }

    /**
     * 获取 long 类型的数据
     *
     * @param keyId 键
     * @param def   默认值
     */
    protected long getLongForRes(int keyId, long def) {
        String key = context.getString(keyId);
        return getLong2(key, def);
    }

    /**
     * 保存 int 类型的数据
     *
     * @param keyId 键
     * @param value 值
     */
    protected boolean putIntForRes(int keyId, int value) {
        String key = context.getString(keyId);
        return putInt2(key, value);
    }

    /**
     * 保存 float 类型的数据
     *
     * @param keyId 键
     * @param value 值
     */
    protected boolean putFloatForRes(int keyId, float value) {
        String key = context.getString(keyId);
        return putFloat2(key, value);
    }

    /**
     * 保存 boolean 类型的数据
     *
     * @param keyId 键
     * @param value 值
     */
    protected boolean putBooleanForRes(int keyId, boolean value) {
        String key = context.getString(keyId);
        return putBoolean2(key, value);
    }

    /**
     * 保存 String 类型的数据
     *
     * @param keyId 键
     * @param value 值
     */
    protected boolean putStringForRes(int keyId, String value) {
        String key = context.getString(keyId);
        return putEncodedString(key, value);
    }

    /**
     * 保存 long 类型的数据
     *
     * @param keyId 键
     * @param value 值
     */
    protected boolean putLongForRes(int keyId, long value) {
        String key = context.getString(keyId);
        return putLong2(key, value);
    }

    /**
     * 删除指定键的数据
     *
     * @param key 键
     */
    protected boolean remove2(String key) {
        return getEditor().remove(key).commit();
    }
}
