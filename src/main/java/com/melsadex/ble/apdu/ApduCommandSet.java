/*
 * Declares each hex command string sent to the card, built from an amount, record number or data
 * where one is taken.
 */
package com.melsadex.ble.apdu;

public interface ApduCommandSet {
    String getSelectAppCommand();

    String getBalanceCommand();

    String getReadCardInfoCommand();

    String getReadRecordCommand(int recordNo);

    String getInitLoadCommand(String amount);

    String getCreditCommand(String amount);

    String getDebitCommand(String data);

    String getReadTranFileCommand();
}
