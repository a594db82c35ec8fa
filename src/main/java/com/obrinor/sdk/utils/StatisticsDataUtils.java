package com.obrinor.sdk.utils;

import android.content.Context;

/**
 * 统计：写卡充值的结果（记录到日志）
 */
public class StatisticsDataUtils {

    /**
     * @param recordCode 充值订单号
     * @param cdtalias   卡号
     * @param success    "1" 写卡成功，"0" 失败
     * @param token      登录令牌
     */
    public static void rechargeOperatorStatistcs(Context context, String recordCode, String cdtalias, String success,
            String token) {
        YTLogUtil.Log.i("rechargeOperatorStatistcs", "recordCode=" + recordCode + ", cdtalias=" + cdtalias
                + ", success=" + success);
    }
}
