/*
 * Runs the splash under Robolectric and polls recorded activity starts until one targets
 * MainScreen, then opens that intent with AppHost.open. It prints the class reached and every
 * visible non-empty text under its decor view. The test fails unless the screen reached is
 * MainScreen.
 */
package com.lordalio.videotomp3;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app as Android would, from the launcher to the home screen, and prints the
 * screen reached with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.registerMediaProvider();
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // nextStarted is polled again on each check, so any intent that is not for MainScreen is
        // passed over. The wait is capped at 30000 ms.
        AppHost.runUntil(() -> (next[0] = AppHost.nextStarted()) != null
                && next[0].getComponent().getClassName().equals(MainScreen.class.getName()), 30000);
        Activity home = AppHost.open(next[0]);
        // " (splash finished)" is added only when the splash activity is finishing.
        System.out.println("Screen: " + home.getClass().getSimpleName() + (splash.isFinishing() ? " (splash finished)" : ""));
        printTexts(home.getWindow().getDecorView());
        assertEquals(MainScreen.class, home.getClass());
    }

    /**
     * Depth-first walk in child order. A view that is not VISIBLE is skipped together with all its
     * children. Only TextViews with non-empty text print, each indented two spaces.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
