/*
 * Shows toasts when a package finishes unpacking or deleting, driven by broadcasts to one static
 * receiver. An unzip result produces a toast only when it succeeded, AppUtils.shouldShowToast
 * allows it, and the sender marked the job as not running in the background. The pack id and the
 * upgrade flag then choose the message. A deletion always produces its toast.
 */
package com.kk.dict.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.kk.dict.common.AppUtils;
import com.kk.dict.common.Constants;
import com.kk.dict.common.DebugGuard;
import com.kk.dict.xhunbjgi.R;

public class ResultReceiverRegistrar {

	private static ResultReceiver resultReceiver;

	public static void register(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.ACTION_UNZIP_FINISHED);
		filter.addAction(Constants.ACTION_DELETE_FINISHED);
		resultReceiver = new ResultReceiver();
		context.registerReceiver(resultReceiver, filter);
	}

	public static void unregister(Context context) {
		if (resultReceiver != null) {
			context.unregisterReceiver(resultReceiver);
		}
	}

	private static class ResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Constants.ACTION_UNZIP_FINISHED)) {
				// A missing result extra counts as failure, so nothing is shown.
				if (!intent.getBooleanExtra(Constants.PARAM_UNZIP_RESULT, false)) {
					return;
				}
				if(!AppUtils.shouldShowToast(context)) {
					return;
				}
				// Unzip in background, ignore toast
				if (intent.getBooleanExtra(Constants.PARAM_UNZIP_BACKGROUND, true)) {
					return;
				}
				// Reaching this point needs the background extra present and false; without it the
				// default of true has already returned.
				boolean isUpdate = intent.getBooleanExtra(Constants.PARAM_UNZIP_UPGRADE, false);
				// A missing type extra gives 0, which matches no case and goes to
				// DebugGuard.failIfDebuggable, as does any id without a case, such as 4.
				int packId = intent.getIntExtra(Constants.PARAM_UNZIP_TYPE, 0);
				if (isUpdate) {
					// Upgrades and first downloads use separate sets of strings, with one resource
					// per pack id.
					switch (packId) {
					case 1:
						Toast.makeText(context, (R.string.xiangjie_upgrade_finish), Toast.LENGTH_SHORT).show();
						break;
					case 2:
						Toast.makeText(context, (R.string.voice_upgrade_finish), Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Toast.makeText(context, (R.string.ciku_upgrade_finish), Toast.LENGTH_SHORT).show();
						break;
					case 5:
						Toast.makeText(context, (R.string.bishun_upgrade_finish), Toast.LENGTH_SHORT).show();
						break;
					case 6:
						Toast.makeText(context, (R.string.shuowen_upgrade_finish), Toast.LENGTH_SHORT).show();
						break;
					case 7:
						Toast.makeText(context, (R.string.kangxi_upgrade_finish), Toast.LENGTH_SHORT).show();
						break;
					case 8:
						Toast.makeText(context, (R.string.ciku_full_upgrade_finish), Toast.LENGTH_SHORT).show();
						break;
					case 10:
						Toast.makeText(context, (R.string.chengyu_upgrade_finish), Toast.LENGTH_SHORT).show();
						break;
					case 9:
						Toast.makeText(context, (R.string.ziyuanzixing_upgrade_finish), Toast.LENGTH_SHORT).show();
						break;
					default:
						// An unknown id is passed to DebugGuard and no toast is shown.
						DebugGuard.failIfDebuggable(packId);
						break;
					}
				} else {
					switch (packId) {
					case 1:
						Toast.makeText(context, (R.string.xiangjie_download_finish), Toast.LENGTH_SHORT).show();
						break;
					case 2:
						Toast.makeText(context, (R.string.voice_download_finish), Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Toast.makeText(context, (R.string.ciku_download_finish), Toast.LENGTH_SHORT).show();
						break;
					case 5:
						Toast.makeText(context, (R.string.bishun_download_finish), Toast.LENGTH_SHORT).show();
						break;
					case 6:
						Toast.makeText(context, (R.string.shuowen_download_finish), Toast.LENGTH_SHORT).show();
						break;
					case 7:
						Toast.makeText(context, (R.string.kangxi_download_finish), Toast.LENGTH_SHORT).show();
						break;
					case 8:
						Toast.makeText(context, (R.string.ciku_full_download_finish), Toast.LENGTH_SHORT).show();
						break;
					case 10:
						Toast.makeText(context, (R.string.ciku_download_finish), Toast.LENGTH_SHORT).show();
						break;
					case 9:
						Toast.makeText(context, (R.string.ziyuanzixing_download_finish), Toast.LENGTH_SHORT).show();
						break;
					default:
						DebugGuard.failIfDebuggable(packId);
						break;
					}
				}
			} else if (action.equals(Constants.ACTION_DELETE_FINISHED)) {
				// A deletion has no extras to check, so every delete broadcast shows the same
				// toast.
				Toast.makeText(context, (R.string.package_delete_succ), Toast.LENGTH_SHORT).show();	
			}
		}

	}
}
