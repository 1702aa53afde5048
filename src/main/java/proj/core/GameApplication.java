/*
 * Application subclass that publishes its application context through a static accessor once
 * onCreate has run. It also offers lookups into a static Properties object. The string getters
 * take each value's ISO-8859-1 bytes and read them again as UTF-8, which recovers UTF-8 text that
 * Properties read as Latin-1. Every getter dereferences properties, which starts null, so it has
 * to be assigned before the first lookup.
 */
package proj.core;

import android.content.Context;
import android.os.Environment;

import com.belsanex.cn.ganga.helper.SFOnlineApplication;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Properties;

public class GameApplication extends SFOnlineApplication {
	public static Properties properties = null;
	public static final String CONFIG_FILE_NAME = "config.properties";
	public static final String SD_DIR = "zgresv2_cn";

	public static final String TAG = "GameApplication";

	/**
	 * Null until onCreate runs.
	 */
	private static Context _Instance;

	public static Context Instance() {
		return _Instance;
	}

	public static long getCurTimeMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * 获得当前系统日期
	 * */
	public static String getDataTime() {
		// Formats with the default locale's date-time style.
		return DateFormat.getDateTimeInstance().format(new Date());
	}

	public static String getKey(String pString) {
		String sString = null;
		try {
			// A missing key makes getProperty return null, and the getBytes call then throws
			// NullPointerException, which this catch does not handle.
			sString = new String(properties.getProperty(pString).getBytes("ISO-8859-1"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Both charsets are ones every Java platform must support, so this raw-value fallback
			// is not expected to run.
			sString = properties.getProperty(pString);
		}
		return sString;
	}

	/***
	 * 游戏退出
	 */
	public void exit() {
	}

	public boolean getBoolean(String pString) {
		// Yields true only for "true" in any letter case. Any other value gives false.
		return Boolean.parseBoolean(getString(pString));
	}

	public String getGamePath() {
		return Environment.getExternalStorageDirectory().getPath() + "/" + SD_DIR;
	}

	public Integer getInteger(String pString) {
		String name = properties.getProperty(pString);
		if (name == null) {
			return null;
		}
		// A missing key returns null, but a non-numeric value throws NumberFormatException.
		return Integer.parseInt(name);
	}

	public String getString(String pString) {
		String sString = null;
		try {
			sString = new String(properties.getProperty(pString).getBytes("ISO-8859-1"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			sString = properties.getProperty(pString);
		}
		return sString;
	}

	public String getString(String id, Object... parameters) {
		String sString = null;
		try {
			// For example, a property "Level {0}" with parameter 5 gives "Level 5".
			sString = MessageFormat.format(new String(properties.getProperty(id).getBytes("ISO-8859-1"), "UTF-8"),
					parameters);
		} catch (UnsupportedEncodingException e2) {
			sString = properties.getProperty(id);
		}

		return sString;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Assigned before resetIfNeeded so that code run from there can already use Instance().
		_Instance = getApplicationContext();

		resetIfNeeded();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

		System.gc();
	}

	public void resetIfNeeded() {
	}
}
