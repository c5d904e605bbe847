/*
 * Builds and shows one ongoing notification whose layout is chosen to contrast with the system's
 * notification text color. init caches the NotificationManager, app name and flags. It then
 * inflates a sample platform notification and searches it for the sample text to read that color.
 * buildNotification uses the stored color to pick a layout. refresh does nothing until init has
 * set the manager, and show calls init when needed, so show is the entry point if init might not
 * have run.
 */
package com.kk.dict.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.kk.dict.activity.SearchActivity;
import com.kk.dict.activity.SettingActivity;
import com.kk.dict.xhunbjgi.R;

public class NotificationHelper {

	// 前台通知栏
	private static String appName;

	private static NotificationManager notificationManager;

	private static final int notificationId = 0x1;

	private static int textColor;

	private static int notificationFlags;

	public static void init(Context context) {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		appName = context.getResources().getString(
				R.string.app_internal_name);
		// Below Honeycomb these flags make the notification ongoing and not clearable; newer
		// builds use setOngoing on the builder instead.
		notificationFlags = Notification.FLAG_ONGOING_EVENT
				| Notification.FLAG_NO_CLEAR;

		// Inflate a default notification to find the system's notification text color
		Notification notification = new Notification();
		notification.setLatestEventInfo(context, "SOME_SAMPLE_TEXT", "kkdict",
				null);
		ViewGroup viewRoot = new LinearLayout(context);
		View view = notification.contentView.apply(context, viewRoot);
		// If no TextView holding the sample text is found, white is assumed, which selects the
		// default layout.
		if(!findSampleTextColor((ViewGroup)view)) {
			textColor = Color.WHITE;
		}
	}

	public static Notification buildNotification(Context context) {
		RemoteViews contentView = null;
		// For an opaque color c, |c| equals 16777216 minus its RGB value, with |WHITE| = 1 and
		// |BLACK| = 16777216. The test therefore holds when |c| exceeds about 8388608, which means
		// dark text. Black text gives 16777215 > 0 and picks the black layout; white gives 0 >
		// 16777215, which is false, and picks the default.
		if ((Math.abs(textColor) - Math.abs(Color.WHITE)) > (Math.abs(Color.BLACK) - Math.abs(textColor))) {
			contentView = new RemoteViews(context.getPackageName(),
					R.layout.notification_content_black);
		} else {
			contentView = new RemoteViews(context.getPackageName(),
					R.layout.notification_content);
		}
		Notification notification = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			notification = new Notification(R.drawable.notification_icon, appName,
					System.currentTimeMillis());
			notification.flags = notificationFlags;
			notification.contentView = contentView;
			notification.contentIntent = createContentIntent(context,
					notificationFlags);
		} else {
			// The settings button is shown and wired only on Honeycomb and later; the older branch
			// keeps the layout's own visibility for it.
			contentView.setViewVisibility(R.id.notification_setting_btn_id,
					View.VISIBLE);

			Intent intent = new Intent(context, SettingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			contentView.setOnClickPendingIntent(
					R.id.notification_setting_btn_id, PendingIntent
							.getActivity(context, 0, intent, 0));
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context)
					.setContent(contentView)
					.setContentIntent(
							createContentIntent(context, notificationFlags))
					.setSmallIcon(R.drawable.notification_icon)
					.setWhen(System.currentTimeMillis())
					.setPriority(NotificationCompat.PRIORITY_MAX)
					.setOngoing(true);
			notification = builder.build();
		}
		return notification;
	}
	
	private static boolean findSampleTextColor(ViewGroup root) {
		int childCount = root.getChildCount();
		for(int i = 0; i < childCount; i++) {
			final View child = root.getChildAt(i);
			if(child instanceof TextView) {
				TextView textView = (TextView) child;
				// The search is depth-first and stops at the first TextView whose text matches,
				// storing that view's default color as a side effect.
				if("SOME_SAMPLE_TEXT".equals(textView.getText().toString())) {
					textColor = textView.getTextColors().getDefaultColor();
					return true;
				}
			} else if(child instanceof ViewGroup) {
				if(findSampleTextColor((ViewGroup)child)) {
					return true;
				}
			}
		}
		return false;
	}

	private static PendingIntent createContentIntent(Context context, int flags) {
		Intent intent = new Intent(context, SearchActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Both PendingIntents in this class use request code 0 but target different activities, so
		// one does not replace the other.
		return PendingIntent.getActivity(context, 0, intent, /* flags */0);
	}

	public static void show(Context context) {
		if (notificationManager == null) {
			init(context);
		}
		refresh(context);
	}

	public static void refresh(Context context) {
		if (notificationManager != null) {
			// Because the id is fixed, each refresh replaces the notification already shown rather
			// than adding another.
			notificationManager.notify(notificationId, buildNotification(context));
		}
	}

	public static void cancel() {
		if (notificationManager != null) {
			notificationManager.cancel(notificationId);
		}
	}

}
