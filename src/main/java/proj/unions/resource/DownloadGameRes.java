/*
 * Brings the game's resource files up to the server's list, then tells its callback when it has
 * finished. run reads needUpdate_res. When that is true, it compares an MD5 list shipped locally
 * with one downloaded from the CDN and fetches each changed file as a zip. While the download
 * thread queues those zips in a shared list, a second thread extracts them and then deletes them.
 * run polls a volatile flag until extraction ends, then reports progress with callback type 2 and
 * completion with type 1.
 */
package proj.unions.resource;

import android.accounts.NetworkErrorException;
import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import proj.unions.general.L;
import proj.unions.general.OnMyCallBack;
import proj.unions.general.SuperTools;

public class DownloadGameRes implements Runnable, RMConstDefine {

	/**
	 * versions.txt holds the list last fully applied; versions_tp.txt holds the server's list
	 * until coverVersion renames it over versions.txt.
	 */
	private static final String Versions = "versions.txt";
	private static final String Versions_tp = "versions_tp.txt";
	
	private Activity mActivity = null;
	private OnMyCallBack mOnMyCallBack = null;
	
	private String mCDNUrl = null;
	private String mSOUrl = null;
	private String MD5FileUrl = null;

	/**
	 * Static, so every instance shares these lists; clearAll empties them in the constructor and
	 * again at the end of run.
	 */
	private static List<FileData> mLocalFileList = new ArrayList<FileData>();
	private static List<FileData> mNetworkFileList = new ArrayList<FileData>();
	// Filled by the download thread while the unzip thread takes from them.
	private static List<FileData> mLocalZIPFileList = Collections.synchronizedList(new ArrayList<FileData>());
	/**
	 * Each zip queued for extraction is also recorded here, and once the first unzip pass drains
	 * its queue these entries are queued for one more pass.
	 */
	private static List<FileData> mRecheckZIPFileList = Collections.synchronizedList(new ArrayList<FileData>());

	private int mNewestVersion_res = -1;
	private long lastSpeed = 0;
	private long trunkSize = 0;
	private boolean isChange = false;
	private boolean isEndTimer = false;
	/**
	 * Written by the download thread and read by the unzip thread; true means no more zips will be
	 * queued.
	 */
	private volatile boolean isEndZIP_Thread = true;
    /**
     * True while an unzip thread may still be working; run polls it before reporting completion.
     */
    private volatile boolean isZIP_ThreadStatus = false;
	private JSONObject mJson = null;
	private int mCode = -1;

	private static final int DOWNLOAD_STATUS_SUCCESSFUL = 1;
	private static final int DOWNLOAD_STATUS_FAILURE_NET = -2;
	private static final int DOWNLOAD_STATUS_FAILURE_IO = -1;
	private static final int DOWNLOAD_STATUS_NONE = 0;
	
