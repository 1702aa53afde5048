/*
 * Converts a byte array to lower-case hex, two characters per byte, with the high nibble first.
 */
package com.meizu.sysutil;

/**
 * Lower-case hex of bytes, two characters a byte.
 */
public final class HexUtils {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static char[] encode(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask discards the sign bits that the shift copies in, so byte 0xA7 gives 'a' and
            // then '7'.
            out[2 * i] = DIGITS[(data[i] >> 4) & 0x0F];
            out[2 * i + 1] = DIGITS[data[i] & 0x0F];
        }
        return out;
    }

    public static String toHexString(byte[] data) {
        return new String(encode(data));
    }
}
