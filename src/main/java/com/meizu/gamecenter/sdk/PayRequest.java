/*
 * Flattens a purchase plus the game's app id and key into one Bundle. The MzBuyInfo is kept by
 * reference and read only in toBundle, so setter calls made after construction still appear in the
 * bundle.
 */
package com.meizu.gamecenter.sdk;

import android.os.Bundle;

public final class PayRequest
{
    private MzBuyInfo buyInfo;
    private String appId;
    private String appKey;

    public PayRequest(MzBuyInfo info, String appid, String key)
    {
        buyInfo = info;
        appId = appid;
        appKey = key;
    }

    public final Bundle toBundle()
    {
        // Every field is written, empty or not. The order's own app id and uid use "orderAppid"
        // and "orderUid", so they do not collide with the credentials under "appid" and "appkey".
        // A null MzBuyInfo throws at the first getter.
        Bundle extraData = new Bundle();
        extraData.putString("orderId", buyInfo.getOrderId());
        extraData.putString("cpInfo", buyInfo.getCpUserInfo());
        extraData.putString("amount", buyInfo.getOrderAmount());
        extraData.putLong("createTime", buyInfo.getCreateTime());
        extraData.putString("productId", buyInfo.getProductId());
        extraData.putString("productSubject", buyInfo.getProductSubject());
        extraData.putString("productBody", buyInfo.getProductBody());
        extraData.putString("productUnit", buyInfo.getProductUnit());
        extraData.putInt("buyCount", buyInfo.getBuyCount());
        extraData.putString("perPrice", buyInfo.getPerPrice());
        extraData.putString("signType", buyInfo.getSignType());
        extraData.putString("sign", buyInfo.getSign());
        extraData.putString("orderAppid", buyInfo.getAppid());
        extraData.putString("orderUid", buyInfo.getUserUid());
        extraData.putInt("payType", buyInfo.getPayType());
        extraData.putString("appid", appId);
        extraData.putString("appkey", appKey);
        return extraData;
    }
}
