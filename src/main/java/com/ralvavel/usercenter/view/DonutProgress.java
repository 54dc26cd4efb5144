/*
 * Draws a square ring with a grey track and a green arc that covers the stored percentage
 * clockwise from the top, with the number as text in the middle. setProgress clamps the value and
 * requests a redraw.
 */
package com.ralvavel.usercenter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度条，进度0~100，中间显示百分比
 */
public class DonutProgress extends View {

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;

	public DonutProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setStyle(Paint.Style.STROKE);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		// Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Sized by the shorter side: a 200x300 view gives size 200, stroke 20 and an oval from 20
		// to 180, drawn from the top-left corner.
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 10;
		ringPaint.setStrokeWidth(stroke);
		oval.set(stroke, stroke, size - stroke, size - stroke);
		ringPaint.setColor(Color.DKGRAY);
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		ringPaint.setColor(Color.rgb(0x8C, 0xC6, 0x3E));
		// Dividing by 100f keeps the fraction, so a progress of 33 sweeps 118.8 degrees.
		canvas.drawArc(oval, -90, progress * 360 / 100f, false, ringPaint);
		textPaint.setTextSize(size / 4);
		canvas.drawText(progress + "%", size / 2, size / 2 + textPaint.getTextSize() / 3, textPaint);
	}
}
