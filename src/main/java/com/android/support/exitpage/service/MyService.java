package com.android.support.exitpage.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.android.support.exitpage.activity.LockScreen;

/**
 * Runs while the lock is enabled and brings up the lock screen when the screen goes off and no
 * lock screen is up.
 */
public class MyService extends Service {

    private final BroadcastReceiver screenOffReceiver = new ScreenOffReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        // Screen-off is delivered only to receivers registered at runtime. This one lives as long
        // as the service and is unregistered in onDestroy.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed, which registers the receiver
        // again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    class ScreenOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A lock screen is already up, and starting another would stack a second one.
            if (LockScreen.getInstance() != null) {
                return;
            }
            Intent lock = new Intent(context, LockScreen.class);
            // Starting an activity from a non-activity context requires a new task.
            lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lock);
        }
    }
}
