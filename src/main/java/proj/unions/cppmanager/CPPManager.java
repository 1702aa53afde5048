/*
 * Bridges messages between the Cocos2d-x native side and Java. recv takes a name, a string value
 * and a JSON object, and branches on the name to login, payment, role, back-button and logging
 * handlers. returnResultToCPP answers synchronous queries from shared preferences, device helpers
 * or MainActivity fields. Outgoing messages go through send to Cocos2dxHelper.sendMsgToCPlusPlus
 * with the same name, value and JSON shape. When the native handshake message arrives, it triggers
 * three sends in order: the creation reply, the login server address, then the phone info.
 */
package proj.unions.cppmanager;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

import proj.core.GameApplication;
import proj.unions.game.MainActivity;
import proj.unions.game.ThirdLogin;
import proj.unions.game.ThirdPay;
import proj.unions.game.ThirdUnionMgr;
import proj.unions.general.L;
import proj.unions.general.PropertiesData;
import proj.unions.general.SuperTools;

public class CPPManager {
	// 这个类统一c++与java的交互,其他事件类都用此类收发消息

	public final String Third_Install_Apk_Zip_Dir_C2J = "Third_Install_Apk_Zip_Dir_C2J";
	public final String Third_Install_Apk_Zip_Filter_C2J = "Third_Install_Apk_Zip_Filter_C2J";
	public final String Third_Test = "Third_Test";// 测试
	public final String Third_ThirdPlatformManager_Has_Created_C2J = "Third_ThirdPlatformManager_Has_Created_C2J";// c++或者lua第一次使用ThirdPlatformManager时，会调用这条消息，用于确认cppmanager是否被创建
	public final String Third_Log_Debug_C2J = "Third_Log_Debug_C2J";// 调试打印
	public final String Third_RoleInfo_Has_Finished_C2J = "Third_RoleInfo_Has_Finished_C2J";// 角色数据
	public final String Third_Login_UserName_C2J = "Third_Login_UserName_C2J";// 登陆用户名
	public final String Third_Login_UserPassword_C2J = "Third_Login_UserPassword_C2J";// 登陆用户密码
	public final String Third_Login_IP_C2J = "Third_Login_IP_C2J";// 获取ip
	public final String Third_Login_Port_C2J = "Third_Login_Port_C2J";// 获取端口
	public final String Third_Login_UniondId_C2J = "Third_Login_UniondId_C2J";// 获取渠道ID
	public final String Third_GameRes_Path_C2J = "Third_GameRes_Path_C2J";// 资源路径

	public final String Third_Show_Login_C2J = "Third_Show_Login_C2J";// 是否显示SDK登陆界面
	public final String Third_Show_Payment_C2J = "Third_Show_Payment_C2J";// 是否显示SDK支付界面

	public final String Third_Mobile_Model_C2J = "Third_Mobile_Model_C2J";// 移动设备类型
	public final String Third_Local_Service_C2J = "Third_Local_Service_C2J";// 通知游戏本地服务器
	// CPPManager 把第一个参数定义成C2J,返回消息还是用这个参数，只是把第一个参数t_value改成需要返回的值
	// CPPManager 把第一个参数定义成J2C,t_value需要为空
	public final String Third_CPPPlarformManager_Has_Created_J2C = "Third_CPPPlarformManager_Has_Created_J2C";// 确认cppmanager已被创建
	public final String Third_Enter_Second_J2C = "Third_Enter_Second_J2C";// 进入第二场景
	public final String Third_Exit_Game_J2C = "Third_Exit_Game_J2C";// 退出游戏
	public final String Third_Sound_StartRecord = "Third_Sound_StartRecord";
	public final String Third_Sound_StopRecord = "Third_Sound_StopRecord";
	public final String Third_Sound_PlayRecord = "Third_Sound_PlayRecord";
	public final String Third_Sound_URL_TEXT = "Third_Sound_URL_TEXT";
	public final String Third_RoleInfo_Sound_C2J = "Third_RoleInfo_Sound_C2J";// 角色信息
	public final String Third_Set_BackSound_C2J = "Third_Set_BackSound_C2J";// 控制背景音乐：开/关

	public final String Third_Recharge_C2J = "Third_Recharge_C2J";// 支付
	public final String Third_Recharge_J2C = "Third_Recharge_J2C";

