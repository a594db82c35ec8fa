/*
 * Builds the hex command strings of ApduCommandSet by plain concatenation: most are fixed strings,
 * load and credit append the key id, the converted amount and the terminal id, debit appends its
 * argument unchanged, and read-record fills in a record number.
 */
package com.melsadex.ble.apdu;

import com.melsadex.ble.util.HexUtils;
import com.melsadex.ble.util.MacUtils;

public class ApduCommandBuilder implements ApduCommandSet {
    public static final String DEFAULT_KEY_ID = "01";

    @Override
    public String getSelectAppCommand() {
        return "00A4040008A000000632010105";
    }

    @Override
    public String getReadCardInfoCommand() {
        return "00B095001E";
    }

    @Override
    public String getInitLoadCommand(String amount) {
        return "805000020B" + DEFAULT_KEY_ID + HexUtils.amountToHex(amount) + MacUtils.getTerminalId();
    }

    @Override
    public String getCreditCommand(String amount) {
        return "805001020B" + DEFAULT_KEY_ID + HexUtils.amountToHex(amount) + MacUtils.getTerminalId();
    }

    @Override
    public String getDebitCommand(String amount) {
        // The argument is appended as given, without amountToHex, so the caller must pass it
        // already encoded.
        return "805200000B" + amount;
    }

    @Override
    public String getBalanceCommand() {
        return "805C000204";
    }

    @Override
    public String getReadTranFileCommand() {
        return "00B0990040";
    }

    @Override
    public String getReadRecordCommand(int recordNo) {
        // Record 3 gives "00B203C417"; record 10 gives "00B20AC417".
        String param = "00B20@C417";
        // record 10 is addressed as "A"
        param = param.replace("@", recordNo == 10 ? "A" : recordNo + "");
        return param;
    }
}
