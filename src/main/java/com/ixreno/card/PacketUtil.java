package com.ixreno.card;

import java.util.ArrayList;
import java.util.List;

/**
 * Command packets on the FF13 write / FF14 indicate characteristics. Each frame is at most 20 bytes: the number of
 * frames, the frame's index, the command code, then up to 17 bytes of the parameters.
 */
public class PacketUtil {

    private static final int FRAME_DATA = 17;

    public static List<byte[]> buildPacket(byte[] params, byte cmd) {
        int count = Math.max(1, (params.length + FRAME_DATA - 1) / FRAME_DATA);
        List<byte[]> frames = new ArrayList<byte[]>();
        for (int i = 0; i < count; i++) {
            int from = i * FRAME_DATA;
            int len = Math.min(FRAME_DATA, params.length - from);
            byte[] frame = new byte[len + 3];
            frame[0] = (byte) count;
            frame[1] = (byte) i;
            frame[2] = cmd;
            System.arraycopy(params, from, frame, 3, len);
            frames.add(frame);
        }
        return frames;
    }

    /** the parameters of a received packet: every frame's bytes after its three header bytes */
    public static byte[] extractParams(List<byte[]> frames) {
        int total = 0;
        for (byte[] frame : frames) {
            total += frame.length - 3;
        }
        byte[] params = new byte[total];
        int pos = 0;
        for (byte[] frame : frames) {
            System.arraycopy(frame, 3, params, pos, frame.length - 3);
            pos += frame.length - 3;
        }
        return params;
    }

    /** four bytes big-endian from offset */
    public static int toInt(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16)
                | ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
    }

    /** hex text of ASCII bytes to the text, e.g. "56312E30" gives "V1.0" */
    public static String hexToString(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return sb.toString();
    }
}
