/*
 * Writes avatar images and other byte data to disk, and removes the stored avatar folder. The
 * Bitmap overloads compress to JPEG bytes and pass them to the byte-array saveFile. That method
 * picks a default folder when no path is given, creates missing directories, and returns the
 * written file's path, or an empty string on any failure. deleteFile recursively removes the whole
 * default root folder, including every dated subfolder beneath it.
 */
package com.ralvavel.personalcenter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.ralvavel.netframework.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 操作头像类
 *
 */

public class FileUtil {
	private static final String TAG = "FileUtil";

	public static String saveFile(Context context, String fileName, Bitmap icon) {

		return saveFile(context, "", fileName, icon);

	}

	public static String saveFile(Context context, String filePath,
                                  String fileName, Bitmap icon) {

		byte[] buffer = bitmapToBytes(icon);

		return saveFile(context, filePath, fileName, buffer);

	}

	public static byte[] bitmapToBytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 keeps the highest JPEG quality, but any alpha channel is dropped because
		// JPEG has no transparency.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	public static String saveFile(Context context, String filePath,
                                  String fileName, byte[] buffer) {
		FileOutputStream fos = null;
		String fileFullName = "";
		try {
			String fileSuffix = ""; // 文件后缀
			// 如果文件存放路径为空，则使用默认路径
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
			// 获取当前的日期
			String date = formatter.format(new Date());
			// A null or blank path selects external storage when it is mounted, otherwise the
			// app's private files dir, under a per-day folder named with the eight-digit yyyyMMdd
			// pattern, so saves made on different days land in different folders.
			if (filePath == null || filePath.trim().length() == 0) {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					filePath = Environment.getExternalStorageDirectory()
							+ "/zhrt/" + date + "/";
					Log.e(TAG, "filePath :" + filePath);
				} else {
					filePath = context.getFilesDir() + "/zhrt/" + date + "/";
					Log.e(TAG, "filePath :" + filePath);
				}
			}
			File fileDir = new File(filePath);
            // 不存在则创建文件夹
            if (!fileDir.exists()) {
                // The mkdirs result is not checked; if the folder is still missing, opening the
                // stream below throws and the returned path is emptied.
                fileDir.mkdirs();
            }
            File file = new File(filePath, fileName + fileSuffix);
            fileFullName = file.getPath();
            L.e(TAG, "fileFullName :" + fileFullName);
            fos = new FileOutputStream(new File(filePath, fileName
                    + fileSuffix));
            fos.write(buffer);
        } catch (Exception e) {
            fileFullName = "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    fileFullName = "";
                }
            }
        }
        return fileFullName;
    }

    /**
     * 删除本地的头像文件
     * @param contenxt
     */
    public static void deleteFile(Context contenxt) {
        // Uses the same root as saveFile's default but without the date segment, so one call
        // clears the folders of every day.
        String filePath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            filePath = Environment.getExternalStorageDirectory() + "/zhrt/";
        } else {
            filePath = contenxt.getFilesDir() + "/zhrt/";
        }
        File file = new File(filePath);
        removeFile(file);
    }

    /**
     * 删除file文件
     * @param f
     * @return
     */
    private static boolean removeFile(File f){
        // Deletes depth-first, removing children before their directory; the first failed deletion
        // aborts the walk and leaves the remaining entries in place.
        if(f.isFile()) {
            return f.delete();
        } else {
            String[] filelist = f.list();
            // list() yields null when the path does not exist or cannot be read, and this counts
            // as failure.
            if (filelist == null) {
                return false;
            }
            for(int i=0;i<filelist.length;i++) {
                if (!removeFile(new File(f, filelist[i]))) {
                    return false;
                }
            }
        }
        return f.delete();
    }
}
