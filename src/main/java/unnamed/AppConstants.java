package unnamed;

import java.util.ArrayList;

/**
 * Names and lists shared by the splash screen: its preferences file, the ad lists that
 * parseAdsData fills, and the minute at which the daily alarm fires.
 */
public class AppConstants {
    /**
     * The same prefs name PasscodeLayout reads the passcode from.
     */
    public static final String prefsName = "pref";

    /**
     * Static and mutable, so these lists are shared across the process and filled in place.
     */
    public static ArrayList<String> packageNames = new ArrayList<String>();
    public static ArrayList<String> appNames = new ArrayList<String>();
    public static ArrayList<String> iconUrls = new ArrayList<String>();
    public static ArrayList<String> appDescriptions = new ArrayList<String>();
    public static ArrayList<String> bannerUrls = new ArrayList<String>();

    public static int alarmCode = 0;
}
