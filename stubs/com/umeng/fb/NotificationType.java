/*
 * Stand-in for the Umeng feedback SDK's NotificationType (served by no registry): how a reply
 * to a feedback is announced.
 */
package com.umeng.fb;

public enum NotificationType {
	NotificationBar
}
