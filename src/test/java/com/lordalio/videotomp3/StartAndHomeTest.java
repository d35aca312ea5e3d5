/*
 * Robolectric tests of the app's start-up path and the parts around it. They cover the splash
 * screen's ads-data handling and hand-off to MainScreen, the package registry check, the home
 * screen's song list, the reminder notification and its daily alarm, the boot receiver and promo
 * handling. setUp only registers the media provider. Tests that must stay offline clear the active
 * network info first, which sends the splash down its timed offline path. Started activities are
 * read one at a time through AppHost.nextStarted.
 */
package com.lordalio.videotomp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.android.support.exitpage.service.MyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdsDataHelper;
import unnamed.AppConstants;
import unnamed.PackageDatabase;
import unnamed.Promo;
import unnamed.PromoManager;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.registerMediaProvider();
    }

    /**
     * Builds the splash and polls for up to 30000 ms until an activity start is recorded. The
     * one-element array lets the lambda pass the intent out, since a captured local must be
     * effectively final.
     */
    private Intent runSplashToNextScreen() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Intent[] next = new Intent[1];
        AppHost.runUntil(() -> (next[0] = AppHost.nextStarted()) != null, 30000);
        return next[0];
    }

    @Test
    public void splashSavesAdsDataSetsTheAlarmAndOpensHome() throws Exception {
        // The network is left as it is, so the splash takes its online path.
        Intent next = runSplashToNextScreen();

        assertEquals(MainScreen.class.getName(), next.getComponent().getClassName());
        // Exactly one ads-data entry is stored and it contains a pkg_name field. mApp's package,
        // name and icon URL must each appear in the matching AppConstants list.
        List<String> saved = new AdsDataHelper(app).getAllServerData();
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).contains("pkg_name"));
        assertTrue(AppConstants.packageNames.contains(mApp.getImgPackage()));
        assertTrue(AppConstants.appNames.contains(mApp.getTvAppName()));
        assertTrue(AppConstants.iconUrls.contains(mApp.getImageUrl()));
        // The next scheduled alarm must fire ReminderReceiver. BootReceiver must be enabled, since
        // it sets the alarm again after a reboot. MyService must also have been started.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(ReminderReceiver.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void adsDataPromotesOneOfItsApps() {
        // With no active network the splash takes its offline path, so only the direct
        // parseAdsData call below supplies data.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The list holds a single top app, so whichever app is picked must be com.example.only.
        splash.parseAdsData("{\"status\": \"ok\", \"apps\": {\"top_apps\": [{\"pkg_name\": \"com.example.only\", "
                + "\"app_name\": \"Only\", \"icon_url\": \"https://example.com/only.png\", \"app_desc\": \"d\", \"banner_url\": \"b\"}]}}");
        assertEquals("com.example.only", mApp.getImgPackage());
    }

    @Test
    public void offlineSplashOpensHomeAfterThreeSeconds() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();

        // After 2900 ms nothing has started. After 200 ms more (3100 in total) the 3-second mark
        // has passed and MainScreen opens. No ads data is saved on this path.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, AppHost.nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainScreen.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        assertTrue(new AdsDataHelper(app).getAllServerData().isEmpty());
    }

    @Test
    public void isOurAppInstalledLooksForAnotherRegisteredApp() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // After the first call the registry lists only this app's own package, and that alone does
        // not count as installed.
        assertFalse(splash.isOurAppInstalled(splash));
        assertEquals(List.of(app.getPackageName()), registeredPackages());

        PackageDatabase database = new PackageDatabase();
        database.open();
        database.insertPackage("com.example.gone");
        // com.example.gone is registered but not installed. The check still returns false, and
        // afterwards the entry is gone from the registry.
        assertFalse(splash.isOurAppInstalled(splash));
        assertEquals(List.of(app.getPackageName()), registeredPackages());

        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        database.insertPackage("com.example.other");
        database.close();
        // Once a second package is both installed and registered, the check returns true.
        assertTrue(splash.isOurAppInstalled(splash));
    }

    /**
     * Opens its own database handle, collects column 0 of every registry row in cursor order, and
     * closes the cursor and the database before returning.
     */
    private static List<String> registeredPackages() {
        PackageDatabase database = new PackageDatabase();
        database.open();
        List<String> packages = new ArrayList<>();
        Cursor cursor = database.getPackages();
        while (cursor.moveToNext()) {
            packages.add(cursor.getString(0));
        }
        cursor.close();
        database.close();
        return packages;
    }

    @Test
    public void homeListsSongsAndOpensThePlayerAndTheGallery() throws Exception {
        ContentValues song = new ContentValues();
        song.put(MediaStore.MediaColumns.DATA, "/sdcard/Video to MP3/music/clip.mp3");
        song.put(MediaStore.MediaColumns.DISPLAY_NAME, "clip.mp3");
        song.put(MediaStore.MediaColumns.SIZE, 2048);
        song.put(MediaStore.Audio.Media.DURATION, 65000);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);

        // Clears the static adapter first, so the wait below cannot pass on an adapter left over
        // from an earlier test.
        MainScreen.songAdapter = null;
        MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();
        AppHost.runUntil(() -> MainScreen.songAdapter != null, 10000);
        assertEquals(1, MainScreen.songAdapter.getCount());

        // Tapping the row background starts ViewPlay with the song's path in "song" and the string
        // "true" in "blackhome".
        MainScreen.songAdapter.getView(0, null, MyCreationActivity.listView).findViewById(R.id.ll_background).performClick();
        Intent player = AppHost.nextStarted();
        assertEquals(ViewPlay.class.getName(), player.getComponent().getClassName());
        assertEquals("/sdcard/Video to MP3/music/clip.mp3", player.getStringExtra("song"));
        assertEquals("true", player.getStringExtra("blackhome"));

        // The video button opens GallaryListActivity.
        home.findViewById(R.id.btn_video).performClick();
        assertEquals(GallaryListActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void reminderPostsANotificationThatOpensTheApp() {
        // Calls the receiver directly with an empty intent. Exactly one notification must result,
        // and its tap intent must open SplashScreenActivity.
        new ReminderReceiver().onReceive(app, new Intent());

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void bootSetsTheDailyAlarmAgain() {
        // The rebuilt alarm repeats every AlarmManager.INTERVAL_DAY and targets ReminderReceiver,
        // the same receiver the splash schedules.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(ReminderReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void promoOfAnInstalledAppCancelsItsNotification() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = new Notification.Builder(app).setSmallIcon(R.drawable.ic_launcher).build();
        // Notification 7 is posted first. A promo for a package that is not installed leaves it
        // showing. A promo for this app's own installed package cancels id 7.
        notifications.notify(7, shown);

        PromoManager.with(app).receive(new Promo(Uri.parse("https://play.google.com/store/apps/details?id=com.example.missing"), 7));
        assertEquals(1, shadowOf(notifications).size());

        PromoManager.with(app).receive(new Promo(Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()), 7));
        assertEquals(0, shadowOf(notifications).size());
    }
}
