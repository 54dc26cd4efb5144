/*
 * Contract for feeding MotionEvents in and asking whether dragging or scaling is underway, with
 * results reported to a registered OnGestureListener.
 */
package com.ralvavel.friendscenter.interfacefolder;

import android.view.MotionEvent;

public abstract interface GestureDetector {

	public abstract boolean onTouchEvent(MotionEvent motionEvent);

	public abstract boolean isDragging();

	public abstract boolean isScaling();

	public abstract void setOnGestureListener(OnGestureListener onGestureListener);

}
