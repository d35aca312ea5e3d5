/*
 * Shows a splash screen while it prepares ads, a background service and notification alarms, then
 * hands off to MainScreen. onCreate stores ad unit ids, starts or stops MyService based on a
 * package registry and a saved flag, and then branches on network presence. With a network,
 * AdsDataTask posts to an ads endpoint (falling back to a random bundled JSON asset), fills the
 * shared lists in AppConstants, and on first run chains UrlFetchTask to fetch a config that may
 * schedule a daily alarm. Without a network, a three-second delayed task is posted. Both branches
 * lead to showInterstitial, which shows or waits for the interstitial loaded by loadInterstitial
 * and then opens MainScreen.
 */
package com.lordalio.videotomp3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.android.support.exitpage.service.MyService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdConfig;
import unnamed.AdManager;
import unnamed.AdSettings;
import unnamed.AdsDataHelper;
import unnamed.AlarmScheduler;
import unnamed.AppConstants;
import unnamed.ConfigInfo;
import unnamed.ConfigStore;
import unnamed.PackageDatabase;

public class SplashScreenActivity extends Activity {

    /**
     * Set when the user backs out of the splash screen.
     */
    boolean backPressed;
    /**
     * Only created in the offline branch of onCreate, so it stays null when the ads request is
     * started instead.
     */
    Handler handler;
    /**
     * Replaced by each loadInterstitial call; its listener is overwritten again by
     * showInterstitial.
     */
    InterstitialAd interstitialAd;

    /**
     * Starts true so that showInterstitial waits for the first load instead of skipping the ad;
     * the loadInterstitial listener sets it false on a failed load.
     */
    public boolean interstitialReady = true;

    /**
     * Keeps the raw ads response saved in handleResponse.
     */
    AdsDataHelper dataStore;
    /**
     * Keeps the raw config response saved in handleResult.
     */
    ConfigStore responseHandler;

    /**
     * Static reference to this activity, assigned in onCreate.
     */
    public static Context appContext;

    /**
     * Delayed call to showInterstitial, posted only in the offline branch and cancelled by
     * onBackPressed.
     */
    Runnable timeoutTask;

    public void stopMyService() {
        Intent startService;
        startService = new Intent(this, MyService.class);
        stopService(startService);
    }

    public void startMyService() {
        Intent startService;
        startService = new Intent(this, MyService.class);
        startService(startService);
    }

