/*
 * Builds a lock-screen panel with a clock, quick-setting toggles, a brightness bar and a
 * shimmering unlock hint. inflate2 stores the context and container in static fields before
 * inflating, because the field initializers and onFinishInflate both read that context.
 * onFinishInflate finds the children, loads an optional background image from external storage and
 * reads the airplane, Wi-Fi, Bluetooth, ringer, rotation and brightness states into the controls.
 * It also updates status icons held by the bgservice singleton and registers a per-minute receiver
 * that redraws the clock. removeFromContainer and onDetachedFromWindow both unregister that
 * receiver and drop the bitmap and view references.
 */
package com.android.support.exitpage.view;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.support.exitpage.activity.LockScreen;
import com.android.support.exitpage.service.bgservice;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.R;

public class AdsLayout extends RelativeLayout {

	Button calculatorButton, stopwatchButton, cameraButton;
	ToggleButton flashToggle, wifiToggle, bluetoothToggle, muteToggle, lockToggle, flightModeToggle;
	ImageView missCallImage, messageImage, arrowImage, batteryStatusImage,slideButton;
	TextView timeText, dayText, noteText;
	float defaultAlpha = 0.5f;
	public SlidingDrawer slidingDrawer;
	ShimmerTextView sideText;
	/**
	 * Field initializers run during construction, so appContext must already hold a context, as
	 * inflate2 ensures. Otherwise loadAnimation receives null. The same Animation object is shared
	 * by every icon that blinks.
	 */
	Animation blinkAnimation = AnimationUtils.loadAnimation(appContext, R.anim.lib_exit_imgviewblink);
	BroadcastReceiver timeTickReceiver;
	public Shimmer slideAnimator;
	boolean hidden = false;
	SeekBar brightnessSeekBar;
	Bitmap backgroundBitmap;
	ImageView brightnessLowImage, brightnessHighImage;
	RelativeLayout mainLayout;
	private TelephonyManager telephonyManager;
	private ScrollableImageView blurredHeader;
	BluetoothAdapter bluetoothAdapter;
	AudioManager audioManager;
	WifiManager wifiManager;
	TranslateAnimation slideAnimation;
	/**
	 * Static, so all instances share the context passed to the most recent inflate2 call.
	 */
	private static Context appContext;
	Typeface lightTypeface,helveticaTypeface;
	public AdsLayout(Context context) {
		super(context);
	}

	public AdsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdsLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Target of addToContainer and removeFromContainer; each inflate2 call replaces it.
	 */
	private static ViewGroup container;

	/**
	 * attachToRoot is false, so the view is not shown until addToContainer adds it.
	 */
	public static AdsLayout inflate2(Context context, ViewGroup container) {
		appContext = context;
		AdsLayout.container = container;
		return (AdsLayout) LayoutInflater.from(context).inflate(R.layout.lib_exit_ads, container, false);
	}

