/*
 * Receives every GATT event for the BleCardReader it was built with and acts on that reader's
 * fields directly. Service discovery records the characteristics and schedules notification setup,
 * the connected report and the software version read on the reader's handler. Write completions
 * pull the next frame from the queue chosen by reader.state. Incoming data is routed by that same
 * state: APDU replies, power results and the second step of power-on, plus sport reports from the
 * indicate characteristic.
 */
package com.ixreno.card;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

class GattCallback extends BluetoothGattCallback {
    final BleCardReader reader;

    GattCallback(BleCardReader bleCardReader) {
        this.reader = bleCardReader;
    }

    /**
     * Handles the notify characteristic by reader.state and the indicate characteristic by the
     * reply's own command byte; both append to the shared reader.receivedFrames.
     */
    public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        String header;
        SportData sportData;
        String hex;
        List frames;
        Object powerOnFrame;
        if (GattUuids.NOTIFY_CHAR_UUID.equals(bluetoothGattCharacteristic.getUuid())) {
            Log.d("----》》APDU：", ApduFrames.toHex(bluetoothGattCharacteristic.getValue()));
            hex = ApduFrames.toHex(bluetoothGattCharacteristic.getValue());
            hex.substring(hex.length() - 4, hex.length());
            switch (this.reader.state) {
                case BleCardReader.STATE_APDU:
                    if (this.reader.apduSender != null) {
                        // A reply can span several notifications. The first byte's two-character
                        // hex text is split into digits, and the reply is complete when the first
                        // digit is one more than the second: text "21" ends it, while "20" does
                        // not. The joined frames go to apduSender as hex.
                        byte[] value = bluetoothGattCharacteristic.getValue();
                        header = ApduFrames.toHex(new byte[]{value[0]});
                        if(header.length()==2){
	                        int highNibble = Integer.parseInt(header.substring(0, 1));
	                        int lowNibble = Integer.parseInt(ApduFrames.toHex(new byte[]{value[0]}).substring(1, 2));
	                        this.reader.receivedFrames.add(value);
	                        if (highNibble == lowNibble + 1) {
	                            byte[] response = ApduFrames.joinFrames(this.reader.receivedFrames);
	                            this.reader.receivedFrames.clear();
	                            this.reader.apduSender.IsendApdu(ApduFrames.toHex(response));
	                        }
                        }
                    }
                    break;
                // Any notification in this state counts as success; the value is not inspected.
                case BleCardReader.STATE_POWER_ON:
                    if (this.reader.powerListener != null) {
                        this.reader.powerListener.IsePowerOn(true);
                        return;
                    } else {
                        return;
                    }
                case BleCardReader.STATE_POWER_OFF:
                    if (this.reader.powerListener != null) {
                        this.reader.powerListener.IsePowerOff(true);
                        return;
                    } else {
                        return;
                    }
                // This is the second step of requestPowerOn. The answer to the power-off frame
                // switches the state first, so the next answer is read as the power-on result, and
                // then the power-on frame is queued and sent.
                case GattUuids.STATE_INIT_CODE:
                    this.reader.state = BleCardReader.STATE_POWER_ON;
                    frames = new ArrayList();
                    powerOnFrame = BleCardReader.hexToBytes(GattUuids.POWER_ON_COMMAND);
                    frames.add(powerOnFrame);
                    this.reader.commandQueue.add(frames);
                    this.reader.sendNextQueued();
                    
                default:
                    break;
            }
        }
        if (GattUuids.INDICATE_CHAR_UUID.equals(bluetoothGattCharacteristic.getUuid())) {
            byte[] packet = bluetoothGattCharacteristic.getValue();
            // The first byte of each packet is the reply's total frame count: with count 2, the
            // first packet waits and the second triggers assembly. The command byte comes from
            // index 2 of the first frame before the list is cleared.
            byte frameCount = packet[0];
            this.reader.receivedFrames.add(packet);
            if (this.reader.receivedFrames.size() == frameCount) 
            {
                byte cmdResp = -1;
                if (this.reader.receivedFrames != null) {
                    cmdResp = this.reader.receivedFrames.get(0)[2];
                }
                byte[] respParams = PacketUtil.extractParams(this.reader.receivedFrames);
                this.reader.receivedFrames.clear();
                switch (cmdResp) 
                {
                    // Reads three 4-byte fields from the extracted parameters: steps at offset 5,
                    // distance at 9 and pace at 13, each through PacketUtil.toInt, so respParams
                    // must hold at least 17 bytes. The remaining counters are set to 0.
                    case GattUuids.CMD_REPORT_SPORT:
                        byte[] distancePart = new byte[4];
                        byte[] stepPart = new byte[4];
                        byte[] other = new byte[4];
                        System.arraycopy(respParams, 9, distancePart, 0, 4);
                        System.arraycopy(respParams, 5, stepPart, 0, 4);
                        System.arraycopy(respParams, 13, other, 0, 4);
                        sportData = new SportData();
                        sportData.setType("0");
                        sportData.setDistance(PacketUtil.toInt(distancePart, 0));
                        hex = ApduFrames.toHex(stepPart);
                        Log.d("----step", hex);
                        sportData.setSteps(PacketUtil.toInt(stepPart, 0));
                        sportData.setHeartRate(0);
                        sportData.setDuration(0);
                        sportData.setCalories(0);
                        sportData.setPace(PacketUtil.toInt(other, 0));
                        this.reader.dataListener.IsportData(sportData);
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Only a successful read of the software revision characteristic is used. Its bytes go to hex
     * and back to text for getSoftwareVersion.
     */
    public void onCharacteristicRead(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS && GattUuids.SOFTWARE_REVISION_UUID.equals(bluetoothGattCharacteristic.getUuid())) {
            this.reader.softwareVersion = PacketUtil.hexToString(ApduFrames.toHex(bluetoothGattCharacteristic.getValue()));
        }
    }

    /**
     * Keeps the queues moving one write at a time: STATE_APDU advances commandQueue and
     * STATE_WRITE advances writeQueue. Power states and a failed status send nothing more, so
     * leftover frames wait for the next send call.
     */
    public void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int status) {
        if ((bluetoothGattCharacteristic.getUuid().equals(GattUuids.WRITE_CHAR_UUID) || bluetoothGattCharacteristic.getUuid().equals(GattUuids.WRITE2_CHAR_UUID)) && status == BluetoothGatt.GATT_SUCCESS) {
            switch (this.reader.state) {
                case BleCardReader.STATE_APDU:
                    this.reader.sendNextQueued();
                    return;
                case BleCardReader.STATE_WRITE:
                    this.reader.sendNextWrite();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * On connect, discovery runs on the reader's stored client. On disconnect the client is closed
     * and cleared, and the listener hears Idisconnect(true) whatever the status.
     */
    public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
        // connected is not set here; ConnectedTask sets it.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            this.reader.gatt.discoverServices();
        }
        if (newState == BluetoothProfile.STATE_DISCONNECTED) 
        {
            this.reader.connected = false;
            this.reader.gatt.close();
            this.reader.gatt = null;
            if (this.reader.connectionListener != null) {
                this.reader.connectionListener.Idisconnect(true);
            }
        }
    }

    /**
     * Walks every characteristic of every service and stores each one whose UUID matches into the
     * reader. Indication is enabled at once, while notification setup waits 1500 ms and the
     * version read 500 ms.
     */
    public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
        int serviceIndex = 0;
        while (true) {
            if (serviceIndex >= bluetoothGatt.getServices().size()) {
                return;
            }
            int charIndex = 0;
            while (true) {
                if (charIndex < bluetoothGatt.getServices().get(serviceIndex).getCharacteristics().size()) {
                    if (bluetoothGatt.getServices().get(serviceIndex).getCharacteristics().get(charIndex).getUuid().equals(GattUuids.WRITE_CHAR_UUID)) {
                        this.reader.writeCharacteristic = bluetoothGatt.getServices().get(serviceIndex).getCharacteristics().get(charIndex);
                    }
                    if (bluetoothGatt.getServices().get(serviceIndex).getCharacteristics().get(charIndex).getUuid().equals(GattUuids.NOTIFY_CHAR_UUID)) 
                    {
                        this.reader.notifyCharacteristic = bluetoothGatt.getServices().get(serviceIndex).getCharacteristics().get(charIndex);
                        // EnableNotifyTask posts ConnectedTask 500 ms later, so the connection is
                        // reported about 2000 ms after this point.
                        this.reader.handler.postDelayed(new EnableNotifyTask(this), 1500);
                    }
                    if (bluetoothGatt.getServices().get(serviceIndex).getCharacteristics().get(charIndex).getUuid().equals(GattUuids.INDICATE_CHAR_UUID)) {
                        this.reader.indicateCharacteristic = bluetoothGatt.getServices().get(serviceIndex).getCharacteristics().get(charIndex);
                        this.reader.enableIndication(true);
                    }
                    if (bluetoothGatt.getServices().get(serviceIndex).getCharacteristics().get(charIndex).getUuid().equals(GattUuids.WRITE2_CHAR_UUID)) {
                        this.reader.secondWriteCharacteristic = bluetoothGatt.getServices().get(serviceIndex).getCharacteristics().get(charIndex);
                    }
                    if (bluetoothGatt.getServices().get(serviceIndex).getCharacteristics().get(charIndex).getUuid().equals(GattUuids.SOFTWARE_REVISION_UUID)) {
                        this.reader.handler.postDelayed(new ReadSoftwareTask(this), 500);
                    }
                    charIndex++;
                } else {
                    serviceIndex++;
                    break;
                }
            }
        }
    }
}
