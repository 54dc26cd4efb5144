/*
 * A vertical picker that draws up to five strings from data around a centre row, with selected
 * being the index shown in black in the middle. Dragging adds finger movement to moved. Each full
 * row height crossed shifts selected by one, clamped to the list ends, and fires selecting on each
 * change; endSelect fires when the touch ends. setData resets the selection to index 0, while
 * resetData tries to keep the current text selected.
 */
package com.ralvavel.personalcenter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 滚轮选择器：选中项居中显示，上下拖动切换
 */
public class WheelView extends View {

	public interface OnSelectListener {
		void selecting(int id, String text);

		void endSelect(int id, String text);
	}

	/**
	 * Number of visible rows. Row height is the view height divided by this, and onDraw loops from
	 * -2 to 2.
	 */
	private static final int SHOW_COUNT = 5;
	private ArrayList<String> data = new ArrayList<String>();
	private int selected;
	private float lastY;
	private float moved;
	private OnSelectListener onSelectListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setData(ArrayList<String> data) {
		this.data = data;
		selected = 0;
		invalidate();
	}

	/** 换一组数据，原选中的值仍在时保持选中，否则选最接近的位置 */
	public void resetData(ArrayList<String> data) {
		String text = getSelectedText();
		this.data = data;
		int index = data.indexOf(text);
		// Example: with selected at 7 and a new list of 5 that lacks the old text, the result is
		// min(7, 4) = 4. With an empty list, max(0, min(7, -1)) = 0, and getSelectedText then
		// returns "".
		selected = index >= 0 ? index : Math.max(0, Math.min(selected, data.size() - 1));
		invalidate();
	}

	public String getSelectedText() {
		return data.isEmpty() ? "" : data.get(selected);
	}

	public void setSelectedText(String text) {
		int index = data.indexOf(text);
		if (index >= 0) {
			selected = index;
			invalidate();
		}
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	private float itemHeight() {
		// Math.max(1, ...) keeps the row height above zero before layout, so the divisions in
		// onTouchEvent never divide by zero.
		return Math.max(1, getHeight()) / (float) SHOW_COUNT;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float center = getHeight() / 2f;
		for (int i = -SHOW_COUNT / 2; i <= SHOW_COUNT / 2; i++) {
			int index = selected + i;
			if (index < 0 || index >= data.size()) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Subtracting half of descent plus ascent centres the glyphs on the row. moved shifts
			// every row so the text follows the finger between steps.
			float y = center + i * itemHeight() + moved - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(data.get(index), getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			moved = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			moved += event.getY() - lastY;
			lastY = event.getY();
			// The cast truncates toward zero. For a view 250 tall, rows are 50px; moved = 120
			// gives 2 steps, selected drops by 2, and 20 stays in moved. Dragging down, which
			// gives positive moved, moves toward earlier items.
			int steps = (int) (moved / itemHeight());
			if (steps != 0) {
				// For empty data, size - 1 is -1, so the clamp yields 0.
				int target = Math.max(0, Math.min(data.size() - 1, selected - steps));
				// Whole steps are subtracted even when the clamp stops selected at an end, so
				// moved never grows past one row.
				moved -= steps * itemHeight();
				if (target != selected) {
					selected = target;
					if (onSelectListener != null) {
						onSelectListener.selecting(getId(), getSelectedText());
					}
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Discards the partial offset so the text snaps back into its rows on release.
			moved = 0;
			invalidate();
			if (onSelectListener != null) {
				onSelectListener.endSelect(getId(), getSelectedText());
			}
			break;
		}
		// Every event is consumed, so MOVE and UP keep arriving after DOWN.
		return true;
	}
}
