/*
 * Holds one process-wide SFOnlineUser. Each createUser call builds a new user and replaces the
 * previous one; getOnlineUser returns null until the first call.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

import com.belsanex.cn.ganga.helper.SFOnlineUser;

/**
 * Keeps the user of the last sign-in.
 */
public class ISFOnlineUserHoloder {
    private static SFOnlineUser onlineUser;

    public static SFOnlineUser createUser(Context context, String channelUserId, String userName, String token) {
        onlineUser = new SFOnlineUser(IUtils.getChannelId(context), channelUserId, userName, token, "");
        return onlineUser;
    }

    public static SFOnlineUser getOnlineUser() {
        return onlineUser;
    }
}
