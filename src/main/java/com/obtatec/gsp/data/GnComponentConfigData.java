package com.obtatec.gsp.data;

/**
 * One plugin component the platform ships.
 */
public class GnComponentConfigData {
    public String packageName;
    public String currentVersion;
}
