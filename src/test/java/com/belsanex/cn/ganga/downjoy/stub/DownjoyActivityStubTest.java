/*
 * Drives the lifecycle stub by hand on a Robolectric activity. One test lets its delayed setup run
 * and checks the calls the SDK object records. The other checks what happens before setup and how
 * the static launched flag and the private inForeground flag change.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import com.downjoy.Downjoy;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The second channel's lifecycle bridge, as the README's example uses it. */
@RunWith(RobolectricTestRunner.class)
public class DownjoyActivityStubTest {

    @Test
    public void readmeExampleDrivesTheLifecycleAndTheSdkRecordsEachCall() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownjoyActivityStub stub = new DownjoyActivityStub();
        stub.onCreate(activity);
        // Running the main looper for 50 ms lets the stub's posted setup run, which creates the
        // SDK object and sets launched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        shadowOf(Looper.getMainLooper()).idle();
        // Kept in a local because onDestroy clears the stub's field, as the last assertion checks.
        Downjoy downjoy = stub.downjoy;
        stub.onPause(activity);
        stub.onResume(activity);
        stub.onDestroy(activity);
        System.out.println("downjoy calls: " + downjoy.getCalls() + ", launched: " + DownjoyActivityStub.launched);

        assertTrue(DownjoyActivityStub.launched);
        assertEquals("[getInstance, showDownjoyIconAfterLogined true, setInitLocation 4, setLogoutListener, pause, "
                + "resume, destroy]", downjoy.getCalls().toString());
        assertNull(stub.downjoy);
    }

    @Test
    public void beforeInitCallsAreSkippedAndStopWithoutForegroundMarksBackground() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownjoyActivityStub stub = new DownjoyActivityStub();
        // The looper has not been idled, so setup has not run yet: launched stays false and
        // onPause creates no SDK object.
        stub.onCreate(activity);
        assertFalse(DownjoyActivityStub.launched);
        stub.onPause(activity);
        assertNull(stub.downjoy);

        Field inForeground = DownjoyActivityStub.class.getDeclaredField("inForeground");
        inForeground.setAccessible(true);
        // With the shadow's default process list, onStop leaves inForeground true; after the list
        // is emptied the same call sets it false, and onResume sets it back to true.
        stub.onStop(activity);
        assertTrue(inForeground.getBoolean(stub));
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.emptyList());
        stub.onStop(activity);
        assertFalse(inForeground.getBoolean(stub));
        stub.onResume(activity);
        assertTrue(inForeground.getBoolean(stub));
        assertFalse(DownjoyActivityStub.isClassAvailable(activity));
    }
}
