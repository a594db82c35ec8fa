/*
 * Talks to a wristband over two GATT services. Commands go out on the primary write
 * characteristic, and the band's primary notifications are reassembled into frames and dispatched
 * to a BaseBandService callback. The secondary service carries blocking request/response
 * exchanges. A single instance built by init holds the writers, the reassembly buffers and a queue
 * of waiting commands. The static busy flag serialises primary commands: send writes at once only
 * when the channel is free or the command has priority, and otherwise queues it, while each reply,
 * failure or status notice clears busy and calls sendNext(false) to release the next one. init
 * must run on a discovered connection before any send, and onWriteComplete and handleNotification
 * must be fed from the GATT callbacks.
 */
package com.bluetooth.band;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Singleton: the constructor is private and init is the only way to obtain the instance.
 */
final class SportCardChannel {

    /**
     * Secondary service and its notify characteristic. The write characteristic below carries
     * transceive requests, and its notifications are parsed as F1- or F5-headed responses.
     */
    public static final UUID secondaryServiceUuid = java.util.UUID.fromString("0000ffE0-0000-1000-8000-00805f9b34fb");
    public static final UUID secondaryNotifyUuid = java.util.UUID.fromString("0000ffE2-0000-1000-8000-00805f9b34fb");
    private static java.util.UUID secondaryWriteUuid = java.util.UUID.fromString("0000ffE1-0000-1000-8000-00805f9b34fb");

    /**
     * Primary service, which init requires. Its write characteristic backs writer, and its
     * notifications are reassembled by length into frames.
     */
    public static final UUID primaryServiceUuid = java.util.UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID primaryNotifyUuid = java.util.UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static java.util.UUID primaryWriteUuid = java.util.UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    static {
        java.util.UUID.fromString("00001531-1212-EFDE-1523-785FEABCD123");
        java.util.UUID.fromString("00001532-1212-EFDE-1523-785FEABCD123");
        java.util.UUID.fromString("00001530-1212-EFDE-1523-785FEABCD123");
    }

    /**
     * Upper bound in milliseconds that transceive waits for a secondary response before returning
     * whatever lastResponse holds, which is null if nothing matching arrived.
     */
    private static int timeoutMs = 10000;

    /**
     * Accumulates secondary notification chunks until a whole response is present. responseLength
     * is the fill level, and responseExpected is the total size once the header has been read;
     * responseCopy receives each completed response.
     */
    private byte[] responseBuffer = new byte[1024];
    private byte[] responseCopy = new byte[1024];

    private int responseExpected;
    private int responseLength;
    private boolean responseStarted = false;


    /**
     * Volatile singleton, created inside the class-synchronized init.
     */
    private static volatile SportCardChannel instance;

    private int counter;
    private int index;
    private int expectedLength;

    private int receivedLength;

    private PacketUtil apduBuilder;
    private BaseBandService callback;

    public static boolean enabled;
    private boolean ready = false;
    /**
     * Static, so it is shared by every user of the class. It is true while a primary command waits
     * for its reply; while it is set, non-priority sends are queued and transceive refuses to run.
     */
    protected static boolean busy = false;
    private GattOutputStream secondaryWriter;
    /**
     * Commands waiting for the channel to free up. send caps it at 8 entries, and each
     * sendNext(false) takes one off the front.
     */
    private LinkedList<PendingCommand> pending;
    /**
     * Bound to the main looper. send posts message 0 to it with a 2000 ms delay after each primary
     * write, and sendNext(false) removes that message.
     */
    private Handler timeoutHandler;
    /**
     * Payload of the last accepted secondary response. handleNotification sets it, transceive
     * returns it, and it is reset to null before every exchange.
     */
    private byte[] lastResponse = null;
    private GattOutputStream writer;

    /**
     * Created for each transceive and counted down by handleNotification when an accepted
     * secondary response arrives. While its count is non-zero, send drops primary commands.
     */
    private CountDownLatch responseLatch;

    /**
     * Primary frame reassembly state. receiveBuffer collects chunks and receivedLength is its fill
     * level. Once eight bytes are in, expectedLength holds the frame size and frameStarted is set,
     * and a finished frame is copied into frameBuffer before dispatch.
     */
    private boolean frameStarted;
    private byte[] frameBuffer;
    private byte[] receiveBuffer;

    private int cursor;

    /**
     * Holds one record delivered in three 120-byte parts by 0x08/0x04 frames, filled at offsets 0,
     * 120 and 240.
     */
    private byte[] recordBuffer = new byte[360];

    /**
     * The queue and the main-looper timeout handler are created once here and survive later init
     * calls.
     */
    private SportCardChannel() {
        pending = new LinkedList<PendingCommand>();
        timeoutHandler = new CommandHandler(this, Looper.getMainLooper());
    }

