/*
 * Base class for full-screen, centred dialogs. The constructor applies a style looked up by
 * resource name, then sets up the window: no title, full-screen flags, a transparent background,
 * and no cancelling on outside touches. It also forces the host activity's orientation and sizes
 * the window to the whole screen in that orientation. The same size is kept as layout params so
 * that every view passed to setContentView fills the window.
 */
package com.ralvavel.usercenter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ralvavel.usercenter.utils.CommonUtils;
import com.ralvavel.usercenter.utils.MResource;

public abstract class NewBaseDialog extends Dialog {

	/**
	 * Filled once in configDialog from the window size, so it is set before any setContentView
	 * call made after construction.
	 */
	private ViewGroup.LayoutParams mParams;

	public NewBaseDialog(Activity context,int userType  ,int orientation) {
		super(context,MResource.getIdByName(context, "style", "ActionSheetDialogStyle"));
		configDialog(context,userType,orientation);
	}

	/*** 设置对话框默认参数 */
	private void configDialog(Activity context,int userType,int orientation) {
		Window dialogWindow = this.getWindow();
		// requestWindowFeature only takes effect before content is set, which is why it runs here
		// in the constructor path.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		dialogWindow.setGravity(Gravity.CENTER);
		setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		Point point = CommonUtils.getScreenSize(context);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
				context.getResources().getDisplayMetrics());
		// 0 selects landscape and any other value selects portrait; the screen sides are sorted so
		// the size matches the forced orientation, e.g. a 1080x1920 screen gives 1920x1080 for
		// landscape.
		if(orientation==0){
			//设置横屏
			context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			lp.width = Math.max(point.x, point.y);
			lp.height = Math.min(point.x, point.y);
		}else{
			//设置竖屏
			context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			lp.width = Math.min(point.x, point.y);
			lp.height = Math.max(point.x, point.y);
		}

		// Copies the final size so setContentView can lay its view out at exactly the window
		// dimensions.
		mParams = new ViewGroup.LayoutParams(lp.width,lp.height);
		dialogWindow.setAttributes(lp);
	}

	@Override
	public void setContentView(View view) {
		// Uses the stored size instead of the view's own params, so subclasses get a full-window
		// root.
		super.setContentView(view,mParams);
	}

}
