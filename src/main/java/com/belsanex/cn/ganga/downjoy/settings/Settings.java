package com.belsanex.cn.ganga.downjoy.settings;

/**
 * The channel's settings. Its config is not part of this build, so the fields keep their
 * defaults.
 */
public class Settings {
    private static Settings instance;
    public String merchantId;
    public String appId;
    public String serverSeqNum;
    public String appKey;

    /**
     * Synchronized so concurrent first calls share one instance; any caller can change its public
     * fields.
     */
    public static synchronized Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }
}
