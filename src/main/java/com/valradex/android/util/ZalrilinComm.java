/*
 * A single shared instance remembers the PendingIntent of each notification it has scheduled.
 * addNotification arms a wakeup alarm that broadcasts to NotificationReceiver, which builds and
 * posts the notification. cleanNotification cancels those alarms and removes posted notifications.
 * The list size at scheduling time serves as both the broadcast request code and the notification
 * id.
 */
package com.valradex.android.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/** Local notifications: each is scheduled with AlarmManager and posted when its alarm fires. */
public class ZalrilinComm {

	private static final ZalrilinComm instance = new ZalrilinComm();

	/**
	 * Kept in scheduling order; AlarmManager cancels by PendingIntent, so this list is how
	 * cleanNotification finds the alarms to cancel.
	 */
	private final List<PendingIntent> scheduled = new ArrayList<>();

	public static ZalrilinComm getInstance() {
		return instance;
	}

	/** Posts a notification with this title and message time seconds from now. */
	public void addNotification(Context context, String title, String message, int time) {
		Intent intent = new Intent(context, NotificationReceiver.class)
				.putExtra("id", scheduled.size()).putExtra("title", title).putExtra("message", message);
		// The request code differs per call, so each alarm gets its own PendingIntent; a repeated
		// code with FLAG_UPDATE_CURRENT would return the same one with new extras.
		PendingIntent pending = PendingIntent.getBroadcast(context, scheduled.size(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// time is in seconds and the product is taken as long, e.g. 60 gives elapsedRealtime()
		// plus 60000 ms; the elapsed clock ignores wall-clock changes, and the wakeup type fires
		// even while the device sleeps.
		context.getSystemService(AlarmManager.class).set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + time * 1000L, pending);
		scheduled.add(pending);
	}

	/** Cancels the scheduled notifications and clears those shown. */
	public void cleanNotification(Context context) {
		AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
		for (PendingIntent pending : scheduled) {
			alarmManager.cancel(pending);
		}
		// Emptied, so ids and request codes start again from 0.
		scheduled.clear();
		context.getSystemService(NotificationManager.class).cancelAll();
	}

	public static class NotificationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			NotificationManager manager = context.getSystemService(NotificationManager.class);
			// The channel must exist before notify on Android 8 and later; creating an existing
			// channel again only updates it, so doing it on each broadcast is harmless.
			manager.createNotificationChannel(new NotificationChannel("local", "游戏通知", NotificationManager.IMPORTANCE_DEFAULT));
			Notification notification = new Notification.Builder(context, "local")
					.setSmallIcon(android.R.drawable.ic_dialog_info)
					.setContentTitle(intent.getStringExtra("title"))
					.setContentText(intent.getStringExtra("message"))
					.setAutoCancel(true).build();
			// The id from the extras keeps each scheduled notification separate; 0 if the extra is
			// absent.
			manager.notify(intent.getIntExtra("id", 0), notification);
		}
	}
}
