package com.belsanex.cn.ganga.base;

public class IR {
    /** Class-path folder of the aggregator's resources. */
    public static String Base() {
        // Always the class-path root, so resource paths resolve from the top.
        return "/";
    }
}
