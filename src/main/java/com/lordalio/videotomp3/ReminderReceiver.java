package com.lordalio.videotomp3;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The daily alarm: posts a notification that opens the app.
 */
public class ReminderReceiver extends BroadcastReceiver {
	/**
	 * Used as both the request code and the notification id. Each day's notification replaces the
	 * previous one, and its PendingIntent is reused.
	 */
	public static final int NOTIFICATION_ID = 100;

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent open = new Intent(context, SplashScreenActivity.class);
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_UPDATE_CURRENT keeps one PendingIntent for this request code and refreshes its
		// extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, open,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Auto-cancel removes the notification once it is tapped.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.reminder_text))
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.notify(NOTIFICATION_ID, notification);
	}
}
