/*
 * Holds device and package lookups, MD5 helpers, a cancelable HTTP file download and an in-game
 * screenshot writer. An instance is one download job: the constructor fixes the URL and target
 * path, and download streams the body into that file. cancel, called from another thread, stops
 * the job through a volatile flag at the next read. The static helpers need no instance;
 * LogManager uses md5, getVersionName, getVersionCode, getImei and getCellInfo to fill its report.
 * captureScreenshot finds a SurfaceView or draws the decor view, rotates the image to match the
 * display and saves a JPEG.
 */
package com.meizu.sysutil;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Log;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.filetransfer.MAndroidHttpClient;
import com.meizu.filetransfer.TransferException;
import com.meizu.filetransfer.TransferFailedException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public final class DeviceUtils {
	
	private String downloadUrl;
	
	private String savePath;

	//是否取消下载
	private volatile boolean cancelled;

	/**
	 * Takes effect at the loop's next check, before the following read, so a read that is already
	 * blocked finishes first.
	 */
	public final void cancel() {
		cancelled = true;
	}

	/**
	 * Wraps the checked exception so callers need not handle it; every Java platform must provide
	 * MD5.
	 */
	private static MessageDigest getDigest(String algorithm) {
		try {
			return MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	public static byte[] md5(byte[] bytes) {
		MessageDigest digest = getDigest("MD5");
		return digest.digest(bytes);
	}
	
	public DeviceUtils(String sourceUrl, String targetLocation) {
		downloadUrl = sourceUrl;
		savePath = targetLocation;
		cancelled = false;
	}
	
	

	/**
	 * Returns true when the stream ends and, if the server sent a length, all of it arrived.
	 * Returns false on a short body or on I/O and other errors, which are only printed;
	 * cancellation and bad responses are raised as TransferException and TransferFailedException.
	 */
	public final boolean download() throws TransferException,
			TransferFailedException {

		final String TAG = "Downloader";
		InputStream in = null;
		FileOutputStream out = null;
        MAndroidHttpClient httpClient = null;
        File targetFile = new  File(savePath);
		// Only the parent directory is created here; the file is opened later, so an existing file
		// is overwritten.
		if (!targetFile.exists()) {
			File parentFile = targetFile.getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
		}
        try {
            httpClient = MAndroidHttpClient.newInstance("GameClient", 30000);

            HttpGet get = new HttpGet(downloadUrl);

            HttpResponse response = httpClient.execute(get);
            int statusCode = response.getStatusLine().getStatusCode();
            Header header = response.getEntity().getContentType();
            boolean isSuccess=false;
            // A response without a Content-Type header counts as failed even when the status is
            // 200.
            if(header!=null)
            {
            	isSuccess=true;
            	if(!TextUtils.isEmpty(null))
            	{
            		isSuccess =header.getValue().contains(null);
            	}
            }
           
            if (statusCode != HttpStatus.SC_OK || !isSuccess) {
                // The error body becomes the exception's message.
                String body = EntityUtils.toString(response.getEntity(),
                        "UTF-8");
                throw new TransferFailedException(body);
            }
            in = response.getEntity().getContent();
			long totalLength = response.getEntity().getContentLength();
			int current = 0;
			long totalReadLength = 0;
            byte[] buffer = new byte[4096];
			out = new FileOutputStream(new File(savePath));
            while (true) {
            	if (cancelled) {
            		throw new TransferException();
            	}
                current = in.read(buffer);
                if (current > 0) {
                	out.write(buffer, 0, current);
                	out.flush();
                	totalReadLength += current;
				}
                // With a known length the loop stops once that many bytes are written, without
                // waiting for the end of the stream. Example: a length of 10000 is met after reads
                // of 4096, 4096 and 1808. An unknown length, reported as -1, leaves only the -1
                // read to stop it.
                if (current == -1 || (totalLength > 0 && totalReadLength >= totalLength)) {
					break;
				}
            }
            if (totalLength > 0 && totalReadLength < totalLength) {
            	Log.w(TAG, "download length = " + totalReadLength + " , in stream length = " + totalLength);
            	return false;
			}
            return true;
        } catch (IOException e) {
			e.printStackTrace();
		} catch (TransferException e) {
			throw e;
		} catch (TransferFailedException e) {
			throw e;
        } catch (Exception e) {//开始下载失败，捕获异常
        	e.printStackTrace();
        } finally {
        	// Each close has its own try, so one failing close does not skip the others.
        	if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
        	if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
        	if (httpClient != null) {
				try {
					httpClient.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
        return false;
	}
	
	/**
	 * Returns 0 when the package is not installed or the lookup fails.
	 */
	public static  int getVersionCode(String packageName,Context context)
	{
		try {
			return context.getPackageManager().getPackageInfo(packageName,0).versionCode;
		} catch (Exception e) {
		e.printStackTrace();
		  return 0;
		}
	}
	/**
	 * Returns "" when the lookup fails, but an installed package with no versionName gives null.
	 */
	public static  String getVersionName(String packageName,Context context)
	{
		try {
			return context.getPackageManager().getPackageInfo(packageName,0).versionName;
		} catch (Exception e) {
		e.printStackTrace();
		  return "";
		}
	}
	/**
	 * getDeviceId may return null, and createLog turns an empty result into "".
	 */
	public static String getImei(Context context)
	{
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	
	
	/**
	 * The result is "cid,lac,mcc,mnc" for the serving cell, then ";cid,lac,mcc,mnc" for up to five
	 * neighbors, each reusing the serving mcc and mnc. Returns "" when the location is not a GSM
	 * one, the neighbor list is null or the operator code is too short, because the exception is
	 * caught before cell is set.
	 */
	public static String getCellInfo(Context context) {
		String cell = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			//当前注册的小区cellID
			GsmCellLocation gsmcell = (GsmCellLocation) tm.getCellLocation();
			if (null!=gsmcell) {
				int cellID = gsmcell.getCid();
				//当前注册的小区LAC
				int lac = gsmcell.getLac();
				//当前的mcc
				int mcc = 0;
				//当前的mnc
				int mnc = 0;
				ArrayList<NeighboringCellInfo> lstCell = (ArrayList<NeighboringCellInfo>) tm.getNeighboringCellInfo();
				
				// The operator code is split by position: for "123456", mcc is 123 and mnc is 45,
				// and the sixth digit is dropped.
				mcc = Integer.valueOf(tm.getNetworkOperator().substring(0, 3));
				mnc = Integer.valueOf(tm.getNetworkOperator().substring(3, 5));
				StringBuilder builder = new StringBuilder();
				//当前cellid lac mcc mnc
				builder.append(cellID).append(",").append(lac).append(",").append(mcc).append(",").append(mnc);
				int size = lstCell.size();
				size = size<5?size:5;
				for(int i=0; i < size; ++i) {
					//相邻小区cellid lac mcc mnc
					builder.append(";").append(lstCell.get(i).getCid()).append(",").append(lstCell.get(i).getLac()).append(",").append(mcc).append(",").append(mnc);
				}
				cell = builder.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cell;
	}
	
	/**
	 * Unlike md5, this returns hex text and gives null instead of throwing when anything fails,
	 * including a null input.
	 */
	public static String md5String(String str) {
		String cmd5Str = null;
		try {
			MessageDigest messageDigest=MessageDigest.getInstance("MD5");
			messageDigest.update(str.getBytes("utf-8"));
			byte[] md5 = messageDigest.digest();
			cmd5Str = HexUtils.toHexString(md5);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cmd5Str;
	}
	
	/**
	 * 游戏中截图
	 * @param act
	 *            当前Activity
	 * @return boolean 是否截图成功
	 */
	public static boolean captureScreenshot(Activity act) {
		// Returns false without writing anything when external storage is not mounted.
		if(!isExternalStorageMounted()){
			return false;
		}
		boolean saved = false;
		// A fixed folder; the file is named after the package plus .jpg, so each capture replaces
		// the last one for the same app.
		final String SYSTEM_PATH = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.meizu.gamecenter.service/TempImage/";
		String startHead = "";
		try {
			Bitmap bitmap = null;
			View decorView = act.getWindow().getDecorView();
			// The search goes depth first through every child ViewGroup.
			SurfaceView foundSurfaceView = findSurfaceView((ViewGroup)decorView);
			if (foundSurfaceView != null) {
				Log.w(startHead, "The game has SurfaceView");
				// A view that is not yet laid out has zero size, so createBitmap throws and the
				// outer catch makes the result false.
				bitmap = Bitmap.createBitmap(foundSurfaceView.getWidth(), foundSurfaceView.getHeight(), Bitmap.Config.ARGB_8888);
				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						// The surface's pixels come from its producer, not from onDraw: PixelCopy
						// reads them, and a failed copy leaves no bitmap, so nothing is saved.
						bitmap = copySurface(foundSurfaceView, bitmap);
					} else {
						// If the reflective call fails, its exceptions are only printed, and the
						// bitmap created above is still rotated and saved.
						Canvas canvas = new Canvas(bitmap);
						
						Method m;
						try {
							m = View.class.getDeclaredMethod("onDraw", Canvas.class);   
							m.setAccessible(true);
							m.invoke(foundSurfaceView, canvas);
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						}catch (IllegalArgumentException e) {
							e.printStackTrace();
						}catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						} 
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Log.d(startHead, "The game has no SurfaceView");
				// Fullscreen hides the status bar while the drawing cache is built; both are
				// undone after saving.
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
				decorView.setDrawingCacheEnabled(true);
				decorView.buildDrawingCache();
				bitmap = decorView.getDrawingCache();
			}
			int degrees = getRotationDegrees(act);
			// Turns the image 90 degrees on each pass, so 180 and 270 take two and three passes,
			// and every pass swaps width and height.
			while (bitmap != null && degrees >= 90) {
				Matrix matrix = new Matrix();
				matrix.setRotate(90, bitmap.getWidth() / (float)2,bitmap.getHeight() / (float)2);
				float translateX = bitmap.getHeight();//修正位图平移后偏移,因为正常情况下 偏移量widht - height
				float[] values = new float[9];  
				matrix.getValues(values);   //数组赋值    
				// After the turn about the center, this shift places the old top-left corner at
				// (old height, 0) so the image fills the new height-by-width bitmap. Example: 1920
				// by 1080 becomes 1080 by 1920, and pixel (0,0) ends at (1080,0).
				matrix.postTranslate(translateX - values[2], 0.0f - values[5]);//修正x,y轴值
				Bitmap tempBitmap = Bitmap.createBitmap(bitmap.getHeight(),bitmap.getWidth(), Bitmap.Config.ARGB_8888);
				Paint paint = new Paint();
				Canvas canvas = new Canvas(tempBitmap);
				canvas.drawBitmap(bitmap, matrix, paint);
				bitmap = tempBitmap;
				degrees -= 90;
			}
			
			if (bitmap != null) {
				File file = new File(SYSTEM_PATH);// 判断是否存在该目录
				if (!file.exists()) {
					file.mkdirs();
				}
				File myCaptureFile = new File(SYSTEM_PATH + act.getPackageName() + ".jpg");
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.flush();
				bos.close();
				bitmap.recycle();// 回收bitmap空间
				saved = true;
			}else{
				saved = false;
			}
			// Only the decor-view path changed the system UI and the drawing cache, so only that
			// path restores them.
			if (foundSurfaceView == null) {
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				decorView.destroyDrawingCache();
				decorView.setDrawingCacheEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return saved;
	}

	/** The surface's pixels copied into bitmap, or null when the copy fails. */
	@TargetApi(Build.VERSION_CODES.N)
	private static Bitmap copySurface(SurfaceView view, Bitmap bitmap) throws InterruptedException {
		// An array so the anonymous listener can store the result; it stays ERROR_UNKNOWN if the
		// callback never arrives.
		final int[] result = { PixelCopy.ERROR_UNKNOWN };
		final CountDownLatch done = new CountDownLatch(1);
		// The callback runs on its own thread because the caller blocks in await; on the caller's
		// own looper it could not run until the wait ended.
		HandlerThread thread = new HandlerThread("PixelCopy");
		thread.start();
		PixelCopy.request(view, bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
			@Override
			public void onPixelCopyFinished(int copyResult) {
				result[0] = copyResult;
				done.countDown();
			}
		}, new Handler(thread.getLooper()));
		// Waits at most five seconds; a timeout returns null, the same as a failed copy.
		done.await(5, TimeUnit.SECONDS);
		thread.quit();
		return result[0] == PixelCopy.SUCCESS ? bitmap : null;
	}

	/**
	 * Returns the first SurfaceView in child order, searching each nested ViewGroup fully before
	 * its next sibling, or null if there is none.
	 */
	private static SurfaceView findSurfaceView(ViewGroup group) {  
		SurfaceView foundSurfaceView = null;  
		boolean isClass = false;   
		for (int i = 0; i < group.getChildCount(); i++) {  
			if (ViewGroup.class.isInstance(group.getChildAt(i))) {  
				foundSurfaceView = findSurfaceView((ViewGroup) group.getChildAt(i));  
				if (foundSurfaceView != null) {
					break;
				}
				continue;  
			}  
			isClass = SurfaceView.class.isInstance(group.getChildAt(i));  
			if (isClass) {
				foundSurfaceView = (SurfaceView) group.getChildAt(i);
				break;
			}
		} 
		return foundSurfaceView;  
	}

	/**
	 * 获取当前屏幕旋转的角度
	 */
	public static int getScreenRotation(Activity act) {
		// Gives the same result as getRotationDegrees.
		return getRotationDegrees(act);
	}

	/**
	 * Maps the display rotation to 0, 90, 180 or 270; any other value gives 0.
	 */
	public static int getRotationDegrees(Activity act) {
		int degrees = 0;
		switch (act.getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		return degrees;
	}

	/**
	 * 判断外部存储空间是否可用
	 * 
	 */
	public static boolean isExternalStorageMounted() {
		// Storage mounted read-only counts as not mounted, since only MEDIA_MOUNTED matches.
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	
	
}
