/*
 * On a self-restart broadcast, puts the registered service into the foreground with a blank
 * notification and sends message 1 to a handler one second later. register keeps the service,
 * handler and receiver in static fields, so only the most recently registered service is tracked.
 * unregister removes that service's receiver.
 */
package com.kk.dict.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.kk.dict.common.Constants;
import com.kk.dict.common.DebugGuard;

public class SelfRestartManager {

	private static final int restartNotificationId = 0x1;

	private static Service service;

	private static RestartHandler restartHandler;

	private static SelfRestartReceiver restartReceiver;
	
	public static void register(Service service) {
		SelfRestartManager.service = service;
		// The no-argument Handler binds to the calling thread's Looper, so register must run on a
		// thread that has one, such as the main thread.
		SelfRestartManager.restartHandler = new RestartHandler();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.ACTION_SELF_RESTART);
		restartReceiver = new SelfRestartReceiver();
		SelfRestartManager.service.registerReceiver(restartReceiver, filter);
	}

	public static void unregister() {
		if (restartReceiver != null) {
			service.unregisterReceiver(restartReceiver);
		}
	}


	private static class SelfRestartReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Constants.ACTION_SELF_RESTART)) {
				Notification notification = new Notification();
				service.startForeground(restartNotificationId, notification);
				// The message is delivered 1000 ms later on the Looper of the thread that called
				// register.
				restartHandler.sendEmptyMessageDelayed(1, 1000);
			}
		}
	}

	// Only message 1, sent after a self restart, is expected here
	private static class RestartHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				break;
			default:
				DebugGuard.failIfDebuggable();
			}
		}
	}
}
