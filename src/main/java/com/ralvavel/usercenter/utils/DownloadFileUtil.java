/*
 * Downloads one file over HTTP into a folder on external storage, on a background thread, and then
 * records its final path. getInstance hands out one shared object. downloadFile stores the
 * Activity and name, then starts a thread that opens the connection and takes a file name from
 * Content-Disposition or the URL. The thread streams the body into a .temp file and renames it
 * only when the file's size equals Content-Length. The connection, the streams and the file are
 * fields of that shared object, so each thread holds the class lock for its whole transfer, and
 * downloads run one after another.
 */
package com.ralvavel.usercenter.utils;

import android.app.Activity;
import android.os.Environment;

import com.ralvavel.netframework.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadFileUtil {

	private static final String TAG = "DownloadFileUtil";
	/**
	 * Raw Content-Length header text; null when the server sends no such header, in which case the
	 * .temp file is never renamed.
	 */
	private String length;

	private HttpURLConnection connection;
	private File downloadFile;
	private FileOutputStream fileOutputStream;
	private InputStream inputStream;
	private static DownloadFileUtil downloadFileUtil;
	private Activity context;
	private String name;

	private long total = 0;// 总流量(每次累积)

	private String subfilename = "";

	// 单例模式
	public static DownloadFileUtil getInstance() {
		// The outer test skips locking once the instance exists; the inner test stops two threads
		// that both saw null from each creating one.
		if (downloadFileUtil == null) {
			synchronized (DownloadFileUtil.class) {
				if (downloadFileUtil == null) {
					downloadFileUtil = new DownloadFileUtil();
				}
			}
		}

		return downloadFileUtil;
	}

	/**
	 * 
	 * @param context
	 * @param url
	 *            url地址
	 * @param name
	 */
	public void downloadFile(final Activity context, final String url,
			final String name) {
		this.context = context;
		this.name = name;
		// A null or empty url returns before any thread starts, but context and name have already
		// been overwritten.
		if (null == url || url.equals("")) {
			L.e(TAG, "下载地址为空");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// One download at a time: the connection, file and streams are this object's fields.
				synchronized (DownloadFileUtil.class) {
					try {
						L.e(TAG, "下载地址url：" + url);

						connection = (HttpURLConnection) new URL(url)
								.openConnection();
						length = connection.getHeaderField("Content-Length");// 获取文件总长度（注意相等才是下载成功，否则失败）

						String filename = connection
								.getHeaderField("Content-Disposition");

						if (filename != null) {
							// Takes the text after the first double quote, without the last
							// character: attachment; filename="a.apk" gives a.apk. getName() then
							// drops any directory part, so "x/a.apk" saves as a.apk.
							int start = filename.indexOf("\"");
							subfilename = (String) filename.subSequence(start + 1,
									filename.length() - 1);
							subfilename = new File(subfilename).getName();

							L.e(TAG, "contentLength" + length);
							L.e(TAG, "filename" + subfilename);
						} else {
							subfilename = getFileName(url);
						}

						File file = new File(getFolderPath(context)); // 文件夹对象
						if (!file.exists()) {
							file.mkdirs(); // 创建文件夹
						}

						// Writing under a .temp name means an unfinished file never has the final
						// name.
						downloadFile = new File(getFolderPath(context)
								+ subfilename + ".temp");
						fileOutputStream = new FileOutputStream(downloadFile);
						connection.setConnectTimeout(5000);
						connection.connect();

						inputStream = connection.getInputStream();
						int code = connection.getResponseCode();
						if (code >= HttpURLConnection.HTTP_BAD_REQUEST) {
							L.e(TAG, "连接超时或着服务器出错，错误码：" + code);
						} else {
							L.e(TAG, "连接成功，状态码：" + code);
							// Copies in 1024-byte chunks until read returns -1 at the end of the
							// body.
							byte[] data = new byte[1024];
							int len;
							while ((len = inputStream.read(data)) != -1) {
								fileOutputStream.write(data, 0, len);
								total += len;
							}

						}

						// 关闭资源
						fileOutputStream.close();
						inputStream.close();
						connection.disconnect();

						// The size is compared as text: a 2048-byte file gives "2048", which must
						// equal the header exactly; on a mismatch the .temp file stays and no path
						// is saved.
						long ourLength = downloadFile.length();
						L.e(TAG, ourLength + "下载后的文件大小");
						L.e(TAG, length + "Content-Length的大小");

						// 比较文件大小（相等才执行改名操作，否则下载失败）
						if (length != null && length.equals(ourLength + "")) {
							// Cuts at the last dot, removing only the .temp suffix: "a.apk.temp"
							// becomes "a.apk".
							String newFileName = downloadFile.getName().substring(
									0, downloadFile.getName().lastIndexOf("."));
							L.e(TAG, newFileName + "改名");

							downloadFile.renameTo(new File(getFolderPath(context)
									+ newFileName));// 改名

							// 将下载完成后的文件路径保存到硬盘中
							FileUtil.saveString(context, "downPath",
									"url", (getFolderPath(context) + newFileName).getBytes());
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							if (inputStream != null)
								inputStream.close();
							if (fileOutputStream != null)
								fileOutputStream.close();
							if (connection != null)
								connection.disconnect();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}

	/**
	 * 将url截取至最后一个"/"之后数据作为文件名保存
	 * 
	 * @param url
	 * @return 例如下载地址http://files.example/app-installer.apk，
	 *         处理后丢取只剩下app-installer.apk
	 */
	public String getFileName(String url) {
		// Keeps the text after the last slash; with no slash, lastIndexOf gives -1 and the whole
		// url is returned. Any query string stays in the name.
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		L.e(TAG, "文件名：" + fileName);
		return fileName;
	}

	/**
	 * 
	 * @param context
	 * @return 返回文件保存路径
	 */
	public String getFolderPath(Activity context) {
		// The path ends with a slash, so callers can append a file name straight to it.
		String packageName = context.getApplication().getPackageName();
		String path = Environment.getExternalStorageDirectory() + "/" + packageName
				+ "/zhrt/download/";
		L.e(TAG, "存储路径：" + path);
		return path;
	}

}