	public final String Third_SetLoginServiceAddress_J2C = "Third_SetLoginServiceAddress_J2C";// 登录服务器地址
	public final String Third_SavePhoneInfo_J2C = "Third_SavePhoneInfo_J2C";// 手机信息
	public final String Third_GetPhoneNetworkType_C2J = "Third_GetPhoneNetworkType_C2J";// 网络类型
	public final String Third_GetPhoneNetworkIsConn_C2J = "Third_GetPhoneNetworkIsConn_C2J";// 网络是否连接
	public final String Third_UnionId_J2C = "Third_UnionId_J2C";// 渠道ID
	public final String Third_PopAd_C2J = "Third_PopAd_C2J";
	public final String Third_NoticeBackBtnEvent_C2J = "Third_NoticeBackBtnEvent_C2J";// 按下了back键
	public final String Third_APK_Account_C2J = "Third_APK_Account_C2J";
	public final String Third_APK_Password_C2J = "Third_APK_Password_C2J";
	public final String Third_NoticeReLogin_C2J = "Third_NoticeReLogin_C2J";// 登陆
	public final String Third_NoticeReLogin_J2C = "Third_NoticeReLogin_J2C";// 重新登陆
	public final String Third_NoticeLogin_J2C = "Third_NoticeLogin_J2C";// 游戏登录
	public final String Third_OperateLoginBtn_J2C = "Third_OperateLoginBtn_J2C";// 控制登录按钮
	public final String Third_NoticeGameStatus_C2J = "Third_NoticeGameStatus_C2J";// 游戏状态

	/**
	 * Filled from role-info messages and exposed through getUuid and getName. Empty until the
	 * first such message.
	 */
	private String playerUuid = "";// 角色id
	private String playerName = "";// 角色名

	private static CPPManager mInstance = null;

	/**
	 * Static, so it counts OpenLoginUI messages across every instance. Nothing in this class
	 * resets it.
	 */
	private static int loginCount=0;
	public static CPPManager getInstance() {
		if (mInstance == null) {
			// Created on the first getInstance call. The handlers send through this shared
			// instance.
			mInstance = new CPPManager();
		}
		return mInstance;
	}

	/**
	 * Set true when the handshake message arrives.
	 */
	private boolean isInitCPPManager = false;

	public CPPManager() {
	}

	public String getName() {
		return playerName;
	}

	public String getResultFromCPP(String t_name, String t_value, String t_jsonValue) {
		// Synchronous call into native code that returns its string answer.
		return Cocos2dxHelper.getResultFromCPP(t_name, t_value, t_jsonValue);
	}

	public String getUuid() {
		return playerUuid;
	}

	public void noticeGameReLogin() {
		send(Third_NoticeReLogin_J2C, "", "");
	}

