package com.zenritec.njcard.sdk;

import android.nfc.tech.IsoDep;

import com.quanolia.blesevice.IBluetoothInterfaceService;
import com.zenritec.njcard.sdk.utils.HexUtils;
import com.zenritec.njcard.sdk.utils.LogUtil;

import java.io.IOException;

/**
 * 与卡片交互的通道：NFC的IsoDep，或蓝牙手环的SE通道
 * <p>
 * sendApdu takes the command as hex (either case; spaces are dropped) and returns the card's answer,
 * data followed by the two status bytes, as UPPER-CASE hex, since the reader tests endings such as
 * "91AF". A channel that fails to carry the command gives "", which every status test rejects.
 * IsoDep is connected on first use and again after closeChannel; the Bluetooth SE channel likewise
 * is opened on first use.
 */
public class CardOperator {

    private static final String TAG = "CardOperator";

    private final boolean bluetooth;
    private IsoDep isoDep;
    private IBluetoothInterfaceService bluetoothService;
    private boolean seChannelOpened = false;

    public CardOperator(IsoDep isoDep) {
        this.bluetooth = false;
        this.isoDep = isoDep;
    }

    public CardOperator(IBluetoothInterfaceService bluetoothService) {
        this.bluetooth = true;
        this.bluetoothService = bluetoothService;
    }

    public String sendApdu(String hexApdu) {
        byte[] command = HexUtils.hexStringToBytes(hexApdu);
        byte[] response = null;
        if (bluetooth) {
            if (!seChannelOpened) {
                seChannelOpened = bluetoothService.openSEChannel();
            }
            response = bluetoothService.transiveAPDU(command);
        } else {
            try {
                if (!isoDep.isConnected()) {
                    isoDep.connect();
                }
                response = isoDep.transceive(command);
            } catch (IOException e) {
                LogUtil.e(TAG, "transceive " + hexApdu + ": " + e);
            }
        }
        String answer = HexUtils.bytesToHexString(response);
        LogUtil.d(TAG, hexApdu + " -> " + answer);
        return answer == null ? "" : answer;
    }

    public void closeChannel() {
        if (bluetooth) {
            bluetoothService.closeSEChannel();
            seChannelOpened = false;
        } else {
            try {
                isoDep.close();
            } catch (IOException e) {
                LogUtil.e(TAG, "close: " + e);
            }
        }
    }

    public boolean isConnected() {
        if (bluetooth) {
            return bluetoothService.queryBluetoothState();
        }
        return isoDep != null && isoDep.isConnected();
    }
}
