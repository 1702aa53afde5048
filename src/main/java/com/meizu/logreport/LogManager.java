/*
 * Builds a signed activity report about an installed app and the device, and posts it as a
 * URL-encoded form from a background thread. getInstance keeps one process-wide instance that
 * holds the application context. startLogAsync hands its arguments to a LogSendTask thread, which
 * calls createLog. createLog gathers the fields, signs them through buildSignFromPairs and
 * buildSign, and sends them with postForm. Any non-empty reply goes to parseResponse, and a server
 * or parse error is logged; showDialog and createProgressDialog are separate static dialog
 * helpers.
 */
package com.meizu.logreport;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.meizu.filetransfer.MAndroidHttpClient;
import com.meizu.sysutil.DeviceUtils;
import com.meizu.sysutil.HexUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class LogManager {

	/**
	 * Always the application context, set once through getInstance, so the shared instance does
	 * not keep an Activity alive.
	 */
	private Context mContext;
	/**
	 * Created on the first getInstance call and reused after that; contexts passed in later calls
	 * are ignored.
	 */
	private static LogManager sInstance;

	/**
	 * Builds and shows a two-button dialog: the right label goes on the positive button and the
	 * left on the negative one, and the title is left out when null.
	 */
	public static AlertDialog showDialog(Context context, String dTitle, String dContent, 
			String btnRight, String btnLeft, DialogInterface.OnClickListener rightListener,  
			DialogInterface.OnClickListener leftListener, DialogInterface.OnCancelListener cancleListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
        if(dTitle != null)
            builder.setTitle(dTitle);
        builder.setMessage(dContent)
            .setPositiveButton(btnRight, rightListener);
        builder.setNegativeButton(btnLeft, leftListener);
        if(cancleListener != null)
            builder.setOnCancelListener(cancleListener);
        // With cancelable false the back key does not dismiss the dialog, so the cancel listener
        // fires only if cancel() is called on the returned dialog.
        builder.setCancelable(false);
        return builder.show();
	}

	public static LogManager getInstance(Context context) {
		if(sInstance == null) {
			sInstance = new LogManager(context.getApplicationContext());
		}
		return sInstance;
	}

	private LogManager(Context context) {
		mContext = context;
	}

	/**
	 * LogSendTask takes its arguments in the order (package, signKey, appId), after type.
	 */
	public final void startLogAsync(String gamePackageName, String signKey, String appId, int type) {
		// Each call starts a new plain thread, so the network post never blocks the caller;
		// overlapping reports wait on createLog's lock.
		new Thread(
				new LogSendTask(this, type, gamePackageName, signKey, appId)
				).start();
	}

	/**
	 * The dialog spins. It can be cancelled by back but not by touching
	 * outside it.
	 */
	public static ProgressDialog createProgressDialog(Context context, String str)
	{
		ProgressDialog progressdialog = new ProgressDialog(context);
		progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressdialog.setMessage(str);
		progressdialog.setIndeterminate(false);
		progressdialog.setCancelable(true);
		progressdialog.setCanceledOnTouchOutside(false);
		return progressdialog;
	}

	/**
	 * Synchronized on the shared instance, so reports from several LogSendTask threads run one at
	 * a time. The order in which fields are added does not change the signature, because buildSign
	 * sorts the keys.
	 */
	final synchronized void createLog(String gamePackageName, String signKey, 
			String appId, int type, String activeContent) {

		ArrayList<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
		paramList.add(new Pair<String, String>("app_id", appId));
		paramList.add(new Pair<String, String>("uid", "0"));
		paramList.add(new Pair<String, String>("app_package", gamePackageName));
		String versionName = DeviceUtils.getVersionName(gamePackageName, mContext);
		// A package can exist with a null versionName, so null is turned into empty here.
		if(versionName == null) {
            versionName = "";
        }
        paramList.add(new Pair<String, String>("version_name", versionName));
        paramList.add(new Pair<String, String>("version_code", String.valueOf(DeviceUtils.getVersionCode(gamePackageName, mContext))));
        paramList.add(new Pair<String, String>("active_content", activeContent));
		paramList.add(new Pair<String, String>("active_time", String.valueOf(System.currentTimeMillis())));
		TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Prefers the SIM operator name, falls back to the registered network operator, and then
        // to empty.
        String netType = telephonyManager.getSimOperatorName();
        if(TextUtils.isEmpty(netType))
            netType = telephonyManager.getNetworkOperatorName();
        if(TextUtils.isEmpty(netType))
            netType = "";
		paramList.add(new Pair<String, String>("net_type", netType));
		paramList.add(new Pair<String, String>("actvie_type", String.valueOf(type)));
		String deviceType = Build.DEVICE;
        if(TextUtils.isEmpty(deviceType))
            deviceType = "";
        paramList.add(new Pair<String, String>("device_type", deviceType));
		String imei = DeviceUtils.getImei(mContext);
        if(TextUtils.isEmpty(imei))
            imei = "";
        paramList.add(new Pair<String, String>("imei", imei));
        WifiManager wifimanager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        String wifiMac = wifimanager.getConnectionInfo().getMacAddress();
        // A null MAC is sent as the literal placeholder text, while an empty one stays empty.
        if(wifiMac == null)
            wifiMac = "No Wifi Device";
        if(TextUtils.isEmpty(wifiMac))
            wifiMac = "";
        paramList.add(new Pair<String, String>("wifi_mac", wifiMac));
		String residence = DeviceUtils.getCellInfo(mContext);
        if(TextUtils.isEmpty(residence))
            residence = "";
        paramList.add(new Pair<String, String>("residence", residence));
		paramList.add(new Pair<String, String>("sign_type", "md5"));
		// The signature covers the list as it stands here: sign is not in it yet and sign_type is
		// skipped by buildSign. This call sits outside the try, so an exception while signing,
		// such as from a null value, reaches the calling thread.
		paramList.add(new Pair<String, String>("sign", buildSignFromPairs(paramList, signKey)));
		try {
			// postForm reports every failure as null, so failures land in the empty-response
			// branch below rather than in the catch.
			String response = postForm("https://api.gamecenter.example/game/log/createlog", paramList);

			if(!TextUtils.isEmpty(response)) {
				String error = parseResponse(response);
				if(error != null)
					Log.e("LogManager", error);
			} else {
				Log.e("LogManager", "create log retrun null!");
			}
		} catch (Exception exception) {
            exception.printStackTrace();
        }
	}

	/**
	 * Copies the pairs into a map so buildSign can look values up by sorted key; a repeated key
	 * keeps its last value.
	 */
	private static String buildSignFromPairs(List<Pair<String, String>> paramList, String signKey) {
		Map<String, String> paramsMap = new HashMap<String, String>();

		for(int i = 0; i < paramList.size(); i++) {
			paramsMap.put(paramList.get(i).first, paramList.get(i).second);
		}
		return buildSign(paramsMap, signKey);
	}

	/**
	 * Example: with app_id=7, uid=0, sign_type=md5 and signKey k, the sorted keys give
	 * "app_id=7&uid=0", the text signed is "app_id=7&uid=0:k", and the result is the MD5 of its
	 * UTF-8 bytes passed through HexUtils.encode. Keys sort by String.compareTo, so uppercase
	 * comes before lowercase.
	 */
	private static String buildSign(Map<String, String> paramsMap, String signKey) {
		List<String> params = new ArrayList<String>();
		params.addAll(paramsMap.keySet());
		Collections.sort(params);
		StringBuilder resultStr = new StringBuilder();
		for(String key : params)
		{
			if(key.equals("sign") || key.equals("sign_type"))
			{

			} else
			{
				Object obj = paramsMap.get(key);
				// A null value throws NullPointerException here.
				resultStr.append("&").append(key).append("=").append(obj.toString());
			}
		}

		// Every entry starts with "&", so only the leading one is removed; the text is empty when
		// no keys besides sign and sign_type exist.
		if(resultStr.length() > 0 && resultStr.toString().startsWith("&"))
			resultStr.delete(0, 1);
		String resultString = resultStr.toString();
		String signPaTemp = resultString + ":" + signKey;
		return new String(HexUtils.encode(DeviceUtils.md5(toBytes(signPaTemp, "utf-8"))));
	}

	/**
	 * A null or empty charset uses the platform default; an unknown charset name becomes a
	 * RuntimeException.
	 */
	private static byte[] toBytes(String s, String charset)
	{
		if(charset == null || "".equals(charset))
		{
			return s.getBytes();
		} else
		{
			try
			{
			 
				return s.getBytes(charset);
			}
			catch(UnsupportedEncodingException e)
			{
				throw new RuntimeException("MD5\u7B7E\u540D\u8FC7\u7A0B\u4E2D\u51FA\u73B0\u9519\u8BEF,\u6307\u5B9A\u7684\u7F16\u7801\u96C6\u4E0D\u5BF9,\u60A8\u76EE\u524D\u6307\u5B9A\u7684\u7F16\u7801\u96C6\u662F:" + charset);
			}
		}
	}

	/**
	 * Posts the pairs in list order as a UTF-8 form body and returns the reply with "\n" after
	 * each line, so a non-null result ends in a newline. Returns null on a non-200 status or on
	 * any exception, and the client is closed in every case.
	 */
	public static String postForm(String url, List<Pair<String, String>> postEntity) {
		MAndroidHttpClient httpClient = MAndroidHttpClient.newInstance("GameClient", 30000, true);
		try {
			HttpPost post = new HttpPost(url);
			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
			for(Pair<String, String> pair : postEntity){
				nameValuePairList.add(new BasicNameValuePair(pair.first, pair.second));
			}
			post.setEntity(new UrlEncodedFormEntity(nameValuePairList, "UTF-8"));
			HttpResponse response = httpClient.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			if(statusCode != HttpStatus.SC_OK){
				// Thrown only to reach the shared catch below, which turns it into a null return.
				throw (new Exception("server response code : " + statusCode));
			}

			InputStream inputStream = response.getEntity().getContent();
			BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			StringBuffer buffer = new StringBuffer();
			String line = "";
			while ((line = in.readLine()) != null){
				buffer.append(line).append("\n");
			}
			inputStream.close();
			return buffer.toString();
		} catch(Exception exception) {
			exception.printStackTrace();
		}finally {
			if(httpClient != null) {
				httpClient.close();
			}
		}
		return null;
	}
	
	/**
	 * Returns null only when the JSON parses and its code is 200; otherwise it returns the message
	 * field, or the JSON error text when the body is not an object or lacks code or message.
	 */
	private static String parseResponse(String returnJson) {
		String str = null;
		try {
			JSONObject jsonobject = new JSONObject(returnJson);
			int code = jsonobject.getInt("code");
			if(code != 200)
				str = jsonobject.getString("message");
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			str = jsonexception.getMessage();
		}
		return str;
	}

}
