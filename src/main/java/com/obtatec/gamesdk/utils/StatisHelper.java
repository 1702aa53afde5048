/*
 * Reports statistics events to the statistics agent through one singleton. A send call does
 * nothing until the common config reports a successful init. After that, it turns the event tag
 * into an id, writes a readable action string from the raw module, event and parameters,
 * translates the parameters into ids, adds the current account and passes all of it to the agent.
 * The pause and resume methods report whether the app is in front, with the player id, around the
 * agent's own pause and resume.
 */
package com.obtatec.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obtatec.gsp.common.GnCommonConfig;
import com.obtatec.gsp.floatingwindow.FloatingWindowService;
import com.obtatec.gsp.service.GnCommplatformImplForBase;
import com.zaltavia.statistics.ZaltaViaAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class StatisHelper {
    private final static String TAG = "StatisHelper";

    /**
     * Created lazily by the first get() call; the constructor is private, so get() is the only way
     * to obtain it.
     */
    private volatile static StatisHelper sInstance = null;

    public static StatisHelper get(){
        if(sInstance == null){
            sInstance = new StatisHelper();
        }
        return sInstance;
    }

    private StatisHelper(){

    }

    public void send(String module, String event) {
        send(module, event, null);
    }

    /**
     * 统计抽象接口
     *
     * @param module 模块标记
     * @param event 事件标记
     * @param parameKey 附加参数的键
     * @param parameValue 附加参数的值
     */
    public void send(String module, String event, String parameKey, String parameValue) {
        // Wraps the single pair in a new map and uses the map form below.
        Map<String, Object> parameMap = new HashMap<String, Object>();
        parameMap.put(parameKey, parameValue);
        send(module, event, parameMap);
    }

    /**
     * 统计抽象接口
     *
     * @param module 模块标记
     * @param event 事件标记
     * @param parameMap 附加参数列表
     */
    public void send(String module, String event, Map<String, Object> parameMap) {
        // Returns before any lookup or agent call, so events sent before init are lost, not
        // queued.
        if (!GnCommonConfig.sIsInitSuccess) {
            Log.v(TAG, "ZaltaViaAgent is not initialized yet!");
            return;
        }
        String eventId = StatisConst.getIdByTag(event);
        String action = createAction(module, event, parameMap);
        Map<String, Object> parameEventMap = StatisConst.getIdMapByTagMap(parameMap);
        try {
            Context context = FloatingWindowService.getAppContext();
            // The common parameters are added after the translated ones, so an account key from
            // the caller is replaced by Constant.sAccount.
            Map<String, Object> sendParameMap = createParamsMap(parameEventMap);
            ZaltaViaAgent.onEvent(context, eventId, action, sendParameMap);
            // Logged only when onEvent returns normally. Any exception from the context lookup,
            // map building or agent call is caught and logged instead.
            printStatisLog(eventId, action, sendParameMap);
        } catch (Exception e) {
            LogUtils.loge("test", LogUtils.getFunctionName(),e);
        }
    }
    private void printStatisLog(String eventId, String action, Map<String, Object> sendParameMap) {
        StringBuffer sb = new StringBuffer();

        // Each entry adds " key = k value = v"; the suffix is dropped when nothing was appended.
        Set<Entry<String, Object>> entrySet = sendParameMap.entrySet();
        for (Entry<String,Object> entry : entrySet) {
            sb.append(" key = ");
            sb.append(entry.getKey());
            sb.append(" value = ");
            sb.append(entry.getValue());
        }
        Log.v(TAG, "statis send eventId = " + eventId + " *** action = " + action
                + (TextUtils.isEmpty(sb) ? "" : " *** extraInfoIdMap elements is" + sb.toString()));
    }

    /**
     * Example: module float, event TAG_CLICK_FLOAT and {TAG_FLOAT_STATE: TAG_EXPAND} give
     * float->TAG_CLICK_FLOAT(TAG_FLOAT_STATE:TAG_EXPAND), with each tag's text in place of its
     * name. Several pairs are split by semicolons in the map's iteration order.
     */
    private String createAction(String module, String event, Map<String, Object> parameMap) {
        StringBuffer sb = new StringBuffer();
        sb.append(module);
        sb.append(StatisConst.ARROW);
        sb.append(event);
        if (Util.isMapValid(parameMap)) {
            sb.append(StatisConst.LEFT_BRACKET);
            int sendParaIndex = 0;

            Set<Entry<String, Object>> entrySet = parameMap.entrySet();
            for (Entry<String,Object> entry : entrySet) {
                if (sendParaIndex > 0) {
                    sb.append(StatisConst.SEMICOLON);
                }
                sb.append(entry.getKey());
                sb.append(StatisConst.COLON);
                sb.append(entry.getValue());
                sendParaIndex++;
            }
            sb.append(StatisConst.RIGHT_BRACKET);
            return sb.toString();
        }
        return sb.toString();
    }

    private Map<String, Object> createParamsMap(Map<String, Object> paramsMap) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.putAll(paramsMap);
        resultMap.putAll(createCommonParamsMap());
        return resultMap;
    }

    private HashMap<String, Object> createCommonParamsMap() {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put(StatisConst.ACCOUNT, Constant.sAccount);
        return paramsMap;
    }

    /**
     * Reports result false before pausing the agent, while the resume method below reports true
     * after resuming it, so each isCurrentApp event sits between a resume call and a pause call.
     */
    public void zaltaviaOnPause() {
        Context appcontext = FloatingWindowService.getAppContext();
        Map<String, Object> infoMap = ((GnCommplatformImplForBase) GnCommplatformImplForBase.getInstance(appcontext))
                .getZaltaViaBaseInfoMap(appcontext);
        infoMap.put("result", false);
        infoMap.put("playerId", Constant.sPlayerId);
        ZaltaViaAgent.onEvent(appcontext, "isCurrentApp", null, infoMap);

        ZaltaViaAgent.onPause(appcontext);
    }

    public void zaltaviaOnResume() {
        Context appcontext = FloatingWindowService.getAppContext();
        Map<String, Object> infoMap = ((GnCommplatformImplForBase) GnCommplatformImplForBase.getInstance(appcontext))
                .getZaltaViaBaseInfoMap(appcontext);
        infoMap.put("result", true);
        infoMap.put("playerId", Constant.sPlayerId);
        ZaltaViaAgent.onResume(appcontext);
        ZaltaViaAgent.onEvent(appcontext, "isCurrentApp", null, infoMap);
    }

}
