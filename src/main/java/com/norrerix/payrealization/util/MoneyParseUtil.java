/*
 * Converts between hex cent strings used by the card and decimal amounts. All five methods run
 * under one shared lock. The "Spare" variants first drop everything from the last "9000" onward;
 * the others parse the whole string. rechargeMoneyHex goes the other way, from a decimal amount to
 * an 8-character hex cent string.
 */
package com.norrerix.payrealization.util;

import com.melsadex.ble.maker.njlh.util.ByteHexUtil;

import java.math.BigDecimal;
import java.util.Locale;

public class MoneyParseUtil {

    /**
     * A shared lock object, so that all five methods run one at a time across threads.
     */
    private static final Object[] sLock = {};

    /**
     * 余额解析
     * 余额解析（返回字符串两位小数保留）
     */
    public static String balanceSpareAndParseDecimal(String balance) {
        synchronized (sLock) {
            // Only the text before the last "9000" is read, as hex cents. If it is absent,
            // lastIndexOf gives -1 and substring throws. Example: "000003E89000" gives "000003E8",
            // which is 1000 cents, or 10.0.
            String balanceHex = balance.substring(0, balance.lastIndexOf("9000"));
            return DataUtil.parseDou(Integer.parseInt(balanceHex, 16) / 100.0f);
        }
    }

    /**
     * 余额解析
     * 余额解析（返回浮点数两位小数保留）
     */
    public static float balanceSpareFloatAndParseDecimal(String balance) {
        synchronized (sLock) {
            String balanceHex = balance.substring(0, balance.lastIndexOf("9000"));
            // Same slicing as above, but it returns the raw float. Example: "000003E89000" gives
            // 10.0f.
            return Integer.parseInt(balanceHex, 16) / 100.0f;
        }
    }

    /**
     * 余额解析
     * 余额解析（返回字符串两位小数保留）
     */
    public static String balanceParseDecimal(String balance) {
        synchronized (sLock) {
            // The whole string is parsed as hex cents, with no status suffix removed.
            // Integer.parseInt throws on values above 7FFFFFFF.
            return DataUtil.parseDou(Integer.parseInt(balance, 16) / 100.0f);
        }
    }

    /**
     * 余额解析
     * 余额解析（返回浮点数两位小数保留）
     */
    public static float balanceParseFloatDecimal(String balance) {
        synchronized (sLock) {
            return Integer.parseInt(balance, 16) / 100.0f;
        }
    }

    //充值金额解析为16进制
    public static String rechargeMoneyHex(String balance) {
        synchronized (sLock) {
            BigDecimal amount = new BigDecimal(balance);
            // intValue drops any fraction of a cent. For example, "12.345" becomes 1234.5 and then
            // 1234.
            int cents = amount.multiply(new BigDecimal(100)).intValue();
            String centsHex = ByteHexUtil.intToHex(cents).toUpperCase(Locale.getDefault());
            // The hex text is left-padded with zeros to 8 characters. Longer text gives a negative
            // count, so the loop adds nothing.
            int padCount = 8 - centsHex.length();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < padCount; i++) {
                buffer.append("0");
            }
            return buffer.append(centsHex).toString();
        }
    }

}
