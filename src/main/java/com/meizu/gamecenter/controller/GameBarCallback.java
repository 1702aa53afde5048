/*
 * The single reply object that GameBarPlatformImpl registers with the game bar service. onResponse
 * launches the intent the service returns, marked with the window's fullscreen state. onComplete
 * can hold the calling thread on the owner's lock.
 */
package com.meizu.gamecenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.meizu.gamebar.aidl.GameBarResponseStub;
import com.meizu.sysutil.DeviceUtils;

final class GameBarCallback extends GameBarResponseStub {

    private GameBarPlatformImpl owner;
    
    GameBarCallback(GameBarPlatformImpl impl)
    {
    	super();
    	owner = impl;
    }

	@Override
    public final void onResponse(Bundle bundle)
    {
        try
        {
            Intent intent = bundle.getParcelable("intentBackgroud");
            // The extra is true when FLAG_FULLSCREEN is set in the window flags; a missing bundle
            // or intent throws and ends in the catch below.
            int flags = owner.activity.getWindow().getAttributes().flags;
            if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0) intent.putExtra("bFullScreem", true);
            else
            {
                intent.putExtra("bFullScreem", false);
            }
            owner.activity.startActivity(intent);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onComplete()
    {
        // Only a non-zero rotation waits. The runnable is posted while the lock is held, so if it
        // synchronizes on the same lock it enters only after wait releases the monitor; an
        // interrupt ends the wait with a printed trace.
        if (DeviceUtils.getScreenRotation(owner.activity) != 0)
        {
            synchronized (owner.lock)
            {
                owner.mainHandler.post(new WakeWaiterRunnable(owner));
                try
                {
                    owner.lock.wait();
                }
                catch (InterruptedException ex)
                {
                    ex.printStackTrace();
                }
            }
        }

    }
}
