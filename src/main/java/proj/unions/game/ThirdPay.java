/*
 * Starts a purchase through SFOnlineHelper and reports role data to the same SDK. create() stores
 * the current Activity in a static field and returns a new instance. run() and setYijieData() both
 * hand that Activity to the SDK, and the toast callbacks use it too, so create() has to be called
 * first. run() turns its string ids into numbers, looks up the union id through ThirdUnionMgr from
 * the device channel id, builds an order id with OrderIdCreator and calls SFOnlineHelper.pay.
 */
package proj.unions.game;

import android.app.Activity;
import android.widget.Toast;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

import org.json.JSONObject;

import proj.core.GameApplication;
import proj.unions.general.L;
import proj.unions.general.OrderIdCreator;
import proj.unions.general.SuperTools;

public class ThirdPay {
	// 服务器id
	private int serverId;
	// 用户id
	private int loginId;
	private long uuid;
	// 联运id
	private int unionId;
	// 商品id
	private int goodsId;
	// 商品名称
	private String goodsName;
	// 商品价格
	private int goodsPrice;
	// 商品数量
	private int goodsNum;
	// 订单id
	private String orderId;
	// cid
	private String cId;
	// 附加信息
	private String extraMsg;
	// 角色名
	private String nickName;
	// 等级
	private int level;

	/**
	 * Static, so every instance and callback shares the Activity seen by the most recent create()
	 * call.
	 */
	private static Activity mActivity = null;

	public static ThirdPay create() {
		mActivity = SuperTools.getInstance().getCurActivity();
		return new ThirdPay();
	}

	/**
	 * Each numeric string must parse, or a NumberFormatException ends the call before the SDK is
	 * reached.
	 */
	public void run(String sid, String lid, String _uuid, String nickname,
			int lvl, String id, String name, int price, int num, String exMsg,
			String cid) {
		serverId = Integer.parseInt(sid);
		loginId = Integer.parseInt(lid);
		uuid = Long.parseLong(_uuid);
		goodsId = Integer.parseInt(id);
		goodsName = name;
		// The price arrives in yuan and is sent in fen, so 6 becomes 600; any price above 21474836
		// overflows int.
		goodsPrice = price * 100; // 1RMB=100fen
		goodsNum = num;
		extraMsg = exMsg;
		nickName = nickname;
		level = lvl;
		// The lookup also stores its result in ThirdUnionMgr.unionId; an unknown channel gives
		// "0", which parses to 0.
		unionId = Integer.parseInt(ThirdUnionMgr.GetUnionIdByCid(IUtils
				.getChannelId(GameApplication.Instance())));

		L.d("--run()-->serverId=" + serverId + ",uuid=" + uuid
				+ ",goodsId=" + goodsId + ",goodsName=" + goodsName
				+ ",goodsNum=" + goodsNum + ",extraMsg=" + extraMsg
				+ ",roleName" + nickname + ",level=" + level);

		L.d("=========paychad" + "serverId = " + serverId
				+ "loginId = " + loginId + "uuid = " + String.valueOf(uuid)
				+ "unionId = " + unionId + "goodsId = " + goodsId + "itemNum = "
				+ goodsNum);
		// This local variable is what goes to the SDK, not the field of the same name.
		String orderId = OrderIdCreator.createOrderId(serverId, loginId, uuid,
				unionId, goodsId, goodsNum);
		L.d("=========paychad" + "goodsPrice" + goodsPrice
				+ "itemName" + goodsName + "itemNum" + goodsNum + "orderId"
				+ orderId
				+ "callBackUrlhttp://203.0.113.10:30008/pay/yijie/dragon");
		String callBackUrl = "http://203.0.113.10:30008/pay/yijie/dragon";
		// On success or failure the SDK callback only shows a short toast on the stored Activity.
		SFOnlineHelper.pay(mActivity, goodsPrice, goodsName, goodsNum, orderId,
				callBackUrl, new SFOnlinePayResultListener() {
					@Override
					public void onSuccess(String msg) {
						Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onOderNo(String orderNo) {
					}

					@Override
					public void onFailed(String msg) {
						Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * A null argument is replaced with a placeholder, and so is "0" for ids, level and vip or ""
	 * for names; for example, roleLevel "0" becomes "1". JSONObject.put can throw JSONException,
	 * and the throws clause lets it escape.
	 */
	public void setYijieData(String roleId, String roleName, String roleLevel,
			String zoneId, String zoneName, String vip) throws Throwable {
		// 默认值处理
		String r_roleId = (roleId != null && !roleId.equals("0")) ? roleId
				: "1111";
		String r_roleName = (roleName != null && !roleName.equals("")) ? roleName
				: "nonononono_roleName";
		String r_roleLevel = (roleLevel != null && !roleLevel.equals("0")) ? roleLevel
				: "1";
		String r_zoneId = (zoneId != null && !zoneId.equals("0")) ? zoneId
				: "1";
		String r_zoneName = (zoneName != null && !zoneName.equals("")) ? zoneName
				: "nonononon_zoneName";
		String r_vip = (vip != null && !vip.equals("0")) ? vip : "1";

		// Logs the raw arguments rather than the defaulted ones.
		L.d("--setYijieData()-->>" + roleId + "," + roleName + ","
				+ roleLevel + "," + zoneId + "," + zoneName + "," + vip);

		JSONObject value = new JSONObject();

		value.put("roleId", r_roleId);
		value.put("roleName", r_roleName);
		value.put("roleLevel", r_roleLevel);
		value.put("zoneId", r_zoneId);
		value.put("zoneName", r_zoneName);
		value.put("balance", "0");
		value.put("vip", r_vip);
		value.put("partyName", "无帮派");

		// Role data is set first, then the same values plus fixed balance and party name go as
		// JSON under the key enterServer.
		SFOnlineHelper.setRoleData(mActivity, r_roleId, r_roleName, r_roleLevel,
				r_zoneId, r_zoneName);
		SFOnlineHelper.setData(mActivity, "enterServer", value.toString());
	}
}
