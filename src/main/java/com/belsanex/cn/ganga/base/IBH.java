package com.belsanex.cn.ganga.base;

/**
 * The channel config is kept coded; this build ships no decoder for it.
 */
public class IBH {
    /**
     * Always throws, whatever the data or key; no caller gets decoded bytes back.
     */
    public static byte[] decodeXorVB1(byte[] data, int key) {
        throw new UnsupportedOperationException("no config decoder in this build");
    }
}
