/*
 * An unbound background service that sets up the helper receivers and trackers when created. It
 * also checks which packs are ready, runs once-a-day reports, and enters the foreground on older
 * platforms. The daily reports use the same date rule as DailyActiveTracker but keep their time in
 * separate preferences. That time only advances after a run with network access. onDestroy
 * unregisters the daily tracker and the result, self-restart and download receivers.
 */
package com.kk.dict.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import com.kk.dict.common.AppUtils;
import com.kk.dict.common.NetworkUtil;
import com.kk.dict.common.RootInstaller;
import com.kk.dict.stats.ErrorLogger;
import com.kk.dict.xiehouyu.provider.PackageStatusProvider;

import java.util.Calendar;
import java.util.Date;

public class WorkService extends Service {

	private static final String PREFS_NAME = "daily_things";

	private static final String TIME_KEY = "time";

	private static final int foregroundId = 2;

	private DailyActiveTracker dailyActiveTracker;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can start this service but cannot bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		dailyActiveTracker = new DailyActiveTracker(this);
		dailyActiveTracker.register();
		dailyActiveTracker.checkDailyActive();
		ResultReceiverRegistrar.register(this);
		SelfRestartManager.register(this);
		NotificationHelper.init(this);
		DownloadHelper.register(this);
		RootInstaller.init(this);
		countReadyPackages();
		checkDailyTimer();
		reportNetworkType();
		startForegroundIfOld();
	}

	private void countReadyPackages() {
		int[] packids = { 1, 10 };
		int count = 0;
		for (int packId : packids) {
			String packageName = AppUtils.getPackName(packId);
			PackageStatusProvider.PackageStatus pStatus = PackageStatusProvider.queryStatus(this, packageName);
			// A pack counts only when it is installed, its installed version is nonzero, and that
			// version equals the latest one.
			if (pStatus != null && pStatus.installedVersion != 0 && pStatus.installed
					&& pStatus.installedVersion == pStatus.latestVersion) {
				count++;
			}
		}
	}

	@Override
	public void onDestroy() {
		dailyActiveTracker.unregister();
		ResultReceiverRegistrar.unregister(this);
		SelfRestartManager.unregister();
		DownloadHelper.unregister(this);
		super.onDestroy();
	}

	private void checkDailyTimer() {
		SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		long lastExecute = sp.getLong(TIME_KEY, 0);
		// On the first run there is no stored time, so the reports run at once if the network is
		// available.
		if (lastExecute == 0) {
			runDailyTasks(sp);
		} else {
			Date date = new Date(lastExecute);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			Date now = new Date(System.currentTimeMillis());
			Calendar calendarNow = Calendar.getInstance();
			calendarNow.setTime(now);
			// This is the same calendar check as in DailyActiveTracker: a later year, month or day
			// of the month triggers the reports, while an earlier clock does not.
			if (System.currentTimeMillis() > lastExecute) {
				if (calendarNow.get(Calendar.YEAR) > calendar.get(Calendar.YEAR)) {
					runDailyTasks(sp);
				} else if (calendarNow.get(Calendar.MONTH) > calendar
						.get(Calendar.MONTH)) {
					runDailyTasks(sp);
				} else if (calendarNow.get(Calendar.DAY_OF_MONTH) > calendar
						.get(Calendar.DAY_OF_MONTH)) {
					runDailyTasks(sp);
				}
			}
		}
	}

	private void reportNetworkType() {
		int networkType = NetworkUtil.getNetworkType(this);
		ErrorLogger.logEventParam(this, "network_type", "network_type_key", String.valueOf(networkType));
	}

	private void startForegroundIfOld() {
		// Only API 17 and below start the foreground here, using id 2 and an empty Notification.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Notification notification = new Notification();
			startForeground(foregroundId, notification);
		}
	}

	private void runDailyTasks(SharedPreferences sp) {
		// Returning before saveLastRunTime leaves the old time in place, so a day without network
		// is retried on the next onCreate.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			return;
		}
		SignatureReporter.reportSignaturesIfRelease(this);
		reportPackageChannel();
		reportCpuAbi();
		saveLastRunTime(sp);
	}

	private void reportPackageChannel() {
		String channel = AppUtils.getChannel(this);
		ErrorLogger.logEventParam(this, "package_channel", "package_channel_key", channel);
	}

	private void reportCpuAbi() {
		// Produces a string of the form "primary(secondary)" from the two ABI fields.
		ErrorLogger.logEventParam(this, "machine_cpu", "machine_cpu_key", Build.CPU_ABI + "(" + Build.CPU_ABI2 + ")");
	}

	private void saveLastRunTime(SharedPreferences sp) {
		SharedPreferences.Editor editor = sp.edit();
		long now = System.currentTimeMillis();
		editor.putLong(TIME_KEY, now);
		// apply writes asynchronously, unlike the commit used in DailyActiveTracker.
		editor.apply();
	}

}
