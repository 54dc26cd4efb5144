/*
 * Shows a three-item popup menu beside an anchor view and reports the chosen item to an
 * AdapterView.OnItemSelectedListener. The base popup supplies the popup view, window and animation
 * target. This class picks the layout, positions the window from the anchor's screen location and
 * the display rotation, and plays a scale-and-fade on show. Each item tap reports the item and
 * dismisses, and dismissing also plays an animation on the view given to the constructor.
 */
package com.ralvavel.friendscenter.view;

import android.animation.Animator;
import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;

import com.ralvavel.usercenter.utils.MResource;

public class MenuPopupWindow extends BasePopupWindow implements
		View.OnClickListener,BasePopupWindow.OnBasePopwindowDismissListener {

	/**
	 * This view is not the popup anchor; it gets the fc_img_rerotate animation on each dismiss.
	 */
	private View view;
	/**
	 * Reused buffer for getLocationOnScreen(): x at index 0, y at index 1.
	 */
	private int[] viewLocation;
	private AdapterView.OnItemSelectedListener mListener;
	
	/**
	 * Wires the three items to onClick(); the listener is called on every item tap, so it must be
	 * non-null.
	 */
	public MenuPopupWindow(Activity context,View view, AdapterView.OnItemSelectedListener listener) {
		super(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.view = view;
		viewLocation = new int[2];
		mPopupView.findViewById(MResource.getIdByName(mContext, "id", "tx_1")).setOnClickListener(this);
		mPopupView.findViewById(MResource.getIdByName(mContext, "id", "tx_2")).setOnClickListener(this);
		mPopupView.findViewById(MResource.getIdByName(mContext, "id", "tx_3")).setOnClickListener(this);
		mListener = listener;
	}

	@Override
	protected Animation getShowAnimation() {
		AnimationSet set = new AnimationSet(true);
		set.setInterpolator(new DecelerateInterpolator());
		// Scales from nothing to full size, pivoting at the popup's top-left corner, combined with
		// the base alpha animation.
		set.addAnimation(getScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f));
		set.addAnimation(getDefaultAlphaAnimation());
		return set;
	}

	@Override
	public Animator getShowAnimator() {
		return null;
	}

	@Override
	protected View getClickToDismissView() {
		return null;
	}

	@Override
	public View getPopupView() {
		return getPopupViewById(MResource.getIdByName(mContext, "layout", "friendscenter_popup_menu"));
	}

	@Override
	public View getAnimaView() {
		return mPopupView.findViewById(MResource.getIdByName(mContext, "id", "popup_contianer"));
	}

	/**
	 * At rotation 0, the popup's top-left is placed one anchor width left of the anchor and four
	 * anchor heights above it; otherwise one width right and seven heights above. E.g. an anchor
	 * at (900, 1500), 100 wide and 60 high, gives (800, 1260) at rotation 0 and (1000, 1080)
	 * otherwise.
	 */
	@Override
	public void showPopupWindow(View v) {
		try {
			v.getLocationOnScreen(viewLocation);
			WindowManager mgr = mContext.getWindowManager();
			int orientation = mgr.getDefaultDisplay().getOrientation();
			if (orientation == 0) {//竖直	
				mPopupWindow.showAtLocation(v, Gravity.TOP | Gravity.LEFT,
						viewLocation[0] - v.getMeasuredWidth(),
						viewLocation[1] - v.getHeight() * 4);
			}
			else{//水平
				mPopupWindow.showAtLocation(v, Gravity.TOP | Gravity.LEFT,
						viewLocation[0] + v.getMeasuredWidth(),
						viewLocation[1] - v.getHeight() * 7);
			}
			
			// getShowAnimation() builds a new AnimationSet on each call, so the check and the
			// start each create one.
			if (getShowAnimation() != null && mAnimaView != null) {
				mAnimaView.clearAnimation();
				mAnimaView.startAnimation(getShowAnimation());
			}
			if (getShowAnimation() == null && getShowAnimator() != null && mAnimaView != null) {
				getShowAnimator().start();
			}
		}
		catch(Exception e){
			// Any exception while showing is logged without details and not rethrown.
			Log.e("error", "error");
		}
	}
	@Override
	public void dismiss(){
		final Animation animation = AnimationUtils.loadAnimation(
				mContext,
				MResource.getIdByName(mContext, "anim",
						"fc_img_rerotate"));
		// Keeps the view in the animation's final state after it ends.
		animation.setFillAfter(true);
		view.startAnimation(animation);
		mPopupWindow.dismiss();
	}
	/**
	 * Item positions are 0, 1 and 2 for tx_1, tx_2 and tx_3; the parent argument is null and the
	 * id is the tapped view's resource id.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName(mContext, "id", "tx_1")) {
			mListener.onItemSelected(null, v, 0, v.getId());
        } else if (v.getId() == MResource.getIdByName(mContext, "id", "tx_2")) {
        	mListener.onItemSelected(null, v, 1, v.getId());
        } else if (v.getId() == MResource.getIdByName(mContext, "id", "tx_3")) {
        	mListener.onItemSelected(null, v, 2, v.getId());
        }
		// Dismisses after every click, even one whose view matched no item.
		dismiss();
	}

	@Override
	public void onDismiss() {
		dismiss();
	}
}
