/*
 * Schedules broadcasts to ReminderReceiver through AlarmManager and enables BootReceiver. It can
 * set a daily, inexact repeating alarm that starts at a given calendar time, or a one-off exact
 * alarm at an epoch time. Both scheduling methods build their PendingIntent from requestCode and
 * an identical intent, so each call replaces whatever alarm the other set. FLAG_UPDATE_CURRENT
 * updates that existing PendingIntent rather than adding a second one. The latest PendingIntent
 * and AlarmManager are kept in static fields shared by every caller.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.lordalio.videotomp3.BootReceiver;
import com.lordalio.videotomp3.ReminderReceiver;

import java.util.Calendar;
import java.util.TimeZone;

public class AlarmScheduler {
    /**
     * Shared by both scheduling methods; changing it makes new alarms independent of any already
     * registered under the old code.
     */
    public static int requestCode = 100; //alarm scheduler token
    /**
     * Overwritten by each scheduling call, so it holds the PendingIntent of the most recent alarm.
     */
    private static PendingIntent pendingintnet;
    private static AlarmManager alarmManager;


    public static void scheduleDailyAlarm(Context context, int year, int month, int date, int hour, int minutes) {

        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // month is zero-based as in Calendar, so 0 is January. Only year through minute are set,
        // so seconds and milliseconds stay those of the current moment.
        calendar.set(year, month, date, hour, minutes);
        String log =
                calendar.get(Calendar.DATE) + "-"
                        + calendar.get(Calendar.MONTH) + "-"
                        + calendar.get(Calendar.YEAR) + "- at "
                        + calendar.get(Calendar.HOUR_OF_DAY) + ":"
                        + calendar.get(Calendar.MINUTE);
        Log.w("msg","scheduleRepeatingRTCN "+log);
        Log.w("msg","calendar.getTimeInMillis()  "+calendar.getTimeInMillis());
        final Intent intent = new Intent(context, ReminderReceiver.class);

        pendingintnet = PendingIntent.getBroadcast(context,
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Repeats about once per INTERVAL_DAY from that start; the system may shift each trigger
        // to batch it with other alarms.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingintnet);


    }

    public static void scheduleExactAlarm(Context context, long timeInMillis) {

        final Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(timeInMillis);

        String log =
                calendar.get(Calendar.DATE) + "-"
                        + calendar.get(Calendar.MONTH) + "-"
                        + calendar.get(Calendar.YEAR) + "- at "
                        + calendar.get(Calendar.HOUR_OF_DAY) + ":"
                        + calendar.get(Calendar.MINUTE);
        Log.w("msg","scheduleRepeatingRTCN "+log);
        Log.w("msg","calendar.getTimeInMillis()  "+calendar.getTimeInMillis());
        final Intent intent = new Intent(context, ReminderReceiver.class);

        pendingintnet = PendingIntent.getBroadcast(context,
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // From M, setExactAndAllowWhileIdle still fires while the device idles in Doze. From
        // KitKat, plain set became inexact, so setExact is used. Before KitKat, set is already
        // exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingintnet);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingintnet);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingintnet);
        }

    }

    /**
     * Enable {@link BootReceiver} to receive intents.
     */
    public static void enableBootReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        // The enabled state is stored by the package manager and persists across reboots;
        // DONT_KILL_APP keeps the running process alive while the change is applied.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }
}
