package com.android.support.exitpage.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.android.support.exitpage.activity.LockScreen;
import com.android.support.exitpage.view.AdsLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private Application app;
    private ActivityController<LockScreen> lockScreen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        lockScreen.destroy();
    }

    private void setPref(String key, String value) {
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /** The screen goes off while MyService runs: LockScreen opens and starts the overlay. */
    private bgservice lock() {
        Robolectric.buildService(MyService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent lockScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreen.class.getName(), lockScreen.getComponent().getClassName());
        this.lockScreen = Robolectric.buildActivity(LockScreen.class, lockScreen).setup();
        Intent overlay = shadowOf(app).getNextStartedService();
        assertEquals(bgservice.class.getName(), overlay.getComponent().getClassName());
        ServiceController<bgservice> service = Robolectric.buildService(bgservice.class, overlay).create();
        shadowOf(Looper.getMainLooper()).idle();
        return service.get();
    }

    @Test
    public void screenOffLaysTheLockOverTheScreenOnItsClockPage() {
        bgservice service = lock();

        assertNotNull(LockScreen.getInstance());
        assertTrue(service.rootView.isAttachedToWindow());
        assertEquals(2010, service.layoutParams.type);
        assertEquals(1, service.viewPager.getCurrentItem());
        assertNotNull(AdsLayout.getInstance());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void swipeToTheFirstPageUnlocksWithoutPasscode() {
        bgservice service = lock();
        View overlay = service.rootView;
        LockScreen lockScreen = LockScreen.getInstance();

        service.viewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(bgservice.getInstance());
        assertFalse(overlay.isAttachedToWindow());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(lockScreen.isFinishing());
    }

    @Test
    public void passcodeUnlocksOnlyWhenItMatches() {
        setPref("SetPasscode", "Yes");
        setPref("Passcode", "1234");
        bgservice service = lock();
        service.viewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(bgservice.getInstance());

        com.android.support.exitpage.view.PasscodeLayout passcode = com.android.support.exitpage.view.PasscodeLayout.getInstance();
        for (String digit : new String[]{"9", "9", "9", "9"}) {
            press(passcode, digit);
        }
        assertEquals("Wrong Passcode", passcode.enterPasswordText.getText().toString());
        assertNotNull(bgservice.getInstance());

        press(passcode, "2");
        press(passcode, "5");
        // a swipe starts and ends on the passcode page
        service.viewPager.beginFakeDrag();
        service.viewPager.endFakeDrag();
        assertEquals("Enter Passcode", passcode.enterPasswordText.getText().toString());
        for (String digit : new String[]{"1", "2", "3", "4"}) {
            press(passcode, digit);
        }
        assertNull(bgservice.getInstance());
    }

    private static void press(View view, String digit) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        view.findViewsWithText(found, digit, View.FIND_VIEWS_WITH_TEXT);
        for (View button : found) {
            if (button instanceof android.widget.Button) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + digit);
    }

    @Test
    public void batteryBroadcastShowsTheLevelAndCharging() {
        bgservice service = lock();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45)
                .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("45%", service.batteryText.getText().toString());
        assertEquals(R.drawable.libexit_battery_50, shadowOf(service.batteryIcon.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, service.chargingIcon.getVisibility());
    }

    @Test
    public void timeTickShowsTheClockIn24HoursWhenAsked() {
        lock();
        TextView time = AdsLayout.getInstance().findViewById(R.id.txt_time);
        assertEquals(new SimpleDateFormat("hh:mm").format(new Date()), time.getText().toString());

        setPref("Hours", "Yes");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), time.getText().toString());
    }

    @Test
    public void cameraAndSettingsLeaveTheLockForTheirScreens() {
        lock();
        AdsLayout.getInstance().findViewById(R.id.img_camera).performClick();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(bgservice.getInstance());
        lockScreen.destroy();

        lock().settingsIcon.performClick();
        assertEquals(android.provider.Settings.ACTION_SECURITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(bgservice.getInstance());
    }
}
