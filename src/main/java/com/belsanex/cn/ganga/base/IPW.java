package com.belsanex.cn.ganga.base;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes the aggregator's binary format: big-endian numbers, strings as UTF-8 after a byte count
 * of the given width. A null string is written as length 0.
 */
public class IPW extends ByteArrayOutputStream {

    public void writeU8(int value) {
        write(value & 0xFF);
    }

    public void writeI32(int value) {
        writeNumber(value, 4);
    }

    public void writeUTF8WithLength(String value, int lenBytes) {
        byte[] data = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
        writeNumber(data.length, lenBytes);
        write(data, 0, data.length);
    }

    private void writeNumber(long value, int bytes) {
        // Most significant byte first: writeI32(258) writes 00 00 01 02. A length too big for
        // lenBytes keeps only its low bytes.
        for (int i = bytes - 1; i >= 0; i--) {
            write((int) (value >>> (8 * i)) & 0xFF);
        }
    }
}
