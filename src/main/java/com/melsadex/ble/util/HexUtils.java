package com.melsadex.ble.util;

import com.norrerix.payrealization.util.MoneyParseUtil;

/**
 * Amount conversions for the APDU builder and the response parser, done by the module's MoneyParseUtil.
 */
public class HexUtils {

    /** "50" or "50.00" (yuan) to 8 hex digits of cents, e.g. "00001388" */
    public static String amountToHex(String amount) {
        return MoneyParseUtil.rechargeMoneyHex(amount);
    }

    /** a GET BALANCE response (4 bytes of cents, then the status word) to yuan with two decimals */
    public static String parseBalance(String response) {
        return MoneyParseUtil.balanceParseDecimal(response.substring(0, 8));
    }

    /** hex cents to yuan with two decimals, e.g. "000003E8" gives "10.00" */
    public static String formatAmount(String hexAmount) {
        return MoneyParseUtil.balanceParseDecimal(hexAmount);
    }
}
