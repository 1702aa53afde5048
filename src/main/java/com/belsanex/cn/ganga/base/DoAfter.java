/*
 * Callback for an order's outcome: the order number and exception when it failed, or the completed
 * order when it succeeded.
 */
package com.belsanex.cn.ganga.base;

public interface DoAfter {
    void afterFailed(String orderNo, Exception ext);

    void afterSuccess(SFOrder order);
}