	/**
	 * The receiver is unregistered first, unless onDetachedFromWindow already did so. If that
	 * throws, the view is not removed from the container and the bitmap is not recycled.
	 */
	public void removeFromContainer() {
		try {
			if (timeTickReceiver != null)
				appContext.unregisterReceiver(timeTickReceiver);
			// When the view is attached, removeView calls onDetachedFromWindow at once. Its second
			// unregister throws IllegalArgumentException, which it swallows before its own
			// cleanup, so the bitmap and field clearing below are what run on this path.
			container.removeView(this);
			clearFocus();
			if (backgroundBitmap != null) {
				backgroundBitmap.recycle();
				backgroundBitmap = null;
			}
			if (blurredHeader != null) {
				blurredHeader.refreshDrawableState();
				blurredHeader = null;
			}

			if (batteryStatusImage != null) {
				batteryStatusImage = null;
			}
			if (missCallImage != null) {
				missCallImage = null;
			}
			if (messageImage != null) {
				messageImage = null;
			}
			if (slideButton!= null) {
				slideButton= null;
			}
			if (brightnessLowImage != null) {
				brightnessLowImage = null;
			}
			if (brightnessHighImage != null) {
				brightnessHighImage = null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addToContainer() {
		// The add sits outside the try, so an add failure reaches the caller. For example, a view
		// that already has a parent throws IllegalStateException.
		container.addView(this);
		try {
			requestFocus();
			requestLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();
		// Records the latest inflated layout for getInstance. No shown code resets it to null.
		instance = this;
		lightTypeface = Typeface.createFromAsset(appContext.getAssets(),
  			      "lightfont.otf"); 
		helveticaTypeface = Typeface.createFromAsset(appContext.getAssets(),
  			      "HelveticaNeueLTStd-Lt-large-less-greater.otf"); 
		wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		slideButton= (ImageView) findViewById(R.id.slideButton);
		timeText = (TextView) findViewById(R.id.txt_time);
		dayText = (TextView) findViewById(R.id.txt_day);
		brightnessSeekBar = (SeekBar) findViewById(R.id.seekbar_birghtness);
		calculatorButton = (Button) findViewById(R.id.img_calcultor);
		stopwatchButton = (Button) findViewById(R.id.img_stopwatch);
		cameraButton = (Button) findViewById(R.id.img_camera);
		flashToggle = (ToggleButton) findViewById(R.id.img_flash);
		wifiToggle = (ToggleButton) findViewById(R.id.img_wifi);
		bluetoothToggle = (ToggleButton) findViewById(R.id.img_bluethooth);
		muteToggle = (ToggleButton) findViewById(R.id.img_mute);
		lockToggle = (ToggleButton) findViewById(R.id.img_lock);
		flightModeToggle = (ToggleButton) findViewById(R.id.img_flightmode);
		missCallImage = (ImageView) findViewById(R.id.img_misscall);
		messageImage = (ImageView) findViewById(R.id.img_msg);
		slidingDrawer = (SlidingDrawer) findViewById(R.id.SlidingDrawer);
		batteryStatusImage = (ImageView) findViewById(R.id.img_battery_status);
		sideText = (ShimmerTextView) findViewById(R.id.side);
		arrowImage = (ImageView) findViewById(R.id.arr);
		mainLayout = (RelativeLayout) findViewById(R.id.main);
		noteText = (TextView) findViewById(R.id.note);
		// The note is shown only below API 19.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			noteText.setVisibility(View.VISIBLE);
		} else {
			noteText.setVisibility(View.GONE);
		}

		telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);

		blurredHeader = (ScrollableImageView) findViewById(R.id.blurred_image_header);

		// One width value sizes both the header view and the scaled background below, so they
		// match.
		int screenWidth = getScreenWidth(appContext);
		blurredHeader.setScreenWidth(screenWidth);
		// The background is read from a fixed path under the external storage root; a missing file
		// leaves backgroundBitmap null.
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/.LockScreen7/background.jpg");
		if (file.exists()) {
			backgroundBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		// A file that does not decode leaves the header without a picture.
		if (backgroundBitmap != null) {
			// Flipped top to bottom before scaling; the flipped copy replaces the reference to the
			// decoded bitmap.
			backgroundBitmap = flipBitmap(backgroundBitmap, 1);
			// Scales the image to the screen width and keeps its aspect ratio. A 1080x1920 image
			// on a 720-pixel screen becomes 720x1280.
			backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, screenWidth,
					(int) (((float) backgroundBitmap.getHeight() * screenWidth) / backgroundBitmap.getWidth()), false);
			blurredHeader.setoriginalImage(backgroundBitmap);
		}
		brightnessLowImage = (ImageView) findViewById(R.id.img_brglow);
		brightnessHighImage = (ImageView) findViewById(R.id.img_brghigh);
		sideText.setText("> slide to unlock");
		sideText.setTypeface(helveticaTypeface);
		// Public so other code can stop the shimmer; it repeats over 1000 ms after a 100 ms delay.
		slideAnimator = new Shimmer();
		slideAnimator.setDuration(1000);
		slideAnimator.setStartDelay(100);
		slideAnimator.start(sideText);
		timeTickReceiver = new TimeTickReceiver();
		// Every later tear-down path has to unregister this receiver. onDetachedFromWindow does so
		// and clears the field, so removeFromContainer skips it afterwards.
		appContext.registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		Calendar now = Calendar.getInstance();
		// Calendar.HOUR runs 0 to 11, so midnight and noon both read 0.
		final int hour = now.get(Calendar.HOUR);
		final int minute = now.get(Calendar.MINUTE);
		int ampm = now.get(Calendar.AM_PM);

		final int date = now.get(Calendar.DAY_OF_MONTH);
		Log.i("AM PM", "" + ampm);

		String d = String.valueOf(date);
		String h = String.valueOf(hour);
		String m = String.valueOf(minute);

		// Pads to two digits, so 7 minutes becomes "07" and hour 3 becomes "03".
		if (m.length() < 2) {
			m = "0" + m;
		}
		if (h.length() < 2) {
			h = "0" + h;
		}
		// Hour 0 becomes "00" and then "12", so 0:05 in either half of the day shows as "12:05" in
		// 12-hour mode.
		if (h.equalsIgnoreCase("00")) {
			h = "12";
		}
		// "Hours" set to "Yes" switches the clock to 24-hour format
		if (getPreference("Hours").equalsIgnoreCase("Yes")) {
			Log.i("hrs1", "" + Integer.parseInt(h));
			// In 24-hour mode an AM "12", which is midnight, returns to "00". For PM, noon keeps
			// "12" and other hours add 12: 3:07 PM gives "03", parsed as 3, then "15:07".
			if (ampm == Calendar.AM && h.trim().equalsIgnoreCase("12")) {
				h = "00";

			} else if (ampm == Calendar.PM) {
				Log.i("hrs2", "" + Integer.parseInt(h));
				if (h.trim().equalsIgnoreCase("12")) {
					h = "12";
				} else {
					int ho = Integer.parseInt(h);
					h = "" + (ho + 12);
				}

			}
		}
		timeText.setTypeface(lightTypeface);
		dayText.setTypeface(helveticaTypeface);
		timeText.setText(h + ":" + m);
		// Both patterns use the default locale and give the full day name and full month name; the
		// text reads day name, day number, then month name.
		String dayNamve = new SimpleDateFormat("EEEE").format(new Date());
		String month_name = new SimpleDateFormat("MMMMMMMMM").format(now.getTime());
		dayText.setText(dayNamve + ", " + d + " " + month_name);

		// Reads the Settings.Global airplane key through Settings.System with a default of 0. A
		// value of 1 hides the network and operator indicators and shows the flight icon.
		if (Settings.System.getInt(appContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1) {
			bgservice.getInstance().networkIcon.setVisibility(GONE);
			bgservice.getInstance().noNetworkText.setVisibility(View.GONE);
			bgservice.getInstance().operatorText.setVisibility(View.GONE);
			bgservice.getInstance().flightIcon.setImageResource(R.drawable.libexit_flight_anim);
			flightModeToggle.setChecked(true);

		} else {
			flightModeToggle.setChecked(false);
		}
		// Every state other than disabled, including enabling and unknown, shows the toggle as on.
		if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
			wifiToggle.setChecked(false);
		} else {
			wifiToggle.setChecked(true);
		}
		// A null adapter means the device reports no Bluetooth, which is shown the same as
		// Bluetooth off.
		if (bluetoothAdapter != null) {
			if (bluetoothAdapter.isEnabled()) {
				bluetoothToggle.setChecked(true);
				bgservice.getInstance().bluetoothIcon.setVisibility(View.VISIBLE);
			} else {
				bluetoothToggle.setChecked(false);
				bgservice.getInstance().bluetoothIcon.setVisibility(View.GONE);

			}
		} else
		{
			bluetoothToggle.setChecked(false);
			bgservice.getInstance().bluetoothIcon.setVisibility(View.GONE);

		}
		// Only silent mode checks the mute toggle; vibrate mode shows as unmuted.
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
			muteToggle.setChecked(true);
		} else {
			muteToggle.setChecked(false);
		}

		// getInt without a default throws SettingNotFoundException when the setting is absent. The
		// catch then leaves the lock toggle and rotate icon as they were. The blink plays in both
		// branches.
		try {
			if (android.provider.Settings.System.getInt(appContext.getContentResolver(),
					android.provider.Settings.System.ACCELEROMETER_ROTATION) == 1) {
				bgservice.getInstance().rotateIcon.startAnimation(blinkAnimation);

				lockToggle.setChecked(true);
				bgservice.getInstance().rotateIcon.setVisibility(View.VISIBLE);
			} else {
				bgservice.getInstance().rotateIcon.startAnimation(blinkAnimation);
				lockToggle.setChecked(false);
				bgservice.getInstance().rotateIcon.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}

		try {
			int curBrightnessValue = Settings.System.getInt(appContext.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
			// Converts the 0 to 255 system brightness to a percentage with integer division: 128
			// gives 12800 / 255 = 50.
			int perBright = (curBrightnessValue * 100) / 255;
			brightnessSeekBar.setProgress(perBright);
		} catch (Exception e) {

		}

		// A missing camera is only logged; the camera button stays wired.
		if (!appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			Log.e("err", "Device has no camera!");

		}

		// Attached after the initial setChecked calls above, so syncing the toggle at inflate time
		// does not write the airplane setting. Later programmatic setChecked calls do trigger it.
		flightModeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				bgservice.getInstance().networkIcon.startAnimation(blinkAnimation);
				if (isChecked) {
					bgservice.getInstance().networkIcon.setVisibility(GONE);
					bgservice.getInstance().operatorText.startAnimation(blinkAnimation);
					bgservice.getInstance().operatorText.setText("");
					bgservice.getInstance().noNetworkText.setVisibility(View.GONE);
					// Slides the flight icon in from 20 pixels to the left over 500 ms, played
					// once.
					slideAnimation = new TranslateAnimation(-20, 0, 0, 0);
					slideAnimation.setDuration(500);
					slideAnimation.setRepeatCount(0);
					slideAnimation.setRepeatMode(0);
					blinkAnimation.setFillAfter(true);
					bgservice.getInstance().flightIcon.setVisibility(View.VISIBLE);
					bgservice.getInstance().flightIcon.startAnimation(slideAnimation);
					bgservice.getInstance().flightIcon.setImageResource(R.drawable.libexit_flight_anim);
					// Turning airplane mode on marks the Wi-Fi and Bluetooth toggles off to match
					// the radios going down.
					bluetoothToggle.setChecked(false);
					wifiToggle.setChecked(false);
					setAirplaneMode(true);
				} else {
					bgservice.getInstance().flightIcon
							.startAnimation(AnimationUtils.loadAnimation(appContext, R.anim.lib_exit_top_to_bottom_clean));
					bgservice.getInstance().networkIcon.setVisibility(View.VISIBLE);
					setAirplaneMode(false);
					// give the radios time to come back before refreshing the status
					Handler h=new Handler();
					h.postDelayed(new RefreshRunnable(),8000);

				}

			}

			// Restores the operator name and re-reads the Bluetooth and Wi-Fi states once the
			// radios have had time to return. A failure reading or showing the operator name is
			// logged and does not stop the toggle refresh.
			class RefreshRunnable implements Runnable {
				@Override
				public void run() {

					try {
						bgservice.getInstance().operatorText.setVisibility(View.VISIBLE);
						bgservice.getInstance().operatorText.setText(telephonyManager.getNetworkOperatorName().toString());
						bgservice.getInstance().operatorText.startAnimation(blinkAnimation);
						bgservice.getInstance().operatorText.setTypeface(helveticaTypeface);
					} catch (Exception e) {
						Log.e("network name", "not accessed");
					}

					if (bluetoothAdapter != null) {
						if (bluetoothAdapter.isEnabled()) {
							bluetoothToggle.setChecked(true);
						} else {
							bluetoothToggle.setChecked(false);

						}
					} else {
						bluetoothToggle.setChecked(false);

					}

					if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
						wifiToggle.setChecked(false);
					} else {
						wifiToggle.setChecked(true);
					}
				}

			}
		});
				cameraButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if(LockScreen.getInstance()!=null)
					LockScreen.getInstance().openCamera();
				}
			});
		
	}

	/**
	 * Writes the global airplane flag and then broadcasts ACTION_AIRPLANE_MODE_CHANGED with the
	 * new value under the "state" extra. Any exception falls back to opening the settings screen.
	 */
	public void setAirplaneMode(boolean newState) {
		try {
			android.provider.Settings.Global.putInt(appContext.getContentResolver(),
					android.provider.Settings.Global.AIRPLANE_MODE_ON, newState ? 1 : 0);
			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			intent.putExtra("state", newState);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appContext.sendBroadcast(intent);
		} catch (Exception e) {
			// This path is reached when the setting cannot be written or the broadcast is refused.
			// The user is then sent to the wireless settings screen.
			Toast.makeText(appContext, "Setting Opened In Background", 2000).show();
			Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// NEW_TASK is required because appContext need not be an Activity, and starting an
			// activity from a non-Activity context needs it.
			appContext.startActivity(intent);

		}

	}

	private String getPreference(String key) {
		SharedPreferences pref = appContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
		// Reads the "pref" file; a missing key returns "0", so the "Hours" check fails and the
		// clock stays in 12-hour format.
		return pref.getString(key, "0");
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			// If the receiver is already unregistered, the IllegalArgumentException skips all of
			// the cleanup below, and the catch leaves it unreported.
			appContext.unregisterReceiver(timeTickReceiver);
			timeTickReceiver = null;
			if (backgroundBitmap != null) {
				backgroundBitmap.recycle();
				backgroundBitmap = null;
			}
			if (blurredHeader != null) {
				blurredHeader = null;
			}

			if (batteryStatusImage != null) {
				batteryStatusImage = null;
			}
			if (slideButton != null) {
				slideButton= null;
			}
			if (brightnessLowImage != null) {
				brightnessLowImage = null;
			}
			if (brightnessHighImage != null) {
				brightnessHighImage = null;
			}
		} catch (IllegalArgumentException e) {

		}
	}

	/**
	 * Repeats the clock and date formatting from onFinishInflate on every minute tick, so the two
	 * copies must change together to keep the display consistent.
	 */
	class TimeTickReceiver extends BroadcastReceiver {
		TimeTickReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			// Guards against any other action reaching the receiver; only time ticks update the
			// text.
			if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
				Calendar now = Calendar.getInstance();
				final int hour = now.get(Calendar.HOUR);
				final int minute = now.get(Calendar.MINUTE);
				int ampm = now.get(Calendar.AM_PM);
				final int date = now.get(Calendar.DAY_OF_MONTH);
				Log.i("AM PM", "" + ampm);
				String d = String.valueOf(date);
				String h = String.valueOf(hour);
				String m = String.valueOf(minute);
				if (m.length() < 2) {
					m = "0" + m;
				}
				if (h.length() < 2) {
					h = "0" + h;
				}
				if (h.equalsIgnoreCase("00")) {
					h = "12";
				}

				// "Hours" set to "Yes" switches the clock to 24-hour format
				if (getPreference("Hours").equalsIgnoreCase("Yes")) {
					Log.i("hrs1", "" + Integer.parseInt(h));
					if (ampm == Calendar.AM && h.trim().equalsIgnoreCase("12")) {
						h = "00";

					} else if (ampm == Calendar.PM) {
						Log.i("hrs2", "" + Integer.parseInt(h));
						if (h.trim().equalsIgnoreCase("12")) {
							h = "12";
						} else {
							int ho = Integer.parseInt(h);
							h = "" + (ho + 12);
						}

					}
				}

				timeText.setTypeface(lightTypeface);
				dayText.setTypeface(helveticaTypeface);
				timeText.setText(h + ":" + m);

				String month_name = new SimpleDateFormat("MMMMMMMMM").format(now.getTime());

				dayText.setText(new SimpleDateFormat("EEEE").format(new Date()) + ", " + d + " "
						+ month_name);

			}
		}
	}

	/**
	 * Returns the most recently inflated layout, or null before any inflation.
	 */
	public static AdsLayout getInstance() {
		return instance;
	}

	private static AdsLayout instance = null;

	@SuppressLint("NewApi")
	public static int getScreenWidth(Context mActivity) {
		int columnWidth;
		WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			columnWidth = display.getWidth();
		} else {
			Point point = new Point();
			display.getSize(point);
			columnWidth = point.x;
		}
		return columnWidth;
	}

	// flipStatus 1 mirrors vertically, 2 horizontally; anything else yields null
	public static Bitmap flipBitmap(Bitmap bmp, int flipStatus) {
		// A negative scale on one axis mirrors across that axis. createBitmap with filtering
		// returns a new bitmap and leaves bmp as it was.
		Matrix matrix = new Matrix();
		if (flipStatus == 1) {
			matrix.preScale(1.0f, -1.0f);
		} else if (flipStatus == 2) {
			matrix.preScale(-1.0f, 1.0f);
		} else
			return null;
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	}


}
