/*
 * Application class that runs shared setup, starts promo delivery with a listener that clears a
 * promo notification once its promoted package is installed, and opens a private preferences
 * store. The static prefs fields are set in onCreate, so the static getters and setters only work
 * after the application has been created; each setter commits at once.
 */
package com.lordalio.videotomp3;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import unnamed.AppSetup;
import unnamed.BaseApplication;
import unnamed.Promo;
import unnamed.PromoManager;

public class mApp extends BaseApplication {

	public static SharedPreferences prefs;
	public static SharedPreferences.Editor prefsEditor;
		
	// Cancels a promo notification when the promoted app is already installed
	class InstallCheckListener implements PromoManager.Listener
	{
		private InstallCheckListener()
		{
		}		
		
		@Override
		public void onReceived(Promo promo)
		{
			String promoPkg;
			// Strips the store details prefix from the promo link, leaving the package id that is
			// checked.
			promoPkg = promo.details.link.toString().replace("https://play.google.com/store/apps/details?id=","");
			if (isPackageInstalled(mApp.this, promoPkg))
			{
				cancelNotification(mApp.this, promo.notificationId);				
			}					
			
		}
	}	
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		AppSetup.init(this);
		PromoManager.with(this).setListener(new InstallCheckListener()).start();
			
		initPreferences();
		
	}
	
	public static boolean isPackageInstalled(Context ctx, String pkgname)
	{
		boolean result;
		try {			
			// getApplicationInfo throws NameNotFoundException for a package that is not installed,
			// which is the only path that yields false.
			ctx.getPackageManager().getApplicationInfo(pkgname,0);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
			result = false;
		}
		return result;
	}

	public static void cancelNotification(Context ctx, int notifyId) {
		  String ns = Context.NOTIFICATION_SERVICE;
		  NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
		  // Cancels the given id and then every notification this app has posted.
		  nMgr.cancel(notifyId);
		  nMgr.cancelAll();
		}
	
	private void initPreferences() {
		prefs = getSharedPreferences("store_link", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		prefsEditor.commit();
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}			
	
	public  static String getImgPackage() {
		// Returns an empty string when the key was never set; the other getters behave the same
		// way.
		return (prefs.getString("imgPackage1", ""));
	}

	public  static void setImgPackage(String uid) {
		prefsEditor.putString("imgPackage1", uid);
		prefsEditor.commit();
	}
	
	public  static String getTvAppName() {
		return (prefs.getString("tvAppName1", ""));
	}

	public  static void setTvAppName(String uid) {
		prefsEditor.putString("tvAppName1", uid);
		prefsEditor.commit();
	}
	
	
	
	public  static String getImageUrl() {
		return (prefs.getString("ImageUrl", ""));
	}

	public  static void setImageUrl(String uid) {
		prefsEditor.putString("ImageUrl", uid);
		prefsEditor.commit();
	}
		
			
}
