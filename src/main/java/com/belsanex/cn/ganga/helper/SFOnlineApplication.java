package com.belsanex.cn.ganga.helper;

import android.app.Application;

/**
 * Base of the game's Application.
 */
public class SFOnlineApplication extends Application {
}
