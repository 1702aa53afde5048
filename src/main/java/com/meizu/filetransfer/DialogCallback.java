package com.meizu.filetransfer;

import android.app.Activity;

/**
 * The end of the host install check: ok tells whether the host service can be used for target.
 */
public interface DialogCallback {
    /**
     * target is whatever the caller passed in; GameCenterManager casts it back.
     */
    void onConfirm(Activity activity, Object target, boolean ok);
}
