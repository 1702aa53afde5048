/*
 * Writes values with one writer and reads them back with the matching reader, checking the exact
 * big-endian byte layout and that a buffer one byte short throws.
 */
package com.belsanex.cn.ganga.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The aggregator's binary format, as the order request and the channel config use it. */
public class IPWTest {

    @Test
    public void valuesReadBackAsWrittenBigEndianWithNullAsEmpty() {
        IPW out = new IPW();
        out.writeI32(-1995896575);
        out.writeU8(255);
        out.writeUTF8WithLength("订单", 2);
        out.writeUTF8WithLength(null, 2);
        byte[] data = out.toByteArray();
        // -1995896575 is 0x89090901, written high byte first; 255 is the single byte 0xFF; the two
        // Chinese characters take three UTF-8 bytes each, so the two-byte length prefix is 0x0006.
        assertArrayEquals(new byte[] {(byte) 0x89, 0x09, 0x09, 0x01, (byte) 0xFF, 0x00, 0x06}, java.util.Arrays.copyOf(data, 7));
        IPR in = new IPR(data);
        assertEquals(-1995896575, in.readI32());
        assertEquals(255, in.readU8());
        assertEquals("订单", in.readUTF8AsStringWithLength(2));
        assertEquals("", in.readUTF8AsStringWithLength(2));
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void shortDataThrows() {
        IPW out = new IPW();
        out.writeUTF8WithLength("abc", 2);
        byte[] data = out.toByteArray();
        // "abc" needs two length bytes plus three data bytes, five in all; with four left, reading
        // the text runs past the array.
        new IPR(java.util.Arrays.copyOf(data, data.length - 1)).readUTF8AsStringWithLength(2);
    }
}
