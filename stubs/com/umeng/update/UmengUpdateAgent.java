/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent (served by no registry; its servers can't
 * be had): no update is ever offered.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
	}

	public static void update(Context context) {
	}
}