    /**
     * Creates the singleton on the first call and rebinds it to the given connection on every
     * call. It resets primary reassembly, builds writer from the primary write characteristic and,
     * when the secondary service exists, builds secondaryWriter from its write characteristic.
     * Synchronizing on the class means concurrent first calls still create a single instance.
     */
    public synchronized static SportCardChannel init(Context context, BluetoothGatt gatt) throws Exception {

        if (instance == null) {
            instance = new SportCardChannel();
            instance.apduBuilder = new PacketUtil(instance);
        }

        // Reassembly state is reset on every call, so a reconnect starts with empty primary frame
        // buffers even when the instance already existed; the secondary response buffer is not
        // touched.
        instance.frameStarted = false;
        instance.frameBuffer = new byte[512];
        instance.receiveBuffer = new byte[512];

        instance.expectedLength = 0;
        instance.receivedLength = 0;


        // A missing primary service or write characteristic aborts with an exception before writer
        // is reassigned, so a writer from an earlier call stays in place.
        BluetoothGattService main_service = gatt.getService(primaryServiceUuid);
        if (main_service == null) {
            throw new Exception("Sport Service not found");
        }

        BluetoothGattCharacteristic main_char = main_service.getCharacteristic(primaryWriteUuid);
        if (main_char == null) {
            throw new Exception("Sport characteristic not found");
        }

        instance.writer = new GattOutputStream(gatt, main_char);


        // The secondary service is optional. Without it, secondaryWriter keeps its previous value,
        // which is null after the first init, and transceive then returns null.
        BluetoothGattService second_service = gatt.getService(secondaryServiceUuid);

        if (second_service != null) {

            BluetoothGattCharacteristic second_write = second_service.getCharacteristic(secondaryWriteUuid);
            instance.secondaryWriter = new GattOutputStream(gatt, second_write);

        }
        return instance;
    }


