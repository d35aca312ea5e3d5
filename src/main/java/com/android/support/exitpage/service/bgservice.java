/*
 * Runs a full-screen lock overlay from a background service. onCreate disables the keyguard,
 * builds window parameters, inflates the lock layout and adds it to the window manager, then binds
 * the views and sets up the pager. setupLockScreen reads the private "pref" preferences to pick a
 * page animation and a background, then registers the Wi-Fi scan and battery receivers. Each
 * battery broadcast also registers the telephony listener that drives the network icon. Swiping to
 * the first page without a passcode calls dismissLock, which removes the overlay, clears the
 * static instance and stops the service. onDestroy unregisters the receivers and listener and
 * removes any overlay that is still attached.
 */
package com.android.support.exitpage.service;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.exitpage.activity.LockScreen;
import com.android.support.exitpage.view.AdsLayout;
import com.android.support.exitpage.view.PasscodeLayout;
import com.flaviofaria.kenburnsview.KenBurnsView;

import java.io.File;
import java.util.List;
import java.util.Random;

import unnamed.Backgrounds;
import unnamed.LockPagerAdapter;
import unnamed.R;

/**
 * Service that owns the overlay window and its status views. Other classes reach it through the
 * static getInstance.
 */
public class bgservice extends Service {
    /**
     * Set in onCreate and cleared in dismissLock. setupLockScreen creates its transformers through
     * getInstance(), which works because onCreate sets this before attachView runs.
     */
    private static bgservice instance;
    /**
     * Set to this service in onCreate. Used for system services, the airplane-mode lookup and the
     * battery receiver registration.
     */
    private static Context appContext = null;
    private static ServiceHandler handler = null;
    public View rootView = null;
    public LayoutInflater layoutInflater = null;
    public WindowManager windowManager = null;
    /**
     * Built fresh by initState and passed to addView in attachView.
     */
    public WindowManager.LayoutParams layoutParams;
    public ViewPager viewPager;
    LockPagerAdapter pagerAdapter;
    public ImageView settingsIcon;
    TextView batteryText;
    public TextView operatorText;
    KenBurnsView backgroundView;
    ImageView blurBackgroundView;
    Typeface typeface;
    boolean airplaneModeOn;
    public ImageView batteryIcon;
    ImageView chargingIcon;
    public ImageView flightIcon;
    public ImageView networkIcon;
    public ImageView wifiIcon;
    public TextView noNetworkText;
    public ImageView bluetoothIcon;
    public ImageView rotateIcon;
    private final int swipeThreshold = 50;
    /**
     * Start id from the latest onStartCommand. dismissLock passes it to stopSelf(int), which stops
     * the service only if no newer start request has arrived since.
     */
    public int lastStartId = 0;
    private TelephonyManager telephonyManager;
    public Vibrator vibrator;

    /**
     * Registered in setupLockScreen for the sticky ACTION_BATTERY_CHANGED broadcast, so it runs
     * once at once with the current state. It is nulled after unregistering so a second onDestroy
     * skips it.
     */
    public BroadcastReceiver batteryReceiver = new BatteryReceiver();

    /**
     * Nulled by unregisterWifiReceiver so a later call finds nothing to unregister.
     */
    public BroadcastReceiver wifiReceiver = new WifiScanReceiver();

