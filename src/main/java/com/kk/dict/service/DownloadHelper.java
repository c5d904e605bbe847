/*
 * Turns download-request broadcasts into DownloadManager jobs and hands finished files to
 * DownloadedFileHandler. One static receiver listens both for the app's request action, guarded by
 * a permission, and for the system's completion action. The ids it enqueues are kept in an
 * in-memory set between the two. When the system download provider is not enabled, the request
 * goes to AppUtils.downloadFallback instead. register must come before unregister.
 */
package com.kk.dict.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.external.download.handler.DownloadedFileHandler;
import com.kk.dict.common.AppUtils;
import com.kk.dict.common.Constants;
import com.kk.dict.stats.ErrorLogger;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class DownloadHelper {

	private static final String downloadProviderPackage = "com.android.providers.downloads";

	// signature permission: only this app (or one signed alike) may ask for a download
	private static final String downloadFilePermission = "com.kk.dict.xiehouyu.permission.DOWNLOAD_FILE";

	private static DownloadReceiver downloadReceiver;

	public static void register(Context context){
		downloadReceiver = new DownloadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		context.registerReceiver(downloadReceiver, filter);
		// The same receiver is registered twice. The completion filter needs no permission, while
		// the request filter only receives broadcasts from senders that hold
		// downloadFilePermission.
		context.registerReceiver(downloadReceiver,
				new IntentFilter(Constants.ACTION_DOWNLOAD_FILE), downloadFilePermission, null);
	}


	public static void unregister(Context context) {
		if (downloadReceiver != null) {
			context.unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		}
	}

	private static class DownloadReceiver extends BroadcastReceiver {

		/**
		 * Ids live only in this receiver instance. After a new register the set starts empty, so
		 * completions of jobs queued earlier are not queried.
		 */
		private Set<Long> pendingDownloadIds = new HashSet<Long>();

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Constants.ACTION_DOWNLOAD_FILE)) {

				String url = intent.getStringExtra(Constants.PARAM_DOWNLOAD_URL);
				if (TextUtils.isEmpty(url)) {
					return;
				}
				PackageManager pm = context.getPackageManager();
				// Only the ENABLED and DEFAULT states of the provider package let the request go
				// through DownloadManager. Every other state, including unknown values, falls
				// back.
				int downloadProviderState = pm.getApplicationEnabledSetting(downloadProviderPackage);
				switch (downloadProviderState) {
				case PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
				case PackageManager.COMPONENT_ENABLED_STATE_DEFAULT:
					break;
				case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
				case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED:
				default:
					AppUtils.downloadFallback(context, url);
					return;
				}
				DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
				// Jobs may use Wi-Fi or mobile data but never run while roaming, and they are
				// listed in the system Downloads UI.
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
						| DownloadManager.Request.NETWORK_MOBILE);
				request.setAllowedOverRoaming(false);
				request.setVisibleInDownloadsUi(true);
				long downloadId = manager.enqueue(request);
				pendingDownloadIds.add(Long.valueOf(downloadId));
			} else if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
				DownloadManager.Query query = new DownloadManager.Query();
				// The completion broadcast's own id is not read. Every pending id is queried
				// instead, so one broadcast can settle several jobs at once.
				long[] ids= new long[pendingDownloadIds.size()];
				Long[] tempIds = pendingDownloadIds.toArray(new Long[0]);
				for(int idx = 0; idx < tempIds.length; idx++) {
					ids[idx] = tempIds[idx].longValue();
				}
				query.setFilterById(ids);
				Cursor cursor = null;

				try {
					cursor = manager.query(query);
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();
						final int IDIndex = cursor.getColumnIndex(DownloadManager.COLUMN_ID);
						final int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
						final int filePathIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);

						do {
							long completedId = cursor.getLong(IDIndex);
							int status = cursor.getInt(statusIndex);
							// Only successful or failed jobs leave the set. Pending, running or
							// paused ones stay and are queried again on the next completion
							// broadcast.
							if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
								pendingDownloadIds.remove(Long.valueOf(completedId));
							}
							if (status == DownloadManager.STATUS_SUCCESSFUL) {
								String filePath = cursor.getString(filePathIndex);
								File destination = new File(filePath);
								DownloadedFileHandler.handle(context, destination);
							}
						} while (cursor.moveToNext());
					}
				} catch (Exception e) {
					StackTraceElement currMethod = new Throwable().getStackTrace()[0];
					ErrorLogger.logError(currMethod.getFileName()+":"+currMethod.getLineNumber(), 
							e.toString());
				} finally {
					// Closing in finally keeps the cursor from leaking when the handler or a
					// column read throws.
					if (cursor != null)
						cursor.close();
				}
			}
		}
	}

}
