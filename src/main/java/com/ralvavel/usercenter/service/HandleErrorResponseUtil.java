/*
 * Turns a failed request into toasts: one message when the server sent a response and another for
 * a socket timeout. Both can appear for the same failure.
 */
package com.ralvavel.usercenter.service;

import android.content.Context;

import com.ralvavel.usercenter.utils.ToastUtils;

import java.net.SocketTimeoutException;

import okhttp3.Response;

public class HandleErrorResponseUtil {

	public static void handleErrorResponse(Context context, Response resp, Exception e) {
		if (resp != null) {
			ToastUtils.showShort(context, "服务器出现问题");
		}

		if (e != null && e instanceof SocketTimeoutException) {
			ToastUtils.showShort(context, "亲！网络状态不好");
		}
	}
}