    /**
     * Switches on local delivery for the secondary notify characteristic and writes
     * ENABLE_NOTIFICATION_VALUE to its first descriptor. A characteristic with no descriptors
     * makes get(0) throw IndexOutOfBoundsException, and a missing characteristic is only logged.
     */
    public static void enableSecondaryNotify(BluetoothGatt gatt, BluetoothGattService service, boolean enable) {
        BluetoothGattCharacteristic chr = service.getCharacteristic(secondaryNotifyUuid);
        if (chr != null) {
            gatt.setCharacteristicNotification(chr, true);
            BluetoothGattDescriptor descriptor = chr.getDescriptors().get(0);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            } else
                android.util.Log.e("PARSER", "characteristic not found!");
        } else {
            android.util.Log.e("PARSER", "characteristic not found!");
        }
    }

    /**
     * Same steps as enableSecondaryNotify, applied to the primary notify characteristic of the
     * given service.
     */
    public static void enablePrimaryNotify(BluetoothGatt gatt, BluetoothGattService service, boolean enable) {
        BluetoothGattCharacteristic chr = service.getCharacteristic(primaryNotifyUuid);
        if (chr != null) {
            gatt.setCharacteristicNotification(chr, true);
            BluetoothGattDescriptor descriptor = chr.getDescriptors().get(0);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);

            } else
                android.util.Log.e("PARSER", "characteristic not found!");
        } else {
            android.util.Log.e("PARSER", "characteristic not found!");
        }
    }

    /**
     * Called with false whenever a reply, error or status frees the channel: it cancels timeout
     * message 0 and sends the oldest queued command, which re-enters send with its original flags.
     * With true it does nothing. The poll is done under the instance lock, and send takes that
     * lock again.
     */
    private void sendNext(boolean ok) {
        if (!ok) {
            timeoutHandler.removeMessages(0);
            PendingCommand pcmds;
            synchronized (this) {
                pcmds = pending.poll();
            }
            if (pcmds != null) {
                send(pcmds.data, pcmds.priority, pcmds.commandSending);
            }

        }

    }

    /**
     * Drops every queued command and frees the channel. Because the queue is now empty, the
     * sendNext(false) call only cancels the pending timeout message.
     */
    protected final void reset() {
        pending.clear();
        busy = false;
        sendNext(false);
    }

    /**
     * Secondary request/response exchange. It returns null at once when busy is set or no
     * secondary writer exists. Otherwise it writes the request, waits on a fresh latch and returns
     * the payload stored by handleNotification, or null after a timeout.
     */
    private byte[] transceive(byte[] data) {

        if (busy) {
            android.util.Log.e("PARSER", "Sport Channel Busy");
            return null;
        }
        lastResponse = null;

        if (secondaryWriter == null) {
            System.err.println("CAN NOT FIND CARD WRITE");
            busy = false;
            sendNext(false);
            return null;
        }

        // A latch still counting from an earlier exchange is released first, so its waiting thread
        // returns instead of sitting out the full timeout.
        if (responseLatch != null && responseLatch.getCount() != 0) {
            responseLatch.countDown();
        }
        responseLatch = new CountDownLatch(1);
        try {
            secondaryWriter.write(data, 0, data.length);
        } catch (Exception e1) {
            busy = false;
            sendNext(false);
            e1.printStackTrace();
            return null;
        }

        try {
            // Blocks the calling thread until handleNotification counts the latch down or
            // timeoutMs passes, and an interrupt is treated like a timeout. Called on the thread
            // that delivers handleNotification, it would always wait the full timeout.
            responseLatch.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
        }

        // Whether or not a reply came, busy is cleared and the next queued primary command is
        // released.
        busy = false;
        sendNext(false);
        return lastResponse;
    }

    /**
     * Writes a primary command at once or queues it, depending on busy and priority. It is
     * synchronized on the instance, which also guards the queue for sendNext.
     */
    private synchronized void send(byte[] data, boolean priority, boolean commandSending) {
        // While a secondary exchange is in flight, every primary command is dropped rather than
        // queued.
        if (responseLatch != null && responseLatch.getCount() != 0) {
            android.util.Log.e("#################", "APDU WORKING.. CMD IGNORE");
            return;
        }

        // A free channel or a priority command is written immediately. Priority lets
        // acknowledgements and follow-up part requests through while busy is still set by the
        // command they belong to.
        if (!busy || priority) {
            try {
                writer.write(data, 0, data.length);
            } catch (Exception ex) {
                busy = false;
                sendNext(false);
                ex.printStackTrace();
                return;
            }
            // busy is set only after a successful write, and sendNext(true) performs no action.
            busy = true;
            sendNext(true);

            // busy is true at this point, so both branches restart the 2000 ms timeout message 0,
            // replacing any earlier one.
            if (!busy || commandSending) {


                if (busy) {
                    timeoutHandler.removeMessages(0);
                    timeoutHandler.sendEmptyMessageDelayed(0, 2000L);

                }


            } else {

                timeoutHandler.removeMessages(0);
                timeoutHandler.sendEmptyMessageDelayed(0, 2000L);
            }
        } else {
            // Reached when busy is set and the command lacks priority. A queue that already holds
            // 8 entries is emptied before adding, so the older waiting commands are lost. contains
            // skips a command that PendingCommand's equals finds already waiting.
            PendingCommand pcmds = new PendingCommand(this, data, priority, commandSending);
            if (pending.size() >= 8) {
                pending.clear();
            }
            if (!pending.contains(pcmds)) {
                pending.add(pcmds);
            }

        }

    }

    /**
     * Routes a GATT write completion to the stream that owns that characteristic by calling its
     * sendNext. "FFF1 WRITER NULL" is logged whenever writer is null, whichever characteristic
     * completed.
     */
    public final void onWriteComplete(BluetoothGattCharacteristic characteristic) {
        if (primaryWriteUuid.equals(characteristic.getUuid()) && writer != null) {
            writer.sendNext();
        } else {
            if (writer == null)
                android.util.Log.e("PARSER", "FFF1 WRITER NULL");
        }

        if (secondaryWriteUuid.equals(characteristic.getUuid())) {
            if (secondaryWriter != null)
                secondaryWriter.sendNext();
            else
                android.util.Log.e("PARSER", "FFE1 WRITER NULL");
        }
    }

    public final void setCallback(BaseBandService cb) {
        callback = cb;
    }

    /**
     * Sends the switch-off packet over the secondary channel and succeeds only on the two-byte
     * reply 0xA0 0x00. A null result from a busy channel, a missing writer or a timeout counts as
     * failure.
     */
    public final boolean queryOff() {
        byte[] result = transceive(PacketUtil.buildSwitchPacket(false));
        return (result != null && result.length == 2 && (result[0] & 0xFF) == 160 && (result[1] & 0xFF) == 0);
    }

    /**
     * Same exchange with the switch-on packet; only the two-byte reply 0xA0 0x01 counts as
     * success.
     */
    public final boolean queryOn() {
        byte[] result = transceive(PacketUtil.buildSwitchPacket(true));

        return (result != null && result.length == 2 && (result[0] & 0xFF) == 160 && (result[1] & 0xFF) == 1);
    }

    /**
     * Zeroes the sync counters, then sends the time-sync packet built from cursor 0 and counter 0
     * as a non-priority command, so it queues if the channel is busy.
     */
    public final void startSync(int year, int month, int day) {
        counter = 0;
        index = 0;
        cursor = 0;

        synchronized (this) {
            byte[] sync = PacketUtil.buildTimeSyncPacket(cursor, counter);
            send(sync, false, true);
        }
    }

    /**
     * Wraps a payload in the secondary framing and exchanges it through transceive: F1 1F, one
     * length byte, the payload, then F2 2F. A 3-byte payload becomes the 8-byte packet F1 1F 03 p0
     * p1 p2 F2 2F, and the result is the reply payload or null.
     */
    public final byte[] sendCommand(byte[] data) {
        byte[] packet = new byte[data.length + 5];
        packet[0] = (byte) 0x00F1;
        packet[1] = (byte) 0x001f;
        // The length is a single byte, so a 256-byte payload is announced as 0.
        packet[2] = (byte) data.length;
        packet[packet.length - 2] = (byte) 0x00F2;
        packet[packet.length - 1] = (byte) 0x002f;
        System.arraycopy(data, 0, packet, 3, data.length);
        return transceive(packet);
    }

    /**
     * Reads byte 10 of a status frame. Values 0, 1 and 2 all clear busy and release the next
     * queued command; any other value leaves busy as it is.
     */
    private void handleStatus(byte[] data) {
        switch (data[10] & 0xFF) {
            case 0:
            case 2:
                busy = false;
                sendNext(false);
                break;
            case 1:
                busy = false;
                sendNext(false);
                break;
            default:
                break;
        }
    }

    /**
     * Validates the two checksum bytes at the end of a frame whose total length is carried in
     * bytes 4 to 7.
     */
    private static boolean checkCrc(byte[] buff) {
        try {
            // Big-endian length: bytes 00 00 00 2C give 44, so the checksum sits at offsets 42 and
            // 43. This agrees with the 16-bit length used for reassembly when bytes 4 and 5 are
            // zero.
            int len = ((buff[4] & 0x00FF) << 24) + ((buff[5] & 0x00FF) << 16) + ((buff[6] & 0x00FF) << 8) + (buff[7] & 0x00FF);
            int index = len - 2;
            byte storedHigh, storedLow, computedHigh, computedLow;

            storedHigh = buff[index];
            storedLow = buff[index + 1];

            // Runs on the frame itself at the checksum offset. The pair is read again afterwards,
            // and a match with the stored pair means the check passed.
            Crc.writeCrc(buff, index);

            computedHigh = buff[index];
            computedLow = buff[index + 1];
            return storedHigh == computedHigh && storedLow == computedLow;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Acknowledges a frame with query packet 0. It is sent with priority, so it goes out even
     * while busy is set, but it is still dropped while a secondary exchange waits.
     */
    private void sendAck() {
        byte[] data = PacketUtil.buildQueryPacket((byte) 0);
        send(data, true, true);
    }

    /**
     * Entry point for every notification. A few short control messages are handled directly,
     * primary notifications are reassembled into frames and dispatched by type, and secondary
     * notifications complete the pending transceive. Each channel's reassembly state is guarded by
     * synchronizing on its buffer.
     */
    public final void handleNotification(BluetoothGattCharacteristic ch) {

        byte[] data = ch.getValue();
        final int len = data.length;

        // Messages starting A7 B8 00 01 are checked on any characteristic before reassembly. The
        // three recognised forms below return without touching the frame buffers, and anything
        // else falls through.
        if (len > 8 && (data[0] & 0x00FF) == 0x00A7 && (data[1] & 0x00FF) == 0x00B8 && (data[2] & 0x00FF) == 0x0000 && (data[3] & 0x00FF) == 0x0001) {
            int calculateLen = ((data[4] & 0x00FF) << 24) + ((data[5] & 0x00FF) << 16) + ((data[6] & 0x00FF) << 8) + data[7] & 0xFF;

            if (calculateLen == len && calculateLen > 10) {
                // 08 06 02 is a status notice handled like a 0x06 frame, 08 05 is dropped, and 90
                // 01 90 04 raises the call tag.
                if ((data[8] & 0x00FF) == 0x0008 && (data[9] & 0x00FF) == 0x0006 && (data[10] & 0x00FF) == 0x0002) {
                    handleStatus(data);
                    return;
                } else if ((data[8] & 0x00FF) == 0x0008 && (data[9] & 0x00FF) == 0x0005) {
                    return;
                } else if ((data[8] & 0x00FF) == 0x0090 && (data[9] & 0x00FF) == 0x0001 && (data[10] & 0x00FF) == 0x0090 && (data[11] & 0x00FF) == 0x0004) {
                    if (callback != null) {
                        callback.onTag(BandTag.TAG_CTRL_CALLPHONE);
                    }
                    return;
                }
            }
        }

        if (ch.getUuid().equals(primaryNotifyUuid)) {

            // Null until init has run.
            if (receiveBuffer == null) {
                return;
            }

            synchronized (receiveBuffer) {
                try {

                    // A full buffer discards everything gathered so far, together with this chunk.
                    if (receivedLength >= receiveBuffer.length) {
                        receivedLength = 0;
                        frameStarted = false;
                    } else {
                        // A chunk that would run past the 512-byte buffer makes arraycopy throw,
                        // and the catch below resets reassembly.
                        System.arraycopy(data, 0, receiveBuffer, receivedLength, len);
                        receivedLength += len;

                        // the frame length is carried in bytes 6 and 7
                        if (!frameStarted && receivedLength >= 8) {
                            int lengthHigh = receiveBuffer[6] & 0xFF;
                            expectedLength = (lengthHigh << 8) + (receiveBuffer[7] & 0xFF);
                            frameStarted = true;
                        }

                        // Example: bytes 6 and 7 of 00 2C give 44. With 20-byte notifications the
                        // third chunk brings receivedLength to 60, the first 44 bytes form the
                        // frame and the 16 trailing bytes are discarded with the reset.
                        if (frameStarted && receivedLength >= expectedLength) {
                            receivedLength = 0;
                            frameStarted = false;

                            System.arraycopy(receiveBuffer, 0, frameBuffer, 0, expectedLength);

                            // Byte 8 selects the frame family and byte 9 usually the sub-command.
                            // Most families count as the reply to the outstanding command and
                            // clear busy.
                            switch (frameBuffer[8] & 0xFF) {
                                case 0:
                                    busy = false;
                                    sendNext(false);

                                    // Control events: sub-command 1 passes byte 11 values 1 to 3
                                    // straight through. Sub-command 2 maps byte 11 = 1 to event 2
                                    // and anything else to 3, and sub-command 3 maps 1 to 4 and
                                    // anything else to 5.
                                    switch (frameBuffer[9] & 0xFF) {

                                        case 0x0001:
                                            switch (frameBuffer[11] & 0xFF) {
                                                case 1:
                                                    if (callback != null) {
                                                        callback.onControlEvent(1);
                                                    }
                                                    break;
                                                case 2:
                                                    if (callback != null) {
                                                        callback.onControlEvent(2);
                                                    }
                                                    break;
                                                case 3:
                                                    if (callback != null) {
                                                        callback.onControlEvent(3);
                                                    }
                                                    break;
                                            }
                                            break;

                                        case 0x0002:
                                            if (callback != null) {
                                                callback.onControlEvent((frameBuffer[11] & 0xFF) != 1 ? 3 : 2);
                                            }
                                            break;
                                        case 0x0003:
                                            if (callback != null) {
                                                callback.onControlEvent((frameBuffer[11] & 0xFF) == 1 ? 4 : 5);
                                            }
                                            break;

                                    }

                                    break;
                                case 4:
                                    // Status frames are acknowledged with a priority query packet
                                    // before onStatus receives byte 9, and busy is left unchanged.
                                    sendAck();
                                    if (callback != null) {

                                        callback.onStatus(frameBuffer[9] & 0xFF);
                                    }
                                    break;
                                case 5:
                                    busy = false;
                                    sendNext(false);
                                    break;
                                case 8:
                                    // Data frames must pass the checksum. On failure, busy is
                                    // cleared and setFlag receives the sub-command only when a
                                    // callback is set, and the frame is then abandoned.
                                    if (!checkCrc(frameBuffer)) {
                                        if (callback != null) {
                                            busy = false;
                                            sendNext(false);
                                            callback.setFlag(frameBuffer[9]);
                                        }
                                        receivedLength = 0;
                                        frameStarted = false;
                                        return;
                                    }

                                    switch (frameBuffer[9]) {
                                        // Sub-command 0 frees the channel and asks the callback to
                                        // reset.
                                        case 0:
                                            busy = false;
                                            sendNext(false);
                                            if (callback != null) {
                                                callback.reset();
                                            }
                                            break;
                                        case 1:
                                            if (checkCrc(frameBuffer)) {
                                                String date = String.format("%1$04d-%2$02d-%3$02d", (frameBuffer[11] & 0xff) + 2000, frameBuffer[12] & 0xff, frameBuffer[13] & 0xff);
                                                // Steps are stored in hundreds: bytes 25 to 28 of 00
                                                // 00 01 2C read 300 and report 30000 steps. Calories
                                                // in bytes 29 to 32 and duration in bytes 33 to 36
                                                // are plain big-endian ints.
                                                long totalSteps = (((frameBuffer[25] & 0xff) << 24) + ((frameBuffer[26] & 0xff) << 16) + ((frameBuffer[27] & 0xff) << 8) + ((frameBuffer[28] & 0xff))) * 100;
                                                long totalCal = (((frameBuffer[29] & 0xff) << 24) + ((frameBuffer[30] & 0xff) << 16) + ((frameBuffer[31] & 0xff) << 8) + ((frameBuffer[32] & 0xff)));
                                                long totalDuration = (((frameBuffer[33] & 0xff) << 24) + ((frameBuffer[34] & 0xff) << 16) + ((frameBuffer[35] & 0xff) << 8) + ((frameBuffer[36] & 0xff)));

                                                if (callback != null) {
                                                    Calendar now = Calendar.getInstance();

                                                    Calendar recordDay = Calendar.getInstance();
                                                    // The year is stored as an offset from 2000, and
                                                    // Calendar months are zero-based, hence the minus
                                                    // one. The time of day is left at now, so the
                                                    // difference comes to whole days.
                                                    recordDay.set((frameBuffer[11] & 0xff) + 2000, (frameBuffer[12] & 0xff) - 1, frameBuffer[13] & 0xff);
                                                    long timeCompare = now.getTimeInMillis() - recordDay.getTimeInMillis();
                                                    // the day is reported only when its date lies no more than 30 days before now
                                                    if (timeCompare <= 30L * 24 * 60 * 60 * 1000) {
                                                        callback.onDayData(date, totalCal, totalSteps, totalDuration);
                                                    }
                                                }
                                            }
                                            // Sent for every day-record frame, including ones that
                                            // failed the checksum or age test. busy is not cleared
                                            // here.
                                            sendAck();
                                            break;
                                        case 3:
                                            // Current totals: the packet count comes from byte 22,
                                            // and steps (in hundreds), calories and duration use
                                            // the same offsets as the day record. No
                                            // acknowledgement follows and busy stays set.
                                            if (checkCrc(frameBuffer)) {

                                                int packets = frameBuffer[22] & 0xFF;
                                                long totalSteps = (((frameBuffer[25] & 0xff) << 24) + ((frameBuffer[26] & 0xff) << 16) + ((frameBuffer[27] & 0xff) << 8) + ((frameBuffer[28] & 0xff))) * 100;

                                                long totalCal = (((frameBuffer[29] & 0xff) << 24) + ((frameBuffer[30] & 0xff) << 16) + ((frameBuffer[31] & 0xff) << 8) + ((frameBuffer[32] & 0xff)));

                                                long motionDuration = (((frameBuffer[33] & 0xff) << 24) + ((frameBuffer[34] & 0xff) << 16) + ((frameBuffer[35] & 0xff) << 8) + ((frameBuffer[36] & 0xff)));

                                                if (callback != null)
                                                    callback.onStepData(totalCal, totalSteps, motionDuration, packets);
                                            }
                                            break;
                                        case 0x04:

                                            // Byte 10 numbers the part. Parts 1 and 2 are copied
                                            // and then immediately request the next part with
                                            // priority. Part 3 completes recordBuffer, frees the
                                            // channel and hands the buffer over, and a part with
                                            // any other number is ignored.
                                            switch (frameBuffer[10]) {
                                                case 1:
                                                    System.arraycopy(frameBuffer, 11, recordBuffer, 0, 120);
                                                    byte[] next2 = PacketUtil.buildSettingPacket((byte) 0x04, (byte) 0x02);
                                                    send(next2, true, true);
                                                    break;
                                                case 2:
                                                    System.arraycopy(frameBuffer, 11, recordBuffer, 120, 120);
                                                    byte[] next3 = PacketUtil.buildSettingPacket((byte) 0x04, (byte) 0x03);
                                                    send(next3, true, true);
                                                    break;
                                                case 3:
                                                    System.arraycopy(frameBuffer, 11, recordBuffer, 240, 120);
                                                    busy = false;
                                                    sendNext(false);

                                                    if (callback != null) {
                                                        Calendar c = Calendar.getInstance();
                                                        int hour = c.get(Calendar.HOUR_OF_DAY);
                                                        int minute = c.get(Calendar.MINUTE);
                                                        // recordBuffer itself is passed, and the next record
                                                        // transfer writes into the same array.
                                                        callback.onPacket(null, recordBuffer);
                                                    }
                                                    break;
                                            }

                                            break;
                                        case 6:
                                            // Status sub-command: byte 10 values 0, 1 and 2 free
                                            // the channel.
                                            handleStatus(frameBuffer);
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                // Frees the channel. Only the 0x90 0x01 0x90 form raises a tag,
                                // with its code built from bytes 10 and 11, so 90 04 gives 0x9004.
                                case 0x0090:

                                    busy = false;
                                    sendNext(false);
                                    if (frameBuffer[9] == 0x0001 && (frameBuffer[10] & 0xFF) == 0x0090 && callback != null) {
                                        callback.onTag(BandTag.fromCode(((frameBuffer[10] & 0xFF) << 8) + (frameBuffer[11] & 0xFF)));
                                    }

                                    break;
                                case 0x0091:
                                    busy = false;
                                    sendNext(false);
                                    if (callback != null) {
                                        // The tag code is the frame's own bytes 8 and 9, so
                                        // sub-command 0x02 gives 0x9102.
                                        callback.onTag(BandTag.fromCode(((frameBuffer[8] & 0xFF) << 8) + (frameBuffer[9] & 0xFF)));
                                    }
                                    break;
                                case 0x0092:

                                    busy = false;
                                    sendNext(false);
                                    if (callback != null) {
                                        callback.onTag(BandTag.TAG_CTRL_SHUTDOWN);
                                    }
                                    break;

                                // Query reply: the channel is freed and byte 10 is passed on.
                                case 0x009f:
                                    busy = false;
                                    sendNext(false);
                                    if (callback != null) {
                                        callback.onQuery(frameBuffer[10] & 0xFF);
                                    }
                                    break;
                                case 0x0095:

                                    busy = false;
                                    sendNext(false);
                                    break;
                                case 0x009e:
                                    // Sub-command 0 confirms a tag write, with the tag code in
                                    // bytes 10 and 11. Sub-command 1 carries the configuration
                                    // list, and other values leave busy set.
                                    switch (frameBuffer[9]) {

                                        case 0:
                                            busy = false;
                                            sendNext(false);
                                            if (callback != null) {
                                                callback.onTagWrite(BandTag.fromCode(((frameBuffer[10] & 0xFF) << 8) + (frameBuffer[11] & 0xFF)));
                                            }
                                            break;
                                        case 1:
                                            // The configuration payload starts at byte 10 and ends
                                            // 2 bytes before the frame end, so a 52-byte frame
                                            // yields 40 bytes of entries.
                                            byte[] config = new byte[((frameBuffer[6] & 0xFF) << 8) + (frameBuffer[7] & 0xFF) - 12];

                                            System.arraycopy(frameBuffer, 10, config, 0, config.length);

                                            HashMap<BandTag, Object> map = new HashMap<BandTag, Object>();

                                            int i = 0;
                                            // Each entry is a two-byte tag, a one-byte length and
                                            // the value. The loop ends at a zero length or when
                                            // fewer than three bytes remain, and i advances by 3
                                            // plus the length. Example: 9E 05 01 01 sets
                                            // TAG_MSG_VIBRATE to true and moves i on by 4.
                                            while (i + 2 < config.length) {
                                                if (config[i + 2] == 0)
                                                    break;

                                                int in = ((config[i] & 0xFF) << 8) + config[i + 1];

                                                // entries of tag 0x9e23 that are not two bytes long are skipped
                                                if (in == 0x9e23 && config[i + 2] != 2) {
                                                    // The skip is a fixed 4 bytes, whatever length the
                                                    // entry declared.
                                                    i += 4;
                                                    continue;
                                                }

                                                // Flags become Boolean, single-byte settings Byte,
                                                // and two- and four-byte numbers Integer, read
                                                // big-endian from the value.
                                                Object value = null;
                                                BandTag bandTag = BandTag.TAG_COMMON;

                                                switch (in) {
                                                    case 0x9e0d:
                                                        bandTag = BandTag.TAG_DISPLAY_LIGHT;
                                                        // Display light tests the third value byte, whereas
                                                        // the other flags test the first.
                                                        value = (config[i + 5] == 1);
                                                        break;
                                                    case 0x9e03:
                                                        bandTag = BandTag.TAG_USER_SEX;
                                                        value = (config[i + 3]);
                                                        break;
                                                    case 0x9e04:
                                                        bandTag = BandTag.TAG_USER_STEPLEN;
                                                        value = (config[i + 3]);
                                                        break;
                                                    case 0x9e05:
                                                        bandTag = BandTag.TAG_MSG_VIBRATE;
                                                        value = (config[i + 3] == 1);
                                                        break;
                                                    case 0x9e08:
                                                        bandTag = BandTag.TAG_USER_AGE;
                                                        value = (config[i + 3]);
                                                        break;
                                                    case 0x9e0a:
                                                        bandTag = BandTag.TAG_OLED_LIGHT;
                                                        value = (config[i + 3]);
                                                        break;
                                                    case 0x9e07:
                                                        bandTag = BandTag.TAG_ALARM;
                                                        value = null;
                                                        break;
                                                    case 0x9e24:
                                                        bandTag = BandTag.TAG_LIGHT_ENABLE;
                                                        value = (config[i + 3] == 1);
                                                        break;

                                                    case 0x9e25:
                                                        bandTag = BandTag.TAG_PRESS_VIBRATE;
                                                        value = (config[i + 3] == 1);
                                                        break;

                                                    case 0x9e10:
                                                        bandTag = BandTag.TAG_ANTILOST_ENABLE;
                                                        value = (config[i + 3] == 1);
                                                        break;
                                                    case 0x9e50:
                                                        bandTag = BandTag.TAG_MATH_EXPIRE;
                                                        value = null;
                                                        break;
                                                    case 0x9e0f:
                                                        bandTag = BandTag.TAG_ANTILOST_DELAY;
                                                        value = (config[i + 3]);
                                                        break;
                                                    case 0x9e29:
                                                        bandTag = BandTag.TAG_ACNS_FLITER;
                                                        value = (((config[i + 3] & 0xff) << 8) + (config[i + 4] & 0xff));
                                                        break;

                                                    case 0x9e15: {
                                                        bandTag = BandTag.TAG_DEVICE_ID;
                                                        String text = "";
                                                        // Text values are read one byte per char, up to the
                                                        // declared length or an earlier zero byte.
                                                        for (int j = 0; j < config[i + 2]; j++) {

                                                            if (config[i + 3 + j] == 0)
                                                                break;
                                                            text = text + (char) config[i + 3 + j];
                                                        }
                                                        value = text;
                                                        break;
                                                    }

                                                    case 0x9e16: {
                                                        bandTag = BandTag.TAG_SOFTWARE_VEERSION;
                                                        String text = "";
                                                        for (int j = 0; j < config[i + 2]; j++) {

                                                            if (config[i + 3 + j] == 0)
                                                                break;
                                                            text = text + (char) config[i + 3 + j];

                                                        }
                                                        value = text;
                                                        break;
                                                    }

                                                    case 0x9e17: {
                                                        bandTag = BandTag.TAG_HARDWARE_VERSION;
                                                        String text = "";
                                                        for (int j = 0; j < config[i + 2]; j++) {

                                                            if (config[i + 3 + j] == 0)
                                                                break;
                                                            text = text + (char) config[i + 3 + j];

                                                        }
                                                        value = text;
                                                        break;
                                                    }
                                                    case 0x9e31:

                                                        bandTag = BandTag.TAG_HEARTRATE_AUTO_WORK;
                                                        value = (config[i + 3] == 1);
                                                        break;
                                                    case 0x9e32:

                                                        bandTag = BandTag.TAG_IBEACON_UUID;
                                                        // The beacon UUID is always read as 16 bytes,
                                                        // regardless of the entry length.
                                                        value = Arrays.copyOfRange(config, i + 3, i + 3 + 16);
                                                        break;
                                                    case 0x9e33:

                                                        bandTag = BandTag.TAG_IBEACON_MAJOR;
                                                        value = ((config[i + 3] & 0xff) << 8) + (config[i + 4] & 0xff);
                                                        break;
                                                    case 0x9e34:

                                                        bandTag = BandTag.TAG_IBEACON_MINOR;
                                                        value = ((config[i + 3] & 0xff) << 8) + (config[i + 4] & 0xff);
                                                        break;
                                                    case 0x9e30:

                                                        bandTag = BandTag.TAG_BT_BROADCAST_HZ;
                                                        value = ((config[i + 3] & 0xff) << 8) + (config[i + 4] & 0xff);
                                                        break;
                                                    case 0x9e35:

                                                        bandTag = BandTag.TAG_BT_POWER;
                                                        value = (config[i + 3]);
                                                        break;
                                                    case 0x9e36:

                                                        bandTag = BandTag.TAG_DEBUG_RECHARGE;
                                                        value = (((config[i + 3] & 0xff) << 24) + ((config[i + 4] & 0xff) << 16) + ((config[i + 5] & 0xff) << 8) + (config[i + 6] & 0xff));
                                                        break;
                                                    default:

                                                        // Unrecognised tags are stored under TAG_COMMON,
                                                        // with its value field set to the tag code and the
                                                        // raw value bytes as the map entry.
                                                        bandTag = BandTag.TAG_COMMON;
                                                        bandTag.value = in;
                                                        value = Arrays.copyOfRange(config, i + 3, i + 3 + config[i + 2]);
                                                        break;

                                                }
                                                map.put(bandTag, value);
                                                i += 3 + config[i + 2];
                                            }
                                            // The channel is freed only after the whole
                                            // configuration is parsed, and the callback receives
                                            // all entries in one map.
                                            busy = false;
                                            sendNext(false);
                                            if (callback != null) {
                                                callback.onTags(map);
                                            }
                                            break;
                                    }

                                    break;
                                default:
                                    break;
                            }

                            return;
                        }
                    }
                } catch (Exception e) {
                    // Any parse error, including indexing past the end of a short frame, drops the
                    // partial frame.
                    receivedLength = 0;
                    frameStarted = false;
                    e.printStackTrace();
                }
            }
        } else if (ch.getUuid().equals(secondaryNotifyUuid)) {


            if (responseBuffer != null) {

                synchronized (responseBuffer) {
                    try {


                        // A full buffer drops what was gathered, together with the current chunk.
                        if (responseLength >= responseBuffer.length) {
                            responseLength = 0;

                        } else {
                            System.arraycopy(data, 0, responseBuffer, responseLength, len);
                            responseLength += len;

                            if (!responseStarted) {
                                byte header = responseBuffer[0];
                                // Header F1 or F5, with byte 2 as the payload length, so F1 1F 03
                                // gives 3 + 5 = 8 bytes. With any other first byte,
                                // responseStarted stays false and chunks pile up until the
                                // full-buffer reset.
                                if (responseLength >= 3 && (header == (byte) 0x00F1 || header == (byte) 0x00F5)) {



                                    responseExpected = (responseBuffer[2] & 0x00FF) + 5;
                                    responseStarted = true;
                                }
                            }

                            if (responseStarted && responseLength >= responseExpected) {
                                responseLength = 0;
                                responseStarted = false;
                                System.arraycopy(responseBuffer, 0, responseCopy, 0, responseExpected);

                                byte[] command = new byte[responseExpected];
                                System.arraycopy(responseBuffer, 0, command, 0, responseExpected);
                                // The header plus the second-to-last byte identifies the response.
                                // F1 + F2 = 0x1E3 and F5 + F6 = 0x1EB are accepted, and the bytes
                                // between the three header bytes and the two trailer bytes become
                                // lastResponse.
                                int sum = (command[0] & 0xFF) + (command[command.length - 2] & 0xFF);

                                switch (sum) {

                                    case 0x01E3:
                                        lastResponse = Arrays.copyOfRange(command, 3, command.length - 2);
                                        // Counting down wakes the thread waiting in transceive;
                                        // any other sum leaves it to time out.
                                        if (responseLatch != null) {
                                            responseLatch.countDown();
                                        }

                                        break;
                                    case 0x01EB:
                                        lastResponse = Arrays.copyOfRange(command, 3, command.length - 2);
                                        if (responseLatch != null) {
                                            responseLatch.countDown();
                                        }

                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // An overflowing chunk resets only the fill level.
                        responseLength = 0;
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Starts the three-part record transfer by asking for part 1. As a non-priority command it
     * queues when the channel is busy, and handleNotification requests the remaining parts.
     */
    public final void requestRecords() {

        byte[] req = PacketUtil.buildSettingPacket((byte) 0x04, (byte) 0x01);
        send(req, false, true);
    }
}
