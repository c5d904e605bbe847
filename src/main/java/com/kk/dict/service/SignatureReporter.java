/*
 * Reports the MD5 of each signing certificate of this app as an analytics event, in non-debuggable
 * builds only. reportSignaturesIfRelease checks the build flag, and getSignatures reads the
 * signatures from PackageManager. toMd5Hex turns each one into a 32-character lowercase hex
 * string. Failures are logged to ErrorLogger and yield null, which stops reporting for that item
 * without an event.
 */
package com.kk.dict.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.kk.dict.common.DebugGuard;
import com.kk.dict.stats.ErrorLogger;

import java.security.MessageDigest;

public class SignatureReporter {

	public static void reportSignaturesIfRelease(Context ctx) {
		if(!DebugGuard.isDebuggable()) {
			String packageName = ctx.getPackageName();
			reportSignatures(ctx, packageName);
		}
	}
	
	private static void reportSignatures(Context ctx, String packageName) {
		Signature[] signatures = getSignatures(ctx, packageName);
		// Null covers an empty package name, a package that cannot be found, or missing package
		// info.
		if(signatures == null || signatures.length == 0) {
			return;
		} else {
			for(int index = 0; index < signatures.length; index++) {
				Signature signature = signatures[index];
				final String md5Hex = toMd5Hex(signature.toByteArray());
				// A null digest from a failed MessageDigest call is skipped rather than reported.
				if(!TextUtils.isEmpty(md5Hex)) {
					ErrorLogger.logEventParams(ctx, "package_signature",
							"package_name", packageName,
							"package_signature_md5", md5Hex);
				}
			}
		}
	}
	
	private static Signature[] getSignatures(Context ctx, String packageName) {
		Signature[] signatures = null;
		if(!TextUtils.isEmpty(packageName)) {
			PackageManager pm = ctx.getPackageManager();
			try {
				PackageInfo packageInfo = 
					pm.getPackageInfo(packageName, 
							PackageManager.GET_SIGNATURES);
				if(packageInfo != null) {
					signatures = packageInfo.signatures;
				}
			} catch (PackageManager.NameNotFoundException e) {
				StackTraceElement currMethod = new Throwable().getStackTrace()[0];
				ErrorLogger.logError(currMethod.getFileName()+":"+currMethod.getLineNumber(), 
						e.toString());
			}
		}
		return signatures;
	}
	
	private static final String toMd5Hex(byte[] input) {
		char[] mHexDigits = {
				'0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
		};
		String resultString = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(input);
			byte[] digest = md.digest();
			char str[] = new char[digest.length * 2];
			for(int i = 0; i < digest.length; i++) {
				byte b = digest[i];
				// The byte is sign-extended before the shift, and the mask keeps only the high
				// nibble. For 0xA7 (-89) this gives 0xA and 0x7, written as "a7".
				str[i*2] = mHexDigits[b >>> 4 & 0xf];
				str[i*2 + 1] = mHexDigits[b & 0xf];
			}
			resultString = new String(str);
		} catch(Exception e) {
			StackTraceElement currMethod = new Throwable().getStackTrace()[0];
			ErrorLogger.logError(currMethod.getFileName()+":"+currMethod.getLineNumber(), 
					e.toString());
		}
		return resultString;
	}
}
