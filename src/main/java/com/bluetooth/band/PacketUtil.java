package com.bluetooth.band;

import java.util.Calendar;

/**
 * Builds the band's request packets (part of its vendor library that was not in the tree; written from
 * SportCardChannel).
 * <ul>
 * <li>Secondary channel (FFE1, answers on FFE2): F1 1F, payload length, payload, F2 2F. The SE switch is payload
 * A0 01 (on) or A0 00 (off); the band answers with the same two bytes.</li>
 * <li>Primary channel (FFF1, answers on FFF2): A7 B8 00 01, total length (4 bytes), class, sub-type, data, then
 * the two CRC bytes of Crc.</li>
 * </ul>
 */
final class PacketUtil {
    private final SportCardChannel channel;

    PacketUtil(SportCardChannel channel) {
        this.channel = channel;
    }

    static byte[] buildSwitchPacket(boolean on) {
        return new byte[]{(byte) 0xF1, 0x1F, 0x02, (byte) 0xA0, (byte) (on ? 1 : 0), (byte) 0xF2, 0x2F};
    }

    /** class 08 sub 01 (day data): the phone's time (year - 2000, month, day, hour, minute, second), cursor, counter */
    static byte[] buildTimeSyncPacket(int cursor, int counter) {
        Calendar c = Calendar.getInstance();
        return buildPrimary((byte) 0x08, (byte) 0x01, new byte[]{(byte) (c.get(Calendar.YEAR) - 2000),
                (byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY),
                (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND), (byte) cursor, (byte) counter});
    }

    /** class 9F: a query, or with 0 the acknowledgement of a status or data frame */
    static byte[] buildQueryPacket(byte value) {
        return buildPrimary((byte) 0x9F, value, new byte[0]);
    }

    /** e.g. class 04 sub 01..03: the record pages */
    static byte[] buildSettingPacket(byte type, byte sub) {
        return buildPrimary(type, sub, new byte[0]);
    }

    private static byte[] buildPrimary(byte type, byte sub, byte[] data) {
        int length = 10 + data.length + 2;
        byte[] packet = new byte[length];
        packet[0] = (byte) 0xA7;
        packet[1] = (byte) 0xB8;
        packet[2] = 0x00;
        packet[3] = 0x01;
        packet[4] = (byte) (length >> 24);
        packet[5] = (byte) (length >> 16);
        packet[6] = (byte) (length >> 8);
        packet[7] = (byte) length;
        packet[8] = type;
        packet[9] = sub;
        System.arraycopy(data, 0, packet, 10, data.length);
        Crc.writeCrc(packet, length - 2);
        return packet;
    }
}
