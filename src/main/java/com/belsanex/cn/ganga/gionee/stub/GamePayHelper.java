/*
 * Singleton that owns the platform GamePayer and the adapter that relays its payment results.
 * Before pay is called, ChargerImpl sets resultListener to the current purchase's listener. pay
 * builds an OrderInfo from the apiKey in Settings and the server's order id and submit time, then
 * passes it to the payer together with the shared PayCallbackAdapter.
 */
package com.belsanex.cn.ganga.gionee.stub;

import android.app.Activity;
import android.util.Log;

import com.obtatec.gamesdk.GamePayer;
import com.obtatec.gamesdk.OrderInfo;
import com.belsanex.cn.ganga.gionee.settings.Settings;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

public final class GamePayHelper {

    private GamePayer.GamePayCallback payCallback;
    public SFOnlinePayResultListener resultListener;
    static GamePayHelper instance;
    private int iconId;
    GamePayer payer;

    /**
     * The activity matters only on the first call; later calls return the existing helper whatever
     * activity is passed.
     */
    public static GamePayHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new GamePayHelper(activity);
        }
        return instance;
    }

    private GamePayHelper(Activity activity) {
        this.payer = new GamePayer(activity);
        this.payCallback = new PayCallbackAdapter(this, this.payer);
        // getIdentifier returns 0 when no drawable with that name exists in the package.
        this.iconId = activity.getResources().getIdentifier("gsp_ic_launcher", "drawable", activity.getPackageName());
        Log.e("jinli", "mIconId=" + iconId);
    }

    public final void pay(OrderResult result) {
        if (payer != null) {
            try {
                Log.e("ganga", "\u521B\u5EFA\u8BA2\u5355\u4FE1\u606F");
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setApiKey(Settings.getInstance().apiKey);
                orderInfo.setOutOrderNo(result.orderId);
                orderInfo.setSubmitTime(result.submitTime);
                // Exceptions here are only logged, so resultListener hears nothing about a payment
                // that failed to start.
                payer.pay(orderInfo, payCallback);
            } catch (Exception e) {
                Log.e("Gionee", "pay error");
                e.printStackTrace();
            }
        }
    }

}
