package proj.unions.general;

import org.json.JSONObject;

/**
 * Answer of one update step: type 1 goes on (with json), 2 carries a tip text in data, -1 ends or
 * skips, 0 is an error.
 */
public interface OnMyCallBack {
	/**
	 * json may be null; the steps shown pass null with -1 and with a plain 1.
	 */
	void onReceive(String data, int type, JSONObject json);
}
