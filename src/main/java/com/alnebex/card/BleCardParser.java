/*
 * Drives a card reader over a BLE GATT service. Commands are wrapped in a frame: two start bytes,
 * a length byte, the payload and two end bytes. The frame is written through a
 * CharacteristicOutputStream on the FFE1 characteristic, and the caller blocks on a latch.
 * Notification segments from FFE2 are reassembled in onDataReceived until a full frame arrives,
 * and its payload becomes the response. The GATT callback must forward onCharacteristicWrite and
 * onDataReceived here, or writes stall and waiters time out.
 */
package com.alnebex.card;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * BLE card command parser.
 */
final class BleCardParser {

    /**
     * Service holding the card characteristics, and the characteristic whose notifications carry
     * reply frames.
     */
    protected final static UUID serviceUuid = UUID.fromString("0000ffE0-0000-1000-8000-00805f9b34fb"),
            notifyUuid  = UUID.fromString("0000ffE2-0000-1000-8000-00805f9b34fb");

    /**
     * Characteristic that commands are written to; onCharacteristicWrite ignores writes to any
     * other UUID.
     */
    private static UUID writeUuid = UUID.fromString("0000ffE1-0000-1000-8000-00805f9b34fb");

    // Alternative service UUIDs, currently unused
    static {
        UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
        UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
        UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    }

    private static volatile BleCardParser instance;
    private CharacteristicOutputStream writer;

    /**
     * One latch per outstanding command, replaced by sendCommand and counted down once a reply
     * frame is complete.
     */
    private CountDownLatch responseLatch;

    /**
     * receiveBuffer accumulates notification segments until a whole frame is present; frameBuffer
     * receives a copy of each completed frame.
     */
    private byte[] receiveBuffer = new byte[1024],
            frameBuffer   = new byte[1024];

    private int receivedLength,
            frameLength;

    /**
     * Set once the length byte at index 2 has arrived, so frameLength is computed only once per
     * frame.
     */
    private boolean headerParsed = false;

    private byte[] response = null;


    private BleCardParser(){}

    /**
     * Lazily creates the shared instance and rebinds its writer to this gatt on every call; if the
     * service is absent, the writer keeps its earlier value.
     */
    protected static synchronized BleCardParser getInstance(BluetoothGatt gatt){
        if(instance == null)
            instance = new BleCardParser();

        BluetoothGattService cardService;


        if((cardService = gatt.getService(serviceUuid)) != null){
            BluetoothGattCharacteristic rW = cardService.getCharacteristic(writeUuid);
            instance.writer = new CharacteristicOutputStream(gatt, rW);
        }
        return instance;
    }

    /**
     * Turns on local notification for FFE2 and writes ENABLE_NOTIFICATION_VALUE to its first
     * descriptor so the reader starts sending replies.
     */
    protected static void enableNotification(BluetoothGatt gatt, BluetoothGattService service, boolean enable){
        BluetoothGattCharacteristic notification;

        if((notification = service.getCharacteristic(notifyUuid)) != null){

            gatt.setCharacteristicNotification(notification, true);

            BluetoothGattDescriptor descriptor = notification.getDescriptors().get(0);

            if(descriptor != null){
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }else{
                Log.e("PARSER", "characteristic not found!");
            }
        }else{
            Log.e("PARSER", "characteristic not found!");
        }
    }

    /**
     * With insert true this gives f5 5f 02 a0 01 f6 6f: the length byte 2 covers the a0 opcode and
     * the flag.
     */
    private static byte[] buildStatusCommand(boolean insert){
        // byte 4 carries the insert/remove flag
        return new byte[]{(byte)0xf5, 0x5f, 2, (byte)0xa0, (byte)(insert ? 1 : 0), (byte)0xf6, 0x6f};
    }

    private byte[] sendCommand(byte[] command){
        // Cleared first so that a timeout with no reply returns null rather than a stale payload.
        response = null;

        if(writer != null){
            // Releases any caller still waiting on an earlier command before its latch is
            // replaced.
            if(responseLatch != null)
                if(responseLatch.getCount() != 0)
                 responseLatch.countDown();

            responseLatch = new CountDownLatch(1);

            try {
                writer.write(command, 0, command.length);
            }catch (Exception e){e.printStackTrace(); return null;}

            // Waits up to connectTimeout ms; timeouts and interrupts fall through, and the result
            // is whatever onDataReceived stored meanwhile.
            try{responseLatch.await(BluetoothCardService.connectTimeout, TimeUnit.MILLISECONDS);}catch (Exception e){}
        }else{
            System.err.println("CAN NOT FIND CARD WRITE");
            return null;
        }

        return response;
    }

