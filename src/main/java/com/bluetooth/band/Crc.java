package com.bluetooth.band;

/**
 * Check bytes of the band's primary frames (part of its vendor library that was not in the tree; written from
 * SportCardChannel): CRC-16/CCITT (polynomial 0x1021, start 0xFFFF) over the bytes before the check, big-endian.
 */
final class Crc {

    /** computes the CRC of buff[0..index) and writes it to buff[index] and buff[index + 1] */
    static void writeCrc(byte[] buff, int index) {
        int crc = 0xFFFF;
        for (int i = 0; i < index; i++) {
            crc ^= (buff[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        buff[index] = (byte) (crc >> 8);
        buff[index + 1] = (byte) crc;
    }
}
