/*
 * Reads big-endian numbers and length-prefixed UTF-8 strings from a byte array. Every read moves
 * one shared cursor forward, so fields must be read in the order they were written.
 */
package com.belsanex.cn.ganga.base;

import java.nio.charset.StandardCharsets;

/**
 * Reads what IPW writes. Reading past the end throws ArrayIndexOutOfBoundsException.
 */
public class IPR {
    private final byte[] data;
    private int pos;

    public IPR(byte[] data) {
        this.data = data;
    }

    public int readU8() {
        return (int) readNumber(1);
    }

    public int readI32() {
        return (int) readNumber(4);
    }

    public String readUTF8AsStringWithLength(int lenBytes) {
        int len = (int) readNumber(lenBytes);
        // Checks that the whole string fits before decoding it; if this throws, the length prefix
        // has already been consumed.
        if (pos + len > data.length) {
            throw new ArrayIndexOutOfBoundsException(pos + len);
        }
        String s = new String(data, pos, len, StandardCharsets.UTF_8);
        pos += len;
        return s;
    }

    /**
     * Folds the bytes high byte first, so 00 00 01 02 gives 258; readI32 casts the result to int,
     * so FF FF FF FF comes out as -1.
     */
    private long readNumber(int bytes) {
        long value = 0;
        for (int i = 0; i < bytes; i++) {
            value = (value << 8) | (data[pos++] & 0xFF);
        }
        return value;
    }
}
