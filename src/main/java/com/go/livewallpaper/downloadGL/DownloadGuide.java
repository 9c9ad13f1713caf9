/*
 * Posts one auto-cancelling status-bar notification whose tap starts a named activity in a new
 * task. A static flag beside it records whether the wallpaper has a surface to draw on.
 */
package com.go.livewallpaper.downloadGL;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.evrotia.livewallpaper.love.R;

public class DownloadGuide {
	/**
	 * True while the wallpaper has a surface that it draws on.
	 */
	public static boolean isDrawing = false;

	/**
	 * One id, so that a repeated guide replaces the one already posted.
	 */
	private static final int NOTIFICATION_ID = 1;

	/**
	 * Posts a status-bar notification whose tap starts activity className of packageName.
	 */
	public static void showGuide(Context context, String packageName, String className) {
		Intent intent = new Intent();
		intent.setClassName(packageName, className);
		// FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a notification outside any
		// activity task, and the context passed in may not be an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 and flags 0 mean a later call for the same package and class gets the
		// matching existing PendingIntent rather than a new one.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.guide_title))
				.setContentText(context.getString(R.string.guide_text))
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, notification);
	}
}
