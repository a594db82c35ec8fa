/*
 * Sets up process-wide state at startup. The server config and the stored session token go into
 * ConfigManager, then encryption is initialised. A default city is saved when none is stored, and
 * finally the NFC manager receives a TSM handler built from a new JustgoApp host.
 */
package com.obrinor.jsykt;

import android.content.Context;
import android.text.TextUtils;

import com.obrinor.jsykt.justgo.JustgoApp;
import com.obrinor.jsykt.justgo.config.JustgoEnvConfig;
import com.obrinor.jsykt.justgo.lib.city.CityUtils;
import com.obrinor.jsykt.justgo.lib.config.ConfigManager;
import com.obrinor.jsykt.justgo.lib.tsm.TsmProcessorFactory;
import com.obrinor.jsykt.justgo.lib.util.EncryptionUtils;
import com.obrinor.jsykt.justgo.nfc.NfcManager;
import com.obrinor.jsykt.justgo.storage.UserConfig;
import com.obrinor.ui.UiHost;

public class AppInitializer {

    /**
     * 执行初始化
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        ConfigManager.getInstance().setEnvConfig(new JustgoEnvConfig());
        // The token comes from UserConfig and is "" when none was saved, so a start with no stored
        // login sets an empty session token.
        ConfigManager.getInstance().setSessionToken(UserConfig.getInstance(context).getToken());

        EncryptionUtils.init(context);

        //未设置城市时，默认城市为 "南京"
        if (TextUtils.isEmpty(UserConfig.getInstance(context).getCityCode())) {
            // Runs only when the stored code is null or "", so a saved city is never overwritten.
            // After UserConfig.clear() empties the code, this default is written again on the next
            // init.
            UserConfig.getInstance(context).setCityCode(CityUtils.City.JS_NANJING.getCityCode());
        }

        // setEnabled(false) is called on the value setTsmHandler returns, so the handler is
        // installed while that object is left disabled.
        NfcManager.getInstance().setTsmHandler(TsmProcessorFactory.create(createAppContext(context))).setEnabled(false);
    }

    public static UiHost createAppContext(Context applicationContext) {
        // Each call wraps the given context in a new host; nothing is cached.
        return new JustgoApp(applicationContext);
    }
}