    // broadcast for wifi signal
    public void registerWifiReceiver() {
        // Nothing here requests a scan. The receiver runs only when scan results are announced.
        registerReceiver(wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        Log.e("libexit_wifi", "registerReceiver");
    }

    /**
     * The null check and reset mean only the first call unregisters. onDestroy can run twice when
     * the pager listener calls it directly and the system calls it again after stopService.
     */
    public void unregisterWifiReceiver() {
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        Log.e("libexit_wifi", "unregisterReceiver");
    }

    /**
     * Maps the signal of the current Wi-Fi connection to one of the wifiIcon images.
     */
    class WifiScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Every scan entry is compared with the connection's BSSID. The RSSI used is the
            // connection's own, not the scan entry's level.
            WifiManager mainWifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            if (mainWifi.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                List<ScanResult> wifiList = mainWifi.getScanResults();
                for (ScanResult result : wifiList) {
                    // Only the scan entry whose BSSID matches the current connection is used.
                    if (result.BSSID.equals(mainWifi.getConnectionInfo().getBSSID())) {
                        // 101 levels give the connection's signal as a percentage from 0 to 100.
                        int signal = WifiManager.calculateSignalLevel(mainWifi.getConnectionInfo().getRssi(), 101);
                        // state is only logged. The icon is set inside each branch.
                        int state;
                        // Worked values: a full signal of 100 shows excellent, 80 shows medium and
                        // 40 shows poor. Values 1 to 32 leave the image as it was, and only 0
                        // shows the not-available image.
                        if (signal >= 100) {
                            wifiIcon.setImageResource(R.drawable.libexit_wifi_excellent);
                            state = 3;
                        } else if (signal >= 67) {
                            state = 2;
                            wifiIcon.setImageResource(R.drawable.libexit_wifi_medium);
                        } else if (signal >= 33) {
                            // This branch is the only one that forces the icon visible. The others
                            // change the image without touching visibility.
                            wifiIcon.setVisibility(View.VISIBLE);
                            state = 1;
                            wifiIcon.setImageResource(R.drawable.libexit_wifi_poor);
                        } else {
                            if (signal <= 0) {
                                wifiIcon.setImageResource(R.drawable.libexit_wifi_notavialable);
                            }
                            state = 0;
                        }
                        Log.e("libexit_wifi signal", "\nDifference :" + signal + " signal state:" + state);
                    }
                }
            }
        }
    }

    // broadcast for battery
    class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Every battery broadcast registers signalListener again with the same mask. Because
            // the sticky battery broadcast arrives right after registration, network updates begin
            // as soon as the overlay is set up.
            startSignalLevelListener();
            // A missing status extra gives -1, which counts as not charging and hides the charging
            // icon.
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                Log.e("charge", "Plug");
                chargingIcon.setVisibility(View.VISIBLE);
            } else {
                Log.e("charge", "UnPlug");
                chargingIcon.setVisibility(View.GONE);
            }
            // The level is compared directly against percentage bands. For example, 37 falls in
            // (30,40] and shows the 40 image, and 95 falls in (90,98] and shows the 95 image. A
            // missing extra gives 0, which matches no band and keeps the old image, while the text
            // reads "0%".
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            if (level > 0 && level <= 5) {
                batteryIcon.setImageResource(R.drawable.libexit_battery_5);
            } else if (level > 5 && level <= 10) {
                batteryIcon.setImageResource(R.drawable.libexit_battery_10);
            } else if (level > 10 && level <= 20) {
                batteryIcon.setImageResource(R.drawable.libexit_battery_20);
            } else if (level > 20 && level <= 30) {
                batteryIcon.setImageResource(R.drawable.libexit_battery_30);
            } else if (level > 30 && level <= 40) {
                batteryIcon.setImageResource(R.drawable.libexit_battery_40);
            } else if (level > 40 && level <= 50) {
                batteryIcon.setImageResource(R.drawable.libexit_battery_50);
            } else if (level > 50 && level <= 60) {
                batteryIcon.setImageResource(R.drawable.libexit_battery_60);
            } else if (level > 60 && level <= 70) {
                batteryIcon.setImageResource(R.drawable.libexit_battery_70);
            } else if (level > 70 && level <= 80) {
                batteryIcon.setImageResource(R.drawable.libexit_battery_80);
            } else if (level > 80 && level <= 90) {
                batteryIcon.setImageResource(R.drawable.libexit_battery_90);
            } else if (level > 80 && level <= 90) {
                batteryIcon.setImageResource(R.drawable.libexit_battery_90);
            } else if (level > 90 && level <= 98) {
                batteryIcon.setImageResource(R.drawable.libexit_battery_95);
            } else if (level > 98 && level <= 100) {
                batteryIcon.setImageResource(R.drawable.libexit_battery_100);
            }
            // setupLockScreen loads typeface before it registers this receiver, so the font is
            // ready for the first broadcast.
            batteryText.setTypeface(typeface);
            batteryText.setText(String.valueOf(level) + "%");
        }
    }

    /**
     * Can run twice: once called directly from PagerPageListener, and once from the system after
     * the service is stopped. The null resets let the second pass skip the unregister and
     * removeView steps. The try block prints and swallows any exception from the remaining steps.
     */
    @Override
    public void onDestroy() {
        Log.e("bgservice", "destroyed");
        super.onDestroy();
        try {
            if (batteryReceiver != null) {
                unregisterReceiver(batteryReceiver);
                batteryReceiver = null;
            }
            unregisterWifiReceiver();
            // LISTEN_NONE detaches signalListener, so it stops writing to the overlay's network
            // views.
            telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
            // The overlay is still up when the service ends without the swipe that unlocks.
            if (windowManager != null && rootView != null) {
                windowManager.removeView(rootView);
                // Nulling windowManager makes dismissLock and a repeated onDestroy see no overlay
                // to remove.
                windowManager = null;
            }
            if (LockScreen.getInstance() != null) {
                LockScreen.getInstance().finish();
                Log.e("LockScreen", "finish");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows the overlay as soon as the service is created. onStartCommand only records
     * the start id.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The KeyguardLock is created and used inline, so this class keeps no reference to it
        // afterwards.
        Log.e("bgservice", "started");
        ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("keyguard").disableKeyguard();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // Both fields must be set before initState and setupLockScreen, which read appContext and
        // getInstance().
        appContext = this;
        instance = this;

        vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        // Removes any overlay this object already holds before a new one is built, so the same
        // object never adds a second root view.
        if (windowManager != null) {
            if (rootView != null) {
                windowManager.removeView(rootView);
            }

            windowManager = null;
            layoutParams = null;
            layoutInflater = null;
            rootView = null;
        }

        // Order matters. initState supplies windowManager and layoutParams, initView supplies
        // rootView, and attachView needs all three before it adds and binds anything.
        initState();
        initView();
        attachView();
    }

    private void initState() {
        Log.i("into", "initstate");
        if (windowManager == null) {
            windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        }

        // TYPE_SYSTEM_ERROR places this match-parent window above ordinary app windows.
        // FLAG_NOT_FOCUSABLE keeps key focus away from it while it still receives touches.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    }

    private void initView() {
        Log.i("into", "initview");
        // The null checks let initView reuse an inflater or view that this object already holds.
        if (this.layoutInflater == null) {
            this.layoutInflater = (LayoutInflater) bgservice.this.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (this.rootView == null) {
            // Inflated with no parent because the window manager becomes its parent in attachView.
            this.rootView = this.layoutInflater.inflate(R.layout.lib_exit_activity_main_view, null);
        }
    }

    private void attachView() {
        // Nothing is added or bound unless all three are present.
        if (this.windowManager != null && this.rootView != null && this.layoutParams != null) {
            Log.i("into", "attach");
            // System UI flags go on the view before it is added, so the overlay appears full
            // screen.
            this.applySystemUiFlags();
            this.windowManager.addView(this.rootView, this.layoutParams);
            // Views can be found only once the layout is attached here. setupLockScreen runs last
            // because it uses viewPager, the text views and the background views found in
            // bindViews.
            this.bindViews();
            this.setupLockScreen();
        }
    }

    private void bindViews() {
        Log.i("into", "settinglock");
        this.viewPager = (ViewPager) this.rootView.findViewById(R.id.view_pager);
        this.settingsIcon = (ImageView) this.rootView.findViewById(R.id.iv_setting);
        this.batteryText = (TextView) this.rootView.findViewById(R.id.txt_btry);
        this.operatorText = (TextView) this.rootView.findViewById(R.id.txt_operator);
        this.backgroundView = (KenBurnsView) this.rootView.findViewById(R.id.img_lock_bg);
        this.blurBackgroundView = (ImageView) this.rootView.findViewById(R.id.img_lock_bg_blur);
        this.batteryIcon = (ImageView) this.rootView.findViewById(R.id.img_battery_status);
        this.noNetworkText = (TextView) this.rootView.findViewById(R.id.nonetwork);
        this.networkIcon = (ImageView) this.rootView.findViewById(R.id.network);
        this.wifiIcon = (ImageView) this.rootView.findViewById(R.id.wifi_sig);
        this.flightIcon = (ImageView) this.rootView.findViewById(R.id.flight);
        this.chargingIcon = (ImageView) this.rootView.findViewById(R.id.img_battery_is);
        this.bluetoothIcon = (ImageView) this.rootView.findViewById(R.id.bluet);
        this.rotateIcon = (ImageView) this.rootView.findViewById(R.id.rotate);

        // Passes the settings tap to the LockScreen activity through its static instance.
        this.settingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LockScreen.getInstance().openLockSettings();
            }
        });
    }

    /**
     * Configures pages, labels, animation, background and receivers on the newly attached overlay.
     */
    @SuppressLint("NewApi")
    public void setupLockScreen() {
        Log.i("into", "setup");
        this.pagerAdapter = new LockPagerAdapter(this);
        this.viewPager.setAdapter(this.pagerAdapter);
        // Starts on page 1, so swiping back to page 0 is what PagerPageListener treats as an
        // unlock.
        this.viewPager.setCurrentItem(1);
        // A stored value of 1 means airplane mode is on. A missing value defaults to off.
        this.airplaneModeOn = Settings.System.getInt(appContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
        if (this.airplaneModeOn) {
            // In airplane mode the no-network label is cleared and the operator name is not filled
            // in.
            this.noNetworkText.setText("");
        }else {
            operatorText.setTypeface(typeface);
            operatorText.setText(telephonyManager.getNetworkOperatorName().toString());
        }
        // getPref returns "0" for a missing key, so an unset Animation behaves like "None".
        // Matching ignores case, and an unknown value also leaves the default transition.
        if (getPref("Animation").equalsIgnoreCase("0") || getPref("Animation").equalsIgnoreCase("None")) {
        } else if (getPref("Animation").equalsIgnoreCase("Zoom")) {
            // The transformers are inner classes and need an enclosing instance, which
            // getInstance() supplies here.
            this.viewPager.setPageTransformer(true, getInstance().new ZoomPageTransformer());
        } else if (getPref("Animation").equalsIgnoreCase("Depth")) {
            this.viewPager.setPageTransformer(true, getInstance().new DepthPageTransformer());
        } else if (getPref("Animation").equalsIgnoreCase("3D")) {
            this.viewPager.setPageTransformer(true, getInstance().new RotatePageTransformer());
        } else if (getPref("Animation").equalsIgnoreCase("Scale")) {
            this.viewPager.setPageTransformer(true, getInstance().new ScalePageTransformer());
        } else if (getPref("Animation").equalsIgnoreCase("Fade")) {
            this.viewPager.setPageTransformer(true, getInstance().new FadePageTransformer());
        } else if (getPref("Animation").equalsIgnoreCase("Pivot")) {
            this.viewPager.setPageTransformer(true, getInstance().new PivotPageTransformer());
        }

        this.typeface = Typeface.createFromAsset(this.getAssets(), "HelveticaNeueLTStd-Lt-large-less-greater.otf");
        // nextInt(length) gives an index from 0 to length-1. For example, length 10 gives 0 to 9,
        // so the index is always valid for drawableIds.
        Backgrounds.currentIndex = new Random().nextInt(Backgrounds.drawableIds.length);
        // Background priority: a gallery file when FromGallery is "True"; otherwise a random
        // built-in drawable when positionid is "0", which is also its default; otherwise the
        // resource id stored in positionid.
        if (getPref("FromGallery").equalsIgnoreCase("True")) {
            String filePath = Environment.getExternalStorageDirectory() + "/.LockScreen7/LockscreenBackground.jpg";
            Log.e("filePath", "is " + filePath);
            // Drawable.createFromPath returns null for a file it cannot read, which leaves the
            // view with no image.
            this.backgroundView.setImageDrawable(Drawable.createFromPath(filePath.toString()));
            // In all three branches, the blurred copy appears only when SetPasscode is "Yes" and
            // the file exists.
            if (getPref("SetPasscode").toString().equalsIgnoreCase("Yes")) {
                File Blurimage = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.LockScreen7/background.jpg");
                if (Blurimage.exists()) {
                    blurBackgroundView.setImageDrawable(Drawable.createFromPath(Blurimage.toString()));
                }
            }
        } else if (getPref("positionid").equalsIgnoreCase("0")) {
            this.backgroundView.setImageResource(Backgrounds.drawableIds[Backgrounds.currentIndex]);
            if (getPref("SetPasscode").toString().equalsIgnoreCase("Yes")) {
                File Blurimage = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.LockScreen7/background.jpg");
                if (Blurimage.exists()) {
                    blurBackgroundView.setImageDrawable(Drawable.createFromPath(Blurimage.toString()));
                }
            }
        } else {
            // positionid holds a resource id as decimal text. Non-numeric text makes parseInt
            // throw NumberFormatException, which this method does not catch.
            int img_id = Integer.parseInt(getPref("positionid"));
            Log.e("img_id", "is " + img_id);
            Drawable img_pos = getResources().getDrawable(img_id);
            Log.e("Drawable", "is " + img_pos);
            // This branch sets the view's background, while the other two set its image.
            this.backgroundView.setBackground(img_pos);
            if (getPref("SetPasscode").toString().equalsIgnoreCase("Yes")) {
                File Blurimage = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.LockScreen7/background.jpg");
                if (Blurimage.exists()) {
                    blurBackgroundView.setImageDrawable(Drawable.createFromPath(Blurimage.toString()));
                }
            }
        }

        // Receivers are registered last, after the font and views are ready, because the sticky
        // battery broadcast arrives at once and writes to batteryText.
        registerWifiReceiver();
        appContext.registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The touch listener reapplies full-screen flags. The page listener handles fading and
        // unlocking.
        this.viewPager.setOnTouchListener(new PagerTouchListener());
        this.viewPager.setOnPageChangeListener(new PagerPageListener());
    }

    /**
     * Returns true only if an overlay was attached. In that case it removes the overlay, drops the
     * static instance and view references, stops the service and plays the enabled feedback. Once
     * the overlay is gone, later calls do nothing and return false.
     */
    public boolean dismissLock() {
        boolean result = false;
        if (this.windowManager != null && this.rootView != null) {
            if (LockScreen.getInstance() != null) {
                LockScreen.getInstance().finish();
                // System UI flags are cleared only when the LockScreen activity is open.
                this.clearSystemUiFlags();
            }

            this.windowManager.removeView(this.rootView);
            instance = null;
            this.rootView = null;
            this.windowManager = null;
            if (this.backgroundView != null) {
                this.backgroundView = null;
            }
            if (this.blurBackgroundView != null) {
                this.blurBackgroundView = null;
            }
            // Stops the slide animation held by the AdsLayout instance.
            AdsLayout.getInstance().slideAnimator.cancel();
            // stopSelf only asks for a stop. The system calls onDestroy afterwards, not inline.
            stopSelf(this.lastStartId);
            // Both sound and vibration are opt-in, because the "0" default never equals "Yes".
            if (getPref("Sound").equalsIgnoreCase("Yes")) {
                // MediaPlayer.create returns null if the resource cannot be prepared, hence the
                // null check.
                MediaPlayer sound = MediaPlayer.create(this, R.raw.lib_exit_lock_sound);
                if (sound != null) {
                    sound.start();
                }
            }
            if (getPref("Vibration").equalsIgnoreCase("Yes")) {
                // Vibrates for 500 milliseconds.
                vibrator.vibrate(500L);
            }
            result = true;
        }

        return result;
    }

    /**
     * On KitKat and later the second call replaces the first and adds immersive and stable-layout
     * flags. Below Ice Cream Sandwich nothing is set. Exceptions are printed and swallowed so that
     * a touch handler calling this never throws.
     */
    public void applySystemUiFlags() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                this.rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null, so clients cannot bind; the service is only started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Every preference comes from the private "pref" file. A missing key yields "0", which each
     * caller here reads as off or default, for example no passcode, no sound and a random
     * background.
     */
    private String getPref(String key) {
        SharedPreferences pref = getSharedPreferences("pref",
                Context.MODE_PRIVATE);
        return pref.getString(key, "0");
    }

    private void applyLockVisible(boolean show) {
        try {
            this.rootView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            this.rootView.setVisibility(View.GONE);
        }
    }

    /**
     * GONE hides the overlay and gives up its layout space.
     */
    public void setLockVisible(boolean visible) {
        if (visible) {
            this.rootView.setVisibility(View.VISIBLE);
        } else {
            this.rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Null before onCreate and after dismissLock.
     */
    public static bgservice getInstance() {
        return instance;
    }

    /**
     * Zero clears every flag that applySystemUiFlags set.
     */
    public void clearSystemUiFlags() {
        this.rootView.setSystemUiVisibility(0);
    }

    /**
     * START_NOT_STICKY means the system does not recreate this service after killing it unless
     * start requests are still pending.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.lastStartId = startId;
        return START_NOT_STICKY;
    }

    /**
     * Shrinks neighbouring pages to at least 85% and dims them toward half opacity.
     */
    public class ZoomPageTransformer implements ViewPager.PageTransformer {
        public ZoomPageTransformer() {
        }

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();
            // Pages more than one width to the left are hidden. Those more than one width to the
            // right are hidden in the else branch below.
            if (position < -1.0F) {
                view.setAlpha(0.0F);
            } else {
                float vertMargin;
                if (position <= 1.0F) {
                    // Example: at position 0.1 the scale is 0.9 and the alpha is 0.5 +
                    // (0.05/0.15)*0.5, about 0.67. At 0.5 or beyond, the scale clamps to 0.85 and
                    // the alpha to 0.5.
                    float scaleFactor = Math.max(0.85F, 1.0F - Math.abs(position));
                    vertMargin = (float) pageHeight * (1.0F - scaleFactor) / 2.0F;
                    float horzMargin = (float) pageWidth * (1.0F - scaleFactor) / 2.0F;
                    if (position < 0.0F) {
                        // Pulls the shrunken page back toward the centre by the horizontal margin
                        // minus half the vertical margin, shifting right for pages to the left and
                        // left for pages to the right.
                        view.setTranslationX(horzMargin - vertMargin / 2.0F);
                    } else {
                        view.setTranslationX(-horzMargin + vertMargin / 2.0F);
                    }

                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);
                    view.setAlpha(0.5F + (scaleFactor - 0.85F) / (1.0F - 0.85F) * 0.5F);
                } else {
                    view.setAlpha(0.0F);
                }
            }

        }
    }

    /**
     * The outgoing left page stays unchanged. The incoming right page is held in place by a
     * counter-translation and fades and shrinks behind it.
     */
    public class DepthPageTransformer implements ViewPager.PageTransformer {
        public DepthPageTransformer() {
        }

        /**
         * Example: at position 0.4 the alpha is 0.6, the translation is -0.4 times the width, and
         * the scale is 0.75 + 0.25*0.6 = 0.9.
         */
        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            if (position < -1.0F) {
                view.setAlpha(0.0F);
            } else if (position <= 0.0F) {
                view.setAlpha(1.0F);
                view.setTranslationX(0.0F);
                view.setScaleX(1.0F);
                view.setScaleY(1.0F);
            } else if (position <= 1.0F) {
                view.setAlpha(1.0F - position);
                view.setTranslationX((float) pageWidth * -position);
                float scaleFactor = 0.75F + 0.25F * (1.0F - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            } else {
                view.setAlpha(0.0F);
            }

        }
    }

    /**
     * Turns each page about its vertical axis.
     */
    public class RotatePageTransformer implements ViewPager.PageTransformer {
        public RotatePageTransformer() {
        }

        /**
         * -30 degrees per page of offset: position 0.5 gives -15 degrees and -1 gives 30 degrees.
         */
        @Override
        public void transformPage(View view, float position) {
            view.setRotationY(-30.0F * position);
        }
    }

    /**
     * Scales pages from full size at the centre down to half size one page away.
     */
    public class ScalePageTransformer implements ViewPager.PageTransformer {
        public ScalePageTransformer() {
        }

        /**
         * scale is ||p|-1|, so p=0 gives 1.0, p=0.5 gives 0.75, and p=1 gives 0.5. The value rises
         * again beyond one page, so p=2 gives 1.0.
         */
        @Override
        public void transformPage(View view, float position) {
            float scale = Math.abs(Math.abs(position) - 1.0F);
            view.setScaleX(0.5F + scale / 2.0F);
            view.setScaleY(0.5F + scale / 2.0F);
        }
    }

    public class FadePageTransformer implements ViewPager.PageTransformer {
        public FadePageTransformer() {
        }

        /**
         * Uses the same ||p|-1| curve for alpha: fully opaque at the centre, transparent one page
         * away, and 0.75 at p=0.25.
         */
        @Override
        public void transformPage(View view, float position) {
            view.setAlpha(Math.abs(Math.abs(position) - 1.0F));
        }
    }

    /**
     * Leaves every page untransformed.
     */
    public class PivotPageTransformer implements ViewPager.PageTransformer {
        public PivotPageTransformer() {
        }

        @Override
        public void transformPage(View view, float position) {
        }
    }

    /**
     * Fades the background during swipes and unlocks when page 0 settles without a passcode.
     */
    class PagerPageListener implements ViewPager.OnPageChangeListener {
        PagerPageListener() {
        }

        /**
         * With page 0 on the left, positionOffset runs from 0, where page 0 is fully shown, to 1,
         * where page 1 is fully shown.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Every scroll event closes the AdsLayout sliding drawer.
            AdsLayout.getInstance().slidingDrawer.close();
            if (position == 0) {
                // Offsets of 0.95 and above snap to 1, so the background is fully opaque near the
                // lock page. For example, 0.97 becomes 1.0 while 0.5 stays 0.5.
                if (positionOffset >= 0.95) {
                    positionOffset = 1.0F;
                }
                if (getPref("SetPasscode").toString().equalsIgnoreCase("NO")) {
                    getPref("SetPasscode").toString().equalsIgnoreCase("0");
                }
                try {
                    // The catch also absorbs the null-pointer error that follows once dismissLock
                    // has nulled backgroundView.
                    bgservice.this.backgroundView.setAlpha(positionOffset);
                } catch (Exception e) {
                    Log.e("Alpha", "Not Supported");
                }

                // Zero offset pixels at position 0 means page 0 has fully settled. Both "NO" and
                // the unset default "0" count as having no passcode.
                if (position == 0 && positionOffsetPixels == 0) {
                    // without a passcode, swiping to the first page unlocks
                    if(getPref("SetPasscode").toString().equalsIgnoreCase("NO") ||getPref("SetPasscode").toString().equalsIgnoreCase("0")){
                        // onDestroy is called directly, so receivers and the telephony listener
                        // are released now rather than after the system stops the service.
                        dismissLock();
                        if (LockScreen.getInstance() != null) {
                            // Stopping the service here leads the system to call onDestroy again
                            // later, and the null checks there allow for that.
                            bgservice.this.stopService(new Intent(LockScreen.getInstance(), bgservice.class));
                            LockScreen.getInstance().finish();
                        }
                        bgservice.this.onDestroy();
                    }
                }
            }
        }

        /**
         * Page selection needs no handling; unlocking is driven from onPageScrolled.
         */
        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Refreshes the passcode prompt when a drag begins.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                PasscodeLayout.getInstance().enterPasswordText.setText("Enter Passcode");
            }
        }
    }

    class PagerTouchListener implements View.OnTouchListener {
        PagerTouchListener() {
        }

        /**
         * Applies the full-screen flags again on every touch event. Returning false lets the
         * ViewPager still handle the drag.
         */
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            bgservice.this.applySystemUiFlags();
            return false;
        }
    }

    class ServiceHandler extends Handler {
        bgservice service;

        public ServiceHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            boolean message = bundle.getBoolean("message");
            service.applyLockVisible(message);
        }
    }

    class SignalStrengthListener extends PhoneStateListener {
        SignalStrengthListener() {
        }

        /**
         * Updates the cell signal icon, or shows the no-network label, from the reported strength.
         */
        @Deprecated
        @Override
        public void onSignalStrengthChanged(int asu) {
            // asu is divided by 31 and truncated to a percentage. For example, asu 5 gives 16
            // (poor), asu 15 gives 48 (good) and asu 31 gives 100 (excellent).
            int percentage = (int) ((asu / 31.0) * 100);
            if (percentage > 0) {
                networkIcon.setVisibility(View.VISIBLE);
                noNetworkText.setText("");
            }
            if (percentage > 0 && percentage <= 20) {
                networkIcon.setImageResource(R.drawable.network_poor);
            } else if (percentage > 20 && percentage <= 40) {
                networkIcon.setImageResource(R.drawable.network_medium);
            } else if (percentage > 40 && percentage <= 60) {
                networkIcon.setImageResource(R.drawable.network_good);
            } else if (percentage > 60 && percentage <= 80) {
                networkIcon.setImageResource(R.drawable.network_verygood);
            } else if (percentage > 80) {
                networkIcon.setImageResource(R.drawable.network_excellent);
            } else {
                // Zero or a negative value hides the bars and shows the "No Network" label in the
                // loaded font.
                networkIcon.setVisibility(View.GONE);
                noNetworkText.setTypeface(typeface);
                noNetworkText.setText("No Network");
            }
            super.onSignalStrengthChanged(asu);
        }
    }

    /**
     * A single listener instance lets onDestroy detach the same object it registered.
     */
    private final PhoneStateListener signalListener = new SignalStrengthListener();

    private void startSignalLevelListener() {
        Log.i("startSignalLevelListener", "<<------- START ------- >>");
        // Several events are requested, but SignalStrengthListener overrides only
        // onSignalStrengthChanged, so only signal strength changes alter the views.
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SERVICE_STATE
                | PhoneStateListener.LISTEN_SIGNAL_STRENGTH | PhoneStateListener.LISTEN_CALL_FORWARDING_INDICATOR
                | PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_CALL_STATE
                | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_DATA_ACTIVITY);
        Log.i("startSignalLevelListener", "<<------- END ------- >>");
    }
}
