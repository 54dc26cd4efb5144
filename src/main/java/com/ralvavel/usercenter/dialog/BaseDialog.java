/*
 * Base class for the user-center dialogs. It picks the theme (the Translucent style looked up by
 * name when theme is 0), removes the title bar, and keeps mContext for subclasses. It also owns at
 * most one ProgressDialog: buildProgressDialog dismisses any current one before showing a new one,
 * and dismissProgressDialog does nothing when none is showing.
 */
package com.ralvavel.usercenter.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;

/**
 * 用户中心对话框的基类：无标题、透明背景，自带一个进度框
 */
public class BaseDialog extends Dialog {

	protected Context mContext;
	private ProgressDialog mProgressDialog;

	public BaseDialog(Context context) {
		this(context, 0);
	}

	/** theme为0时使用Translucent样式 */
	public BaseDialog(Context context, int theme) {
		super(context, theme != 0 ? theme : MResource.getIdByName(context, "style", "Translucent"));
		mContext = context;
		// A window feature has to be requested before content is added, which is why this call
		// sits in the constructor, before subclasses call setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/** isAllowClose为false时返回键不能关闭对话框 */
	public BaseDialog(Context context, int theme, boolean isAllowClose) {
		this(context, theme);
		setCancelable(isAllowClose);
	}

	public void buildProgressDialog() {
		buildProgressDialog("请稍后...");
	}

	public void buildProgressDialog(String message) {
		// Dismissing first keeps a second progress dialog from stacking over one whose reference
		// would otherwise be lost.
		dismissProgressDialog();
		mProgressDialog = ProgressDialogBuilder.show(mContext, message);
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
}
