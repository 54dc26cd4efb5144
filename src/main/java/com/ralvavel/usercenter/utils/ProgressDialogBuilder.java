/*
 * Tracks at most one progress dialog in a static field; building a new dialog dismisses the old
 * one first.
 */
package com.ralvavel.usercenter.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局进度框，同一时间只显示一个
 */
public class ProgressDialogBuilder {

	/**
	 * Holds only dialogs made by buildProgressDialog; dialogs returned by show are not tracked and
	 * must be dismissed by their caller.
	 */
	private static ProgressDialog progressDialog;

	public static void buildProgressDialog(Context context) {
		buildProgressDialog(context, "请稍后...");
	}

	/** 显示新的进度框前先关闭之前的 */
	public static synchronized void buildProgressDialog(Context context, String message) {
		dismissProgressDialog();
		progressDialog = show(context, message);
	}

	/** 显示一个不可取消的进度框 */
	public static ProgressDialog show(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	/** 没有进度框时什么也不做；可在任意线程调用 */
	public static synchronized void dismissProgressDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared even when dismiss throws, so a later call never touches the old dialog
			// again.
			progressDialog = null;
		}
	}
}
