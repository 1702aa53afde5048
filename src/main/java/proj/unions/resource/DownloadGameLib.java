/*
 * Fetches a zipped native library when the server JSON sets needUpdate_lib, unpacks its first
 * entry into the system path and records the new lib version locally. run() sets the order of
 * work. A timer thread marks 400 ms ticks for speed figures, and downloadFile streams the archive
 * to a temp file with progress callbacks (code 2). unzipFile then writes the entry under a "_tp"
 * suffix and renames it into place. The temp archive is deleted and clientVersion_lib is written
 * only when both steps succeed, and then the callback receives "yes", code 1 and the original
 * JSON.
 */
package proj.unions.resource;

import android.accounts.NetworkErrorException;
import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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

public class DownloadGameLib implements Runnable,RMConstDefine
{
	
	private static final int DOWNLOAD_STATUS_SUCCESSFUL 	= 1;
	private static final int DOWNLOAD_STATUS_FAILURE_NET 	= -2;
	private static final int DOWNLOAD_STATUS_FAILURE_IO  	= -1;
	private static final int DOWNLOAD_STATUS_NONE  		 	= 0;
	
	
	private Activity mActivity = null;
	private OnMyCallBack mOnMyCallBack = null;
	
	private String mSOUrl = null;
	private String mSoTempPath = null;
	private String mSoPath = null;
	
	private int    mNewestVersion_lib = -1;
	
	
	//计算下载速度
	private long lastSpeed  = 0;
	private long trunkSize  = 0;
	private volatile boolean isChange  = false;
	private volatile boolean isEndTimer  = false;
	
	private int  mCode = -1;
	
	
	private int mNeedDownloadCount = -1;
	private int mCountFile = -1;
	
	private JSONObject mJson = null;
	
	public DownloadGameLib(Activity act,OnMyCallBack l,JSONObject json)
	{
		mActivity = act;
		mOnMyCallBack = l;
		mJson = json;
		
		try 
		{ mSOUrl = json.getString("soUrl");} 
		catch (JSONException e) 
		{	e.printStackTrace();}
		
		
		
		 lastSpeed = 0;
		 trunkSize = 0;
		 isChange  = false;
		 isEndTimer= false;
		 
		 
		 try 
		 {mNewestVersion_lib = mJson.getInt("newestVersion_lib");} 
		 catch (JSONException e) 
		 { e.printStackTrace();}
		
		 // The temp archive is named after the URL's last path segment; for example,
		 // ".../v3/lib.zip" gives lib.zip under the download lib path.
		 String tempSOName = mSOUrl.substring(mSOUrl.lastIndexOf("/")+1);
		 
		 mSoTempPath = SuperTools.getInstance().getDownloadLibPath() + tempSOName;
		 
		 mSoPath = SuperTools.getInstance().getSystemPath();   
		
	}


