package com.bluetooth.band;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.io.OutputStream;
import java.util.LinkedList;

/**
 * Writes to one characteristic in packets of at most 20 bytes, one at a time (part of the band's vendor library that
 * was not in the tree; written from SportCardChannel). SportCardChannel.onWriteComplete calls sendNext when the
 * device has taken a packet.
 */
final class GattOutputStream extends OutputStream {
    private static final int PACKET_SIZE = 20;
    private final BluetoothGatt gatt;
    private final BluetoothGattCharacteristic characteristic;
    private final LinkedList<byte[]> queue = new LinkedList<byte[]>();
    private boolean writing;

    GattOutputStream(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        this.gatt = gatt;
        this.characteristic = characteristic;
    }

    @Override
    public void write(int b) {
        write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] buf, int off, int len) {
        synchronized (queue) {
            for (int from = off; from < off + len; from += PACKET_SIZE) {
                int size = Math.min(PACKET_SIZE, off + len - from);
                byte[] packet = new byte[size];
                System.arraycopy(buf, from, packet, 0, size);
                queue.add(packet);
            }
            // under the lock, as sendNext sets it: a packet queued while the last one completes is still sent
            if (!writing) {
                sendNext();
            }
        }
    }

    /** writes the next waiting packet, if any */
    void sendNext() {
        byte[] packet;
        synchronized (queue) {
            packet = queue.poll();
            writing = packet != null;
        }
        if (packet != null) {
            characteristic.setValue(packet);
            gatt.writeCharacteristic(characteristic);
        }
    }
}
