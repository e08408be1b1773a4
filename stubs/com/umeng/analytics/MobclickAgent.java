/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (served by no registry; its servers can't
 * be had). Nothing is sent. The online parameters come from umeng-online-config.properties beside
 * these stubs, which stands for the service's console.
 */
package com.umeng.analytics;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class MobclickAgent {
	private static final String CONSOLE = "/umeng-online-config.properties";
	private static Properties onlineConfig;

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onError(Context context) {
	}

	/** Fetches the online parameters anew from the console. */
	public static synchronized void updateOnlineConfig(Context context) {
		Properties config = new Properties();
		try (InputStream in = MobclickAgent.class.getResourceAsStream(CONSOLE)) {
			config.load(new InputStreamReader(in, "UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException("online parameters unreadable", e);
		}
		onlineConfig = config;
	}

	/** The online parameter named key, "" where the console has none. */
	public static synchronized String getConfigParams(Context context, String key) {
		if (onlineConfig == null) {
			updateOnlineConfig(context);
		}
		return onlineConfig.getProperty(key, "");
	}
}
