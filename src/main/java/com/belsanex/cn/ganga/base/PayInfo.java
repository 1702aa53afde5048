/*
 * Plain mutable holder that SFOnlineHelper.pay fills field by field and hands to the charger; pay
 * does not set isCharge, so it stays at its default of false.
 */
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

/**
 * One payment request of the game.
 */
public class PayInfo {
    public boolean isCharge;
    public SFOnlinePayResultListener payCallback;
    public String callbackUrl;
    public String callbackInfo;
    public String itemName;
    public int unitPrice;
    public int defaultCount;
}
