package com.obtatec.gsp.common;

import com.obtatec.gsp.GnEFloatingBoxPositionModel;

/**
 * Settings shared by the platform and the SDK's windows.
 */
public class GnCommonConfig {
    public static GnEFloatingBoxPositionModel sOriginPositionModel = GnEFloatingBoxPositionModel.LEFT_BOTTOM;
    public static String sAccountLogoutNotifyAction;
    public static String sAppId;
    public static boolean sIsInitSuccess;
}
