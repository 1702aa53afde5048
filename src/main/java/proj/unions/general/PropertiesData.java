/*
 * Keeps one lazily created, synchronized instance whose constructor fills
 * GameApplication.properties from the config asset, unless it is already set; getString then reads
 * keys through GameApplication.getKey.
 */
package proj.unions.general;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import proj.core.GameApplication;

/**
 * Loads the asset config.properties once into GameApplication.properties.
 */
public class PropertiesData {
	public static final String UPDATE_SERVER_URL = "UPDATE_SERVER_URL";

	private static PropertiesData mInstance = null;

	public static synchronized PropertiesData getInstance() {
		if (mInstance == null) {
			mInstance = new PropertiesData();
		}
		return mInstance;
	}

	/**
	 * An IOException is only printed, and the Properties object, empty or partly loaded, is still
	 * stored, so any later construction returns early here.
	 */
	private PropertiesData() {
		if (GameApplication.properties != null) {
			return;
		}
		Properties properties = new Properties();
		try {
			InputStream is = GameApplication.Instance().getAssets().open(GameApplication.CONFIG_FILE_NAME);
			properties.load(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		GameApplication.properties = properties;
	}

	public String getString(String key) {
		return GameApplication.getKey(key);
	}
}
