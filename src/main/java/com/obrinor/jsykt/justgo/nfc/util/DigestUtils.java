package com.obrinor.jsykt.justgo.nfc.util;

import android.text.TextUtils;

import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    public static class Sha1Digest {
        public static String sha1Hex(String text) {
            Logger.info("getSHA1");
            try {
                java.security.MessageDigest messageDigest = java.security.MessageDigest
                        .getInstance("SHA1");
                messageDigest.update(text.getBytes());
                byte[] digest = messageDigest.digest();

                String digestStr = DigestUtils.HexCodec.toHex(digest);

                Logger.debug("digestStr:" + digestStr);
                return digestStr;
            } catch (NoSuchAlgorithmException ex) {
                Logger.error("error happens when MessageDigest.getInstance(\"SHA1\")");
            }
            return null;
        }
    }

    public static class HexCodec {

        public static final String EMPTY = "";

        /**
         * Hex chars as a char array.
         */
        private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

        /**
         * Convert a byte array into a colon-delimited hex String. For example:
         * "3A:3B:01:8E"
         *
         * @param bytes the byte array to convert to a hex String.
         * @return a colon-delimited hex String.
         */
        public static String toColonHex(byte[] bytes) {
            if (bytes == null) {
                return null;
            }

            StringBuffer hex = new StringBuffer(bytes.length * 3);
            for (int i = 0; i < bytes.length; i++) {
                if (i > 0) {
                    hex.append(':');
                }
                // separate each byte with a colon
                appendHexByte(hex, bytes[i] & 0xff);
            }
            return hex.toString();
        }

        /**
         * Convert a byte array into a hex String. For example: "3A3B018E"
         *
         * @param bytes the byte array to convert to a hex String.
         * @return a hex String.
         */
        public static String toHex(byte[] bytes) {
            if (bytes == null) {
                return null;
            }

            StringBuffer hex = new StringBuffer(bytes.length * 3);
            for (int i = 0; i < bytes.length; i++) {
                appendHexByte(hex, bytes[i] & 0xff);
            }
            return hex.toString();
        }

        /**
         * Convert a byte to a hex String.
         *
         * @param data the byte to convert to a hex String.
         * @return a hex String.
         */
        public static String byteToHex(byte data) {
            StringBuffer hex = new StringBuffer();
            appendHexByte(hex, data);
            return hex.toString();
        }

        /**
         * Append a byte to a String buffer as 2 hex digits.
         *
         * @param buffer  the buffer to append to
         * @param byteVal the int/byte value, which will outputted as hex.
         */
        public static void appendHexByte(StringBuffer buffer, int byteVal) {
            buffer.append(HEX_DIGITS[byteVal >> 4 & 0xf]);
            buffer.append(HEX_DIGITS[byteVal & 0xf]);
        }

        /**
         * Convert a hex String into a byte array.
         *
         * @param hex the hex String to convert.
         * @return a byte array.
         * @throws IllegalArgumentException when <code>hex</code> is an odd size.
         */
        public static byte[] hexToBytes(String hex)
                throws IllegalArgumentException {

            if (TextUtils.isEmpty(hex)) {
                return null;
            }

            if ((hex.length() % 2) != 0) {
                throw new IllegalArgumentException();
            }

            char[] hexChars = hex.toCharArray();
            byte[] bytes = new byte[hex.length() / 2]; // Two characters form the hex value.
            StringBuilder hexPair;

            for (int i = 0, j = 0, len = hex.length(); i < len; i++, j++) {
                hexPair = new StringBuilder();
                hexPair.append(hexChars[i]).append(hexChars[++i]);
                bytes[j] = new Integer(Integer.parseInt(hexPair.toString(), 16) & 0xFF).byteValue();
            }

            return bytes;
        }
    }
}
