/*
 * Keeps one process-wide flag, set by detectDebuggable from the debuggable bit in the app's own
 * package info, and lets callers mark paths that should never run. Each failIfDebuggable overload
 * throws a RuntimeException only when the flag is set and otherwise returns silently. The flag
 * starts false and is never cleared, so checks made before detectDebuggable runs, or after it
 * fails, never throw.
 */
package com.kk.dict.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;

import com.kk.dict.stats.ErrorLogger;

/**
 * 调试卫士类
 * 
 * 用以在调试模式下抛出异常
 *
 */
public class DebugGuard {
	
	private static boolean debuggable;
	
	public static void detectDebuggable(Context context) {
		PackageManager pm = context.getPackageManager();
		if (pm == null) {
			return;
		}
		String pkgName = context.getPackageName();
		if (!TextUtils.isEmpty(pkgName)) {
			PackageInfo info = null;
			try {
				info = pm.getPackageInfo(pkgName, 0);
			} catch (NameNotFoundException e) {
				StackTraceElement trace = new Throwable().getStackTrace()[0];
				ErrorLogger.logError(trace.getFileName() + ":" + trace.getLineNumber(), e.toString());
				return;
			}
			if (info != null) {
				// Only the FLAG_DEBUGGABLE bit is tested; other application flags are ignored.
				if ((info.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
					debuggable = true;
				}
			}
		}
	}
	
	public static boolean isDebuggable() {
		return debuggable;
	}
	
	public static void failIfDebuggable() {
		if (DebugGuard.debuggable) {
			throw new RuntimeException("Cannot run to here!");
		}
	}
	
	public static void failIfDebuggable(int arg) {
		if (DebugGuard.debuggable) {
			throw new RuntimeException("Cannot run to here! Fail message: " + arg);
		}
	}
	
	public static void failIfDebuggable(String arg) {
		if (DebugGuard.debuggable) {
			throw new RuntimeException("Cannot run to here! Fail message: " + arg);
		}
	}

}
