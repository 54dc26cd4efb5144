/*
 * Builds a confirm-or-cancel dialog entirely in code, with no layout file. The top row holds an
 * icon and a prompt picked by the check code, and the bottom row holds Cancel and Confirm buttons.
 * show measures the display first, because text sizes depend on whether the screen is exactly
 * 480x800 pixels. Confirm dismisses the dialog and calls the listener with CANCLE_BINDDLG_CONFIRM
 * and a null dialog. Cancel only dismisses it and never calls the listener.
 */
package com.ralvavel.personalcenter.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvavel.personalcenter.utils.DensityUtil;
import com.ralvavel.usercenter.utils.MResource;

public class CancelBindDialog
{
	private Activity mContext;
	private Dialog mCancelDlg = null;

	/**
	 * Passed as the which argument to the listener when Confirm is pressed.
	 */
	public static int CANCLE_BINDDLG_CONFIRM = 0;
	public static int CANCLE_BINDDLG_CANCEL = 1;
	private DialogInterface.OnClickListener listener;

	private String          TAG = "CancelBindDlg";
	/**
	 * displayWidth and displayHeight are filled in show; the builder methods read them, so views
	 * must be built after the measurement.
	 */
	private int displayWidth;
	private int displayHeight;

	private LinearLayout.LayoutParams ll;

	public CancelBindDialog(Activity context, DialogInterface.OnClickListener listener)
	{
		mContext = context;
		this.listener = listener;
	}

	/**
	 * Each call creates a new Dialog and replaces mCancelDlg; check chooses the prompt text in
	 * cancelPrompText.
	 */
	public void show(int check)
	{
		/** 获取分辨率 */
		DisplayMetrics displayMetrics = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		displayWidth = displayMetrics.widthPixels; // 获得手机的宽度
		displayHeight = displayMetrics.heightPixels; // 获得手机的高度

		System.out.println("本机分辨率为 ：" + displayWidth + " : " + displayHeight);
		mCancelDlg = new Dialog(mContext,
				MResource.getIdByName(mContext, "style", "ActionSheetDialogStylePC"));
		// Back and outside touches are ignored, so only the two buttons can close the dialog.
		mCancelDlg.setCancelable(false);
		mCancelDlg.setCanceledOnTouchOutside(false);
		LinearLayout totalView = dlgTotalView(check);
		mCancelDlg.setContentView(totalView);

		/** 调节dialog与键盘 **/
		Window window = mCancelDlg.getWindow();
		// Clearing these flags lets the window take focus and the input method. Of the two soft
		// input calls that follow, the later HIDDEN mode replaces VISIBLE.
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		mCancelDlg.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		mCancelDlg.show();
	}

	/**
	 * The null check and reset make repeated calls harmless.
	 */
	public void closeDlg()
	{
		if (mCancelDlg != null)
		{
			mCancelDlg.dismiss();
			mCancelDlg = null;
		}
	}

	private LinearLayout dlgTotalView(int chacke)
	{
		LinearLayout totalLayout = new LinearLayout(mContext);
		totalLayout.setOrientation(LinearLayout.VERTICAL);
		totalLayout
				.setBackgroundResource(MResource
						.getIdByName(
								mContext,
								"drawable",
								"pc_dialog_radius_white_background_green_stroke"));
		totalLayout.setPadding(Dp2Px(10), Dp2Px(10), Dp2Px(10), Dp2Px(10));

		// 1.取消提示的View视图
		LinearLayout cancelLayout = cancelPrompLinear(chacke);
		totalLayout.addView(cancelLayout);

		// 2.取消与确定的按钮
		LinearLayout cancelLayoutView = cancelLinearLayout();
		totalLayout.addView(cancelLayoutView);

		return totalLayout;
	}

	private LinearLayout cancelLinearLayout()
	{
		LinearLayout quitLayout = new LinearLayout(mContext);
		quitLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Both buttons use weight 1 with wrap_content width, so the leftover width is split
		// equally and Cancel sits to the left of Confirm.
		quitLayout.setPadding(0, Dp2Px(5), 0, 0);

		// 1.取消按钮
		TextView cancelBtn = CancelTextBotton();
		quitLayout.addView(cancelBtn);

		// 2.确定按钮
		TextView quitBtn = QuitTextBotton();
		quitLayout.addView(quitBtn);

		return quitLayout;
	}

