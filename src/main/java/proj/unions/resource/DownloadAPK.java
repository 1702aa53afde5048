/*
 * Downloads the update APK named in a server JSON reply to a file under the install path and
 * reports that file's path through the callback. run() picks a fresh GET or a resumed ranged
 * request, depending on whether a non-empty file already sits at the target path. While either
 * download loops, a helper thread raises isChange every 500 ms. The loop then turns the bytes
 * counted since the last tick into a speed figure for its progress messages, sent with callback
 * code 2. Failures end in an error dialog showing the HTTP status saved in mCode, or -1 when none
 * was saved.
 */
package proj.unions.resource;

import android.accounts.NetworkErrorException;
import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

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

public class DownloadAPK implements Runnable,RMConstDefine{
	
	private static final int DOWNLOAD_STATUS_SUCCESSFUL 	= 1;
	private static final int DOWNLOAD_STATUS_FAILURE_NET 	= -2;
	private static final int DOWNLOAD_STATUS_FAILURE_IO  	= -1;
	private static final int DOWNLOAD_STATUS_NONE  		 	= 0;
	
	/**
	 * Static, so every instance shares one target path and the latest constructor call sets it;
	 * for example, newestVersion 25 gives the install path followed by "25.apk".
	 */
	private static String FileName = null;
	
	private Activity mActivity = null;
	private OnMyCallBack mOnMyCallBack = null;
	
	
	
	private int 	mCurClientVersion = -1;
	private int 	mNewestVersion = -1;
	private boolean mNeedUpdate 	  = false;
	private String  mAPKUrl 		  = null;
	
	/**
	 * Set by run() from getFileLength: -1 when no file exists, else its byte count.
	 */
	private long 	mFileCurLength = -1;//已下载文件的大小
	
	//计算下载速度
	private long lastSpeed  = 0;
	private long trunkSize  = 0;
	/**
	 * Volatile because the timer thread writes these flags while the download thread reads them.
	 */
	private volatile boolean isChange  = false;
	private volatile boolean isEndTimer  = false;
	
