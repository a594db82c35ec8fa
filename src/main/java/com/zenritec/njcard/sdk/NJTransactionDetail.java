package com.zenritec.njcard.sdk;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

/**
 * Desfire卡交易记录（文件04的一条，16字节 = 32个十六进制字符）
 * <p>
 * Read at the offsets the reader uses for its record list: time at chars 12..19 (seconds, shifted
 * back 8 h except for types 0b, 11 and 00), type at 20..21, amount at 22..27 (three bytes, low byte
 * first, in fen). toString gives one readable line; the reader joins these lines into
 * CardDataDesfire.FILE04_RECORDS.
 */
public class NJTransactionDetail {

    private String record;

    public NJTransactionDetail(String record) {
        this.record = record;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public String toString() {
        String type = record.substring(20, 22);
        long shift = (type.equalsIgnoreCase("0b") || type.equals("11") || type.equals("00")) ? 0L : 28800L;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format((Long.parseLong(record.substring(12, 20), 16) - shift) * 1000);
        long value = Long.parseLong(record.substring(26, 28) + record.substring(24, 26) + record.substring(22, 24), 16);
        return time + " 类型:" + type + " 金额:" + value / 100 + "." + value % 100 / 10 + value % 100 % 10;
    }
}