    /**
     * All preferences in this class share the file named by AppConstants.prefsName; apply writes
     * to disk asynchronously.
     */
    public void savePref(String key, String value) {
        SharedPreferences preferences = getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getPref(String key, String defaultValue) {
        SharedPreferences preferences = getSharedPreferences(AppConstants.prefsName, MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    /**
     * Reads is_service_enabled, total_in_day and the time_rollout array. For example
     * {"is_service_enabled":"true","total_in_day":"2","time_rollout":[9,20]} gives enabled, 2 per
     * day, ["9","20"]. Any failure, including a null string or a non-numeric total_in_day, returns
     * defaultConfig.
     */
    public ConfigInfo parseConfig(String string) {
        ConfigInfo configInfo = null;
        List<String> stringsList = new ArrayList<String>();
        try {
            JSONObject object = new JSONObject(string);
            String serviceStatus = object.get("is_service_enabled").toString();
            // matches is a whole-string, case-sensitive regex test, so only the exact text true
            // enables the service; True or 1 gives false.
            boolean isServiceEnabled = String.valueOf(serviceStatus).matches("true");
            String totalInDay = object.get("total_in_day").toString();
            int totalNotificationInDay = Integer.parseInt(totalInDay);


            JSONArray jsonArray = new JSONArray(object.get("time_rollout").toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is stored as text, so a numeric 9 becomes "9".
                stringsList.add("" + jsonArray.get(i).toString());
            }
            configInfo = new ConfigInfo(isServiceEnabled, totalNotificationInDay, stringsList);

        } catch (JSONException e) {
            configInfo = defaultConfig();
        } catch (Exception e) {
            configInfo = defaultConfig();
        }
        return configInfo;
    }

    /**
     * Fallback config: service enabled, one notification a day, and hour strings 9, 13 and 20.
     */
    public ConfigInfo defaultConfig() {
        boolean isServiceEnabled = true;
        int totalNotificationInDay = 1;
        List<String> stringsList = new ArrayList<String>();
        stringsList.add("9");
        stringsList.add("13"); // 1 PM
        stringsList.add("20");
        ConfigInfo configInfo = new ConfigInfo(isServiceEnabled, totalNotificationInDay, stringsList);
        return configInfo;
    }

    /**
     * Rebuilds five index-aligned lists in AppConstants from the ads JSON and stores one randomly
     * picked app through mApp's setters. An empty string leaves the lists empty and sets nothing.
     */
    public void parseAdsData(String string) {
        AppConstants.packageNames = new ArrayList<String>();
        AppConstants.appNames = new ArrayList<String>();
        AppConstants.iconUrls = new ArrayList<String>();
        AppConstants.appDescriptions = new ArrayList<String>();
        AppConstants.bannerUrls = new ArrayList<String>();


        if (string.length() != 0) {
            try {
                JSONObject obj = new JSONObject(string);
                // Starts at index 1, so the first key returned by names() is skipped. Each
                // remaining value must be an object of sub-categories, each holding an array of
                // app objects.
                for (int category = 1; category < obj.length(); category++) {

                    JSONObject jsonObjectCategory = new JSONObject(obj.get(obj.names().getString(category)).toString());

                    for (int subCategory = 0; subCategory < jsonObjectCategory.length(); subCategory++) {
                        JSONArray jsonArraySubCategory = jsonObjectCategory.getJSONArray(jsonObjectCategory.names().getString(subCategory));
                        for (int appCount = 0; appCount < jsonArraySubCategory.length(); appCount++) {
                            JSONObject jsonObjectAppInfo = new JSONObject(jsonArraySubCategory.get(appCount).toString());

                            // Each app object needs pkg_name, app_name, icon_url, app_desc and
                            // banner_url.
                            try {
                                AppConstants.packageNames.add(jsonObjectAppInfo.get("pkg_name").toString());
                                AppConstants.appNames.add(jsonObjectAppInfo.get("app_name").toString());
                                AppConstants.iconUrls.add(jsonObjectAppInfo.get("icon_url").toString());
                                AppConstants.appDescriptions.add(jsonObjectAppInfo.get("app_desc").toString());
                                AppConstants.bannerUrls.add(jsonObjectAppInfo.get("banner_url").toString());
                            } catch (Exception ex) {
                                // An app object where a lookup throws is skipped, and the loop
                                // moves on to the next one.
                                continue;
                            }
                        }
                    }

                    // The pick runs once per category, and the lists grow across categories, so
                    // each later category overwrites the choice with one drawn from all apps
                    // collected so far. With zero apps, nextInt(0) throws
                    // IllegalArgumentException, which the outer catch handles.
                    int iconLength = AppConstants.iconUrls.size();

                    Log.w("msg", "Icon max length :- " + iconLength);
                    Random random = new Random();

                    // indexTwo is drawn from the same range and is only logged.
                    int indexOne = random.nextInt(iconLength);
                    int indexTwo = random.nextInt(iconLength);

                    Log.w("msg", "todaybest.length :- " + AppConstants.iconUrls.size());

                    Log.w("msg", "My URL Image 0:- " + indexOne + " URL :-" + AppConstants.iconUrls.get(indexOne));
                    Log.w("msg", "My URL Image 0:- " + indexOne + " URL :-" + AppConstants.appNames.get(indexOne));
                    Log.w("msg", "My URL path 0:- " + indexOne + " URL :-" + AppConstants.packageNames.get(indexOne));
                    Log.w("msg", "My URL path 0:- " + indexTwo + " URL :-" + AppConstants.packageNames.get(indexTwo));

                    String iconUrl = AppConstants.iconUrls.get(indexOne).toString();
                    String appName = AppConstants.appNames.get(indexOne).toString();

                    // The same index is used for package, name and icon so that all three describe
                    // one app.
                    mApp.setImgPackage(AppConstants.packageNames.get(indexOne).toString());
                    mApp.setTvAppName(appName);
                    mApp.setImageUrl(iconUrl);

                    Log.w("my", "image String:-" + iconUrl);

                }
            } catch (JSONException e) {
                // On failure the method calls itself with a randomly chosen bundled asset; that
                // call starts by resetting the lists again.
                e.printStackTrace();
                parseAdsData(loadLocalAdsJson());
            } catch (Exception e) {
                e.printStackTrace();
                parseAdsData(loadLocalAdsJson());
            }
        }
    }

    /**
     * Only checks that an active network exists, unlike isNetworkConnected, which also requires it
     * to be connected.
     */
    private boolean hasNetworkInfo() {
        ConnectivityManager cManager;
        cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cManager.getActiveNetworkInfo() != null;
    }

    /**
     * Schedules from one hour ahead. At 23:30 on 31 December, adding one hour gives 00:30 on 1
     * January of the next year, so year, month (zero-based in Calendar), date and hour 0 are
     * passed on, and the minutes are dropped. The boot receiver is enabled as well.
     */
    public void scheduleAlarm() {
        Calendar scheduleTime = Calendar.getInstance(TimeZone.getDefault());
        scheduleTime.add(Calendar.HOUR_OF_DAY, 1);
        AlarmScheduler.scheduleDailyAlarm(this, scheduleTime.get(Calendar.YEAR), scheduleTime.get(Calendar.MONTH), scheduleTime.get(Calendar.DATE), scheduleTime.get(Calendar.HOUR_OF_DAY), AppConstants.alarmCode);
        AlarmScheduler.enableBootReceiver(this);
    }

    /**
     * Picks one of five files under the serverAds asset folder at random and returns its text
     * decoded as UTF-8, or null if an IOException occurs.
     */
    public String loadLocalAdsJson() {
        String json = null;
        String localAdsUrl[] = new String[5];
        localAdsUrl[0] = "json1.json";
        localAdsUrl[1] = "json2.json";
        localAdsUrl[2] = "json3.json";
        localAdsUrl[3] = "json4.json";
        localAdsUrl[4] = "json5.json";

        Random random = new Random();

        int index = random.nextInt(localAdsUrl.length);

        try {
            InputStream is = getAssets().open("serverAds/" + localAdsUrl[index]);

            int size = is.available();

            // The buffer is sized from available() and filled by one read call.
            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return json;
    }

    @Override
    public void onBackPressed() {
        // handler is null when the online branch ran, so the resulting NullPointerException is
        // swallowed. Removing the task stops a pending showInterstitial from opening MainScreen
        // after the user has left.
        try {
            handler.removeCallbacks(timeoutTask);
        } catch (Exception e) {
        }
        backPressed = true;
        super.onBackPressed();
    }

    /**
     * Has four outcomes. With no connection, it opens MainScreen at once. With an ad loaded, it
     * shows it and continues when the ad closes. With the ad still pending and no failure seen, it
     * waits for the load result. After a reported failure, it opens MainScreen.
     */
    public void showInterstitial() {
        if (isNetworkConnected() == true) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // A fresh interstitial is requested before leaving; openMainScreen then
                        // finishes this activity.
                        loadInterstitial();
                        openMainScreen();
                    }
                });
                interstitialAd.show();
            } else {
                if (interstitialReady == true) {


                    // This listener replaces the one from loadInterstitial, so it no longer
                    // updates interstitialReady. It shows the ad as soon as it loads, and opens
                    // MainScreen if loading fails.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadInterstitial();
                            openMainScreen();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            interstitialAd.show();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            openMainScreen();
                        }
                    });
                } else {
                    openMainScreen();
                }
            }
        } else {
            openMainScreen();
        }

    }

    /**
     * finish removes the splash from the back stack, so Back from MainScreen does not return here.
     */
    public void openMainScreen() {
        Intent intent = new Intent(SplashScreenActivity.this, MainScreen.class);
        startActivity(intent);
        finish();
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else
            return ni.isConnected();
    }

    /**
     * Creates a new InterstitialAd on each call, using the same string resource that onCreate
     * saves under IntAds. Its listener records whether this load succeeded in interstitialReady.
     */
    public void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interestial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                interstitialReady = false;
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialReady = true;
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);




        AdSettings adSettings = new AdSettings();
        AdConfig adConfig = new AdConfig();

        AdManager.init(this, adSettings, adConfig);


        appContext = SplashScreenActivity.this;
        loadInterstitial();

        dataStore = new AdsDataHelper(this);
        responseHandler = new ConfigStore(this);
        // The ad unit ids are stored as preferences so they can be read back through getPref under
        // these keys.
        savePref("BannerAds", ""+getString(R.string.banner));
        savePref("IntAds", ""+getString(R.string.interestial));
        savePref("RewordAds", ""+getString(R.string.reword_ads));

        // Check Our App Installed or Not
        if (isOurAppInstalled(SplashScreenActivity.this) == false) {
            // Reached only when the registry lists no package other than this one. The service
            // starts when SmartLockEnable is Yes in any case, or has never been saved, because the
            // default 0 also matches; any other stored value stops it.
            if (getPref("SmartLockEnable","0").equalsIgnoreCase("Yes") || getPref("SmartLockEnable","0").equalsIgnoreCase("0")) {
                Log.e("service" ,"started");
                startMyService();
            }else {
                Log.e("service" ,"stopped");
                stopMyService();
            }
        }

        if(hasNetworkInfo())
        {
            // Runs the ads request off the main thread; its result continues in handleResponse.
            new AdsDataTask().execute("http://ads.example/www/serverdata/getadsdata.php");
        }
        else
        {
            handler = new Handler();
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    showInterstitial();
                }
            };
            // Offline path: after 3000 ms, showInterstitial finds no connection and opens
            // MainScreen directly.
            handler.postDelayed(timeoutTask, 3000);
        }
    }

    /**
     * Cleans the package registry. Rows for packages no longer installed are deleted, and this
     * app's own package is inserted if it has no row yet. Comparisons use matches, a whole-string
     * regex test with the package name as the pattern.
     */
    public void syncInstalledPackages(Context context) {
        PackageDatabase packageDatabase = new PackageDatabase();
        try {
            packageDatabase.open();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Cursor cursor = packageDatabase.getPackages();
        boolean isOurAppFound = false;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int pkgColumnIndex = cursor.getColumnIndex("pkg_name");
                String savedPkgName = cursor.getString(pkgColumnIndex);
                Log.w("msg", savedPkgName + "");
                if (savedPkgName.matches(getPackageName()) == true) {
                    isOurAppFound = true;
                } else {
                    boolean isInstalled = isPackageInstalled(context, savedPkgName);
                    if (isInstalled == false) {
                        packageDatabase.deletePackage(savedPkgName);
                    }
                }
            }
            while (cursor.moveToNext());
        }
        // The cursor is closed whether or not it had rows.
        if (cursor != null) {
            cursor.close();
        }
        if (isOurAppFound == false) {
            packageDatabase.insertPackage("" + getPackageName());
        }
        packageDatabase.close();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; no other
     * exception is caught here.
     */
    private boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Despite its name, returns true only if the registry, after syncing, holds at least one
     * package other than this app's. A null or empty cursor gives false.
     */
    public boolean isOurAppInstalled(Context context) {
        // Sync installed packages
        syncInstalledPackages(context);
        PackageDatabase packageDatabase = new PackageDatabase();
        try {
            packageDatabase.open();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Cursor cursor = packageDatabase.getPackages();
        boolean isOtherAppFound = false;
        if (cursor != null) {
            Log.w("msg", "1");
            if (cursor.moveToFirst()) {
                Log.w("msg", "2");

                do {
                    int pkgColumnIndex = cursor.getColumnIndex("pkg_name");
                    String savedPkgName = cursor.getString(pkgColumnIndex);
                    Log.w("msg", savedPkgName + "");
                    if (savedPkgName.matches(getPackageName()) == false) {
                        isOtherAppFound = true;
                    }
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        Log.w("msg", "isOurAppInstalled " + isOtherAppFound);
        try {
            packageDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOtherAppFound;
    }

    /**
     * Raw AsyncTask: params[0] is the URL, and the result is passed on as a String.
     */
    class AdsDataTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestAdsData((String) params[0]);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResponse((String) o);
        }

        /**
         * Posts pkg_id set to this app's package name. A null entity or an IOException falls back
         * to loadLocalAdsJson, so the result is null only if that asset read also fails.
         */
        protected String requestAdsData(String... param) {
            String response = null;
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                HttpClient httpClient = new DefaultHttpClient();

                HttpPost httpPost = new HttpPost(param[0]);

                HttpParams httpParameters = new BasicHttpParams();

                HttpConnectionParams.setSoTimeout(httpParameters, 5000);

                //Posting to PHP data
                List<NameValuePair> nvps = new ArrayList<NameValuePair>(2);
                nvps.add(new BasicNameValuePair("pkg_id", "" + getPackageName()));
                //Encoding POST data
                httpPost.setEntity(new UrlEncodedFormEntity(nvps));


                HttpResponse serverResponse = httpClient.execute(httpPost);
                HttpEntity entity = serverResponse.getEntity();
                if (entity != null) {
                    // The response body is trimmed before it is logged and returned.
                    response = EntityUtils.toString(entity).trim();
                    Log.v("msg", "Response: " + response);
                } else {
                    response = loadLocalAdsJson();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
                response = loadLocalAdsJson();
            } catch (IOException e) {
                e.printStackTrace();
                response = loadLocalAdsJson();
            } finally {
                if (urlConnection != null)
                    urlConnection.disconnect();
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return response;
        }


        /**
         * Runs on the main thread after the request. The raw response is saved and parsed before
         * the first-run check.
         */
        protected void handleResponse(String response) {
            super.onPostExecute(response);
            if (response != null) {
                dataStore.saveServerData(response);

                Log.w("msg", "" + response);
                parseAdsData(response);

                String isfirst =getPref("isFrist", "1");
                Log.w("msg", "Post Execute");
                // isFrist defaults to 1, so only the first run fetches the config. The flag is
                // cleared before the fetch, so a failed fetch is not retried on later runs.
                if (isfirst.matches("1")) {
                    savePref("isFrist", "0");
                    new UrlFetchTask().execute("http://ads.example/www/serverdata/defaultconfiguration.php");
                } else {
                    showInterstitial();
                }
            } else {
                // A null response skips parsing and the config fetch and goes straight to the ad.
                showInterstitial();
            }
        }
    }

    /**
     * Fetches a URL with a plain GET on a background thread and passes the body, or null on
     * failure, to handleResult.
     */
    class UrlFetchTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchUrl((String) params[0]);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResult((String) o);
        }

        protected String fetchUrl(String... param) {
            String response = null;
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String line;

            try {
                URL url = new URL(param[0]);
                Log.w("msg", url + "");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer buffer = new StringBuffer();
                while ((line = reader.readLine()) != null) {
                    // Every line is re-terminated with a newline, so the body ends with one; the
                    // JSON parser skips that trailing whitespace.
                    buffer.append(line + "\n");
                    Log.d("Response: ", "> " + line);
                }
                response = buffer.toString();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null)
                    urlConnection.disconnect();
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return response;
        }

        /**
         * The response is saved even when it is null. parseConfig turns a null or malformed
         * response into defaultConfig, whose service flag is true, so in that case the alarm is
         * still scheduled before the ad is shown.
         */
        protected void handleResult(String response) {
            super.onPostExecute(response);
            responseHandler.saveConfig(response);

            ConfigInfo object = parseConfig(response);
            Log.w("msg", "" + response);
            if (object.isServiceEnabled() == true) {
                scheduleAlarm();
            }
            showInterstitial();
        }
    }
}
