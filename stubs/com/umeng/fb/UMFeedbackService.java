/*
 * Stand-in for the Umeng feedback SDK's UMFeedbackService (served by no registry; its server
 * can't be had, so no reply ever comes).
 */
package com.umeng.fb;

import android.content.Context;

public class UMFeedbackService {
	private static boolean goBackButtonVisible;

	public static void enableNewReplyNotification(Context context, NotificationType type) {
	}

	/** The feedback screen opened next shows its back button. */
	public static void setGoBackButtonVisible() {
		goBackButtonVisible = true;
	}

	public static boolean isGoBackButtonVisible() {
		return goBackButtonVisible;
	}
}
