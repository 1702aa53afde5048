/*
 * Byte-encoded names used by the settings code. Settings turns CONFIG_FILE_NAME into a String with
 * new String(...) and appends it to IR.Base() to find the configuration resource.
 */
package com.belsanex.cn.ganga.gionee.settings;

public final class Constants {
	public static final byte[] CONFIG_FILE_NAME = {111, 110, 108, 105, 110, 101, 95, 97, 110, 100, 114, 111, 105, 100, 95, 99, 111, 109, 109, 111, 110, 95, 103, 105, 111, 110, 101, 101, 46, 100, 97, 116, 97};

    public static final byte[] EXTRA_DATA = {99, 111, 109, 46, 115, 110, 111, 119, 102, 105, 115, 104, 46, 99, 110, 46, 103, 97, 110, 103, 97, 46, 103, 105, 111, 110, 101, 101, 46, 115, 116, 117, 98, 46, 65, 100, 97, 112, 116, 101, 114, 70, 97, 99, 116, 111, 114, 121};
}
