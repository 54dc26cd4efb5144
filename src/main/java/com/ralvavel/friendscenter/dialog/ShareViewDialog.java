/*
 * Shows a full-screen, title-less sharing panel with WeChat chat, WeChat timeline, QQ, Weibo and
 * close buttons, hiding a service's buttons when its keys in PlatmInfo are blank. A tap builds one
 * invite text from PlatmInfo.inviteContent and the logged-in user's invite code, then routes it to
 * WXShare, WXFriendShare or QQShare, while the close button dismisses. WeChat shares go through a
 * new FriendCenter for mActivity, whereas the QQ share calls QQUtil directly on the main thread
 * with mContext cast to Activity. Each share reports its outcome only through short toasts.
 */
package com.ralvavel.friendscenter.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.ralvavel.friendscenter.FriendCenter;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.thridplugin.qqplugin.QQShareContent;
import com.ralvavel.usercenter.thridplugin.qqplugin.QQUtil;
import com.ralvavel.usercenter.thridplugin.wbplugin.listener.StateListener;
import com.ralvavel.usercenter.thridplugin.wbplugin.listener.WBShareContent;
import com.ralvavel.usercenter.thridplugin.wxplugin.WXShareContent;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class ShareViewDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * Used for resource id lookups, toasts and the Activity casts in QQShare, shareToWb, shareToWx
	 * and shareToQQFriend, so it must be an Activity for those paths.
	 */
	private Context mContext;
	private View btn_wx_friend, btn_wx_group, btn_qq_friend, btn_sina;
	View img_close;
	/**
	 * Passed to FriendCenter by WXShare and WXFriendShare and used for their toasts.
	 */
	private Activity mActivity;

	public ShareViewDialog(Activity activity,Context context) {
		// Looks up the Translucent style by name at runtime, the same way every view id below is
		// resolved.
		this(activity, context, MResource.getIdByName(context, "style", "Translucent"));
	}

	public ShareViewDialog(Activity activity,Context context, int theme) {
		super(context, theme);
		mContext = context;
		mActivity = activity;
		// requestWindowFeature has to run before setContentView below, or Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// A transparent background (color 0) leaves only the layout's own views visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setCanceledOnTouchOutside(false);
		setContentView(MResource.getIdByName(context, "layout", "uc_layout_share"));
		btn_wx_friend = findViewById(MResource.getIdByName(context, "id", "btn_wx_friend"));
		btn_wx_group = findViewById(MResource.getIdByName(context, "id", "btn_wx_group"));
		btn_qq_friend = findViewById(MResource.getIdByName(context, "id", "btn_qq_friend"));
		btn_sina = findViewById(MResource.getIdByName(context, "id", "btn_sina"));
		img_close = findViewById(MResource.getIdByName(context, "id", "img_close"));

		btn_wx_friend.setOnClickListener(this);
		btn_wx_group.setOnClickListener(this);
		btn_qq_friend.setOnClickListener(this);
		btn_sina.setOnClickListener(this);
		img_close.setOnClickListener(this);

		// A service with blank keys gets no button, so its share path can't be reached from the
		// panel; WeChat needs both app id and secret, Weibo both key and redirect URL.
		if (PlatmInfo.QQ_APP_ID.equals("")) {
			btn_qq_friend.setVisibility(View.GONE);
		}
		if (PlatmInfo.WX_APP_ID.equals("") || PlatmInfo.WX_App_Secret.equals("")) {
			btn_wx_friend.setVisibility(View.GONE);
			btn_wx_group.setVisibility(View.GONE);
		}
		if (PlatmInfo.WB_APP_KEY.equals("") || PlatmInfo.WB_REDIRECT_URL.equals("")) {
			btn_sina.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The invite code is appended after the configured text, so any link inside inviteContent
		// comes before it.
		String content = PlatmInfo.inviteContent + "; 我的邀请码是 ： " + ZHLogin.userInfo.getInvitenum();
		// Only the first "http" occurrence counts; it marks where the QQ target URL is cut from.
		int httpIndex = content.indexOf("http");
		if (v.getId() == MResource.getIdByName(mContext, "id", "btn_wx_friend")) {
			// Checks the app id again at click time and shows an unavailable toast instead of
			// sharing when it is missing.
			if (PlatmInfo.WX_APP_ID == null || PlatmInfo.WX_APP_ID.equals("")) {
				Toast.makeText(mContext, "该功能暂时无法使用", Toast.LENGTH_SHORT).show();
			} else {
				// btn_wx_friend sends to a one-to-one WeChat chat through WXShare, while
				// btn_wx_group posts to the timeline through WXFriendShare.
				WXShare(content);
			}
		} else if (v.getId() == MResource.getIdByName(mContext, "id", "btn_wx_group")) {
			if (PlatmInfo.WX_APP_ID == null || PlatmInfo.WX_APP_ID.equals("")) {
				Toast.makeText(mContext, "该功能暂时无法使用", Toast.LENGTH_SHORT).show();
			} else {
				WXFriendShare(content);
			}
		} else if (v.getId() == MResource.getIdByName(mContext, "id", "btn_qq_friend")) {
			String url = "http://";
			if(httpIndex!=-1){
				url = content.substring(httpIndex);
			}	
			QQShare(content,url);
		} else if (v.getId() == MResource.getIdByName(mContext, "id", "btn_sina")) {
			// Weibo sharing does nothing here
		} else if (v.getId() == MResource.getIdByName(mContext, "id", "img_close")) {
			dismiss();
		}
	}
	/**
	 * QQ分享
	 * @param content   
	 */
	protected void QQShare(String content,String url) {
		// The whole invite text becomes the QQ title and the extracted link the target URL.
		final Bundle params = new Bundle();
		params.putString("title", content);
		params.putString("targetUrl", url);
		ArrayList<String> array = new ArrayList<String>();
		String imageUrl = "http://image.baidu.com/search/detail?ct=503316480&z=0&ipn=d&word=%E7%A4%BA%E4%BE%8B%E5%85%AC%E5%8F%B8%E5%9B%BE%E7%89%87&step_word=&pn=22&spn=0&di=47670665471&pi=&rn=1&tn=baiduimagedetail&is=&istype=0&ie=utf-8&oe=utf-8&in=&cl=2&lm=-1&st=undefined&cs=2245263110%2C632320449&os=1667779248%2C163107155&simid=0%2C0&adpicid=0&ln=76&fr=&fmq=1464691241022_R&fm=&ic=undefined&s=undefined&se=&sme=&tab=0&width=&height=&face=undefined&ist=&jit=&cg=&bdtype=15&oriquery=&objurl=http%3A%2F%2Fphotocdn.sohu.com%2F20160317%2FImg440786831.jpg&fromurl=ippr_z2C%24qAzdH3FAzdH3F42w4j_z%26e3Bf5i7_z%26e3Bv54AzdH3Fda8man80AzdH3Fg99a0bmbdm_z%26e3Bfip4s&gsm=0&rpstart=0&rpnum=0";
		params.putString("imageUrl", imageUrl);
		array.add(imageUrl);
		params.putStringArrayList("imageUrl", array);
		// Posting to the main handler makes shareToQq run on the UI thread; the cast of mContext
		// to Activity throws if the dialog was built with a non-Activity context.
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				QQUtil.getInstance(mContext).shareToQq((Activity) mContext, params, new IUiListener() {
					@Override
					public void onCancel() {
						ToastUtils.showShort(mContext, "onCancel: ");
					}
					@Override
					public void onError(UiError error) {
						ToastUtils.showShort(mContext, "onError: " + error.errorMessage);
					}
					@Override
					public void onComplete(Object response) {
						// These toasts show the raw SDK response or error message rather than a
						// user-facing text.
						ToastUtils.showShort(mContext, "onComplete: " + response.toString());
					}
				});
			}
		});
	}
    /**
     * 微信朋友圈分享
     * @param Content
     */
	protected void WXFriendShare(String Content) {
		// Posts plain text with a fixed title to the WeChat timeline; the outcome returns through
		// the StateListener as a toast.
		WXShareContent content = new WXShareContent();
		content
				.setScene(SendMessageToWX.Req.WXSceneTimeline)
				.setType(WXShareContent.share_type.Text)
				.setTitle("邀请信息")
				.setText(Content);
		// A new FriendCenter is created for each share and held only by this call.
		new FriendCenter(mActivity).sharedMessageToWX(content, new StateListener<String>() {
			@Override
			public void onCancel() {
				ToastUtils.showShort(mActivity,"取消分享");
			}
			@Override
			public void onComplete(String result) {
				ToastUtils.showShort(mActivity,"分享成功");
			}

			@Override
			public void onError(String error) {
				ToastUtils.showShort(mActivity,"分享错误");
			}
		});
	}
	/**
	 * 微信好友分享
	 * @param Content
	 */
	protected void WXShare(String Content) {
		// Same as WXFriendShare except the scene is a one-to-one chat (WXSceneSession).
		WXShareContent content = new WXShareContent();
		content
				.setScene(SendMessageToWX.Req.WXSceneSession)
				.setType(WXShareContent.share_type.Text)
				.setTitle("邀请信息")
				.setText(Content);
		new FriendCenter(mActivity).sharedMessageToWX(content, new StateListener<String>() {

			@Override
			public void onCancel() {
				ToastUtils.showShort(mActivity,"取消分享");
			}
			@Override
			public void onComplete(String result) {
				ToastUtils.showShort(mActivity,"分享成功");
			}
			@Override
			public void onError(String error) {
				ToastUtils.showShort(mActivity,"分享错误");
			}
		});
	}
	private void shareToWb() {
		// Builds a Weibo share with a fixed image and title and sends it through a FriendCenter
		// built on mContext cast to Activity.
		WBShareContent content = new WBShareContent();
		content.setShare_method(3).setShare_type(1).setImage_url("http://pic1a.nipic.com/2008-08-29/2008829222449150_2.jpg").setTitle("游戏");
		new FriendCenter((Activity) mContext).sharedMessageToWB(content, new StateListener<String>() {
			@Override
			public void onCancel() {
				ToastUtils.showShort(mActivity,"失败");
			}

			@Override
			public void onComplete(String result) {
				ToastUtils.showShort(mActivity,"成功");
			}

			@Override
			public void onError(String error) {
				ToastUtils.showShort(mActivity,"取消");
			}
		});
	}

	private void shareToWx(int scene) {
		WXShareContent content = new WXShareContent();
		// The scene argument chooses chat or timeline, the text is fixed, and a marker line goes
		// to standard output before sending.
		content.setScene(scene).setText("jjj").setType(WXShareContent.share_type.Text);
		System.out.println("==============================>");
		new FriendCenter((Activity) mContext).sharedMessageToWX(content, new StateListener<String>() {
			@Override
			public void onCancel() {
				ToastUtils.showShort(mContext,"取消");
			}

			@Override
			public void onComplete(String result) {
				ToastUtils.showShort(mContext,"成功");
			}

			@Override
			public void onError(String error) {
				ToastUtils.showShort(mContext,"失败");
			}
		});
	}

	private void shareToQQFriend() {
		Bundle params = new Bundle();
		params.putInt("qqtype", 1);
		params.putString("qqtitle", "LGSP");
		params.putString("qqtargeturl", "http://www.baidu.com");
		params.putString("qqImgturl", "http://pic1a.nipic.com/2008-08-29/2008829222449150_2.jpg");
		// Sends a fixed QQ invite with an image, an empty target URL and an empty summary through
		// FriendCenter rather than QQUtil.
		QQShareContent content = new QQShareContent();
		content
		.setTitle("邀请好友")
		.setImage_url("http://pic1a.nipic.com/2008-08-29/2008829222449150_2.jpg")
		.setTarget_url("")
		.setShareExt(1).setSummary("").setShareType(1);
		new FriendCenter((Activity) mContext).sharedMessageToQQ(content, new StateListener<String>() {
			@Override
			public void onCancel() {
				ToastUtils.showShort(mContext,"取消");
			}
			@Override
			public void onComplete(String result) {
				ToastUtils.showShort(mContext,"成功");
			}

			@Override
			public void onError(String error) {
				ToastUtils.showShort(mContext,"失败");
			}
		});
	}
}
