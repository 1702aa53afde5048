/*
 * Rewrites production hosts in a URL to their test hosts when Util.isTestEnv() reports a test
 * environment; otherwise the URL passes through unchanged, and at most one host is swapped.
 */
package com.obtatec.gamesdk.net;

import com.obtatec.gamesdk.utils.Util;

public class UrlTranslator {
    private static final String SDK_TEST_URL = "sdk.test.vendor.example";
    private static final String SDK_PRODUCT_URL = "sdk.portal.vendor.example";
    private static final String GAME_TEST_URL = "portal.test.vendor.example";
    private static final String GAME_PRODUCT_URL = "portal.vendor.example";
    private UrlTranslator() {}

    public static String translateUrl(String url) {
        return translate(url);
    }

    private static String translate(String url) {
        if (Util.isTestEnv()) {
            // The SDK host is checked first because the game production host is a substring of it;
            // example: sdk.portal.vendor.example/x becomes sdk.test.vendor.example/x rather than
            // sdk.portal.test.vendor.example/x.
            if (url.contains(SDK_PRODUCT_URL)) {
                url = url.replaceFirst(SDK_PRODUCT_URL, SDK_TEST_URL);
            } else if (url.contains(GAME_PRODUCT_URL)) {
                url = url.replaceFirst(GAME_PRODUCT_URL, GAME_TEST_URL);
            }
        }
        return url;
    }
}
