/*
 * Robolectric tests of the lock-screen flow. A screen-off broadcast while MyService runs starts
 * LockScreen, and LockScreen starts the bgservice overlay. Each test then drives that overlay with
 * broadcasts, page changes, clicks and phone-state callbacks, and checks its views, the static
 * instances, system settings and the intents it starts. Preferences in the file named pref are
 * written before lock() so the overlay sees them when it is built. tearDown destroys the activity
 * controller that lock() stores, so every test calls lock().
 */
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
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CompoundButton;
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
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private Application app;
    /**
     * Set by lock(). The camera-and-settings test destroys the first one itself before locking
     * again, and tearDown destroys whichever is stored last.
     */
    private ActivityController<LockScreen> lockScreen;
    /**
     * The overlay's controller from the latest lock(). The destroy test calls destroy on it to run
     * the service's teardown.
     */
    private ServiceController<bgservice> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        lockScreen.destroy();
    }

    /**
     * commit writes synchronously, so the value is stored before lock() or a later broadcast makes
     * the code read it.
     */
    private void setPref(String key, String value) {
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /** The screen goes off while MyService runs: LockScreen opens and starts the overlay. */
    private bgservice lock() {
        // The test relies on creating MyService alone to make it listen for screen-off. The
        // broadcast is delivered only when the main looper idles.
        Robolectric.buildService(MyService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Taking the intent removes it from the started-activities queue, which is why a later
        // check can expect null.
        Intent lockScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreen.class.getName(), lockScreen.getComponent().getClassName());
        // setup() takes the activity through create, start, postCreate, resume and visible. During
        // that, it asks for the overlay service, which is then read from the started-services
        // queue.
        this.lockScreen = Robolectric.buildActivity(LockScreen.class, lockScreen).setup();
        Intent overlay = shadowOf(app).getNextStartedService();
        assertEquals(bgservice.class.getName(), overlay.getComponent().getClassName());
        // Robolectric does not create started services by itself, so the overlay is built from the
        // very intent LockScreen sent. The looper is idled again to run whatever the service
        // posted while being created.
        service = Robolectric.buildService(bgservice.class, overlay).create();
        shadowOf(Looper.getMainLooper()).idle();
        return service.get();
    }

    @Test
    public void screenOffLaysTheLockOverTheScreenOnItsClockPage() {
        bgservice service = lock();

        assertNotNull(LockScreen.getInstance());
        assertTrue(service.rootView.isAttachedToWindow());
        assertEquals(2010, service.layoutParams.type);
        // Page 1 is where the overlay opens. Page 0 is the unlock page, as the next test shows.
        assertEquals(1, service.viewPager.getCurrentItem());
        assertNotNull(AdsLayout.getInstance());

        // A second screen-off while already locked must start no further LockScreen.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void swipeToTheFirstPageUnlocksWithoutPasscode() {
        bgservice service = lock();
        View overlay = service.rootView;
        LockScreen lockScreen = LockScreen.getInstance();

        // Passing false makes the page change immediate. The idle then runs whatever the
        // page-change handling posts.
        service.viewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();

        // With no passcode set, reaching page 0 clears the static instance, detaches the view,
        // stops the service by itself and finishes the activity.
        assertNull(bgservice.getInstance());
        assertFalse(overlay.isAttachedToWindow());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(lockScreen.isFinishing());
    }

    @Test
    public void passcodeUnlocksOnlyWhenItMatches() {
        // Both preferences are stored before lock(), so the overlay is built with passcode
        // protection on and 1234 as the code.
        setPref("SetPasscode", "Yes");
        setPref("Passcode", "1234");
        bgservice service = lock();
        service.viewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // With a passcode set, page 0 shows the passcode pad instead of unlocking, so the service
        // is still there.
        assertNotNull(bgservice.getInstance());

        com.android.support.exitpage.view.PasscodeLayout passcode = com.android.support.exitpage.view.PasscodeLayout.getInstance();
        // Four wrong digits show the error text and keep the lock on.
        for (String digit : new String[]{"9", "9", "9", "9"}) {
            press(passcode, digit);
        }
        assertEquals("Wrong Passcode", passcode.enterPasswordText.getText().toString());
        assertNotNull(bgservice.getInstance());

        // Two digits of a new attempt are entered and then a drag that starts and ends on the same
        // page is made. The drag resets the message, and the full 1234 afterwards unlocks.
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

    /**
     * findViewsWithText matches by contained text, ignoring case, so labels can match as well as
     * buttons. Only the first Button among the matches is clicked, and a digit with no Button
     * fails the test.
     */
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
        // Level 45 with charging status. The overlay is expected to pick the libexit_battery_50
        // icon for it and to show the charging icon.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45)
                .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("45%", service.batteryText.getText().toString());
        assertEquals(R.drawable.libexit_battery_50, shadowOf(service.batteryIcon.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, service.chargingIcon.getVisibility());
    }

    @Test
    public void signalLossShowsNoNetworkUntilTheSignalReturns() {
        bgservice service = lock();
        // each battery broadcast starts the signal listener
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45));
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow TelephonyManager keeps the listener that was registered last, so the test can
        // call it directly.
        PhoneStateListener signal = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).getListener();

        // These callbacks run on the test thread, so the views change with no looper idle between
        // a call and its checks.
        signal.onSignalStrengthChanged(0);
        assertEquals(View.GONE, service.networkIcon.getVisibility());
        assertEquals("No Network", service.noNetworkText.getText().toString());
        signal.onSignalStrengthChanged(31);
        assertEquals(View.VISIBLE, service.networkIcon.getVisibility());
        assertEquals("", service.noNetworkText.getText().toString());
        assertEquals(R.drawable.network_excellent, shadowOf(service.networkIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void wifiScanShowsTheConnectionsSignal() {
        bgservice service = lock();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The connection and the single scan result share one BSSID and a level of -50. Whichever
        // of the two the overlay reads, it sees the same strength.
        wifi.setWifiEnabled(true);
        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setBSSID("02:00:00:00:00:01");
        shadowOf(connection).setRssi(-50);
        shadowOf(wifi).setConnectionInfo(connection);
        ScanResult scanned = new ScanResult();
        scanned.BSSID = "02:00:00:00:00:01";
        scanned.level = -50;
        shadowOf(wifi).setScanResults(java.util.List.of(scanned));

        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.libexit_wifi_excellent, shadowOf(service.wifiIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void flightModeToggleWritesTheSettingAndAnnouncesTheNewState() {
        lock();
        ((CompoundButton) AdsLayout.getInstance().findViewById(R.id.img_flightmode)).setChecked(true);

        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0));
        // The loop keeps the last AIRPLANE_MODE broadcast, so the latest announced state is
        // checked. If none was sent, announced stays null and the test fails with a
        // NullPointerException.
        Intent announced = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("android.intent.action.AIRPLANE_MODE".equals(sent.getAction())) {
                announced = sent;
            }
        }
        assertTrue(announced.getBooleanExtra("state", false));
    }

    @Test
    public void destroyTakesTheOverlayAndSignalListenerDownAndThePageStillLeavesItsPager() {
        bgservice overlay = lock();
        // The battery broadcast registers the phone-state listener, so destroy has a listener to
        // remove.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45));
        shadowOf(Looper.getMainLooper()).idle();
        AdsLayout page = AdsLayout.getInstance();

        // This is the field set by lock(), the overlay's controller, not the local overlay, which
        // is the service object itself.
        service.destroy();
        assertFalse(overlay.rootView.isAttachedToWindow());
        // the flags of the last listen call
        assertEquals(PhoneStateListener.LISTEN_NONE, (int) ReflectionHelpers.getField(
                shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)), "lastEventFlags"));
        // The page was fetched before destroy and can still remove itself from its container after
        // the service is gone.
        page.removeFromContainer();
        assertNull(page.getParent());
    }

    @Test
    public void timeTickShowsTheClockIn24HoursWhenAsked() {
        lock();
        TextView time = AdsLayout.getInstance().findViewById(R.id.txt_time);
        // With no Hours preference, the clock uses the 12-hour hh:mm pattern.
        assertEquals(new SimpleDateFormat("hh:mm").format(new Date()), time.getText().toString());

        // The new preference has no effect until the next time-tick broadcast makes the clock
        // redraw.
        setPref("Hours", "Yes");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), time.getText().toString());
    }

    @Test
    public void cameraAndSettingsLeaveTheLockForTheirScreens() {
        lock();
        // The camera button opens the still-image camera and ends the overlay. The first
        // LockScreen is destroyed here because the next lock() replaces the stored controller.
        AdsLayout.getInstance().findViewById(R.id.img_camera).performClick();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(bgservice.getInstance());
        lockScreen.destroy();

        // lock() returns the new overlay, whose settings icon opens the security settings and ends
        // the overlay too.
        lock().settingsIcon.performClick();
        assertEquals(android.provider.Settings.ACTION_SECURITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(bgservice.getInstance());
    }
}
