/*
 * Holds the server's order id and submit time, which GamePayHelper.pay copies into the platform
 * OrderInfo.
 */
package com.belsanex.cn.ganga.gionee.stub;

public final class OrderResult {
    public String orderId;
    public String submitTime;

    public OrderResult(String orderId, String submitTime) {
        this.orderId = orderId;
        this.submitTime = submitTime;
    }
}
