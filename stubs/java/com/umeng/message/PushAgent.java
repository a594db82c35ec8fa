// Stand-in for Umeng push (com.umeng.message.PushAgent), not served by any registry here. Written from its
// callers (ObrinorCitizenCardApplication, YTLoginActivity, YTMineSettingActivity). No network: register()
// succeeds with a device token made on this device (random, kept in the shared preferences file
// "umeng_push_stand_in" under "device_token", so it stays the same across starts); enable()/disable() keep their
// state in the same file under "enabled" and answer onSuccess.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class PushAgent {

    private static final String PREFS = "umeng_push_stand_in";

    private static PushAgent instance;

    private final SharedPreferences prefs;
    private boolean debugMode;
    private int notificationPlaySound;
    private Class<? extends UmengMessageService> pushIntentServiceClass;

    private PushAgent(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setNotificationPlaySound(int mode) {
        this.notificationPlaySound = mode;
    }

    /** Registers this device and reports its token. */
    public void register(IUmengRegisterCallback callback) {
        String token = prefs.getString("device_token", null);
        if (token == null) {
            byte[] bytes = new byte[22];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            token = sb.toString();
            prefs.edit().putString("device_token", token).commit();
        }
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    /** The token from register(), or "" before the device has registered. */
    public String getRegistrationId() {
        return prefs.getString("device_token", "");
    }

    public void enable(IUmengCallback callback) {
        prefs.edit().putBoolean("enabled", true).commit();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void disable(IUmengCallback callback) {
        prefs.edit().putBoolean("enabled", false).commit();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        this.pushIntentServiceClass = serviceClass;
    }
}
