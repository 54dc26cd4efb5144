/*
 * Downloads images for native code one at a time on a single background thread. Each image is
 * saved to the activity's cache directory, then the URL and saved path are reported back through
 * NativeInterface.callC.
 */
package com.lib;

import com.priviren.NativeInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 给游戏下载图片：在后台按顺序下载到缓存目录，完成后回调 GetHttpImage "url###本地路径"（失败时路径为空）
 */
public class HttpThread {

	/**
	 * There is one worker thread, so downloads run and report back in the order pushImageUrl was
	 * called.
	 */
	private static final ExecutorService queue = Executors.newSingleThreadExecutor();

	public static void pushImageUrl(final String url) {
		queue.execute(new Runnable() {
			@Override
			public void run() {
				String path = "";
				try {
					// The file name comes from the URL's hash, so repeating a URL overwrites the
					// same file. For example, a hashCode of -1 gives "httpimageffffffff".
					File file = new File(NativeInterface.activity.getCacheDir(), "httpimage" + Integer.toHexString(url.hashCode()));
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
						byte[] buffer = new byte[8192];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						connection.disconnect();
					}
					path = file.getAbsolutePath();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after success or after any exception, so every pushed URL gets exactly one
				// callback. The path is still "" if anything failed.
				NativeInterface.callC("GetHttpImage", url + NativeInterface.PARAM_SPLIT + path);
			}
		});
	}
}