	private int  mCode = -1;
	
	
	/**
	 * A missing JSON key stops parsing at that point and leaves the later fields, including
	 * FileName, at their previous values.
	 */
	public DownloadAPK(Activity act,OnMyCallBack l,JSONObject json)
	{
		mActivity = act;
		mOnMyCallBack = l;
		try 
		{
			mCurClientVersion = Integer.valueOf(SuperTools.getInstance().getVersionCode());
			mNewestVersion   = json.getInt("newestVersion");
			 mNeedUpdate  	  = json.getBoolean("isUpdate");
			 mAPKUrl  		  = json.getString("apkUrl");
			 
			 
			 L.d("==========apkUrl:"+mAPKUrl);

			 lastSpeed = 0;
			 trunkSize = 0;
			 isChange  = false;
			 isEndTimer= false;

			 FileName = SuperTools.getInstance().getInstallAPKPath() + mNewestVersion+".apk";
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	/** 
     * 断点下载文件, 通过从服务器获取流来写入本地文件形式下载文件 
     */  
    @SuppressWarnings("resource")  
    private int DownloadForBreakpointContinuingly() {  
    	   // First asks the server for the full length and status. Unless the local file already
    	   // has exactly that length, it then requests the remainder with a Range header and
    	   // writes it after the bytes already held.
    	   int result = DOWNLOAD_STATUS_FAILURE_IO;  

              
       long fileSize =0;  
       int code = -1;
       
       try 
       {
    		
           HttpGet httpGet = new HttpGet(mAPKUrl);
    		
    		HttpResponse response;
			response = new DefaultHttpClient().execute(httpGet);
			// getContentLength is negative when the server sends no length, so it cannot match a
			// positive local length and the ranged request still runs.
			fileSize = response.getEntity().getContentLength();
			code = response.getStatusLine().getStatusCode();
			// Only the size was wanted: the body is not read.
			httpGet.abort();
	           
		}
    	catch (ClientProtocolException e) 
    	{
			e.printStackTrace();
		} 
    	catch (IOException e) 
    	{
			e.printStackTrace();
		}
    	
       L.d("======code:"+code);
    	
		mCode = code;
		
        L.d("=====mFileCurLength:"+mFileCurLength+"   fileFullSize:"+fileSize);  
        if (mFileCurLength ==fileSize) {  
            result = DOWNLOAD_STATUS_SUCCESSFUL;  
        }else{  
            //断点续传  
            long downloadStart =mFileCurLength;  
            InputStream is ;  
            try {
            	URL url = new URL(mAPKUrl);
            	L.d("======mAPKUrl:"+mAPKUrl);
                try {
					HttpURLConnection conn = (HttpURLConnection)url.openConnection();
					conn.setRequestProperty("User-Agent","NetFox");
					// Example: local length 3000 and full size 10000 send "bytes=3000-10000".
					conn.setRequestProperty("Range", "bytes="+downloadStart +"-"+fileSize);//指定下载区域 --部分下载
					is = conn.getInputStream();
					// A server that ignores the range sends the whole file, which then starts at 0.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
						downloadStart = 0;
					}
					
					
				} catch (IOException e) {
					L.d("download2:"+e.getMessage());

					result = DOWNLOAD_STATUS_FAILURE_IO;  
					return result;
				} 
			} 
            catch (MalformedURLException e) {  
            	L.d("download2:"+e.getMessage());

                // A malformed URL maps to DOWNLOAD_STATUS_NONE, which run() reports with the first
                // of its error dialogs.
                result = DOWNLOAD_STATUS_NONE;  
                return result;  
            }  
            RandomAccessFile rar;  
            try {  
                rar =new RandomAccessFile(FileName,"rw");  
                // Truncates to the resume point before seeking, so a restart from 0 discards the
                // old bytes and a real resume keeps exactly the prefix already held.
                rar.setLength(downloadStart);
                rar.seek(downloadStart);  
                byte[] buffer =new byte[2048];  
                int length =-1;  
                long total = downloadStart;  
                  
                while ((length =is.read(buffer,0, buffer.length))>0)  
                {  
                    total += length;  
                    trunkSize += length;  
                    
                    if (isChange)
 	                {
 		                isChange = false;
 		                lastSpeed = trunkSize/1024;
 		                trunkSize = 0;
 	                }
                    
                    // Progress here is in whole megabytes, so anything under 1 MB shows as 0MB.
                    String tmpMsg = "当前更新APK版本:"+mNewestVersion + " 已下载  "+total/1024/1024  + "MB" + " / " +fileSize/1024/1024 + "MB"+"  "+lastSpeed+"KB/s";  
                    mOnMyCallBack.onReceive(tmpMsg, 2,null);
                    
                    rar.write(buffer, 0, length);  
                }  
                rar.close();  
                is.close();  
                result = DOWNLOAD_STATUS_SUCCESSFUL;  
            } catch (IOException e) {  
            	L.d("download2:"+e.getMessage());

                result = DOWNLOAD_STATUS_FAILURE_IO;  
            }  
        }  
        return result;  
          
    }  
	
	
	/**
	 * Fresh download: any existing file at FileName is deleted and the whole body is written from
	 * byte 0. A non-200 status returns DOWNLOAD_STATUS_NONE and keeps the status in mCode, so a
	 * 404 yields a dialog ending "Error:404".
	 */
	private int downloadFile() 
	{
		int result = DOWNLOAD_STATUS_FAILURE_NET;
		
		try
		{
			InputStream in = null;
			FileOutputStream fos = null;
			byte[] buffer = new byte[2048];
			int read;
			
			HttpGet httpGet = new HttpGet(mAPKUrl);
			
			HttpResponse response = new DefaultHttpClient().execute(httpGet);
			
			long fullFileSize = response.getEntity().getContentLength();
			long curLen = 0;
			
			int code = response.getStatusLine().getStatusCode();
			if(code != HttpStatus.SC_OK)
			{
				mCode = code;
				return DOWNLOAD_STATUS_NONE;
			}
			
			in = response.getEntity().getContent();

			File file = new File(FileName);
			if(file.exists())  { file.delete();}
			
			if(!file.getParentFile().exists()) { file.getParentFile().mkdirs();	}

			file.createNewFile();
			
			fos = new FileOutputStream(file);
			
			while(true)
			{
				try 
				{
					// Read failures are rethrown as NetworkErrorException and map to
					// DOWNLOAD_STATUS_FAILURE_NET. Failures creating or writing the file reach the
					// IOException handler and map to DOWNLOAD_STATUS_FAILURE_IO.
					read = in.read(buffer);
					
					curLen  += read;
					trunkSize += read;
					
					if (isChange)
	                {
		                isChange = false;
		                lastSpeed = trunkSize/1024;
		                trunkSize = 0;
	                }
					
					String tmpMsg = "当前更新APK版本:"+mNewestVersion + " 已下载  "+curLen/1024  + "KB" + " / " +fullFileSize/1024 + "KB"+"  "+lastSpeed+"KB/s";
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
			L.d("download:"+e.getMessage());

			result = DOWNLOAD_STATUS_FAILURE_NET;
		} catch (IOException e) 
		{
			L.d("download:"+e.getMessage());

			result = DOWNLOAD_STATUS_FAILURE_IO;
		}
		
		
		return result;
	}
	
	/**
	 * Ticks until run() sets isEndTimer, so the thread ends within one 500 ms sleep after the
	 * download finishes.
	 */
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
						Thread.sleep(500);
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
	 * 根据路径取已下载文件的大小，文件不存在时为 -1
	 */
	public long getFileLength(String path)
	{
		// An existing empty file gives 0, which run() treats like a missing file and downloads
		// from scratch.
		long size = -1;
		//判断是否已经下载过的文件
		File file=new File(path);
        //必须判断文件是否存在
		if(!file.exists())   
		{size = -1;return size;}
       //判断文件的大小
        size = file.length();
		return size;
	}
	

	@Override
	public void run()
	{
		int ret = -1;
		
		
		// When the callback exists but the activity is missing, the callback receives "error" with
		// code 0.
		if(mActivity == null || mOnMyCallBack == null)
		{
			if (mOnMyCallBack != null) {
				mOnMyCallBack.onReceive("error", 0,null);
			}
			
			return;
		}
		
		
		mFileCurLength = getFileLength(FileName);
		
		if(mFileCurLength>0)
		{
			startTimer();
			ret = DownloadForBreakpointContinuingly();
		}
		
		else
		{
			startTimer();
			ret = downloadFile();
		}
				

		
		// Only success reaches the callback, with the path under the key "APKPath" and code 1.
		// Every failure shows a dialog instead.
		if(ret == DOWNLOAD_STATUS_SUCCESSFUL)
		{
			JSONObject obj = new JSONObject();
			try 
			{ obj.put("APKPath", FileName);} 
			catch (JSONException e)  {e.printStackTrace();}
			
			mOnMyCallBack.onReceive("yes", 1, obj);
		}
		else if(ret == DOWNLOAD_STATUS_NONE)
		{
			SuperTools.getInstance().showErrorDialog("网络", "下载异常，请联系管理员! Error:"+mCode);
		}
		else if(ret == DOWNLOAD_STATUS_FAILURE_IO)
		{
			SuperTools.getInstance().showErrorDialog("网络", "网络读写异常，请联系管理员! Error:"+mCode);
		}
		else if(ret == DOWNLOAD_STATUS_FAILURE_NET)
		{
			SuperTools.getInstance().showErrorDialog("网络", "网络连接异常，请联系管理员! Error:"+mCode);	
		}
		
		isEndTimer = true;
	}



	
	
	
}
