package com.kk.dict.xiehouyu.provider;

import android.content.Context;
import android.database.Cursor;

/**
 * 功能包的下载与安装状态：Dict.db 的 download 表
 */
public class PackageStatusProvider {

	public static class PackageStatus {
		public String name;
		public int latestVersion;
		public int installedVersion;
		public boolean installed;
		public String downloadUrl;
	}

	/**
	 * 按资源名查询，没有记录时返回 null
	 */
	public static PackageStatus queryStatus(Context context, String resourceName) {
		if (resourceName == null) {
			return null;
		}
		PackageStatus status = null;
		Cursor c = context.getContentResolver().query(DictProvider.DOWNLOAD_URI,
				new String[] { "service_version", "local_download_version", "unzip_status", "download_url" },
				"resource_name=?", new String[] { resourceName }, null);
		if (c != null) {
			if (c.moveToFirst()) {
				status = new PackageStatus();
				status.name = resourceName;
				status.latestVersion = c.getInt(0);
				status.installedVersion = c.getInt(1);
				// 解压完成即已安装
				status.installed = c.getInt(2) == 1;
				status.downloadUrl = c.getString(3);
			}
			c.close();
		}
		return status;
	}
}
