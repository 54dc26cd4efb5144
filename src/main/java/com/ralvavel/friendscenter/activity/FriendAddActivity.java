/*
 * Runs an add-friend screen whose default launch shows only an invite-sharing dialog, and which
 * can also build a three-tab friends centre with a "+" menu. Menu choices lead to QR scanning, the
 * same sharing dialog, or entering an invite code; the QR and invite-code paths post a friend
 * request, parse the reply into the static friend field and hand a state code to mHandler, which
 * toasts and opens a friend detail dialog. The static mContext and friend fields are shared by the
 * handler, the static QR receiver and FriendDetailInfo, so the activity must exist before any of
 * them runs. Weibo objects exist only when onCreate found a Weibo app key and redirect URL.
 */
package com.ralvavel.friendscenter.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvavel.friendscenter.FriendCenter;
import com.ralvavel.friendscenter.dialog.ContactsDialog;
import com.ralvavel.friendscenter.dialog.FriendsPhotoDialog;
import com.ralvavel.friendscenter.entity.ZHFriendItemRes;
import com.ralvavel.friendscenter.fragment.GameTopMenFragment;
import com.ralvavel.friendscenter.fragment.MyFriendsFragment;
import com.ralvavel.friendscenter.fragment.NearMenFragment;
import com.ralvavel.friendscenter.net.FriendsCenterJsonResolver;
import com.ralvavel.friendscenter.view.BasePopupWindow;
import com.ralvavel.friendscenter.view.FriendDetailDialog;
import com.ralvavel.friendscenter.view.InviteCodeDialog;
import com.ralvavel.friendscenter.view.InviteFriendsNewDialog;
import com.ralvavel.friendscenter.view.MenuPopupWindow;
import com.ralvavel.friendscenter.view.TabPageIndicator;
import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.netframework.utils.L;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.thridplugin.qqplugin.QQUtil;
import com.ralvavel.usercenter.thridplugin.wbplugin.AccessTokenKeeper;
import com.ralvavel.usercenter.thridplugin.wbplugin.listener.StateListener;
import com.ralvavel.usercenter.thridplugin.wxplugin.WXShareContent;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.ToastUtils;
import com.ralvavel.usercenter.zxing.MipcaActivityCapture;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;

