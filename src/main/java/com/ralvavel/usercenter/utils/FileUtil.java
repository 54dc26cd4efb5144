/*
 * Handles files and preferences for a downloaded update package. checkUpdate reads the version
 * name and path stored in the downPath preferences and checks that the file still exists. It
 * reports the package only when that version differs from the installed one.
 */
package com.ralvavel.usercenter.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralvavel.usercenter.interfaces.InitListener;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * 更新包相关的文件工具类；写文件见 personalcenter.utils.FileUtil.saveFile
 */
public class FileUtil {

	public static boolean isFileExist(String path) {
		// A null path counts as missing, so callers can pass an unset preference value directly.
		return path != null && new File(path).exists();
	}

	/** 按分组保存一个值 */
	public static void saveString(Context context, String group, String key, byte[] value) {
		// The bytes are decoded as UTF-8, so invalid sequences become replacement characters;
		// commit means the value is on disk when this returns.
		context.getSharedPreferences(group, Context.MODE_PRIVATE).edit()
				.putString(key, new String(value, StandardCharsets.UTF_8)).commit();
	}

	/**
	 * 检查是否有已下载、尚未安装的更新包，有则通过listener告知其版本名和路径
	 */
	public static void checkUpdate(Activity context, InitListener listener) {
		SharedPreferences sp = context.getSharedPreferences("downPath", Context.MODE_PRIVATE);
		String verName = sp.getString("verName", null);
		String apkPath = sp.getString("url", null);
		// Returns silently when no version is stored or the package file has since been removed.
		if (verName == null || !isFileExist(apkPath)) {
			return;
		}
		try {
			String installed = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			// Equal names mean the package is already installed, so nothing is reported; e.g. a
			// stored 1.2 with 1.2 installed stays silent.
			if (!verName.equals(installed)) {
				listener.OnInitUpdateApkData(new String[] { verName, apkPath });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
