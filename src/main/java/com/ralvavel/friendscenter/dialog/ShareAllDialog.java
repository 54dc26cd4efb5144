/*
 * Builds a share sheet offering a WeChat friend, WeChat group, QQ and Weibo button. Each button
 * can be hidden by PlatmInfo settings. The constructor runs initView, initData and initListener in
 * that order: the layout must be inflated before its buttons are looked up, and the buttons must
 * exist before listeners are attached. A click on a share button calls the matching FriendCenter
 * share method with the stored title, content, image URL, target URL and bitmap. The result is
 * then forwarded to the caller's StateListener, and the dialog closes only after a completed
 * share.
 */
package com.ralvavel.friendscenter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralvavel.friendscenter.FriendCenter;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.thridplugin.wbplugin.listener.StateListener;
import com.ralvavel.usercenter.utils.CommonUtils;
import com.ralvavel.usercenter.utils.MResource;

public class ShareAllDialog extends Dialog implements View.OnClickListener {
	private Activity context;
	private ImageView closeBtn;
	private ImageView InvWXBtn;
	private ImageView WXBtn;
	private ImageView QQBtn;
	private ImageView WBBtn;
	private View layout;
	private StateListener listener; 
    private int shareType;
    private String title;
    private String content;
    private String ImageUrl;
    private String targerUrl;
    private Bitmap bm;
	private FriendCenter friendCenter;
	
	/**
	 * Uses the style id found under the name ActionSheetDialogStyle as the theme.
	 */
	public ShareAllDialog(Activity context,int shareType,String title, String content, String ImageUrl,String targerUrl,Bitmap bm, StateListener listener) {
		this(context, MResource.getIdByName(context,"style","ActionSheetDialogStyle"),shareType, title,content,ImageUrl, targerUrl,bm, listener);
	}
 
	public ShareAllDialog(Activity context,
			int theme,int shareType,String title, String content, String ImageUrl,String targerUrl,Bitmap bm, StateListener listener) {
		super(context, theme);
		this.context = context;
		this.shareType=shareType;
		this.title=title;
		this.content=content;
		this.ImageUrl=ImageUrl;
		this.targerUrl=targerUrl;
		this.bm=bm;
		this.listener = listener;
		// A single FriendCenter is created here and shared by every share button.
		friendCenter=new FriendCenter(context);
		initView();
		initData();
		initListener();

	}

	/**
	 * Inflates the share layout and sets the window's width from the screen width, depending on
	 * the display orientation.
	 */
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layout = inflater.inflate(
				MResource.getIdByName(context, "layout", "fc_layout_shareview"),
				null);
		
