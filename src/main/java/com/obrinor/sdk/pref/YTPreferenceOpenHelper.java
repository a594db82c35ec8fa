package com.obrinor.sdk.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrinor.weconexbaselibrary.utils.PreferenceHelper;

/**
 * PreferenceHelper on a named prefs file: strings are stored Base64 (the wristband code reads the
 * "user" file back that way), numbers and booleans as they are. A default is returned as given.
 */
public class YTPreferenceOpenHelper extends PreferenceHelper {

    private final String preferenceName;

    public YTPreferenceOpenHelper(Context context, String preferenceName) {
        super(context);
        this.preferenceName = preferenceName;
    }

    @Override
    protected SharedPreferences getPreferences() {
        return getContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return contains2(key) ? getDecodedString(key, def) : def;
    }

    public boolean putString(String key, String value) {
        return putEncodedString(key, value);
    }

    public boolean getBoolean(String key, boolean def) {
        return getBoolean2(key, def);
    }

    public boolean putBoolean(String key, boolean value) {
        return putBoolean2(key, value);
    }

    public int getInt(String key, int def) {
        return getInt2(key, def);
    }

    public boolean putInt(String key, int value) {
        return putInt2(key, value);
    }
}
