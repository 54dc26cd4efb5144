/*
 * Receiver for gesture results: drag deltas, fling start point and velocities, and scale factor
 * with focus point.
 */
package com.ralvavel.friendscenter.interfacefolder;

public interface OnGestureListener {

    public void onDrag(float dx, float dy);

    public void onFling(float startX, float startY, float velocityX, float velocityY);

    public void onScale(float scaleFactor, float focusX, float focusY);

}
