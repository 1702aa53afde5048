/*
 * Routes signed JSON replies from the server to the SDK's feature managers: activation code info
 * and received codes, notice and unread versions after login, real-name checks and results, gift
 * tickets and anti-addiction data. Each public parse method first requires the raw text to contain
 * one of the two sign strings, then parses it. Most of them pass the data object, turned back into
 * a string, to the matching manager. A toast on a failed code receive and the ticket view are
 * posted through FloatingWindowService. Most parse errors end the call with at most a stack trace;
 * a failed code receive goes to the manager's time-out handling instead.
 */
package com.obtatec.gamesdk.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.obtatec.gamesdk.activationcode.ActivationCodeManager;
import com.obtatec.gamesdk.antictiontip.AddtictionTipManager;
import com.obtatec.gamesdk.core.GamePlatformInner;
import com.obtatec.gamesdk.notice.NoticeManager;
import com.obtatec.gamesdk.realname.RealnameManager;
import com.obtatec.gamesdk.ticket.TicketManager;
import com.obtatec.gamesdk.unread.UnreadStatusManager;
import com.obtatec.gsp.floatingwindow.FloatingWindowService;
import com.obtatec.gsp.service.account.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	/**
	 * Compared with the showRealname field. optInt gives 0 when that field is missing or not a
	 * number, so only a value of 1 opens the tips.
	 */
	public static final int NEED_REALNAME = 1;

	public static final String SHOW_PAY = "showPay";
	//公告数据JSON格式字段（在此定义的就是数据部分所拥有字段）
	//1、公告相关字段
	public static final String TYPE = "type";//类型
	public static final String BANNER_URL = "bannerUrl";//图片URL
	public static final String JUMP_URL = "jumpUrl";//跳转URL
	public static final String TIME_STAMP = "timeStamp";//公告时间戳
	public static final String NOTICE_TITLE = "noticeTitle";//公告标题
	public static final String NOTICE_CONTENT = "noticeContent";//公告内容
	public static final String EVENT_VERSION = "activityVersion";//活动版本
	public static final String HELP_VERSION = "helpVersion";//帮助版本号
	public static final String TYPE_EVENT = "Activity";//活动
	public static final String TYPE_GIFT = "Gift";//礼包
	public static final String TYPE_STRATEGY = "Strategy";//攻略
	public static final String LIST = "list";
	public static final String URL = "url";
	public static final String DATA = "data";
	public static final String SUCCESS ="success";
	public static final String MESSAGE ="msg";//消息内容
	public static final String STATUS = "status";
	//激活码信息相关字段
	public static final String ACTIVATION_CODE = "giftKey";
	public static final String CODE_STATUS = "codeStatus";
	public static final String ACTIVITY_ID = "activityId";
	public static final String PACKAGE_NAME = "packageName";
	//未领激活码数量
	public static final String CODE_COUNTS = "codeCounts";
	//激活码VIP等级
	public static final String CODE_VIP = "codeVip";

	public static final String SHOW_REALNAME = "showRealname";
	public static final String TIPS_CONTENT = "tipsContent";
	public static final String GAME_ID = "gameId";
	public static final String GAME_NAME = "gameName";
	public static final String RECEIVE_STSTUS = "codeStatus";

	//礼券信息相关字段
	public static final String TICKET = "ticket";
	public static final String JSON_SIGN = "GameSDK";
	public static final String JSON_GAME_HALL_SIGN = "GioneeGameHall";

	public static final String OPEN_STATUS = "openStatus";
	public static final String SIGN = "sign";
	public static final String NOTICE_VERSION = "noticeVersion";
	public static final String NOTICE_ID = "noticeId";
	public static final String VERSION_CODE = "versionCode";
	public static final String VERSION_NAME = "versionName";
	public static final String VERSIONS = "versions";
	public static final String MD5 = "md5";
	public static final String UPGRADE_TYPE = "upgradeType";
	public static final String APP_SIZE = "appSize";
	public static final String PATCH_SIZE = "patchSize";
	public static final String NEW_VERSION_CODE = "newVersionCode";
	public static final String NEW_VERSION_NAME = "newVersionName";
	public static final String NAME = "name";

	public static final String TIME_INTERVAL = "timeInterval";

	/**
	 * Lower-cased notice type names, filled once by the static block below when the class loads.
	 */
	private static ArrayList<String> sNoticeTypeList;

	static {
		initNoticeTypeList();
	}

	/**
	 * Only a success field that reads exactly "false" stops the hand-off. A missing field yields
	 * an empty string and still proceeds, and a reply without a data object ends silently in the
	 * catch.
	 */
	public static void parseActivationCodeInfo(final String jsonInfo) {
		if (hasGioneeSign(jsonInfo)) {
			try {
				final JSONObject result = new JSONObject(jsonInfo);
				final String success = result.optString(SUCCESS);
				if (!"false".equals(success)) {
					final JSONObject data = result.getJSONObject(DATA);
					ActivationCodeManager.getInstance().parseActivationCodeInfo(data.toString());
				}
			} catch (final JSONException e) {
				//不作处理
			}
		}
	}

	/**
	 * Of the four outcomes, only one reaches the manager's parser. An unsigned reply just logs a
	 * warning, success "false" shows an error toast and exits, and a reply that fails to parse or
	 * lacks data takes the time-out path below.
	 */
	public static void parseReceivedActivationCode(final String jsonInfo) {
		if (!hasGioneeSign(jsonInfo)) {
			LogUtil.w("cyTest", "not has gionee sign!");
		}else {
			try {
				JSONObject result = new JSONObject(jsonInfo);
				final String success = result.optString(SUCCESS);
				if ("false".equals(success)) {
					// The toast and the manager's exit are posted through FloatingWindowService
					// rather than run on the calling thread.
					FloatingWindowService.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(GamePlatformInner.getAppContext(), "请求异常", Toast.LENGTH_SHORT).show();
							ActivationCodeManager.getInstance().exit();
						}
					});
				} else {
					JSONObject data = result.getJSONObject(DATA);
					ActivationCodeManager.getInstance().parseReceivedActivationCodeJson(data.toString());
				}
			} catch (JSONException e) {
				// An answer without its data is a failed receive: the view offers a retry.
				ActivationCodeManager.getInstance().onReceiveActivationCodeTimeOut();
			}
		}
	}

	/**
	 * Versions are stored before the notice check, and both steps need data.versions: if it is
	 * missing, getJSONObject throws and the notice check is skipped as well.
	 */
	public static void parseLoginAddInfo(String jsonInfo){
		if (hasGioneeSign(jsonInfo)) {
			try {
				JSONObject result = new JSONObject(jsonInfo);
				JSONObject data = result.getJSONObject(DATA);
				JSONObject versions = data.getJSONObject(VERSIONS);
				UnreadStatusManager.storeVersions(versions);
				NoticeManager.getInstance().checkNoticeInfo(data.toString());
			} catch (JSONException e) {
				//不作处理
			}
		}
	}

	public static void parseRealnameCheckInfo(String jsonInfo){
		if (hasGioneeSign(jsonInfo)) {
			try {
				JSONObject result = new JSONObject(jsonInfo);
				JSONObject data = result.getJSONObject(DATA);
				int status = data.optInt(SHOW_REALNAME);
                // With showRealname 1, the tips data is prepared, the tips view is shown and a
                // REALNAME_TIPS visit is recorded. With 0 or a missing field, only the log line
                // below runs.
                if(NEED_REALNAME == status){
                    RealnameManager.getInstance().prepareTipsInfo(data.toString());
                    RealnameManager.getInstance().showTipstView();
                    StatisHelper.get().send(StatisConst.REALNAME_TIPS, StatisConst.VISIT);
                }
                LogUtils.log("nb","jsonParser Tips show  = " + status);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A success field of "false" keeps the commit view open, puts the server message into it and
	 * updates its button. Any other value, including a missing one, builds and shows the result
	 * view with the message and only then dismisses the commit view.
	 */
	public static void parseRealnameResultInfo(String jsonInfo){
		if (hasGioneeSign(jsonInfo)) {
			try {
				JSONObject result = new JSONObject(jsonInfo);
				String message = result.optString(MESSAGE);
				String status = result.optString(SUCCESS);
				if("false".equals(status)){
					RealnameManager.getInstance().updateCommitContentView(message);
					RealnameManager.getInstance().updateButtonText();
				}else {
					RealnameManager.getInstance().creatRealnameResultView();
					RealnameManager.getInstance().showRealnameResultView();
					RealnameManager.getInstance().updateResultView(message);
					RealnameManager.getInstance().dismissRealnameCommitView();
				}

			} catch (JSONException e) {
				e.printStackTrace();

			}
		}
	}

	/**
	 * 解析礼券相关信息
	 * @param jsonInfo
	 */
	public static void parseGiftTicketInfo(String jsonInfo) {
		if (hasGioneeSign(jsonInfo)) {
			// Declared outside the try so it survives the parse. A missing data object or list
			// returns before a ticket list is built or the view is shown.
			JSONArray tickets = null;
			try {
				JSONObject result = new JSONObject(jsonInfo);
				JSONObject data = result.getJSONObject(DATA);
				tickets = data.getJSONArray(LIST);
			} catch (JSONException e) {
				return;
			}

			final List<String> tList = new ArrayList<String>();
			// Entries that are not objects or have an empty ticket are dropped, e.g.
			// [{"ticket":"A"},{},"x"] gives [A].
			tList.addAll(getTicketNumList(tickets));

			final TicketManager tm = TicketManager.getInstance();
			tm.setATicketNumList(tList);

			// The list is stored on the manager before the show is posted, so the posted task runs
			// after the new list is in place.
			FloatingWindowService.post(new Runnable() {
				@Override
				public void run() {
					tm.showTicketView();
				}
			});
		}
	}

	/**
	 * 解析防沉迷相关信息
	 * @param jsonInfo
	 */
	public static void parseAntiAddictionInfo(String jsonInfo) {
		if (hasGioneeSign(jsonInfo)) {
			try {
				JSONObject result = new JSONObject(jsonInfo);
				JSONObject data = result.getJSONObject(DATA);
				AddtictionTipManager.getInstance().parseAntiAdditionInfo(data.toString());
			} catch (JSONException e) {
				//不做处理
			}
		}
	}

	/**
	 * Keeps array order and skips items for which getTicketNumItem returns null or an empty
	 * string.
	 */
	private static List<String> getTicketNumList(JSONArray tickets) {
		List<String> ticketList = new ArrayList<String>();
		for (int i = 0; i < tickets.length(); i++) {
			String ticketNum = getTicketNumItem(tickets, i);
			if (!TextUtils.isEmpty(ticketNum)) {
				ticketList.add(ticketNum);
			}
		}
		return ticketList;
	}

	/**
	 * Returns null when the item is not a JSON object and the empty string when it has no ticket
	 * field; the caller filters out both.
	 */
	private static String getTicketNumItem(JSONArray tickets, int index) {
		String ticketNum = null;
		try {
			ticketNum = tickets.getJSONObject(index).optString(TICKET);
		} catch (JSONException e) {
			//不做处理
		}
		return ticketNum;
	}

	/**
	 * A plain substring test on the raw text, not a parsed field. Any reply containing either sign
	 * string anywhere, even inside a value, passes, and null fails.
	 */
	public static boolean hasGioneeSign(String jsonInfo){
		return jsonInfo != null && (jsonInfo.contains(JSON_SIGN) || jsonInfo.contains(JSON_GAME_HALL_SIGN));
	}


	private static void initNoticeTypeList(){
		sNoticeTypeList = new ArrayList<String> ();
		sNoticeTypeList.add(toLowerCase(TYPE_EVENT));
		sNoticeTypeList.add(toLowerCase(TYPE_GIFT));
		sNoticeTypeList.add(toLowerCase(TYPE_STRATEGY));
	}

	/**
	 * Locale.US keeps lower-casing the same on devices whose default locale has different case
	 * rules.
	 */
	private static String toLowerCase(String string){
		return string.toLowerCase(Locale.US);
	}
}
