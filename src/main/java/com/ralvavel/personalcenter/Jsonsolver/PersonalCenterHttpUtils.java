/*
 * Uploads files in one blocking multipart POST on the shared OkHttp client and returns the
 * decrypted reply text, so it must be called off the Android main thread.
 */
package com.ralvavel.personalcenter.Jsonsolver;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.utils.CryptDataUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件上传：同步的 multipart POST，每个文件以它的键作为表单字段名，返回解密后的回复正文
 */
public class PersonalCenterHttpUtils {

	public static String post(String url, HashMap<String, File> files) throws Exception {
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		for (Map.Entry<String, File> entry : files.entrySet()) {
			File file = entry.getValue();
			// Every part is labelled image/jpeg whatever the file's actual type.
			body.addFormDataPart(entry.getKey(), file.getName(),
					RequestBody.create(MediaType.parse("image/jpeg"), file));
		}
		Request request = new Request.Builder().url(url).post(body.build()).build();
		// try-with-resources closes the response on every path, including the thrown HTTP error; a
		// non-2xx status becomes an Exception naming its code.
		try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute()) {
			if (!response.isSuccessful()) {
				throw new Exception("HTTP " + response.code());
			}
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			return CryptDataUtils.DecCodeData(response.body().string().getBytes());
		}
	}
}
