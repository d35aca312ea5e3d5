package com.lordalio.videotomp3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * What Android does around the app under Robolectric: the media provider, the main thread while
 * background tasks run, the activities the app starts, and the process exit the app asks for.
 */
public class AppHost {

    public static void registerMediaProvider() {
        // Registered under the "media" authority so that MediaStore URIs reach it.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** Runs the main thread until the condition holds, or fails after the timeout. */
    public static void runUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        // The deadline is wall-clock time; the condition is checked before any waiting, so one
        // that already holds returns at once.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass moves the main looper on 100 ms and then sleeps 20 ms of real time so
            // background threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // Unchecked: the caller's T must match the named class, or the cast fails where the result
        // is used.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Thrown instead of ending the process when the app calls System.exit. */
    public static class ExitTrapped extends SecurityException {
    }

    /** Runs the action with System.exit turned into ExitTrapped; true when the app asked to exit. */
    @SuppressWarnings("removal")
    public static boolean trapExit(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows everything, which also lets the finally block put the previous
        // manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // An unchecked exception thrown from inside System.exit, so it unwinds the app's
                // code up to the catch below.
                throw new ExitTrapped();
            }
        });
        try {
            action.run();
            return false;
        } catch (ExitTrapped e) {
            return true;
        } finally {
            // Restored even when the action throws something else, which then propagates.
            System.setSecurityManager(previous);
        }
    }
}
