/*
 * Bridges activity lifecycle events to a Downjoy SDK instance that is created shortly after
 * onCreate rather than inside it. onCreate posts an InitRunnable with a 50 ms delay, and that
 * runnable fills the package-visible downjoy field. Until then, the null checks in pause, resume
 * and destroy skip the SDK. onStop asks the system for running processes and clears inForeground
 * when this app's process is not in the foreground; onResume sets the flag again. isClassAvailable
 * probes the activity's class loader for a class whose name is stored as bytes.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.downjoy.Downjoy;
import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IUtils;

import java.util.Iterator;
import java.util.List;

public final class DownjoyActivityStub implements IActivityStub {

    /**
     * Class name kept as character codes; isClassAvailable turns it into a String with
     * IUtils.bytesToString.
     */
    private static final byte[] checkedClassName = {99, 111, 109, 46, 115, 110, 111, 119, 102, 105, 115, 104, 46, 99, 110, 46, 103, 97, 110, 103, 97, 46, 98, 97, 115, 101, 46, 73, 73, 110, 105, 116, 76, 105, 115, 116, 101, 110, 101, 114};

    /**
     * Public static flag; each onCreate resets it to false.
     */
    public static Boolean  launched = false;
    /**
     * InitRunnable assigns this field, not this class. It is null until that runnable has run, and
     * null again after onDestroy.
     */
    Downjoy  downjoy = null;
    Activity activity;

    private boolean inForeground = true;

    public void onCreate(Activity activity) {
        this.activity = activity;
        // new Handler() binds to the calling thread's looper, so initialisation runs later on the
        // thread that called onCreate.
        launched = false;
        (new Handler()).postDelayed(
                new InitRunnable(this), 50L);
    }

    public void onDestroy(Activity activity) {
        if(this.downjoy != null) {
            this.downjoy.destroy();
            // Cleared so that any pause or resume arriving after destroy skips the SDK.
            this.downjoy = null;
        }

    }

    public void onPause(Activity activity) {
        if(this.downjoy != null) {
            this.downjoy.pause();
        }

    }

    public void onResume(Activity activity) {
        if(this.downjoy != null) {
            this.downjoy.resume(activity);
        }

        if(!this.inForeground) {
            this.inForeground = true;
        }

    }

    public void applicationInit(Activity activity) {
    }

    public void applicationDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onStop(Activity activity) {
        ActivityManager activityManager = (ActivityManager)activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = activity.getApplicationContext().getPackageName();
        boolean foreground = false;
        // getRunningAppProcesses may return null; in that case foreground stays false and
        // inForeground is cleared.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if(processes != null) {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();

            // Look for this app's process running in the foreground
            while(iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = iterator.next();
                // A process counts only when its name equals the package name and its importance
                // is exactly IMPORTANCE_FOREGROUND; any lower importance leaves foreground false.
                if(info.processName.equals(packageName) && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    foreground = true;
                    break;
                }
            }
        }

        if(!foreground) {
            this.inForeground = false;
        }

    }

    public void onRestart(Activity activity) {
    }

    /**
     * Returns true when loadClass succeeds. Any Exception, such as ClassNotFoundException, is
     * logged as a warning and gives false, while Errors are not caught.
     */
    static boolean isClassAvailable(Activity activity) {
        boolean available;
        try {
            ClassLoader loader = activity.getClassLoader();
            loader.loadClass(IUtils.bytesToString(checkedClassName));
            available = true;
        } catch (Exception e) {
            Log.w("ganga", IUtils.bytesToString(checkedClassName) + " not found");
            available = false;
        }

        return available;
    }

    public void onNewIntent(Intent intent) {
    }
}
