/*
 * Records one analytics event per local calendar day, and passes network-connected broadcasts on
 * to ErrorLogger. checkDailyActive compares a timestamp kept in private preferences with the
 * current date. When a new day has begun, it stores the new time and then logs the event under a
 * per-package tag. register installs a connectivity receiver that stays active until unregister
 * removes it.
 */
package com.kk.dict.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.kk.dict.stats.ErrorLogger;

import java.util.Calendar;
import java.util.Date;

public class DailyActiveTracker {

	private static final String prefsName = "daily_active";

	private static final String timeKey = "time";

	private static final String tagPrefix = "DailyActive_";
	
	private String tag;
	
	private Context context;
	
	private ConnectivityReceiver connectivityReceiver;
	
	public DailyActiveTracker(Context ctx) {
		context = ctx;
		// Dots become underscores after the prefix is added, so a package name "a.b" yields the
		// tag "DailyActive_a_b".
		tag = (tagPrefix + context.getPackageName()).replace(".", "_");
	}
	
	public void register() {
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION); 
		connectivityReceiver = new ConnectivityReceiver();
		context.registerReceiver(connectivityReceiver, filter);
	}
	
	public void unregister() {
		// Checking for null and then clearing the field means a repeated call, or one without
		// register, never passes an unregistered receiver to unregisterReceiver, which would
		// throw.
		if(connectivityReceiver != null) {
			context.unregisterReceiver(connectivityReceiver);
			connectivityReceiver = null;
		}
	}
	
	public void checkDailyActive() {
		SharedPreferences sp = context
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// A stored 0 means no event has been logged yet, so the first call always logs.
		long lastExecute = sp.getLong(timeKey, 0);
		if (lastExecute == 0) {
			saveTimestamp(sp);
			ErrorLogger.logEvent(context, tag);
		} else {
			Date date = new Date(lastExecute);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			Date now = new Date(System.currentTimeMillis());
			Calendar calendarNow = Calendar.getInstance();
			calendarNow.setTime(now);
			// If the clock reads earlier than the stored time, nothing is logged. Fields are
			// checked from year down to day, each with its own return. For example, a stored 23:50
			// on the 3rd and a call at 00:10 on the 4th of the same month reach the day check; 4 >
			// 3, so it logs.
			if (System.currentTimeMillis() > lastExecute) {
				if (calendarNow.get(Calendar.YEAR) > calendar.get(Calendar.YEAR)) {
					saveTimestamp(sp);
					ErrorLogger.logEvent(context, tag);
					return;
				} 
				if (calendarNow.get(Calendar.MONTH) > calendar.get(Calendar.MONTH)) {
					saveTimestamp(sp);
					ErrorLogger.logEvent(context, tag);
					return;
				} 
				if (calendarNow.get(Calendar.DAY_OF_MONTH) > calendar.get(Calendar.DAY_OF_MONTH)) {
					saveTimestamp(sp);
					ErrorLogger.logEvent(context, tag);
					return;
				}
			}
		}
	}

	private void saveTimestamp(SharedPreferences sp) {
		SharedPreferences.Editor editor = sp.edit();
		long now = System.currentTimeMillis();
		editor.putLong(timeKey, now);
		// commit writes synchronously, so the new time is saved before the event is logged.
		editor.commit();
	}

	private class ConnectivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager cm =
						(ConnectivityManager) context.
						getSystemService(Context.CONNECTIVITY_SERVICE);

				// A null result, which includes the SecurityException case, means no network, so
				// nothing is reported.
				NetworkInfo activeNetInfo = getActiveNetworkInfo(cm);
				if (activeNetInfo != null) {
					NetworkInfo.State state = getNetworkState(activeNetInfo);
					if (NetworkInfo.State.CONNECTED == state) {
						ErrorLogger.onNetworkConnected(context);
					}
				}
			}
		}
		
		private NetworkInfo getActiveNetworkInfo(ConnectivityManager cm) {
			NetworkInfo activeNetInfo = null;
			try {
				activeNetInfo = cm.getActiveNetworkInfo();
			} catch(SecurityException e) {
				// Element 0 of a newly created Throwable's stack is this method, so the logged
				// location is this file and line.
				StackTraceElement currMethod = new Throwable().getStackTrace()[0];
				ErrorLogger.logError(currMethod.getFileName()+":"+currMethod.getLineNumber(), 
						e.toString());
			}
			return activeNetInfo;
		}
		
		private NetworkInfo.State getNetworkState(NetworkInfo networkInfo) {
			// UNKNOWN is kept when getState fails; it never equals CONNECTED, so onReceive skips
			// the callback.
			NetworkInfo.State networkState = NetworkInfo.State.UNKNOWN;
			try {
				networkState = networkInfo.getState();
			} catch(SecurityException e) {
				StackTraceElement currMethod = new Throwable().getStackTrace()[0];
				ErrorLogger.logError(currMethod.getFileName()+":"+currMethod.getLineNumber(), 
						e.toString());
			}
			return networkState;
		}

	}
	
}
