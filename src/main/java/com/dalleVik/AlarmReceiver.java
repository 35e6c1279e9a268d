/*
 * Turns the reminder alarm into a notification. On each broadcast it builds a notice titled with
 * the app name that cancels itself when tapped, and whose tap opens the main screen.
 */
package com.dalleVik;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fires two days after a voice entry is saved (Voice.noti) and reminds the user to record expenses.
 */
public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent open = new Intent(context, Fastbook2Activity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open, 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon_noti)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText("別忘了記下這兩天的花費哦!")
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 0 means a new reminder replaces one that is still showing instead of
		// stacking beside it.
		manager.notify(0, notification);
	}
}
