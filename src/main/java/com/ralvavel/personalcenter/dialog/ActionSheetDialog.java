/*
 * Builds a bottom-anchored sheet of text rows inside a plain Dialog. builder() must run first,
 * because it creates both the dialog and the sheetItems container that setCancelable,
 * setCanceledOnTouchOutside, addSheetItem and show all use. Each added row passes its 1-based
 * position to its listener and then dismisses the sheet; the cancel row made in builder() only
 * dismisses. Every row gets the same look from row(): 18sp centred text in a full-width strip 48dp
 * tall.
 */
package com.ralvavel.personalcenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvavel.personalcenter.utils.DensityUtil;
import com.ralvavel.usercenter.utils.MResource;

/**
 * 底部弹出的选项列表，最后一行“取消”只关闭，不回调
 */
public class ActionSheetDialog {

	/**
	 * There is only one colour, and its hex string reaches Color.parseColor through row().
	 */
	public enum SheetItemColor {
		Green("#3CB034");

		private final String color;

		SheetItemColor(String color) {
			this.color = color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private final Context context;
	private Dialog dialog;
	private LinearLayout sheetItems;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		sheetItems = new LinearLayout(context);
		sheetItems.setOrientation(LinearLayout.VERTICAL);
		layout.addView(sheetItems);
		TextView cancel = row("取消", "#333333");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		layout.addView(cancel);

		// The style is looked up by name at runtime through MResource, so it has to exist in the
		// app's resources.
		dialog = new Dialog(context, MResource.getIdByName(context, "style", "ActionSheetDialogStyle"));
		// The width is set to the screen width in pixels so the sheet spans the display, and the
		// height wraps the rows.
		dialog.setContentView(layout, new ViewGroup.LayoutParams(
				context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String text, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		// The number is fixed when the row is added: the first added row gets 1, the second gets
		// 2. The cancel row sits outside sheetItems, so it never shifts these numbers.
		final int which = sheetItems.getChildCount() + 1;
		TextView item = row(text, color.color);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, so it still sees the dialog as showing.
				listener.onClick(which);
				dialog.dismiss();
			}
		});
		sheetItems.addView(item);
		return this;
	}

	public void show() {
		dialog.show();
	}

	private TextView row(String text, String color) {
		TextView row = new TextView(context);
		row.setText(text);
		row.setTextColor(Color.parseColor(color));
		row.setTextSize(18);
		row.setGravity(Gravity.CENTER);
		row.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 48)));
		return row;
	}
}