	public void noticeLoginGame(String account) {
		JSONObject _eventJson = new JSONObject();
		try {
			_eventJson.put("account", account);
			// The payload holds the given account and a constant psw field that does not depend on
			// the account.
			_eventJson.put("psw", "888888");
			send(Third_NoticeLogin_J2C, "", _eventJson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void recv(String t_name, String t_value, JSONObject t_jsonValue) {
		// t_name is the receiver of equals, so a null name throws NullPointerException. Unmatched
		// names fall through every branch and are ignored.
		if (t_name.equals(Third_ThirdPlatformManager_Has_Created_C2J)) {
			isInitCPPManager = true;
			JSONObject _eventJson = new JSONObject();
			// Replies with value "2" and an empty JSON object "{}", before the login address and
			// phone info are sent.
			getInstance().send(Third_CPPPlarformManager_Has_Created_J2C, "2", _eventJson.toString());
			sendLoginAddress();
			sendPhoneInfo();

		} else if (t_name.equals(Third_RoleInfo_Has_Finished_C2J)) {
			L.d("role data:" + t_value);

		} else if (t_name.equals(Third_Log_Debug_C2J)) {
			L.d("debug:" + t_value);
		} else if (t_name.equals(Third_Sound_StartRecord) || t_name.equals(Third_Sound_StopRecord)
				|| t_name.equals(Third_Sound_PlayRecord)) {
		} else if (t_name.equals(Third_RoleInfo_Sound_C2J)) {
			L.d("debug:" + t_value);
			JSONObject _eventJson = null;
			try {
				// Parses t_value, not t_jsonValue. If "uuid" is present but "name" is missing,
				// playerUuid is already updated while playerName keeps its old value.
				_eventJson = new JSONObject(t_value);

				playerUuid = _eventJson.getString("uuid");
				playerName = _eventJson.getString("name");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else if (t_name.equals(Third_Recharge_C2J)) {
			// Payment data is read from t_jsonValue, not from t_value.
			recharge(t_value, t_jsonValue);
		} else if (t_name.equals(Third_PopAd_C2J)) {
		} else if (t_name.equals(Third_NoticeBackBtnEvent_C2J)) {
			MainActivity.exitGame();
		} else if (t_name.equals(Third_NoticeReLogin_C2J)) {
			L.d("===from login eventParam:" + t_value);
			// Compares on t_value, so a null value throws here. Any value other than the five
			// listed does nothing.
			if (t_value.equals("OpenLoginUI")) {
				// Only the first OpenLoginUI passes true; every later one passes false.
				if (loginCount<=0) {
					ThirdLogin.fromOpenLoginUI(true);
				} else {
					ThirdLogin.fromOpenLoginUI(false);
				}
				loginCount++;
			} else if (t_value.equals("CloseLoginUI")) {
				ThirdLogin.fromCloseLoginUI();
			} else if (t_value.equals("ClickLoginBtn")) {
				ThirdLogin.fromClickLoginBtn();
			} else if (t_value.equals("LoginSuccess")) {
				ThirdLogin.fromLoginStatus(true);
			} else if (t_value.equals("LoginFailed")) {
				ThirdLogin.fromLoginStatus(false);
			}
		} else if (t_name.equals(Third_NoticeGameStatus_C2J)) {
			L.d("==================GameStatus:" + t_value);
			try {
				int serverId;
				// All fields are read before setYijieData, so any missing key throws JSONException
				// and nothing is stored. A null t_jsonValue lands in the Throwable catch.
				serverId = t_jsonValue.getInt("serverId");
				String serverName= t_jsonValue.getString("serverName");
				String loginId = t_jsonValue.getString("loginId");
				String uuid = t_jsonValue.getString("uuid");
				String roleName = t_jsonValue.getString("roleName");
				int roleLv = t_jsonValue.getInt("roleLv");
				int roleVipLv = t_jsonValue.getInt("roleVipLv");
				// The integer fields are turned into strings. For example, roleLv 30 becomes "30".
				ThirdPay.create().setYijieData( uuid,
						 roleName, String.valueOf(roleLv),
						String.valueOf(serverId), serverName,
						String.valueOf(roleVipLv));
				L.d("-->>" + uuid
						+ roleName
						+ String.valueOf(roleLv)
						 + String.valueOf(serverId) 
						 + serverName
						 + String.valueOf(roleVipLv) 
						 );
				if (t_value.equals("entryGame")) {
				}
			} catch (JSONException e2) {
				e2.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	// 返回给C++的结果
	public String returnResultToCPP(String t_name, String t_value, String t_jsonValue) {
		// Any name with no matching branch returns this empty string.
		String result = "";// 初始化为空
		if (t_name.equals(Third_Test)) {
		}

		else if (t_name.equals(Third_Login_UserName_C2J)) {
			// Reads the private "login_data" preferences. "name" here and "pw" below default to ""
			// when absent. This needs a current Activity from SuperTools.
			result = SuperTools.getInstance().getCurActivity().getSharedPreferences("login_data", Activity.MODE_PRIVATE)
					.getString("name", "");
		} else if (t_name.equals(Third_Login_UserPassword_C2J)) {
			result = SuperTools.getInstance().getCurActivity().getSharedPreferences("login_data", Activity.MODE_PRIVATE)
					.getString("pw", "");
		} else if (t_name.equals(Third_Login_UniondId_C2J)) {
		} else if (t_name.equals(Third_GameRes_Path_C2J)) {
			// These three branches return at once and skip the second chain.
			return SuperTools.getInstance().getAPKPath();
		} else if (t_name.equals(Third_GetPhoneNetworkType_C2J)) {
			return SuperTools.getInstance().getPhoneNetworkType() + "";
		} else if (t_name.equals(Third_GetPhoneNetworkIsConn_C2J)) {
			return SuperTools.getInstance().getPhoneIsConnected() + "";
		}

		// A separate chain. The names it tests differ from those above, so a name handled in the
		// first chain keeps its result.
		if (t_name.equals(Third_Install_Apk_Zip_Dir_C2J)) {
			result = SuperTools.getInstance().getCurActivity().getApplicationInfo().sourceDir;
		} else if (t_name.equals(Third_Install_Apk_Zip_Filter_C2J)) {
			result = "pkm";
		} else if (t_name.equals(Third_APK_Account_C2J)) {
			result = MainActivity.gAccount;
			L.d("==========_APK_Account_C2J");
		} else if (t_name.equals(Third_APK_Password_C2J)) {
			result = MainActivity.gPassword;
		}

		return result;
	}

	public void send(String t_name, String t_value, String t_jsonValue) {
		// Fire-and-forget: nothing comes back from the native side.
		Cocos2dxHelper.sendMsgToCPlusPlus(t_name, t_value, t_jsonValue);
	}
	public void sendLoginAddress() {
		// Both values are sent as strings, giving a payload shaped {"IP":ip,"Port":port}.
		String ip = PropertiesData.getInstance().getString("LOGIN_SERVER_IP");
		String port = PropertiesData.getInstance().getString("LOGIN_SERVER_PORT");
		JSONObject _eventJson = new JSONObject();
		try {
			_eventJson.put("IP", ip);
			_eventJson.put("Port", port);
			getInstance().send(Third_SetLoginServiceAddress_J2C, "", _eventJson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void sendPhoneInfo() {
		JSONObject _eventJson = new JSONObject();
		try {
			_eventJson.put("MODEL", SuperTools.getInstance().getModel());
			_eventJson.put("IMEI", SuperTools.getInstance().getIMEI());
			String unionId = ThirdUnionMgr.GetUnionIdByCid(IUtils.getChannelId(GameApplication.Instance()));
			L.d("---unionId->"+unionId);
			// unionId must be a decimal integer string. Otherwise Integer.valueOf throws
			// NumberFormatException, which the JSONException catch does not handle, and no phone
			// info is sent.
			_eventJson.put("UnionId", Integer.valueOf(unionId));
			String libVersion = SuperTools.getInstance().readLocalFile("clientVersion_lib");
			String resVersion = SuperTools.getInstance().readLocalFile("clientVersion_res");
			_eventJson.put("LibVersion", libVersion);
			_eventJson.put("ResVersion", resVersion);
			_eventJson.put("APKVersionCode", SuperTools.getInstance().getVersionCode());
			_eventJson.put("APKVersionName", SuperTools.getInstance().getVersionName());
			// The two flags are fixed values, true and false, not read from configuration.
			_eventJson.put("isThirdLogin", true);
			_eventJson.put("isShowUILoginBtn", false);
			L.d("=====eventJson:" + _eventJson.toString());
			getInstance().send(Third_SavePhoneInfo_J2C, "", _eventJson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void sendRechargeResult() {
		// A bare signal with empty value and JSON.
		send(Third_Recharge_J2C, "", "");
	}

	public void sendSoundInfoToCpp(String RoomExt, String voiceUrl, String readText) {
		try {
			JSONObject json = new JSONObject();
			json.put("RoomExt", RoomExt);
			json.put("voiceUrl", voiceUrl);
			json.put("readText", readText);
			// voiceUrl goes out both as the value and inside the JSON. Any failure is only logged,
			// using RoomExt as the log tag.
			send(Third_Sound_URL_TEXT, voiceUrl, json.toString());
		} catch (Exception e) {
			Log.d(RoomExt, "send sendSoundInfoToCpp failed");
		}

	}

	private void recharge(String t_value, JSONObject t_jsonValue) {
		String serverId;
		try {
			// getString turns a numeric field into text, so serverId 12 arrives as "12".
			serverId = t_jsonValue.getString("serverId");

			String loginId = t_jsonValue.getString("loginId");
			String uuid = t_jsonValue.getString("uuid");
			String roleName = t_jsonValue.getString("roleName");
			int roleLv = t_jsonValue.getInt("roleLv");
			String itemId = t_jsonValue.getString("itemId");
			String itemName = t_jsonValue.getString("itemName");
			int itemPrice = t_jsonValue.getInt("itemPrice");
			int itemNum = t_jsonValue.getInt("itemNum");
			String extraMsg = t_jsonValue.getString("extraMsg");
			String paymentType = t_jsonValue.getString("paymentType");
			String platformId=ThirdUnionMgr.GetUnionIdByCid(IUtils.getChannelId(GameApplication.Instance()));
			L.d("--CPPManager--itemName->>" + itemName);
			// Every field is read before this call, so one missing key throws JSONException and no
			// payment is started.
			ThirdPay.create().run(serverId, loginId, uuid, roleName, roleLv, itemId, itemName, itemPrice, itemNum,
					extraMsg, paymentType);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	public void setLoginBtnStatus(boolean showStatus) {
		// Sends "true" or "false" as the value with an empty JSON string.
		send(Third_OperateLoginBtn_J2C, String.valueOf(showStatus), "");
	}

	public void setPlayBgSound(boolean onOff) {
		String t_value = (onOff ? "true" : "false");
		// Goes out through the same native send path even though the name ends in C2J.
		CPPManager.getInstance().send(Third_Set_BackSound_C2J, t_value, "");
	}
}
