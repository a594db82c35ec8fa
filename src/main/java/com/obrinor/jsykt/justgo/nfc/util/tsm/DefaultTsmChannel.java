/*
 * Implements TsmChannel over a Transport and carries hex-string commands as raw bytes. transmit
 * first calls connect(), which connects only if needed. It decodes the command with
 * HexCodec.hexToBytes and passes it to transceive. It wraps the reply as a TsmReturnApdu holding
 * the whole reply in uppercase hex. Errors inside transmit, such as an odd-length command, are
 * logged and returned as null.
 */
package com.obrinor.jsykt.justgo.nfc.util.tsm;

import com.obrinor.jsykt.justgo.nfc.entity.TsmReturnApdu;
import com.obrinor.jsykt.justgo.nfc.service.transport.Transport;
import com.obrinor.jsykt.justgo.nfc.util.DigestUtils;
import com.obrinor.jsykt.justgo.nfc.util.Logger;

public class DefaultTsmChannel implements TsmChannel  {

    private static String TAG = "";
    private Transport channel;

    public DefaultTsmChannel(Transport channel) {
        this.channel = channel;
    }

    @Override
    public boolean connect() {
        if (null == channel) {
            return false;
        }
        if (!channel.isConnected()) {
            try {
                channel.connect();
                Logger.debug(TAG, "-------channel---------: connect");
            } catch (Exception e) {
                com.obrinor.weconexbaselibrary.utils.Logger.e(TAG, e.getMessage());
            }
        }
        // Returns true for any non-null transport, including when the connect attempt above threw;
        // that exception is only logged.
        return true;
    }

    @Override
    public void close() {
        if (null != channel && channel.isConnected()) {
            channel.close();
            Logger.debug(TAG, "-------channel---------: close");
        }
    }

    @Override
    public TsmReturnApdu transmit(String send) {

        if (null != channel) {
            try {
                if (connect()) {
                    Logger.debug(TAG, "Send: " + send);
                    long before = System.currentTimeMillis();
                    byte[] recv = channel.transceive(DigestUtils.HexCodec.hexToBytes(send));
                    long after = System.currentTimeMillis();
                    // Logs the round-trip time of transceive in milliseconds.
                    Logger.info(TAG, "" + (after - before) + "");
                    Logger.debug(TAG, "Recv: " + DigestUtils.HexCodec.toHex(recv));
                    if (null == recv) {
                        return null;
                    } else {
                        String transReturnApdu = DigestUtils.HexCodec.toHex(recv);
                        TsmReturnApdu tsmReturnApdu = new TsmReturnApdu();
                        tsmReturnApdu.setResponseData(transReturnApdu);
                        // The status is the last four hex digits, the ISO 7816 status word; a
                        // reply ending 90 00 gives "9000". A reply shorter than two bytes makes
                        // substring throw, and the catch below then yields null.
                        tsmReturnApdu.setStatus(transReturnApdu.substring(transReturnApdu.length() - 4));
                        return tsmReturnApdu;
                    }
                }
            } catch (Exception e) {
                com.obrinor.weconexbaselibrary.utils.Logger.e(TAG,e.getMessage());
            }
        }
        return null;
    }

}
