/*
 * Returns true only when the upper-cased Build.MANUFACTURER equals HUAWEI and NfcManager reports
 * NFC support; any other device gets false.
 */
package com.obrinor.jsykt.justgo.lib.util;

import android.content.Context;
import android.os.Build;

import com.obrinor.weconexbaselibrary.nfc.NfcManager;

public class HuaweiUtils {

    /**
     * 华为设备是否支持实体卡开卡
     * @param context context
     * @return boolean
     */
    public static boolean isHuaweiSupported(Context context){
        if ("HUAWEI".equals(Build.MANUFACTURER.toUpperCase())){
            if (NfcManager.getInstance().isNfcSupported(context)){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

}
