package com.lordalio.videotomp3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.TimeZone;

import unnamed.AlarmScheduler;
import unnamed.AppConstants;

/**
 * Alarms do not survive a reboot: sets the daily reminder again as the splash screen does.
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action reaching this receiver is ignored.
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			Calendar scheduleTime = Calendar.getInstance(TimeZone.getDefault());
			// Adding an hour rolls the date over when needed: 23:30 becomes 00:30 of the next day.
			// Year, month and day are therefore read after the add.
			scheduleTime.add(Calendar.HOUR_OF_DAY, 1);
			AlarmScheduler.scheduleDailyAlarm(context, scheduleTime.get(Calendar.YEAR), scheduleTime.get(Calendar.MONTH),
					scheduleTime.get(Calendar.DATE), scheduleTime.get(Calendar.HOUR_OF_DAY), AppConstants.alarmCode);
		}
	}
}