    protected final void onCharacteristicWrite(BluetoothGattCharacteristic characteristic){

        if(!writeUuid.equals(characteristic.getUuid()))
            return;

        // Each completed write to FFE1 triggers sendNext on the writer.
        if(writer != null)
            writer.sendNext();
        else if(writer == null){Log.e("PARSER", "FFE1 WRITER NULL");return;}
    }

    // True : connected, insert
    // False : something else
    protected final boolean checkCardInserted(){
        byte[] test;
        // True only when the reply payload is exactly {a0, 01}.
        return (test = sendCommand(buildStatusCommand(true))) != null
                && test.length == 2 && (test[0] & 0xff) == 0xa0 && (test[1] & 0xff)== 1;
    }

    // True : remove
    // False : something else
    protected final boolean checkCardRemoved(){
        byte[] test;
        // True only when the reply payload is exactly {a0, 00}.
        return (test = sendCommand(buildStatusCommand(false))) != null
                && test.length == 2 && (test[0] & 0xff) == 0xa0 && (test[1] & 0xff) == 0;
    }


    /**
     * A 4-byte input yields a 9-byte command f1 1f 04 ... f2 2f; the length byte holds only the
     * low 8 bits of input.length.
     */
    protected final byte[] sendFrame(byte[] input){

        byte[] command = new byte[input.length + 5],
                response;

        command[0] = (byte) 0xf1;
        command[1] = (byte) 0x1f;
        command[2] = (byte) input.length;
        command[command.length-2] = (byte) 0xf2;
        command[command.length-1] = (byte) 0x2f;
        System.arraycopy(input, 0, command, 3, input.length);

        response = sendCommand(command);

        return response;

    }

    protected final void onDataReceived(BluetoothGattCharacteristic characteristic){
        byte[] segment             = characteristic.getValue();
        int    receiveSegmentLength = segment.length;

        if(!characteristic.getUuid().equals(notifyUuid) || receiveBuffer == null) return;

        synchronized (receiveBuffer){
            try {
                // When the buffer is full, the incoming segment is dropped and accumulation
                // restarts.
                if(this.receivedLength >= receiveBuffer.length) {
                    // buffer full: drop this segment and start over
                    this.receivedLength = 0;
                } else {
                    System.arraycopy(segment, 0, receiveBuffer, receivedLength, receiveSegmentLength);

                    this.receivedLength += receiveSegmentLength;

                    if (!headerParsed) {
                        if (receivedLength >= 3) {
                            // The two header bytes, the length byte and the two trailer bytes add
                            // 5. A length byte of 2 therefore gives 7, the size of a status reply.
                            this.frameLength = (receiveBuffer[2] & 0xff) + 5;

                            headerParsed = true;
                        }
                    }

                    if(headerParsed){
                        if(receivedLength >= frameLength){
                            // Resets for the next frame; bytes past frameLength in this segment
                            // are discarded.
                            this.receivedLength = 0;
                            headerParsed = false;

                            System.arraycopy(receiveBuffer, 0, frameBuffer, 0, frameLength);

                            byte[] received = new byte[frameLength];

                            System.arraycopy(receiveBuffer, 0, received, 0, frameLength);

                            // 491 is 0xf5 + 0xf6, the markers of a status frame. Either branch
                            // keeps bytes 3 through length-3 as the payload and wakes the waiter.
                            if(((received[0] & 0xff) + (received[received.length-2] & 0xff)) == 491)
                            {
                                response = Arrays.copyOfRange(received, 3, received.length - 2);
                                if(responseLatch != null)
                                    responseLatch.countDown();
                            }else{
                                response = Arrays.copyOfRange(received, 3, received.length - 2);
                                if(responseLatch != null)
                                    responseLatch.countDown();
                            }
                        }
                    }
                }
            }catch(Exception e){
                // An overlong segment makes arraycopy throw here, and accumulation restarts from
                // zero.
                this.receivedLength = 0;
                e.printStackTrace();
            }
        }
    }


}
