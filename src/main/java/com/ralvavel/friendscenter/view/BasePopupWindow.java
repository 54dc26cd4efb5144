/*
 * Base for popup windows: the constructor asks the subclass for its content view and the view to
 * animate, wraps the content in a PopupWindow of the given size, and makes it focusable and
 * closable by touching outside. Subclasses supply the show animation or animator, the view that
 * dismisses on click, and how and where to show; helpers build 300 ms scale and fade-in animations
 * and inflate layouts.
 */
package com.ralvavel.friendscenter.view;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

/**
 * 弹出窗口的基类：子类给出内容（getPopupView）和做动画的部分（getAnimaView）
 */
public abstract class BasePopupWindow implements ViewCreate {

	public interface OnBasePopwindowDismissListener {
		void onDismiss();
	}

	protected Activity mContext;
	protected View mPopupView;
	protected View mAnimaView;
	protected PopupWindow mPopupWindow;

	public BasePopupWindow(Activity context, int width, int height) {
		mContext = context;
		// getPopupView and getAnimaView run from this constructor, before the subclass's own field
		// initialisers, so they must not rely on subclass fields; mContext is already set for
		// them.
		mPopupView = getPopupView();
		mAnimaView = getAnimaView();
		mPopupWindow = new PopupWindow(mPopupView, width, height);
		// 有背景才能点外面关闭
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
	}

	protected abstract Animation getShowAnimation();

	public abstract Animator getShowAnimator();

	protected abstract View getClickToDismissView();

	public abstract void showPopupWindow(View v);

	public void dismiss() {
		mPopupWindow.dismiss();
	}

	/**
	 * PopupWindow keeps one dismiss listener, so each call replaces the one set before.
	 */
	public void setOnDismissListener(final OnBasePopwindowDismissListener listener) {
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				listener.onDismiss();
			}
		});
	}

	protected Animation getScaleAnimation(float fromX, float toX, float fromY, float toY, int pivotXType,
			float pivotXValue, int pivotYType, float pivotYValue) {
		Animation scale = new ScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
		scale.setDuration(300);
		return scale;
	}

	protected Animation getDefaultAlphaAnimation() {
		Animation alpha = new AlphaAnimation(0.0f, 1.0f);
		alpha.setDuration(300);
		return alpha;
	}

	protected View getPopupViewById(int layoutId) {
		// Inflated with a null parent, so no container's layout params are applied to the layout's
		// root.
		return LayoutInflater.from(mContext).inflate(layoutId, null);
	}
}
