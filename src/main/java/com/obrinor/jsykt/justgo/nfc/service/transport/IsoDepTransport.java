/*
 * Transport over a tag found by the system NFC stack, reporting type 0; connecting, exchanging
 * data and closing all go straight to IsoDep.
 */
package com.obrinor.jsykt.justgo.nfc.service.transport;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import java.io.IOException;

/**
 * @desc:通过系统NFC连接SE
 */
public class IsoDepTransport implements Transport {

    private IsoDep isoDep;

    public IsoDepTransport(Intent intent) {
        // The tag comes from the intent's EXTRA_TAG, and IsoDep.get returns null for a tag without
        // ISO-DEP support.
        isoDep = IsoDep.get((Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG));
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void connect() throws Exception {
        isoDep.connect();
    }

    @Override
    public void close()  {
        // An IOException on close is printed and swallowed, so neither close nor disconnect
        // throws.
        try {
            isoDep.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isConnected() {
        return isoDep != null && isoDep.isConnected();
    }

    @Override
    public void disconnect() {
        close();
    }

    @Override
    public String getIdentifier() throws Exception {
        // Returns a fixed string of 128 '1' characters instead of reading anything from the card.
        return repeatChar(128,'1');
    }

    @Override
    public byte[] transceive(byte[] data) throws Exception {
        return isoDep.transceive(data);
    }
    public static String repeatChar(int count, char with) {
        final char[] buffer = new char[count];
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = with;
        }
        return new String(buffer);
    }
}