	@SuppressLint("NewApi")
	private TextView QuitTextBotton()
	{
		TextView quitBtnView = new TextView(mContext);
		quitBtnView.setGravity(Gravity.CENTER);
		quitBtnView.setText("  确 定  ");
		quitBtnView.setTextColor(Color.WHITE);
		// Only an exact 480x800 pixel display uses Dp2Px(12); at density 1.5 that gives 12 * 1.5 +
		// 0.5 = 18.5, which becomes 18 px. Other displays use DensityUtil.dip2px(mContext, 8).
		if (displayHeight == 800 && displayWidth == 480)
		{
			quitBtnView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dp2Px(12));
		}
		else
		{
			quitBtnView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 8));
		}

		quitBtnView.setPadding(Dp2Px(0), Dp2Px(5), Dp2Px(0), Dp2Px(5));
		quitBtnView
				.setBackgroundResource(MResource
						.getIdByName(
								mContext,
								"drawable",
								"pc_dialog_radius_backgrond_8cc63e_textview"));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.weight = 1;
		layoutParams.leftMargin = Dp2Px(5);
		layoutParams.rightMargin = Dp2Px(5);
		quitBtnView.setLayoutParams(layoutParams);
		quitBtnView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// The dialog is closed before the listener runs, and the listener gets null in
				// place of a DialogInterface, so it must not use that argument.
				mCancelDlg.dismiss();
				listener.onClick(null, CANCLE_BINDDLG_CONFIRM);
			}
		});
		return quitBtnView;
	}

	@SuppressLint("NewApi")
	private TextView CancelTextBotton()
	{
		TextView cancelBtnView = new TextView(mContext);
		cancelBtnView.setGravity(Gravity.CENTER);
		cancelBtnView.setText("  取 消  ");
		cancelBtnView.setTextColor(Color.WHITE);
		if (displayHeight == 800 && displayWidth == 480)
		{
			cancelBtnView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dp2Px(12));
		}
		else
		{
			cancelBtnView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 8));
		}
		
		cancelBtnView.setPadding(Dp2Px(0), Dp2Px(5), Dp2Px(0), Dp2Px(5));
		cancelBtnView
				.setBackgroundResource(MResource
						.getIdByName(
								mContext,
								"drawable",
								"pc_dialog_radius_backgrond_cc2d2d2d_textview"));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.weight = 1;
		layoutParams.leftMargin = Dp2Px(5);
		layoutParams.rightMargin = Dp2Px(5);
		cancelBtnView.setLayoutParams(layoutParams);
		cancelBtnView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Cancel only closes the window: mCancelDlg is not cleared and the listener is not
				// told.
				mCancelDlg.dismiss();
			}
		});
		return cancelBtnView;
	}

	private LinearLayout cancelPrompLinear(int check)
	{
		LinearLayout cancelLayout = new LinearLayout(mContext);
		cancelLayout.setOrientation(LinearLayout.HORIZONTAL);
		cancelLayout.setPadding(Dp2Px(0), Dp2Px(10), Dp2Px(0), Dp2Px(10));
		LinearLayout.LayoutParams cancelLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The row keeps its natural size. Inside it, the prompt text takes weight 1 and fills the
		// space next to the fixed-size icon.
		cancelLayoutParams.weight = 0;
		cancelLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		cancelLayoutParams.leftMargin = Dp2Px(5);
		cancelLayoutParams.rightMargin = Dp2Px(5);
		cancelLayout.setLayoutParams(cancelLayoutParams);
		
		// 提示图标
		ImageView imageViewone = lineImageview();
		cancelLayout.addView(imageViewone);
		
		// 取消退出的提示View
		TextView cancelPrompView = cancelPrompText(check);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		layoutParams.weight = 1;
		layoutParams.leftMargin = Dp2Px(5);
		cancelPrompView.setLayoutParams(layoutParams);
		cancelLayout.addView(cancelPrompView);
		return cancelLayout;
	}
	
	private ImageView lineImageview(){
		ImageView imageview = new ImageView(mContext);
		imageview.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "pc_dialog_unbind_sorry"));
		return imageview;
	}
	
	private TextView cancelPrompText(int check)
	{
		TextView cancelPrompView = new TextView(mContext);
		cancelPrompView.setGravity(Gravity.CENTER);
		// Recognised codes are 0, 2, 3, 4 and 5; any other value leaves the prompt without text.
		if (check == 0)
		{
			cancelPrompView.setText("确定退出账号？");
		}
		else if (check == 3)
		{
			cancelPrompView.setText("确定取消绑定微信账号？");
		}
		else if (check == 2)
		{
			cancelPrompView.setText("确定取消绑定qq账号？");
		}
		else if (check == 4)
		{
			cancelPrompView.setText("确定取消绑定微博账号？");
		}
		else if (check == 5)
		{
			cancelPrompView.setText("确定使用已绑定手机号登录？");
		}
		// An opaque dark gray in ARGB form.
		cancelPrompView.setTextColor(0xff2D2D2D);
		if (displayHeight == 800 && displayWidth == 480)
		{
			cancelPrompView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dp2Px(12));
		}
		else
		{
			cancelPrompView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 8));
			System.out.println("大小："
					+ DensityUtil.dip2px(mContext, 8));
		}
		return cancelPrompView;
	}

	/**
	 * DP转换为PX 作用：进行分辨率适应
	 */
	private int Dp2Px(float dp)
	{
		// The result is dp times screen density, rounded to the nearest pixel by adding 0.5 before
		// truncating; for example, 10 dp at density 2.0 gives 20.5, which becomes 20 px.
		float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}