	/**
	 * The first missing JSON key stops the remaining reads and is only logged. isEndZIP_Thread
	 * starts false so the unzip thread started in run keeps polling an empty queue until
	 * downloading has finished.
	 */
	public DownloadGameRes(Activity activity, OnMyCallBack onMyCallBack, JSONObject json){
		
		mActivity = activity;
		mOnMyCallBack = onMyCallBack;
		mJson = json;
		
		try {
			mNewestVersion_res = mJson.getInt("newestVersion_res");
			mCDNUrl = mJson.getString("cdnUrl") + "zip_pkm/";
			mSOUrl = mJson.getString("soUrl");
			MD5FileUrl = mCDNUrl + Versions;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		lastSpeed = 0;
		trunkSize = 0;
		isChange = false;
		isEndTimer = false;
		isEndZIP_Thread = false;
        isZIP_ThreadStatus = true;

		clearAll();
	}

	/**
	 * Builds mNetworkFileList by comparing the local list (versions.txt in the download folder, or
	 * the copy in assets when none exists yet) against the server's list, counting changed entries
	 * in mNeedDownloadCount.
	 */
	private void CheckFileList(){
		InputStream is_local = null;
		String path = SuperTools.getInstance().getDownloadResPath() + Versions;
		if(!isExistFile(path)){
			try {
				is_local = mActivity.getAssets().open(Versions);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else{
			File file = new File(path);
			try {
				is_local = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		InputStream is_network = null;
		path = SuperTools.getInstance().getDownloadResPath() + Versions_tp;
		int ret = downloadFile(MD5FileUrl, path);
		if(ret == DOWNLOAD_STATUS_SUCCESSFUL){
			File file = new File(path);
			try {
				is_network = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		else{
			// Returning here leaves mNetworkFileList empty and mNeedDownloadCount at -1, which
			// beginDownloadAllFile treats as failure.
			L.d("下载异常，请联系管理员! Error:" + mCode);
			return;
		}

		String str_local = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int len = 0;
			byte[] data = new byte[1024];
			while( (len = is_local.read(data)) != -1 ) {
				bos.write(data, 0, len);
			}
			is_local.close();
			str_local = bos.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}

		String str_network = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int len = 0;
			byte[] data = new byte[1024];
			while( (len = is_network.read(data)) != -1 ) {
				bos.write(data, 0, len);
			}
			is_network.close();
			str_network = bos.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Each line is "name,md5"; the map keys each local file name to its hash.
		Map<String, String> map = new HashMap<String, String>();
		String strs[] = str_local.split("\n");
		for(int i=0;i<strs.length;i++){
			String nodes[] = strs[i].split(",");
			FileData fileData = new FileData();
			fileData.name = nodes[0];
			fileData.md5 = nodes[1];
			fileData.isNeedDownload = false;
			map.put(fileData.name, fileData.md5);
		}

		mOnMyCallBack.onReceive("资源效验中...", 2, null);
		
		mNeedDownloadCount = 0;
		strs = str_network.split("\n");
		for(int i=0;i<strs.length;i++){
			String nodes[] = strs[i].split(",");
			
			FileData fileData = new FileData();
			fileData.name = nodes[0];
			fileData.md5 = nodes[1];

			String localMD5 = map.get(fileData.name);
			// A name absent from the local list gives a null localMD5, so that file is marked for
			// download too.
			if(fileData.md5.equals(localMD5)){
				fileData.isNeedDownload = false;
			}
			else{
				fileData.isNeedDownload = true;
				mNeedDownloadCount++;
			}
			
			mNetworkFileList.add(fileData);
		}

		return;
	}

	private int mNeedDownloadCount = -1;
	private int mCountFile = -1;
	/**
	 * Downloads every entry flagged by CheckFileList and queues each successful zip for the unzip
	 * thread; returns true only when the list was read and every download succeeded.
	 */
	private boolean beginDownloadAllFile(){
		mCountFile = 0;
		// mNeedDownloadCount stays -1 when CheckFileList could not read the server's list.
		boolean isAllDownloaded = mNeedDownloadCount >= 0;
		
		String localPath = SuperTools.getInstance().getAPKPath();
		// Drops the path's last character so names that begin with a separator join cleanly, e.g.
		// "/data/x/" plus "/res/a.png" gives "/data/x/res/a.png".
		localPath = localPath.substring(0, localPath.length()-1);
		
		for (int i = 0; i < mNetworkFileList.size(); i++) {
			FileData file = mNetworkFileList.get(i);
			
			if (file.isNeedDownload) {
				// The name's first character is dropped before joining the CDN URL, e.g.
				// "\res\a.png" becomes "res/a.png" after the replace below.
				String netPath =mCDNUrl + file.name.substring(1, file.name.length());
				netPath = netPath.replace("\\","/");
				
				String local = localPath  + file.name;
				local = local.replace("\\","/");

				mCountFile++;
				file.fullName = local;
				file.zipName = local + ".zip";
				file.extensions = "";
				
				// The zip is saved beside its final location; the unzip thread extracts it there
				// and deletes it.
				int ret = downloadFile(netPath + ".zip", file.zipName);
				if (ret == DOWNLOAD_STATUS_SUCCESSFUL) {
					mLocalZIPFileList.add(file);
					mRecheckZIPFileList.add(file);
					L.d("文件:" + file.name + "放置待处理队列成功...");
					
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				else {
					L.d("文件:" + file.name + "下载不成功...");				
					isAllDownloaded = false;
				}
				
				// Cleared whether or not the download worked, so this pass never fetches a file
				// twice.
				file.isNeedDownload = false;
			}
		}

		// Set only after the last file has been queued, so the unzip thread cannot stop while zips
		// are still arriving.
		isEndZIP_Thread = true;
		return isAllDownloaded;
	}

	/**
	 * Consumer thread: takes zips off mLocalZIPFileList in order and extracts each into the folder
	 * of its target file.
	 */
	private void beginUnZipAllFile(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					// Exits only once downloading has ended and the queue is empty; until then it
					// keeps polling the list.
					if (isEndZIP_Thread && mLocalZIPFileList.isEmpty())
						break;
					
					if (!mLocalZIPFileList.isEmpty()) {
						FileData file = mLocalZIPFileList.remove(0);
						if (file == null) {
							L.d("文件: data == null...");
							try {
								Thread.sleep(50);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}
						
						String[] str = file.fullName.split("/");
						if (str.length < 1) {
							L.d("文件:" + file.name + "   str.length < 1...:" + str.length);
							try {
								Thread.sleep(50);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}

						// Strips the last path segment to get the folder, e.g. "/data/x/res/a.png"
						// becomes "/data/x/res/".
						String path = file.fullName.replace(str[str.length - 1], "");
						boolean ret = unzipFile(file.zipName, path);
						if (ret) {
							L.d("文件:" + file.name + "解压成功...");
						}
						else {
							L.d("文件:" + file.name + "解压不成功...");
						}
						
						// The zip is deleted whether or not extraction worked.
						SuperTools.getInstance().deleteFile(file.zipName);
					}
				}

				// Requeues the recorded entries and starts a new thread on them. Because
				// isEndZIP_Thread stays true, that thread stops once they drain, then finds this
				// list empty and clears isZIP_ThreadStatus.
				if (!mRecheckZIPFileList.isEmpty()) {
					L.d("=====二次检测。。。");
					mLocalZIPFileList.clear();
					for (int i = 0; i < mRecheckZIPFileList.size(); i++) {
						mLocalZIPFileList.add(mRecheckZIPFileList.get(i));
					}
					mRecheckZIPFileList.clear();
					
					beginUnZipAllFile();
				}
				else {
					isZIP_ThreadStatus = false;
				}
			}
		}).start();
	}

	/**
	 * Returns false when needUpdate_res is missing from the JSON.
	 */
	private boolean check(){
		boolean isNeedUpdate = false;
		try {
			isNeedUpdate = mJson.getBoolean("needUpdate_res");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return isNeedUpdate;
	}
	
	/**
	 * Streams one URL into localPath and returns a DOWNLOAD_STATUS_ code: SUCCESSFUL at end of
	 * stream, NONE for a non-200 reply, FAILURE_NET for a protocol or read error, and FAILURE_IO
	 * for other I/O errors.
	 */
	private int downloadFile(String netWorkPath, String localPath){
		try {
			byte[] buffer = new byte[2048];
			
			HttpGet httpGet = new HttpGet(netWorkPath);
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpGet);
			
			long count = httpResponse.getEntity().getContentLength();
			int size = 0;
			int len = 0;
			
			int resCode = httpResponse.getStatusLine().getStatusCode();
		    // The status code is kept in mCode so CheckFileList can log it.
		    if (resCode != HttpStatus.SC_OK) {
		    	mCode = resCode;
		    	return DOWNLOAD_STATUS_NONE;
		    }

		    InputStream is = httpResponse.getEntity().getContent();

			// Any old file is removed and missing folders are created, so each download starts
			// from an empty file.
			File file = new File(localPath);
			if(file.exists()){
				file.delete();
			}

			if(!file.getParentFile().exists()){
				file.getParentFile().mkdirs();
			}
			
			file.createNewFile();
			FileOutputStream os = new FileOutputStream(file);
			
			while (true) {
				try {
                	len = is.read(buffer);
                    size += len;
                    trunkSize += len;
                    int progress = (int) (100.0F * ((float) size / count) / 2.0F);
                    
					// When isChange is set, the bytes counted since the last reset become
					// lastSpeed in KB.
					if (isChange) {
						isChange = false;
						lastSpeed = trunkSize / 1024;
						trunkSize = 0;
					}
					
					String showMsg = "";

					String str = localPath.substring(localPath.lastIndexOf("/") + 1);
					
					String filedata = "文件:" + str;
					
					// Shows the version, the file name after the last '/', and
					// mCountFile/mNeedDownloadCount, e.g. "(3/5)" while the third of five changed
					// files downloads.
					showMsg = "正在更新资源:" + mNewestVersion_res + " " + filedata + " (" + mCountFile + "/" + mNeedDownloadCount + ")";
					
					mOnMyCallBack.onReceive(showMsg, 2, null);
				}
				catch (IOException e) {
					try {
						throw new NetworkErrorException(e);
					} catch (NetworkErrorException e1) {
						e1.printStackTrace();
					}
					os.close();
					is.close();
					return DOWNLOAD_STATUS_FAILURE_NET;
				}

				if (len > 0) {
                	os.write(buffer, 0, len);
                }
				os.flush();
				
                // read returns -1 at end of stream, which is the only way out of this loop besides
                // a read error.
                if (len == -1) {
                	os.close();
                	is.close();
                	return DOWNLOAD_STATUS_SUCCESSFUL;
                }
			}
		}
		catch (ClientProtocolException e) {
			L.d("download:" + e.getMessage());
			return DOWNLOAD_STATUS_FAILURE_NET;
		}
		catch (IOException e) {
			L.d("download:" + e.getMessage());
			return DOWNLOAD_STATUS_FAILURE_IO;
		}
	}

	private boolean isExistFile(String filePath){
		return new File(filePath).exists();
	}
	
	/**
	 * Extracts every entry of a zip into filePath. It returns false if the zip is missing or
	 * reading fails, and true once all entries are read, even if some were skipped.
	 */
	public static boolean unzipFile(String zipFileFullName, String filePath){
		File file = new File(zipFileFullName);
		if (!file.exists()) {
			L.d(" ******* 文件:" + zipFileFullName + " 文件不存在...");
			return false;
		}
		
		try
		{
			InputStream is = new FileInputStream(zipFileFullName);
			try
			{
				ZipInputStream zis = new ZipInputStream(is);
				
				ZipEntry nextEntry = zis.getNextEntry();
				
				while (nextEntry != null)
				{
					String str = filePath + nextEntry.getName();
					String str_tp = filePath + nextEntry.getName() + "_tp";
					
					// Entries whose resolved path leaves filePath are skipped, e.g. with filePath
					// "/a/b/", the entry "../c" resolves to "/a/c".
					if (!isInsideDir(filePath, str) || !isInsideDir(filePath, str_tp)) {
						L.d(" ******* 文件:" + nextEntry.getName() + " 路径无效...");
						nextEntry = zis.getNextEntry();
						continue;
					}
					
					// Each entry is written to "<name>_tp" first and renamed over the target only
					// after it has been fully written.
					file = new File(str_tp);
					if (file.exists()) {
						file.delete();
					}
					
					byte[] data = new byte[10240];
					int len = 0;
					FileOutputStream fos = null;
					
					try
					{
						fos = new FileOutputStream(str_tp);
						
						while ((len = zis.read(data)) != -1) {
							fos.write(data, 0, len);
							fos.flush();
						}
						fos.close();
						
						File from = new File(str_tp);
						File to = new File(str);
						
						if (to.exists()) {
							to.delete();
						}
						
						from.renameTo(to);
					}
					catch (FileNotFoundException e) {
						e.printStackTrace();
					}

					nextEntry = zis.getNextEntry();
				}
				zis.close();
				return true;
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Canonical paths resolve ".." and links before comparing. The separator is appended so that
	 * "/a/bc" does not count as inside "/a/b".
	 */
	private static boolean isInsideDir(String dirPath, String targetPath) throws IOException {
		String base = new File(dirPath).getCanonicalPath();
		String target = new File(targetPath).getCanonicalPath();
		return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}
	
	private void clearAll() {
		mLocalFileList.clear();
		mNetworkFileList.clear();
		mLocalZIPFileList.clear();
		mRecheckZIPFileList.clear();
	}

	/**
	 * name and md5 come from a line of the server list. fullName is the local target path and
	 * zipName is fullName plus ".zip".
	 */
	public class FileData{
		boolean isNeedDownload;
		String name;
		String md5;
		String fullName;
		String zipName;
		String extensions;
	}

	/**
	 * Records the new resource version, then replaces versions.txt with the server's list so the
	 * next comparison starts from it.
	 */
	private void coverVersion(){
		SuperTools.getInstance().writeLocalFile("clientVersion_res", mNewestVersion_res + "");

		String path_new = SuperTools.getInstance().getDownloadResPath() + Versions_tp;
		String path = SuperTools.getInstance().getDownloadResPath() + Versions;

		SuperTools.deleteFile(new File(path));
		new File(path_new).renameTo(new File(path));
	}

	/**
	 * Sends type 0 "error" when it lacks an activity or callback. Otherwise it always ends with
	 * type 1 "yes", whether or not anything was downloaded.
	 */
	@Override
	public void run() {
		if (mActivity == null || mOnMyCallBack == null) {
			if (mOnMyCallBack != null) {
				mOnMyCallBack.onReceive("error", 0, null);
			}
			return;
		}
		
		if(check()){
			// The unzip thread starts before any download so it can extract zips as soon as they
			// are queued.
			beginUnZipAllFile();
			
			CheckFileList();
			// After a failed download the old version and list stay, so the next start fetches
			// the files again; the game goes on either way.
			if (beginDownloadAllFile()) {
				coverVersion();
			}
		} else {
			// With no update needed, no unzip thread runs, so the flag is cleared to let the wait
			// below finish at once.
			isZIP_ThreadStatus = false;
		}

		// Polls every 100 ms until the last unzip pass clears the flag.
		while (isZIP_ThreadStatus) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		mOnMyCallBack.onReceive("资源下载解压完成...", 2, null);
		
		isEndTimer = true;
		isEndZIP_Thread = true;
		isZIP_ThreadStatus = false;
		
		clearAll();
		mOnMyCallBack.onReceive("yes", 1, null);
	}

}
