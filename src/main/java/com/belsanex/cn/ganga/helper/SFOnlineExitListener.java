/*
 * Exit callback passed through SFOnlineHelper.exit to the exiter; it declares a single method,
 * onNoExiterProvide.
 */
package com.belsanex.cn.ganga.helper;

public interface SFOnlineExitListener {
    void onNoExiterProvide();
}
