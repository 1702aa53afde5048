/*
 * Supplies the vocabulary for statistics events: module names, event and parameter tags, action
 * names, the punctuation for action strings, and a private dictionary from tags to short ids. The
 * dictionary is filled once when the class loads and is only read afterwards. StatisHelper builds
 * the readable action text from the raw tags. It uses getIdByTag and getIdMapByTagMap to send the
 * matching ids alongside that text.
 */
package com.obtatec.gamesdk.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class StatisConst {

	//combine action
	public final static String ARROW = "->";
	public final static String SOURCE = "source";
	public final static String LEFT_BRACKET = "(";
	public final static String RIGHT_BRACKET = ")";
	public final static String COLON = ":";
	public final static String SEMICOLON = ";";

	//source
	public final static String MODULE_FLOAT = "\u60AC\u6D6E\u7A97";
	public final static String MODULE_NOTICE = "\u516C\u544A";
	public final static String MODULE_ACTIVATION_CODE = "\u6FC0\u6D3B\u7801";

	//event 
	public final static String NOTICE = "notice";
	public final static String FLOAT = "float";
	public final static String REALNAME_TIPS = "realnameTips";
	public final static String REALNAME_COMMIT = "realnameCommit";
	//action
	public final static String VISIT = "visit";
	public final static String CLICK = "click";
	public final static String ACCOUNT = "account";

	//action tag
	public final static String TAG_CLICK_CLOSE = "点击关闭";
	public final static String TAG_CLICK_ALL_ACTIVITY = "点击全部活动";
	public final static String TAG_POP_NOTICE = "弹出公告框";
	public final static String TAG_CLICK_FLOAT = "点击悬浮窗";
	public final static String TAG_FLOAT_STATE = "悬浮窗状态";
	public final static String TAG_CLICK_NO_MORE_SHOW = "点击不再显示";
	public final static String TAG_EXPAND = "展开";
	public final static String TAG_EXTRACT = "收起";
	public final static String TAG_MY_CENTER = "个人中心";
	public final static String TAG_EVENT = "活动";
	public final static String TAG_GIFT = "礼包";
	public final static String TAG_STRATEGY = "攻略";
	public final static String TAG_HELP = "帮助";
	public final static String TAG_CLICK_POPUP_BUTTON = "点击弹出框按钮";
	public final static String TAG_BTN_FLAG = "按钮标记";
	public final static String TAG_VISIT_RECEIVE_CODE_PAGE = "立即领取界面";
	public final static String TAG_CLICK_RECEIVE_CODE_BTN = "点击立即领取按钮";
	public final static String TAG_VIP_NOT_ENOUGH_TIP = "VIP等级不足提示";
	public final static String TAG_CODE_NOT_ENOUGH_TIP = "库存不足提示";
	public final static String TAG_RECEIVE_SUCCESS_TIP = "领取成功提示";
	public final static String TAG_CLICK_COPY_CODE_BTN = "点击复制激活码按钮";

	//id
	private final static String ID_CLICK_CLOSE = "clickClose";
	private final static String ID_CLICK_NO_MORE_SHOW = "clickNoMoreShow";
	private final static String ID_CLICK_ALL_ACTIVITY = "clickAllActivity";
	private final static String ID_POP_NOTICE = "showNotice";
	private final static String ID_CLICK_FLOAT = "clickFloat";
	private final static String ID_CLICK_POPUP_BUTTON = "clickPopupButton";
	private final static String ID_FLOAT_STATE = "floatState";
	private final static String ID_EXPAND = "expand";
	private final static String ID_EXTRACT = "extract";
	private final static String ID_MY_CENTER = "myCenter";
	private final static String ID_ACTIVITY = "activty";
	private final static String ID_GIFT = "gift";
	private final static String ID_STRATEGY = "strategy";
	private final static String ID_HELP = "help";
	private final static String ID_BTN_FLAG = "buttonTag";
	private final static String ID_VISIT_RECEIVE_CODE_PAGE= "visitReceiveCodePage";
	private final static String ID_CLICK_RECEIVE_CODE_BTN = "clickReceiveCodeBtn";
	private final static String ID_VIP_NOT_ENOUGH_TIP = "vipNotEnoughTip";
	private final static String ID_CODE_NOT_ENOUGH_TIP = "codeNotEnoughTip";
	private final static String ID_RECEIVE_SUCCESS_TIP = "receiveSuccessTip";
	private final static String ID_CLICK_COPY_CODE_BTN = "clickCopyCodeBtn";

	/**
	 * Filled only by the static block, so reads after class load see the complete map.
	 */
	private static Map<String, String> sTagIdDictionary = new HashMap<String, String>();
	static {
		fillTagDictionary();
	}

	/**
	 * To add a tag, define its TAG_ and ID_ constants and put the pair here. The order of the puts
	 * has no effect because the tags are distinct.
	 */
	private static void fillTagDictionary() {
		//公共
		sTagIdDictionary.put(TAG_CLICK_CLOSE, ID_CLICK_CLOSE);
		sTagIdDictionary.put(TAG_CLICK_NO_MORE_SHOW, ID_CLICK_NO_MORE_SHOW);
		sTagIdDictionary.put(TAG_CLICK_ALL_ACTIVITY, ID_CLICK_ALL_ACTIVITY);
		sTagIdDictionary.put(TAG_POP_NOTICE, ID_POP_NOTICE);
		sTagIdDictionary.put(TAG_CLICK_FLOAT, ID_CLICK_FLOAT);

		sTagIdDictionary.put(TAG_CLICK_POPUP_BUTTON, ID_CLICK_POPUP_BUTTON);

		sTagIdDictionary.put(TAG_FLOAT_STATE, ID_FLOAT_STATE);
		sTagIdDictionary.put(TAG_EXPAND, ID_EXPAND);

		sTagIdDictionary.put(TAG_EXTRACT, ID_EXTRACT);
		sTagIdDictionary.put(TAG_MY_CENTER, ID_MY_CENTER);
		sTagIdDictionary.put(TAG_EVENT, ID_ACTIVITY);

		sTagIdDictionary.put(TAG_GIFT, ID_GIFT);
		sTagIdDictionary.put(TAG_STRATEGY, ID_STRATEGY);
		sTagIdDictionary.put(TAG_HELP, ID_HELP);
		sTagIdDictionary.put(TAG_BTN_FLAG, ID_BTN_FLAG);
		sTagIdDictionary.put(TAG_VISIT_RECEIVE_CODE_PAGE, ID_VISIT_RECEIVE_CODE_PAGE);
		sTagIdDictionary.put(TAG_CLICK_RECEIVE_CODE_BTN, ID_CLICK_RECEIVE_CODE_BTN);
		sTagIdDictionary.put(TAG_VIP_NOT_ENOUGH_TIP, ID_VIP_NOT_ENOUGH_TIP);
		sTagIdDictionary.put(TAG_CODE_NOT_ENOUGH_TIP, ID_CODE_NOT_ENOUGH_TIP);
		sTagIdDictionary.put(TAG_RECEIVE_SUCCESS_TIP, ID_RECEIVE_SUCCESS_TIP);
		sTagIdDictionary.put(TAG_CLICK_COPY_CODE_BTN, ID_CLICK_COPY_CODE_BTN);

	}

	/**
	 * A null tag gives the empty string without a lookup, and a non-null tag missing from the
	 * dictionary gives null from HashMap.get. Example: TAG_CLICK_FLOAT returns clickFloat.
	 */
	public static String getIdByTag(String tag) {
		if (tag == null) {
			return "";
		}
		return sTagIdDictionary.get(tag);
	}

	/**
	 * Translates both the key and the value of each entry through the same dictionary, so both are
	 * expected to be tag constants; e.g. {TAG_FLOAT_STATE: TAG_EXPAND} becomes {floatState:
	 * expand}. A value that is not a known tag string, such as a number, becomes null. Returns a
	 * new map, which is empty when Util.isMapValid rejects the input.
	 */
	public static Map<String, Object> getIdMapByTagMap(Map<String, Object> tagMap) {
		HashMap<String, Object> idMap = new HashMap<String, Object>();
		if (Util.isMapValid(tagMap)) {
			Set<Entry<String, Object>> entrySet = tagMap.entrySet();
			for (Entry<String,Object> entry : entrySet) {
				String idKey = sTagIdDictionary.get(entry.getKey());
				String idValue = sTagIdDictionary.get(entry.getValue());
				idMap.put(idKey, idValue);
			}
		}

		return idMap;
	}
}
