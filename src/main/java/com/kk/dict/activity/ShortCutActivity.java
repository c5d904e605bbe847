package com.kk.dict.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.common.util.app.AppLauncher;
import com.common.util.app.PackageChecker;
import com.kk.dict.common.AppGlobals;
import com.kk.dict.common.ApkInstaller;
import com.kk.dict.stats.ErrorLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShortCutActivity extends Activity {

	/**
	 * Package that is launched if already installed. Otherwise the bundled APK asset is installed.
	 */
	private final static String POEM_PACKAGE = "com.kk.poem";
	private final static String APK_FILE_NAME = "kkpoem.apk";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (PackageChecker.isInstalled(this, POEM_PACKAGE)) {
			AppLauncher.launch(this, POEM_PACKAGE);
		} else {
			// The asset copy runs off the main thread because the bundled APK may be large. The
			// thread keeps the activity context even after the activity closes.
			ApkInstallThread thread = new ApkInstallThread(this);
			thread.start();
		}
		// Called right after starting the launch or install, so this activity only triggers the
		// action and shows no screen of its own.
		onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ErrorLogger.onResume(this);
		ErrorLogger.logEvent(this, "shortcut_resume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		ErrorLogger.onPause(this);
	}

	private class ApkInstallThread extends Thread {

		private Context context;

		public ApkInstallThread(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			super.run();
			String apkDir = AppGlobals.rootDir + "apk/";
			File apkDirFile = new File(apkDir);
			if (!apkDirFile.exists()) {
				apkDirFile.mkdirs();
			}
			String apkFilePath = apkDir + APK_FILE_NAME;
			File apkFile = new File(apkFilePath);
			// Any leftover copy from an earlier run is removed first, so the installer never sees
			// a partly written file.
			if (apkFile.exists()) {
				apkFile.delete();
			}
			if (copyAssetToFile(APK_FILE_NAME, apkFilePath)) {
				boolean success = ApkInstaller.install(context, apkFilePath);
				// The install outcome is logged under one key: "true" or "false" from the
				// installer, or "Failed" when the copy itself failed.
				ErrorLogger.logEvent(context, "install_normal", "install_normal_key", String.valueOf(success));
			} else {
				ErrorLogger.logEvent(context, "install_normal", "install_normal_key", "Failed");
			}
		}

		private boolean copyAssetToFile(String assetFileName, String filePath) {
			boolean success = false;
			File file = new File(filePath);
			if (file.exists()) {
				if (!file.delete()) {
					return false;
				}
			}
			BufferedInputStream input = null;
			BufferedOutputStream output = null;
			try {
				input = new BufferedInputStream(getAssets().open(assetFileName), 256 * 1024);
				output = new BufferedOutputStream(new FileOutputStream(file), 64 * 1024);
				byte data[] = new byte[64 * 1024];
				int readSize;
				// read() returns -1 at end of stream, which stops the loop. A read of 0 bytes
				// would also stop it.
				while ((readSize = input.read(data)) > 0) {
					output.write(data, 0, readSize);
				}
				input.close();
				output.close();
				success = true;
			} catch (IOException e) {
				StackTraceElement element = new Throwable().getStackTrace()[0];
				ErrorLogger.logError(element.getFileName() + ":" + element.getLineNumber(), e.toString());
				try {
					if (input != null) input.close();
					if (output != null) output.close();
				} catch (IOException ignored) {
				}
				// On an I/O error the partial file is deleted so a truncated APK is never left
				// behind.
				file.delete();
			}
			return success;
		}

	}
}
