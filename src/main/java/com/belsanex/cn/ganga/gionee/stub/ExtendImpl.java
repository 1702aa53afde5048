/*
 * Accepts game data and role data through IExtend but stores and forwards none of it; both methods
 * return at once.
 */
package com.belsanex.cn.ganga.gionee.stub;

import android.content.Context;

import com.belsanex.cn.ganga.base.IExtend;

public final class ExtendImpl implements IExtend {

    public final void setData(Context context, String key, Object value) {
    }

    public final void setRoleData(Context context, String roleId,
            String roleName, String roleGrade, String serverId, String serverName) {
    }
}
