package com.obtatec.gsp;

/**
 * An order as the billing client takes it.
 */
public class GnOrderInfo {
    public final String mOutOrderNo;
    public final String mSubmitTime;

    public GnOrderInfo(String outOrderNo, String submitTime) {
        mOutOrderNo = outOrderNo;
        mSubmitTime = submitTime;
    }
}