/**
 * 加好友Activity
 * 
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FriendAddActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener, IWeiboHandler.Response {

	/**
	 * Tab titles: their order fixes which fragment each pager position creates, and the array
	 * length is the page count.
	 */
	private static final String[] TITLE = new String[] { "我的好友", "游戏达人", "附近的人" };

	/**
	 * Static so the static receiver class can unregister the same instance it was registered as;
	 * each scan choice replaces it with a new receiver.
	 */
	private static QrCodeFriendReceiver qrCodeReceiver;
	private ImageView closebtn;
	/**
	 * Set in onCreate and read by static code (FriendDetailInfo, QrCodeFriendReceiver), which
	 * casts it back to FriendAddActivity to reach mHandler.
	 */
	static Activity mContext;

	private int displayWidth;

	private MenuPopupWindow menuPop;

	private Button popupButton;
	private TabPageIndicator indicator;
	private ViewPager mpager;

	// 微博相关
	private AuthInfo authInfo;

	private SsoHandler mSsoHandler;

	private InviteFriendsNewDialog shareDialog;

	/**
	 * Handler code for a successful detail lookup from a scanned QR code; the receiver maps state
	 * 1 to this so it doesn't fall into case 1, which dismisses inviteCodeDialog.
	 */
	private final int GET_USER_DETAIL_SUCCESS = 100;
	private InviteCodeDialog inviteCodeDialog;
	private IWeiboShareAPI mWeiboShareAPI;
	private boolean isInstalledWeibo;

	/**
	 * These three values are state codes returned by FriendsCenterJsonResolver and passed straight
	 * to mHandler as message codes.
	 */
	private final int INVITE_HASINVITED = 10211; // 已经邀请过好友，不能重复邀请
	private final int ADD_MYSELF_ERROR = 10136;
	private final int INVITECODE_ERROR = 10135;
	/**
	 * Bound to the main looper, so network callbacks can post state codes from any thread and the
	 * toasts and dialogs run on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// State 1 from the invite-code request: shows the detail of the friend just parsed
			// into the static friend field, then closes the code entry dialog.
			case 1:
				ToastUtils.showShort(mContext, "添加成功");
				FriendDetailInfo();
				inviteCodeDialog.dismiss();
				break;

			case GET_USER_DETAIL_SUCCESS:
				FriendDetailInfo();
				break;

			case INVITE_HASINVITED:
				ToastUtils.showShort(mContext, "已经添加了");
				FriendDetailInfo();
				break;

			case ADD_MYSELF_ERROR:
				ToastUtils.showShort(mContext, "无法添加自己");
				break;

			case INVITECODE_ERROR:
				ToastUtils.showShort(mContext, "邀请码错误");
				break;

			// Any code without a case, including failure states from the QR detail lookup, ends
			// here with the invite-failure toast.
			default:
				ToastUtils.showShort(mContext, "邀请码邀请失败");
				break;
			}
		}

	};

	// QQ分享相关
	IUiListener qqShareListener = new IUiListener() {

		@Override
		public void onCancel() {
			ToastUtils.showShort(mContext, "onCancel: ");
		}

		@Override
		public void onError(UiError e) {
			ToastUtils.showShort(mContext, "onError: " + e.errorMessage);

		}

		@Override
		public void onComplete(Object response) {
			ToastUtils.showShort(mContext, "onComplete: " + response.toString());
		}
	};
	/**
	 * Filled by the response parser in commitInvitCode or the QR receiver, before the handler
	 * calls FriendDetailInfo to read it.
	 */
	static ZHFriendItemRes friend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be assigned before anything else, because the dialogs, handler and receiver all use
		// this static context.
		mContext = this;

		// Weibo is set up only when the app key is non-empty and the redirect URL is
		// empty-checked; otherwise mSsoHandler, authInfo and mWeiboShareAPI stay null.
		if (PlatmInfo.WB_APP_KEY != null
				&& !PlatmInfo.WB_APP_KEY.equals("")
				&& !PlatmInfo.WB_REDIRECT_URL.equals("")) {

			// Sina
			ShareWeiboInit(savedInstanceState);
		}
		showContent(savedInstanceState);
	}

	/** 添加好友：弹出邀请分享；FriendsCenterActivity 换成好友中心界面 */
	protected void showContent(Bundle savedInstanceState) {
		// Dismissing this dialog finishes the activity, so on this path the screen lives only as
		// long as the dialog.
		popupShareDialog();
	}

	/** 好友中心界面：三个标签页、返回键和“+”菜单 */
	protected void showFriendsCenter(Bundle savedInstanceState) {
		// Views must be bound before initData and addListener, which use mpager, indicator and
		// popupButton.
		setContentView(MResource.getIdByName(this, "layout", "friendscenter_activity_layout"));
		findViewById();
		initData(savedInstanceState);
		addListener();
	}

	private void initData(Bundle savedInstanceState) {
		// The indicator is attached only after the pager has its adapter, so it can read titles
		// and the count from it.
		FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(
				getSupportFragmentManager());

		mpager.setAdapter(adapter);

		indicator.setViewPager(mpager);
		/**
		 * 自己建議放在viewpager初始化之後
		 */
		menuPop = new MenuPopupWindow(this, popupButton, this);
		menuPop.setOnDismissListener(new BasePopupWindow.OnBasePopwindowDismissListener() {
			@Override
			public void onDismiss() {
				menuPop.dismiss();
			}
		});
	}

	/**
	 * Returns null when onCreate skipped Weibo setup.
	 */
	public SsoHandler getSsoHandler() {
		return this.mSsoHandler;
	}

	public AuthInfo getAuthInfo() {
		return this.authInfo;
	}

	/**
	 * Reads every field from the static friend, so it needs a prior successful parse; the dialog
	 * is built through a shared Builder instance for mContext.
	 */
	static void FriendDetailInfo() {
		FriendDetailDialog.Builder builder = FriendDetailDialog.Builder.getInstance(mContext);

		// Flag 3 and the friend status are passed as-is to the detail dialog, and tapping the
		// avatar opens the full photo by friend.getPhoto().
		builder.setName(friend.getNickName())
				.setTitle("好友信息")
				.setImgUrl(friend.getSphoto())
				.setFlag(3)
				.setSex(friend.getSex())
				.setAge(friend.getAge())
				.setName(friend.getNickName())
				.setFriendId(friend.getUserId())
				.setFriendStatus(friend.getFriendFlag())
				.setImgButton(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						FriendsPhotoDialog dialog = new FriendsPhotoDialog(
								mContext, friend.getPhoto());
						dialog.show();

					}
				});
		FriendDetailDialog dialog = builder.create();
		dialog.show();
	}

	private void addListener() {
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Both buttons go to onClick, which tells them apart by resource id.
		popupButton.setOnClickListener(this);

		closebtn.setOnClickListener(this);

	}

	/**
	 * Overload of the framework method; it resolves ids by name through MResource because the
	 * layout ids are looked up at run time rather than through R.
	 */
	private void findViewById() {
		closebtn = (ImageView) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_friendscenter_back_button"));

		popupButton = (Button) findViewById(MResource.getIdByName(mContext, "id",
				"lgsp_friendscenter_popup_common"));
		indicator = (TabPageIndicator) findViewById(MResource.getIdByName(
				mContext, "id", "indicator"));
		mpager = (ViewPager) findViewById(MResource.getIdByName(mContext, "id",
				"pager"));

		TextView textView = (TextView) findViewById(MResource.getIdByName(
				mContext, "id", "lgsp_title_name_tv_common"));
		FriendCenter friendCenter = new FriendCenter(mContext);
		textView.setText(friendCenter.getTitle());
	}

	@Override
	public void onClick(View v) {
		// Ids are looked up by name on each click and compared to the clicked view's id.
		if (v.getId() == MResource.getIdByName(mContext, "id",
				"lgsp_friendscenter_popup_common")) {
			Animation rotateAnim = AnimationUtils.loadAnimation(mContext, MResource
					.getIdByName(mContext, "anim", "fc_img_rotate"));
			// setFillAfter keeps the button in its rotated pose after the animation ends.
			rotateAnim.setFillAfter(true);
			v.startAnimation(rotateAnim);
			menuPop.showPopupWindow(popupButton);

		} else if (v.getId() == MResource.getIdByName(mContext, "id",
				"lgsp_friendscenter_back_button")) {
			L.e("FriendsCenterActivity", "Close");
			// The back button returns result code 110 to the caller before finishing.
			setResult(110);
			finish();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:// 扫二维码
			// CLEAR_TOP reuses an existing scanner activity on the back stack rather than stacking
			// another.
			Intent QRIntent = new Intent();
			QRIntent.setClass(mContext, MipcaActivityCapture.class);
			QRIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(QRIntent);
			// The receiver is registered only after the scanner starts; the scan result comes back
			// as a broadcast with this action and a "result" extra, and the receiver unregisters
			// itself after one broadcast.
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.ralvavel.friendscenter.QRCODE");
			qrCodeReceiver = new QrCodeFriendReceiver();
			mContext.registerReceiver(qrCodeReceiver, filter);

			break;
		case 1:// 分享邀请
			popupShareDialog();
			break;

		case 2:// 填写邀请码
			popUpDialog();

			break;
		}

	}

	/**
	 * 分享弹框
	 */
	private void popupShareDialog() {
		// The state listener's callbacks are all empty, so results of sharing through this builder
		// are reported only by the per-target listeners below.
		InviteFriendsNewDialog.FriendBuilder builder = new InviteFriendsNewDialog.FriendBuilder(
				mContext,new StateListener<String>() {

					@Override
					public void onError(String err) {

					}

					@Override
					public void onComplete(String result) {

					}

					@Override
					public void onCancel() {

					}
		});

		builder.setWidth(displayWidth).setItemIcon(
				new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The invite text is the platform invite content followed by the user's
						// own invite number, and the same string is sent to every target.
						String contact = PlatmInfo.inviteContent + "; 我的邀请码是 ： "
								+ ZHLogin.userInfo.getInvitenum();
						
						// Position of the first "http"; used only by the QQ branch to pick a
						// target URL.
						int http = contact.indexOf("http");
						
						switch (position) {

						case 0:
							// The WeChat targets need WeChat login enabled ("1") and a non-empty
							// WeChat app id; otherwise a "feature unavailable" toast is shown.
							if(PlatmInfo.USE_WX_LOGIN.equals("1")&&PlatmInfo.WX_APP_ID!=null &&!PlatmInfo.WX_APP_ID.equals("")){ 
								WXShare(contact);
								
							}else{
								Toast.makeText(mContext, "该功能暂时无法使用", Toast.LENGTH_SHORT).show();
							}
							break;

						case 1:
							if(PlatmInfo.USE_WX_LOGIN.equals("1")&&PlatmInfo.WX_APP_ID!=null &&!PlatmInfo.WX_APP_ID.equals("")){ 
							WXFriendShare(contact);
							}else{
								Toast.makeText(mContext, "该功能暂时无法使用", Toast.LENGTH_SHORT).show();
					
							}
							break;
						case 2:
							if (PlatmInfo.USE_QQ_LOGIN.equals("1")) {
								String subcontact = "http://";

								if (http != -1) {
									subcontact = contact.substring(http);
								}

								QQShare(contact, subcontact);
							} else {
								Toast.makeText(mContext, "该功能暂时无法使用",
										Toast.LENGTH_SHORT).show();
							}

							break;
						case 3:

							// Weibo needs Weibo login enabled and a non-empty app key; both
							// strings are the same invite text.
							if (PlatmInfo.USE_WB_LOGIN.equals("1")&&PlatmInfo.WB_APP_KEY!=null && !PlatmInfo.WB_APP_KEY.equals("")) {

								shareSina(contact, contact);
							} else {
								Toast.makeText(mContext, "该功能暂时无法使用",
										Toast.LENGTH_SHORT).show();
							}

							break;

						default:
							break;
						}

					}
				});
		shareDialog = builder
				.create(new android.content.DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// Closing the share dialog for any reason finishes the activity.
						finish();
					}
				});

		shareDialog.show();
	}

	/**
	 * 添加联系人
	 */
	public void addContacts(String contact) {
		// Needs shareDialog to have been created by popupShareDialog, since it is dismissed right
		// after the contacts dialog opens.
		ContactsDialog dialog = new ContactsDialog(mContext, contact,1);
		dialog.show();
		shareDialog.dismiss();

	}

	/**
	 * 分享到微博
	 * 
	 * @param contant 分享内容
	 * 
	 * @param subcontant 未使用
	 */

	protected void shareSina(String contant, String subcontant) {
		WeiboAuth(contant);
		shareDialog.dismiss();

	}

	/**
	 * Sends text only; any exception from building or sending the Weibo request is logged rather
	 * than thrown, so shareSina still dismisses the dialog.
	 */
	private void WeiboAuth(String contant) {
		try {
			sendMultiMessage(true, false, true, false, false, false, contant);

		} catch (Exception e) {
			L.e("微博绑定出错", e.toString());
		}

	}

	/**
	 * QQ分享，采用的是文本形式
	 */
	protected void QQShare(String contant, String subcontant) {
		// Title carries the whole invite text and targetUrl the link cut out in popupShareDialog.
		Bundle params = new Bundle();
		params.putString("title", contant); // 标题
		params.putString("targetUrl", subcontant); // 设置一个URL
		ArrayList<String> imgUrl = new ArrayList<String>();
		String Url = "http://image.baidu.com/search/detail?ct=503316480&z=0&ipn=d&word=sample&step_word=&pn=22&spn=0&di=47670665471&pi=&rn=1&tn=baiduimagedetail&is=&istype=0&ie=utf-8&oe=utf-8&in=&cl=2&lm=-1&st=undefined&cs=2245263110%2C632320449&os=1667779248%2C163107155&simid=0%2C0&adpicid=0&ln=76&fr=&fmq=1464691241022_R&fm=&ic=undefined&s=undefined&se=&sme=&tab=0&width=&height=&face=undefined&ist=&jit=&cg=&bdtype=15&oriquery=&objurl=http%3A%2F%2Fphotocdn.sohu.com%2F20160317%2FImg440786831.jpg&fromurl=ippr_z2C%24qAzdH3FAzdH3F42w4j_z%26e3Bf5i7_z%26e3Bv54AzdH3Fda8man80AzdH3Fg99a0bmbdm_z%26e3Bfip4s&gsm=0&rpstart=0&rpnum=0";

		params.putString("imageUrl",
				Url);
		imgUrl.add(Url);
		// Same key as the string put above, so the Bundle keeps only this list value.
		params.putStringArrayList("imageUrl", imgUrl);
		doShareToQq(params);
	}

	private void doShareToQq(final Bundle params) {
		// QQ空间需要在主线程中分享
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				QQUtil.getInstance(mContext).shareToQq(mContext, params,
						qqShareListener);
			}
		});
	}

	protected void WXFriendShare(String contant) {
		WXShareContent wxContent = new WXShareContent();
		// Timeline scene, unlike WXShare below, which targets a single chat (session scene);
		// otherwise the two are identical.
		wxContent.setScene(SendMessageToWX.Req.WXSceneTimeline)
				.setType(WXShareContent.share_type.Text).setTitle("邀请信息")
				.setText(contant);

		FriendCenter friendCenter = new FriendCenter(this);
		friendCenter.sharedMessageToWX(wxContent,
				new StateListener<String>() {

					@Override
					public void onError(String err) {
						ToastUtils.showShort(FriendAddActivity.this, "分享错误");

					}

					@Override
					public void onComplete(String result) {
						ToastUtils.showShort(FriendAddActivity.this, "分享成功");
					}

					@Override
					public void onCancel() {
						ToastUtils.showShort(FriendAddActivity.this, "取消分享");

					}
				});
	}

	protected void WXShare(String contant) {
		WXShareContent wxContent = new WXShareContent();
		wxContent.setScene(SendMessageToWX.Req.WXSceneSession)
				.setType(WXShareContent.share_type.Text).setTitle("邀请信息")
				.setText(contant);

		FriendCenter friendCenter = new FriendCenter(this);
		friendCenter.sharedMessageToWX(wxContent,
				new StateListener<String>() {

					@Override
					public void onError(String err) {
						ToastUtils.showShort(FriendAddActivity.this, "分享错误");

					}

					@Override
					public void onComplete(String result) {
						ToastUtils.showShort(FriendAddActivity.this, "分享成功");
					}

					@Override
					public void onCancel() {
						ToastUtils.showShort(FriendAddActivity.this, "取消分享");

					}
				});

	}

	/**
	 * 
	 * @param contant 邀请内容
	 */
	protected void copyAddress(String contant) {
		// The toast is shown before the text is copied; setText is the plain-text clipboard call.
		ClipboardManager cmb = (ClipboardManager) mContext
				.getSystemService(Context.CLIPBOARD_SERVICE);
		ToastUtils.showShort(mContext, "复制成功");
		cmb.setText(contant);

	}

	/**
	 * 填写邀请码弹框
	 */
	private void popUpDialog() {
		InviteCodeDialog.Builde builder = new InviteCodeDialog.Builde(mContext);
		builder.setTitle("填写邀请码").setWidth(displayWidth)
				.setCommitButton(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The code is read from a static getter on the builder; an empty value
						// stops the request with a toast.
						String inviteCode = InviteCodeDialog.Builde.getInviteCode();
						if (TextUtils.isEmpty(inviteCode)) {
							Toast.makeText(mContext, "邀请码为空！", Toast.LENGTH_SHORT).show();
						} else {
							commitInvitCode(inviteCode);
						}
					}
				});
		inviteCodeDialog = builder.create();
		inviteCodeDialog.show();
	}

	protected void commitInvitCode(String code) {
		// The progress dialog is dismissed in both callbacks; on a network error nothing else
		// happens, so the code dialog stays open for retry.
		ProgressDialogBuilder.buildProgressDialog(mContext);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		// Requires a logged-in user, since the user id comes from ZHLogin.userInfo.
		map.put("userId", ZHLogin.userInfo.getUserId());
		map.put("inviteNum", code);

		OkHttpUtils.post(Url.getInviteFriendUrl)
				.postJson(UserCenterParams.Params(map)).execute(
						new JsonCallback<String>(String.class) {

							@Override
							public void onErrorResponse(Response paramResponse,
									Exception paramException) {
								ProgressDialogBuilder.dismissProgressDialog();
							}

							@Override
							public void onSuccessResponse(String json) {
								ProgressDialogBuilder.dismissProgressDialog();
								// A fresh friend object replaces the static one before parsing, so
								// the handler shows only data from this reply.
								friend = new ZHFriendItemRes();
								int state = FriendsCenterJsonResolver.getInviteFriendData(friend, json);
								// The parser's state is the message code; for example 10135 shows
								// "邀请码错误" and 1 shows the new friend's details.
								mHandler.sendEmptyMessage(state);
							}
						});
	}

	/**
	 * Static so it can be registered without an activity reference; it reaches the activity
	 * through the static mContext and unregisters through the static qrCodeReceiver.
	 */
	public static class QrCodeFriendReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// The "result" extra holds the scanned friend user id; null means the scan failed.
			String result = intent.getExtras().getString("result");

			L.e("friendsId", result);

			if (result == null) {
				Toast.makeText(context, "扫描二维码失败，请重试！", Toast.LENGTH_LONG)
						.show();
				context.unregisterReceiver(qrCodeReceiver);
			} else {
				ProgressDialogBuilder.buildProgressDialog(context, "正在努力加载数据...");
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
				map.put("userId", ZHLogin.userInfo.getUserId());
				map.put("platId", "1");
				map.put("friendUserId", result);

				OkHttpUtils.post(Url.getFriendDetailUrl)
						.postJson(UserCenterParams.Params(map)).execute(

								new JsonCallback<String>(String.class) {

									@Override
									public void onErrorResponse(Response paramResponse,
											Exception paramException) {
										ProgressDialogBuilder
												.dismissProgressDialog();
									}

									@Override
									public void onSuccessResponse(String json) {

										ProgressDialogBuilder
												.dismissProgressDialog();
										
										friend = new ZHFriendItemRes();
										int state = FriendsCenterJsonResolver.getFriendsDetailData(friend, json);
										FriendAddActivity activity = (FriendAddActivity) mContext;
										// A successful lookup (state 1) is sent as
										// GET_USER_DETAIL_SUCCESS so the handler shows details
										// without the invite-code steps; other states keep their
										// own code.
										activity.mHandler.sendEmptyMessage(state == 1 ? activity.GET_USER_DETAIL_SUCCESS : state);
									}

								});
				
				
				// Unregistered right after the request is sent, not after the reply; the callback
				// still reaches the activity through mContext.
				context.unregisterReceiver(qrCodeReceiver);
			}

		}
	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Each page gets a new fragment with its tab title under "arg"; a position outside 0 to 2
		 * returns null.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			Bundle data;
			switch (position) {

			case 0:
				fragment = new MyFriendsFragment();
				data = new Bundle();
				data.putString("arg", TITLE[position]);
				fragment.setArguments(data);
				break;
			case 1:
				fragment = new GameTopMenFragment();
				data = new Bundle();
				data.putString("arg", TITLE[position]);
				fragment.setArguments(data);
				break;
			case 2:
				fragment = new NearMenFragment();
				data = new Bundle();
				data.putString("arg", TITLE[position]);
				fragment.setArguments(data);
				break;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Modulo keeps any position within the three titles, e.g. position 4 gives "游戏达人".
			return TITLE[position % TITLE.length];
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写onActivityResults
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private void ShareWeiboInit(Bundle savedInstanceState) {
		authInfo = new AuthInfo(this, PlatmInfo.WB_APP_KEY,
				PlatmInfo.WB_REDIRECT_URL, PlatmInfo.WB_SCOPE);

		mSsoHandler = new SsoHandler(mContext, authInfo);

		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this,
				PlatmInfo.WB_APP_KEY);
		mWeiboShareAPI.registerApp();
		// Checked once at creation; sendMultiMessage relies on this cached value to choose between
		// the Weibo app and the web auth route.
		isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();

	}

	/**
	 * 发送微博分享消息，目前只处理文本
	 * 
	 * @param contant 分享内容
	 */
	private void sendMultiMessage(boolean hasText, boolean hasImage,
			boolean hasWebpage, boolean hasMusic, boolean hasVideo,
			boolean hasVoice, String contant) {
		System.out.println("==> 进入分享");

		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		if (hasText) {
			TextObject textObject = new TextObject();

			textObject.text = contant;

			weiboMessage.textObject = textObject;
		}

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		if (isInstalledWeibo) {
			mWeiboShareAPI.sendRequest(mContext, request);
		} else {
			// Without the Weibo app, the stored token (or an empty one if none is saved) is sent;
			// a completed authorization saves the new token for later shares.
			Oauth2AccessToken accessToken = AccessTokenKeeper
					.readAccessToken(getApplicationContext());
			String token = "";
			if (accessToken != null) {
				token = accessToken.getToken();
			}
			mWeiboShareAPI.sendRequest(FriendAddActivity.this, request,
					authInfo, token, new WeiboAuthListener() {

						@Override
						public void onWeiboException(WeiboException e) {
						}

						@Override
						public void onComplete(Bundle bundle) {
							Oauth2AccessToken newToken = Oauth2AccessToken
									.parseAccessToken(bundle);
							AccessTokenKeeper.writeAccessToken(
									getApplicationContext(), newToken);
							ToastUtils.showShort(mContext,
									"onAuthorizeComplete token = "
											+ newToken.getToken());
						}

						@Override
						public void onCancel() {
						}
					});
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
		// 来接收微博客户端返回的数据；执行成功，返回 true，并调用
		// {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// 0: 成功, 1: 取消, 2: 失败
		switch (baseResp.errCode) {
		case 0:
			ToastUtils.showShort(mContext, "成功");
			break;
		case 1:
			ToastUtils.showShort(mContext, "取消");
			break;
		case 2:
			ToastUtils.showShort(mContext, "出错");
			break;
		}
	}

}
