/*
 * Lazily loads a singleton of configuration values from a bundled resource. readConfigStream
 * copies the resource into an IPW buffer. getInstance passes those bytes through IBH.decodeXorVB1
 * with 7 and checks the leading 32-bit value. It then reads six length-prefixed strings in a fixed
 * order and keeps only the second as apiKey and the sixth as gameId. A final single byte sets
 * useUserId.
 */
package com.belsanex.cn.ganga.gionee.settings;

import com.belsanex.cn.ganga.base.IBH;
import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.base.IPW;
import com.belsanex.cn.ganga.base.IR;

import java.io.InputStream;

public class Settings {
    private static Settings instance;
    public String apiKey;
    public boolean useUserId = true;
    public String gameId;

    public static Settings getInstance() {
        if(Settings.instance == null) {
            try {
                // The instance is assigned before parsing. If any later step throws, the object
                // keeps its defaults (null strings, useUserId true), and later calls return it
                // without retrying.
                Settings.instance = new Settings();
                IPW pw = readConfigStream();
                byte[] data = IBH.decodeXorVB1(pw.toByteArray(), 7);
                IPR s = new IPR(data);
                // The decoded data must start with the expected magic number
                if (s.readI32() != -1995896575) {
                    throw new Exception();
                }

                // Read and discarded only to advance the reader; the reads must follow the file's
                // layout, so dropping one would shift every later field.
                s.readUTF8AsStringWithLength(2);
                Settings.instance.apiKey = s.readUTF8AsStringWithLength(2);
                s.readUTF8AsStringWithLength(2);
                s.readUTF8AsStringWithLength(2);
                s.readUTF8AsStringWithLength(2);
                Settings.instance.gameId = s.readUTF8AsStringWithLength(2);
                // A zero byte gives true, which makes LoginCallback use the "pid" value as the
                // user id instead of "u".
                Settings.instance.useUserId = (s.readU8() == 0);
            }
            catch (Throwable t) {
                Exception e = new Exception("don't find the necessary configuration file");
                e.printStackTrace();
            }
        }
        return Settings.instance;
    }

    /**
     * Returns null when the resource is missing or reading fails: getResourceAsStream gives null
     * for a missing resource, s.read then throws, and the catch returns null. getInstance then
     * fails on pw.toByteArray and ends in its own catch.
     */
    private static IPW readConfigStream() {
        InputStream s = null;
        IPW pw = null;
        try {
            s = Settings.class.getResourceAsStream(IR.Base() + new String(Constants.CONFIG_FILE_NAME));
            pw = new IPW();
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop; a zero-length read simply
            // loops again.
            while ((len = s.read(buf, 0, buf.length)) >= 0) {
                pw.write(buf, 0, len);
            }
        } catch(Throwable t) {
            return null;
        } finally {
            try {
                if (s != null)
                    s.close();
            } catch (Throwable t) {
                ;
            }
        }
        return pw;
    }
}
