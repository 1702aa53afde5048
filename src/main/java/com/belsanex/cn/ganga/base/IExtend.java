/*
 * Declares how the game passes extra key-value data and its current role and zone to the channel
 * adapter.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface IExtend {
    void setData(Context context, String key, Object value);

    void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId,
            String zoneName);
}
