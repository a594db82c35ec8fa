package com.ixreno.card;

import java.util.ArrayList;
import java.util.List;

/**
 * APDU framing on the FF11 write / FF12 notify characteristics. A message is the 2-byte big-endian length followed
 * by the APDU (or its response); it travels in frames of at most 20 bytes, each starting with one byte whose high
 * hex digit is the number of frames and whose low digit is the frame's index (0x10 for a lone frame; 0x20, 0x21 for
 * two). GattCallback ends a response at the frame whose high digit is its low digit plus one.
 */
public class ApduFrames {

    private static final int FRAME_DATA = 19;

    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /** one frame, for an APDU of up to 14 bytes */
    public static byte[] toFrame(byte[] apdu) {
        return toFrames(apdu).get(0);
    }

    public static List<byte[]> toFrames(byte[] apdu) {
        byte[] message = new byte[apdu.length + 2];
        message[0] = (byte) (apdu.length >> 8);
        message[1] = (byte) apdu.length;
        System.arraycopy(apdu, 0, message, 2, apdu.length);
        int count = (message.length + FRAME_DATA - 1) / FRAME_DATA;
        List<byte[]> frames = new ArrayList<byte[]>();
        for (int i = 0; i < count; i++) {
            int from = i * FRAME_DATA;
            int len = Math.min(FRAME_DATA, message.length - from);
            byte[] frame = new byte[len + 1];
            frame[0] = (byte) ((count << 4) | i);
            System.arraycopy(message, from, frame, 1, len);
            frames.add(frame);
        }
        return frames;
    }

    /** the message carried by the frames, without the frame bytes and the length */
    public static byte[] joinFrames(List<byte[]> frames) {
        int total = 0;
        for (byte[] frame : frames) {
            total += frame.length - 1;
        }
        byte[] message = new byte[total];
        int pos = 0;
        for (byte[] frame : frames) {
            System.arraycopy(frame, 1, message, pos, frame.length - 1);
            pos += frame.length - 1;
        }
        int len = Math.min(((message[0] & 0xFF) << 8) | (message[1] & 0xFF), total - 2);
        byte[] data = new byte[len];
        System.arraycopy(message, 2, data, 0, len);
        return data;
    }
}
