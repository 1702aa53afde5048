/*
 * Writes debug messages to logcat and to files in the directory from SuperTools.getAPKPath, but
 * only while SuperTools.isDebug is set. The first d() call in a process runs init(), which shifts
 * ML.tmp to ML2.tmp and ML2.tmp to ML3.tmp. Each run therefore starts a fresh ML.tmp, and
 * readLog() returns the previous run's log. dSpecial() appends timestamped lines to MSL.tmp, which
 * is never rotated.
 */
package proj.unions.general;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class L {
	private static final String mFileName = "ML.tmp";
	private static final String mOldFileName = "ML2.tmp";
	private static final String mOldestFileName = "ML3.tmp";

	private static final String mSpecialFileName = "MSL.tmp";

	public static void d(String msg) {
		if (SuperTools.isDebug) {
			if (!flag) {
				init();
			}
			Log.e("L", "---->" + msg);
			writeLog(msg);
		}
	}

	public static void dSpecial(String msg) {
		if (SuperTools.isDebug) {
			Log.e("L", "-->>>" + msg);
			writeSpecialLog(msg);
		}
	}

	public static String getCurTime() {
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return timeFormat.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * File names are appended to the path with no separator, so getAPKPath must end with one. The
	 * oldest file is deleted first and the renames run from oldest to newest, so each name is free
	 * before another file moves onto it.
	 */
	public static void init() {
		String path = SuperTools.getInstance().getAPKPath();
		File destDir = new File(path);
		if (!destDir.exists()) {
			// mkdir creates only the last directory level; its parent directories must already
			// exist.
			destDir.mkdir();
		}

		File old = new File(path + mOldestFileName);
		if (old.exists()) {
			old.delete();
		}

		old = new File(path + mOldFileName);
		if (old.exists()) {
			old.renameTo(new File(path + mOldestFileName));
		}

		old = new File(path + mFileName);
		if (old.exists()) {
			old.renameTo(new File(path + mOldFileName));
		}

		// Set after rotation, so later d() calls in this process append to the same ML.tmp.
		flag = true;
	}

	/**
	 * Returns "" if ML2.tmp is missing or cannot be read; the bytes are decoded with the platform
	 * default charset.
	 */
	public static String readLog() {
		String txt = "";
		String path = SuperTools.getInstance().getAPKPath();
		try {
			File file = new File(path + mOldFileName);
			if (!file.exists())
				return txt;
			FileInputStream inputStream = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int length = -1;
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			while ((length = inputStream.read(buffer)) != -1) {
				byteArrayOutputStream.write(buffer, 0, length);
			}
			inputStream.close();
			byteArrayOutputStream.close();
			txt = new String(byteArrayOutputStream.toByteArray());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return txt;
	}

	public static void writeLog(String msg) {
		String path = SuperTools.getInstance().getAPKPath();
		try {
			File file = new File(path + mFileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			// Opened in append mode, then flushed and closed for each message.
			FileOutputStream outputStream = new FileOutputStream(file, true);
			String str = msg + "\n";
			outputStream.write(str.getBytes());
			outputStream.flush();
			outputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void writeSpecialLog(String msg) {
		String path = SuperTools.getInstance().getAPKPath();
		try {
			File file = new File(path + mSpecialFileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream outputStream = new FileOutputStream(file, true);
			String str = msg + "\n";
			outputStream.write((getCurTime() + "->" + str).getBytes());
			outputStream.flush();
			outputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static and false until init() runs, so rotation happens once per process.
	 */
	private static boolean flag = false;
}
