/*
 * Plain holder for an outgoing order's number, submit time and apiKey, each set and read through
 * its own accessor without checks; fields never set read as null.
 */
package com.obtatec.gamesdk;

/**
 * @ 订单信息
 */
public class OrderInfo {

    private String mOutOrderNo;
    private String mSubmitTime;
    private String mApiKey;

    public void setOutOrderNo(String outOrderNo) {
        mOutOrderNo = outOrderNo;
    }

    public void setApiKey(String apiKey) {
        mApiKey = apiKey;
    }

    public String getApiKey() {
        return mApiKey;
    }

    public void setSubmitTime(String time) {
        mSubmitTime = time;
    }

    public String getOutOrderNo() {
        return mOutOrderNo;
    }

    public String getSubmitTime() {
        return mSubmitTime;
    }
}