	/**
	 * A missing needUpdate_lib key counts as no update.
	 */
	private boolean check()
	{
		boolean needUpdate = false;
		
		try 
		{needUpdate = mJson.getBoolean("needUpdate_lib");} 
		catch (JSONException e) 
		{e.printStackTrace();}
	
		return needUpdate;
	}
	/**
	 * Streams the body into filePath after deleting any old file there. A non-200 status keeps the
	 * initial DOWNLOAD_STATUS_NONE and stores the status in mCode, and a read failure becomes
	 * DOWNLOAD_STATUS_FAILURE_NET.
	 */
	private int downloadFile(String urlPath,String filePath) 
	{
		int result = DOWNLOAD_STATUS_NONE;
		
		try
		{
			InputStream in = null;
			FileOutputStream fos = null;
			byte[] buffer = new byte[2048];
			int read;
			
			HttpGet httpGet = new HttpGet(urlPath);
			
			HttpResponse response = new DefaultHttpClient().execute(httpGet);
			
			long fullFileSize = response.getEntity().getContentLength();
			long curLen = 0;
			
			int code = response.getStatusLine().getStatusCode();
			if(code != HttpStatus.SC_OK)
			{
				mCode = code;
				return result;
			}
			
			in = response.getEntity().getContent();

			File file = new File(filePath);
			if(file.exists())  { file.delete();}
			
			if(!file.getParentFile().exists()) { file.getParentFile().mkdirs();	}

			file.createNewFile();
			
			fos = new FileOutputStream(file);
			
			while(true)
			{
				try 
				{
					read = in.read(buffer);
					
					curLen  += read;
					trunkSize += read;
					
					if (isChange)
	                {
		                isChange = false;
		                lastSpeed = trunkSize/1024;
		                trunkSize = 0;
	                }
					
					// Counts in this message are in KB.
					String tmpMsg = "正在更新版本:"+mNewestVersion_lib + " 已下载  "+curLen/1024  + " / " +fullFileSize/1024 + "KB"+"  速度"+lastSpeed+"KB/s";
					mOnMyCallBack.onReceive(tmpMsg, 2,null);

				} catch (IOException e) 
				{	throw new NetworkErrorException(e);}
				
				if(read>0)
				{
					fos.write(buffer, 0, read);
				}
				
				fos.flush();
				
				if(read == -1)    { break;}
			}
			
			fos.close();
			in.close();
			
			
			result = DOWNLOAD_STATUS_SUCCESSFUL;
			
		} 
		catch (ClientProtocolException e)
		{
			L.d("download:"+e.getMessage());

			result = DOWNLOAD_STATUS_FAILURE_NET;
		} 
		catch (NetworkErrorException e) 
		{
			e.printStackTrace();

			result = DOWNLOAD_STATUS_FAILURE_NET;
		} catch (IOException e) 
		{
			L.d("download:"+e.getMessage());

			result = DOWNLOAD_STATUS_FAILURE_IO;
		}
		
		
		return result;
	}
	
	
	private void startTimer()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				
				try
				{
					while(isEndTimer == false)
					{
						isChange = true;
						Thread.sleep(400);
					}
				} 
				catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
			}
			
		}).start();
	}
	

	/**
	 * Extracts only the first entry of the archive. The output name is plain string concatenation,
	 * so outputDirectory needs a trailing separator: "/a/lib" plus "x.so" gives "/a/libx.so".
	 * Returns true only after the entry was copied and the rename was attempted; a rejected path
	 * or an I/O failure returns false.
	 */
	public static boolean unzipFile(String zipFileName,String outputDirectory)
	{
		boolean ret = false;
		
		
		FileInputStream is = null;
		ZipInputStream zis = null;
		ZipEntry zipEntry = null;
		String unzippedFileName = "";
		File unzippedFile = null;
		byte[] buffer = new byte[1024*10];
		int read;
		
		
		try 
		{
			is = new FileInputStream(zipFileName);
			zis = new ZipInputStream(is);
			
			zipEntry = zis.getNextEntry();
			
			unzippedFileName = outputDirectory + zipEntry.getName();
			
			String unzippedFileName_tp = outputDirectory + zipEntry.getName() + "_tp";
			
			// Both the final and the temporary path must resolve inside outputDirectory, so an
			// entry name such as "../x" is refused before anything is written.
			if(!isInsideDirectory(outputDirectory, unzippedFileName) || !isInsideDirectory(outputDirectory, unzippedFileName_tp))
			{
				zis.close();
				return ret;
			}
			
			// Writing to the "_tp" file first means a partly copied entry never takes the final
			// name, because the rename runs only after the copy loop ends.
			unzippedFile = new File(unzippedFileName_tp);
			if(unzippedFile.exists())
			{ unzippedFile.delete();}
			
		
			

			
			
			try 
			{
				FileOutputStream intoFile = new FileOutputStream(unzippedFileName_tp);
				
				while(true)
				{
					read = zis.read(buffer);
					if(read == -1){ break;}
					
					
					intoFile.write(buffer,0,read);
					intoFile.flush();
				}
				
				
				intoFile.close();
				zis.close();
				
				new File(unzippedFileName_tp).renameTo(new File(unzippedFileName));
				
				ret = true;

			} 
			catch (FileNotFoundException e) 
			{
				e.printStackTrace();
			}

			
		} 
		catch (FileNotFoundException e1) 
		{
			e1.printStackTrace();
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		
		return ret;
	}  
	
	private static boolean isInsideDirectory(String outputDirectory, String fileName) throws IOException
	{
		// An empty directory means the current directory. Canonical paths resolve ".." and
		// symbolic links before the comparison.
		String base = new File(outputDirectory.length() == 0 ? "." : outputDirectory).getCanonicalPath();
		String target = new File(fileName).getCanonicalPath();
		// Appending the separator stops sibling prefixes from matching: base "/data/lib" accepts
		// "/data/lib/a.so" but rejects "/data/libx/a.so".
		return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}
	
	
	
	@Override
	public void run()
	{
		
		// With a callback but no activity, reports "error" with code 0 and stops.
		if(mActivity == null || mOnMyCallBack == null)
		{
			if (mOnMyCallBack != null) {
				mOnMyCallBack.onReceive("error", 0,null);
			}
			
			return;
		}
		
		if(check())
		{
			//启动计时器
			startTimer();
			
			int ret = downloadFile(mSOUrl,mSoTempPath);
			
			// Sent whether or not the download succeeded.
			mOnMyCallBack.onReceive("开始解压lib文件...", 2,null);

			L.d("开始解压lib文件...");

			// Only a lib that downloaded whole is unpacked; an older file left at the temp path is not.
			if(ret == DOWNLOAD_STATUS_SUCCESSFUL && unzipFile(mSoTempPath, mSoPath))
			{
				SuperTools.deleteFile(new File(mSoTempPath));
				
				// Saved only after the archive unpacked, so a failed attempt leaves the previously
				// recorded lib version in place.
				SuperTools.getInstance().writeLocalFile("clientVersion_lib", ""+mNewestVersion_lib);

				L.d("解压lib成功...");

			}
			
			else
			{
				L.d("解压lib失败...");
			}
			
		}
		
		// Sent whether the update was skipped, succeeded or failed, so this call alone does not
		// tell the caller which happened.
		mOnMyCallBack.onReceive("yes", 1,mJson);
		
		// The timer runs only when an update was attempted; otherwise setting this flag has no
		// thread to stop.
		isEndTimer = true;
		
			
		
		
		
		
	}
	
}
