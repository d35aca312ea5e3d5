package com.android.support.exitpage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;

import com.android.support.exitpage.service.bgservice;

/**
 * The activity behind the lock: it starts bgservice, which lays the lock over the screen, and
 * leaves the lock for the camera or the lock settings.
 */
public class LockScreen extends Activity {
    private static LockScreen instance;

    public static LockScreen getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before bgservice starts, so MyService's receiver sees a lock screen up and does not
        // start a second one.
        instance = this;
        startService(new Intent(this, bgservice.class));
    }

    @Override
    protected void onDestroy() {
        // Cleared only when this is still the current instance, since a newer one may already have
        // taken its place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public void openCamera() {
        leaveLockFor(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
    }

    public void openLockSettings() {
        leaveLockFor(new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }

    private void leaveLockFor(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // The service may not be running; the lock is dismissed only when it is.
        if (bgservice.getInstance() != null) {
            bgservice.getInstance().dismissLock();
        }
        finish();
    }
}
