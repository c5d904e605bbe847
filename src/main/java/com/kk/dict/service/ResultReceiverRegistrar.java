package com.kk.dict.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.kk.dict.common.AppUtils;
import com.kk.dict.common.DebugGuard;
import com.kk.dict.xhunbjgi.R;

public class ResultReceiverRegistrar {

	private static ResultReceiver resultReceiver;

	public static void register(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kk.dict.xiehouyu.action.broadcast_unzip_finished");
		filter.addAction("com.kk.dict.xiehouyu.action.broadcast_delete_finished");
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
			if (action.equals("com.kk.dict.xiehouyu.action.broadcast_unzip_finished")) {
				if (!intent.getBooleanExtra("param_unzip_result", false)) {
					return;
				}
				if(!AppUtils.shouldShowToast(context)) {
					return;
				}
				// Unzip in background, ignore toast
				if (intent.getBooleanExtra("param_unzip_background", true)) {
					return;
				}
				boolean isUpdate = intent.getBooleanExtra("param_unzip_upgrade", false);
				int packId = intent.getIntExtra("param_unzip_type", 0);
				if (isUpdate) {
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
			} else if (action.equals("com.kk.dict.xiehouyu.action.broadcast_delete_finished")) {
				Toast.makeText(context, (R.string.package_delete_succ), Toast.LENGTH_SHORT).show();	
			}
		}

	}
}