		// Converts 40dp and 360dp to pixels for the current density. For example, at a density of
		// 3, 40dp becomes 120px and 360dp becomes 1080px.
		int space = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources()
						.getDisplayMetrics());
		int space_NoLand = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360, context
						.getResources().getDisplayMetrics());
		
		Window dialogWindow = getWindow();
		WindowManager m = context.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		int orientation = d.getOrientation();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// 判断横竖屏来确定宽度
		if (orientation == 0) {
			p.width = d.getWidth() - space;
		} else {
			p.width = d.getWidth() - space_NoLand;
		}

		setCanceledOnTouchOutside(false);
		setContentView(layout);

	}

	/**
	 * Finds the five buttons inside the inflated layout, so it must run after initView has set
	 * layout.
	 */
	private void initData() {
		closeBtn = (ImageView) layout.findViewById(
				MResource.getIdByName(context, "id", "friendscenter_back_button"));
		InvWXBtn=(ImageView) layout.findViewById(
				MResource.getIdByName(context, "id", "btn_wx_friend"));
		WXBtn=(ImageView) layout.findViewById(
				MResource.getIdByName(context, "id", "btn_wx_group"));
		QQBtn=(ImageView) layout.findViewById(
				MResource.getIdByName(context, "id", "btn_qq_friend")); 
		WBBtn=(ImageView) layout.findViewById(
				MResource.getIdByName(context, "id", "btn_sina"));
		// The WeChat buttons stay visible only when USE_WX_LOGIN equals "1" and WX_APP_ID is
		// neither null nor empty. Otherwise both WeChat buttons are hidden together.
		if(!(PlatmInfo.USE_WX_LOGIN.equals("1")&&!(PlatmInfo.WX_APP_ID==null||PlatmInfo.WX_APP_ID.equals(""))))
		{
			InvWXBtn.setVisibility(View.GONE);
			WXBtn.setVisibility(View.GONE);
		}
		// QQ has the same rule, using USE_QQ_LOGIN and QQ_APP_ID.
		if(!(PlatmInfo.USE_QQ_LOGIN.equals("1")&&!(PlatmInfo.QQ_APP_ID==null||PlatmInfo.QQ_APP_ID.equals(""))))
		{
			QQBtn.setVisibility(View.GONE);
		}
		// Weibo has the same rule, using USE_WB_LOGIN and WB_APP_KEY.
		if(!(PlatmInfo.USE_WB_LOGIN.equals("1")&&!(PlatmInfo.WB_APP_KEY==null||PlatmInfo.WB_APP_KEY.equals(""))))
		{
			WBBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Listeners are attached even to hidden buttons. A hidden button cannot be tapped, so this has
	 * no visible effect.
	 */
	private void initListener() {
		closeBtn.setOnClickListener(this);
		InvWXBtn.setOnClickListener(this);
		WXBtn.setOnClickListener(this);
		QQBtn.setOnClickListener(this);
		WBBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back button closes the sheet without calling the caller's listener.
		if(v.getId()==MResource.getIdByName(context,"id","friendscenter_back_button"))
		{
			dismiss();
		}
		else if(v.getId()==MResource.getIdByName(context,"id","btn_wx_friend")){
			// A share starts only when CommonUtils.isFastClick returns false, so rapid repeated
			// taps do not launch the same share twice.
			if(!CommonUtils.isFastClick())
			{
				friendCenter.WXShare(context,shareType,title,content,ImageUrl,targerUrl,bm, new StateListener<String>() {

					@Override
					public void onComplete(String t) {
						// The sheet is dismissed before the result is forwarded, so the caller
						// sees the sheet already closed. On error or cancel, the result is
						// forwarded but the sheet stays open so the user can try again.
						dismiss();
						listener.onComplete(t);
					}

					@Override
					public void onError(String err) {
						listener.onError(err);
					}

					@Override
					public void onCancel() {
						listener.onCancel();
					}
				});
			}
		}
		else if(v.getId()==MResource.getIdByName(context,"id","btn_wx_group")){
			if(!CommonUtils.isFastClick())
			{
				friendCenter.WXFriendShare(context,shareType,title,content,ImageUrl,targerUrl,bm, new StateListener<String>() {

					@Override
					public void onComplete(String t) {
						dismiss();
						listener.onComplete(t);
					}

					@Override
					public void onError(String err) {
						listener.onError(err);
					}

					@Override
					public void onCancel() {
						listener.onCancel();
					}
				});
			}
		}
		else if(v.getId()==MResource.getIdByName(context,"id","btn_qq_friend")){
			if(!CommonUtils.isFastClick())
			{
				// The QQ and Weibo share calls take no context and no bitmap. They share only the
				// type, the texts and the two URLs.
				friendCenter.ZHQQShare(shareType,title,content,ImageUrl,targerUrl, new StateListener<String>() {

					@Override
					public void onComplete(String t) {
						dismiss();
						listener.onComplete(t);
					}

					@Override
					public void onError(String err) {
						listener.onError(err);
					}

					@Override
					public void onCancel() {
						listener.onCancel();
					}
				});
			}
		}
		else if(v.getId()==MResource.getIdByName(context,"id","btn_sina")){
			if(!CommonUtils.isFastClick())
			{
				friendCenter.ZHWBShare(shareType,title,content,ImageUrl,targerUrl, new StateListener<String>() {

					@Override
					public void onComplete(String t) {
						dismiss();
						listener.onComplete(t);
					}

					@Override
					public void onError(String err) {
						listener.onError(err);
					}

					@Override
					public void onCancel() {
						listener.onCancel();
					}
				});
			}
		}
	}
	 
	
}
