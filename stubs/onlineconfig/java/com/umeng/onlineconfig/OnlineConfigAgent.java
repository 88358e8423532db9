/*
 * Stand-in for the online-configuration service of the analytics vendor (not served by any
 * registry). It keeps the two calls the app makes; there is no remote configuration to fetch, so
 * an update does nothing.
 */
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {
	private static OnlineConfigAgent instance;

	public static synchronized OnlineConfigAgent getInstance() {
		if (instance == null) {
			instance = new OnlineConfigAgent();
		}
		return instance;
	}

	public void updateOnlineConfig(Context context) {
	}
}
