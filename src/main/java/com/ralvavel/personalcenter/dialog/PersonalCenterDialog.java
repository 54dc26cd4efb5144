/*
 * Shows the logged-in user's personal-center sheet from the shared ZHLogin.userInfo object. The
 * constructor finds the views, builds a five-entry menu grid, fills in the name, phone, balance
 * and linked-account icons, and starts loading the avatar. Taps on the grid, the back button, the
 * recharge button and the photo open other dialogs; entries that need a bound phone number open a
 * bind prompt instead. The avatar is shown first from a file path stored in SharedPreferences
 * under the user id, then refreshed from a URL on a background thread that posts the bitmap to
 * mHandler. Picking a new photo goes through CameraActivity, whose broadcast triggers a reload.
 */
package com.ralvavel.personalcenter.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralvavel.personalcenter.PersonCenter;
import com.ralvavel.personalcenter.activity.CameraActivity;
import com.ralvavel.personalcenter.utils.FileUtil;
import com.ralvavel.personalcenter.view.RoundImageView;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both listener interfaces itself so addListener can register this one object
 * everywhere; onClick then tells the views apart by their resolved ids.
 */
public class PersonalCenterDialog extends BaseDialog implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Used for resources, preferences, receivers and starting activities; exit also casts it to
	 * Activity.
	 */
	private Context mContext;
	/**
	 * These three views are static, so the loader thread and the handler write to whichever dialog
	 * instance assigned them last.
	 */
	private static RoundImageView mPhotoImage;
	private static TextView mNickText;
	private TextView mAccontText;
	private static TextView mMoneyText;
	private TextView mRechargeBtn;
	private ImageView mBackBtn;
	private ImageView wxImage, qqImage, wbImage;
	private GridView mGridView;
	private SimpleAdapter mAdapter;
	/**
	 * Backing list for mAdapter; setAdapter creates it and initData fills it, so setAdapter must
	 * run first.
	 */
	private List<HashMap<String, Object>> data;
	
	/**
	 * Created in initData, registered once per photo choice and unregistered by itself after one
	 * broadcast.
	 */
	private PhotoReceiveBroadCast mReceiveBroadCast;
	/**
	 * Holds the path returned by FileUtil.saveFile, which is also stored in preferences under the
	 * user id plus "imgPath".
	 */
	private static String mHeaderPath = "";
	private ActionSheetDialog dialog;
	
	/**
	 * Message codes handled by mHandler; the two avatar codes carry a bitmap or just trigger a
	 * reload.
	 */
	public static final int VELNEVIA_CHARGE_SUCCESS  = 1000;
    public static final int VELNEVIA_CHARGE_FAIL     = 1001;
    public static final int SET_SUER_AVATAR        = 3000;
    public static final int LOAD_USER_AVATAR       = 3002;
    public static final int LOAD_USER_AVATAR_FAILURE = 3003;

	/**
	 * imageIds is used when a phone number is bound and imageIds2 otherwise; the two differ only
	 * at index 1 and 4, the safety and recharge entries that onItemClick gates on the phone
	 * number.
	 */
	private int[] imageIds, imageIds2;
	/**
	 * The grid loop runs over imageIds.length, which is five, so only the first five names become
	 * grid items.
	 */
	private String[] itemNames = { "个人信息", "安全设置", "账号关联", "消费记录", "充值记录",
			"退出登录" };

	/**
	 * Order matters: views are found before setAdapter uses mGridView, and setAdapter creates the
	 * list that initData fills and notifies.
	 */
	public PersonalCenterDialog(Context context) {
		super(context, MResource.getIdByName(context, "style",
				"ActionSheetDialogStyle"));
		setContentView(MResource.getIdByName(context, "layout",
				"pc_dialog_main"));
		mContext = context;
		findViewById();
		setAdapter();
		initData();
		addListener();
		setUserInfo();
		setPhotoImage();
	}

	/**
	 * Every id is looked up by name through MResource instead of generated R constants.
	 */
	private void findViewById() {
		mBackBtn = (ImageView) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_user_center_back_button"));
		mNickText = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_user_center_nick_text"));
		mAccontText = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_user_center_account_text"));
		mMoneyText = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_user_center_glod_text"));
		mRechargeBtn = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_user_center_recharge_botton"));
		qqImage = (ImageView) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_user_center_typeQQ_image"));
		wxImage = (ImageView) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_user_center_typeWX_image"));
		wbImage = (ImageView) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_user_center_typeWb_image"));
		mGridView = (GridView) findViewById(MResource.getIdByName(mContext,
				"id", "user_center_gridview"));
		mPhotoImage = (RoundImageView) findViewById(MResource.getIdByName(
				mContext, "id", "lgsp_user_center_photo_image"));
	}

	private void initData() {
		imageIds = new int[] {
				MResource.getIdByName(mContext, "drawable",
						"pc_dialog_userinfo_icon1"),
				MResource.getIdByName(mContext, "drawable",
						"pc_dialog_safe_icon1"),
				MResource.getIdByName(mContext, "drawable",
						"pc_dialog_related_icon1"),
				MResource.getIdByName(mContext, "drawable",
						"pc_dialog_consum_img1"),
				MResource.getIdByName(mContext, "drawable",
						"pc_dialog_recharge_icon1") };
		imageIds2 = new int[] {
				MResource.getIdByName(mContext, "drawable",
						"pc_dialog_userinfo_icon1"),
				MResource.getIdByName(mContext, "drawable",
						"pc_dialog_safe_icon2"),
				MResource.getIdByName(mContext, "drawable",
						"pc_dialog_related_icon1"),
				MResource.getIdByName(mContext, "drawable",
						"pc_dialog_consum_img1"),
				MResource.getIdByName(mContext, "drawable",
						"pc_dialog_recharge_icon2") };
		// Example: with a bound phone, item 1 gets pc_dialog_safe_icon1 and "安全设置"; without one it
		// gets pc_dialog_safe_icon2.
		int length = imageIds.length;
		for (int i = 0; i < length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			if (!TextUtils.isEmpty(ZHLogin.userInfo.getUserPhone())) {
				map.put("ItemImageView", imageIds[i]);
			} else {
				map.put("ItemImageView", imageIds2[i]);
			}
			map.put("ItemTextView", itemNames[i]);
			data.add(map);
		}
		// Needed because the items are added after the adapter was already attached to the grid.
		mAdapter.notifyDataSetChanged();
		mReceiveBroadCast = new PhotoReceiveBroadCast();
	}

	private void setAdapter() {
		data = new ArrayList<HashMap<String, Object>>();
		// SimpleAdapter binds the map key ItemImageView to the view "imageview" and ItemTextView
		// to "text" in each item layout.
		mAdapter = new SimpleAdapter(mContext, data, MResource.getIdByName(
				mContext, "layout", "pc_dialog_gridview_item"), new String[] {
				"ItemImageView", "ItemTextView" }, new int[] {
				MResource.getIdByName(mContext, "id", "imageview"),
				MResource.getIdByName(mContext, "id", "text") });
		mGridView.setAdapter(mAdapter);
	}

	private void addListener() {
		mGridView.setOnItemClickListener(this);
		mBackBtn.setOnClickListener(this);
		mRechargeBtn.setOnClickListener(this);
		mPhotoImage.setOnClickListener(this);
	}

	/**
	 * For each login type, shows the icon of the login provider plus any other provider whose
	 * openid is non-empty. The nickname is chosen as the user's own nickname, then the provider's
	 * nickname, then a placeholder. Example: type 3 with an empty nickname and WeChat nickname "A"
	 * shows "A". Any other type leaves the icons and nickname as the layout set them.
	 */
	private void setUserInfo() {
		if (ZHLogin.userInfo.getLoginType() == 1) {
			if (ZHLogin.userInfo.getNickname() != null
					&& !ZHLogin.userInfo.getNickname().equals("")) {
				mNickText.setText(ZHLogin.userInfo.getNickname());
			} else {
				mNickText.setText("有空起个名字吧!");
			}
			if (!TextUtils.isEmpty(ZHLogin.userInfo.getQqOpenid())) {
				qqImage.setVisibility(View.VISIBLE);
			}
			
			if (!TextUtils.isEmpty(ZHLogin.userInfo.getWxOpenid())) {
				wxImage.setVisibility(View.VISIBLE);
			}
			
			if (!TextUtils.isEmpty(ZHLogin.userInfo.getWbOpenId())) {
				wbImage.setVisibility(View.VISIBLE);
			}
		}
		// QQ登录
		else if (ZHLogin.userInfo.getLoginType() == 2) {
			qqImage.setVisibility(View.VISIBLE);
			
			if (!TextUtils.isEmpty(ZHLogin.userInfo.getWxOpenid())) {
				wxImage.setVisibility(View.VISIBLE);
			}
			
			if (!TextUtils.isEmpty(ZHLogin.userInfo.getWbOpenId())) {
				wbImage.setVisibility(View.VISIBLE);
			}
			
			if(!TextUtils.isEmpty(ZHLogin.userInfo.getNickname())){
				mNickText.setText(ZHLogin.userInfo.getNickname());
			}else if(!TextUtils.isEmpty(ZHLogin.userInfo.getQqNickName())){
				mNickText.setText(ZHLogin.userInfo.getQqNickName());
			}else {
				mNickText.setText("有空起个名字吧!");
			}
			
		}
		// 微信登录
		else if (ZHLogin.userInfo.getLoginType() == 3) {
			wxImage.setVisibility(View.VISIBLE);
			
			if (!TextUtils.isEmpty(ZHLogin.userInfo.getQqOpenid())) {
				qqImage.setVisibility(View.VISIBLE);
			}
			
			if (!TextUtils.isEmpty(ZHLogin.userInfo.getWbOpenId())) {
				wbImage.setVisibility(View.VISIBLE);
			}
			
			if(!TextUtils.isEmpty(ZHLogin.userInfo.getNickname())){
				mNickText.setText(ZHLogin.userInfo.getNickname());
			}else if(!TextUtils.isEmpty(ZHLogin.userInfo.getWxNickName())){
				mNickText.setText(ZHLogin.userInfo.getWxNickName());
			}else {
				mNickText.setText("有空起个名字吧!");
			}
			
		}
		// 微博登录
		else if (ZHLogin.userInfo.getLoginType() == 4) {
			wbImage.setVisibility(View.VISIBLE);
			
			if (!TextUtils.isEmpty(ZHLogin.userInfo.getQqOpenid())) {
				qqImage.setVisibility(View.VISIBLE);
			}
			
			if (!TextUtils.isEmpty(ZHLogin.userInfo.getWxOpenid())) {
				wxImage.setVisibility(View.VISIBLE);
			}
			
			if(!TextUtils.isEmpty(ZHLogin.userInfo.getNickname())){
				mNickText.setText(ZHLogin.userInfo.getNickname());
			}else if(!TextUtils.isEmpty(ZHLogin.userInfo.getWbNickName())){
				mNickText.setText(ZHLogin.userInfo.getWbNickName());
			}else{
				mNickText.setText("有空起个名字吧!");
			}
		}

		// The phone field always gets text; the balance is set only when non-empty, otherwise the
		// layout's default stays.
		if (!TextUtils.isEmpty(ZHLogin.userInfo.getUserPhone())) {
			mAccontText.setText(ZHLogin.userInfo.getUserPhone());
		} else {
			mAccontText.setText("尚未绑定手机号");
		}
		if (!TextUtils.isEmpty(ZHLogin.userInfo.getAccountMoney())) {
			mMoneyText.setText(ZHLogin.userInfo.getAccountMoney());
		}
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the dialog, so
	 * messages from the loader thread are handled there.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		private Integer mfee;

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case VELNEVIA_CHARGE_SUCCESS://美易付充值成功
				// The charge result is read only when the network is available; msg.obj must be a
				// map with a String under "velnevia" and an Integer under "mfee", or the casts
				// throw.
				if (!PhoneInfo.isNetworkAvailable(mContext)) {
					ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
				} else {
					@SuppressWarnings("unchecked")
					Map<String, Object> map = (HashMap<String, Object>) msg.obj;
					String velneVia = (String) map.get("velnevia");
					mfee = (Integer) map.get("mfee");
				}
				break;
			case VELNEVIA_CHARGE_FAIL:
				ToastUtils.showShort(mContext, "充值失败，请您重新充值");
				break;
			case SET_SUER_AVATAR:
				// The bitmap decoded on the loader thread is applied here so the view is touched
				// only on the handler's thread.
				Bitmap btm = (Bitmap) msg.obj;
				mPhotoImage.setImageBitmap(btm);
				break;
			case PersonalCenterDialog.LOAD_USER_AVATAR:
				// Re-runs the full load: local file first, then the network fetch.
				setPhotoImage();
				break;
			case LOAD_USER_AVATAR_FAILURE:
				ToastUtils.showShort(mContext, "上传头像失败");
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Example key: user id "42" gives "42imgPath". BitmapFactory.decodeFile returns null for a
	 * missing or unreadable file, which clears the image.
	 */
	private void setPhotoImage() {
		String path = SharedPreferencesUtil.getValue(mContext,
				ZHLogin.userInfo.getUserId() + "imgPath", null);
		if (path != null) {
			Bitmap mLocalBm = BitmapFactory.decodeFile(path);
			mPhotoImage.setImageBitmap(mLocalBm);
		}
		// 用户自定义头像或任一第三方头像不为空时加载头像
		if (!(ZHLogin.userInfo.getAvatar_m()).equals("")
				|| !(ZHLogin.userInfo.getQqAvatarUrl()).equals("")
				|| !(ZHLogin.userInfo.getWxAvatarUrl()).equals("")
				|| !(ZHLogin.userInfo.getWbAvatarUrl()).equals("")) {
			// The thread starts only when at least one of the four avatar URLs is non-empty.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						String imageURL = null;
						// The user's own avatar wins; otherwise the URL of the current login
						// provider is used. Example: type 2 with no own avatar uses the QQ URL.
						// Type 1 with no own avatar leaves imageURL null and nothing is fetched.
						if(!TextUtils.isEmpty(ZHLogin.userInfo.getAvatar_m())){
							imageURL = ZHLogin.userInfo.getAvatar_m();
						}else if (ZHLogin.userInfo.getLoginType() == 2) {
							imageURL = ZHLogin.userInfo.getQqAvatarUrl();
						} else if (ZHLogin.userInfo.getLoginType() == 3) {
							imageURL = ZHLogin.userInfo.getWxAvatarUrl();
						} else if (ZHLogin.userInfo.getLoginType() == 4) {
							imageURL = ZHLogin.userInfo.getWbAvatarUrl();
						}
						if(!TextUtils.isEmpty(imageURL)){
							URL url = new URL(imageURL);
							HttpURLConnection conn = (HttpURLConnection) url
									.openConnection();
							conn.setRequestMethod("GET");
							// Only an HTTP 200 response replaces the avatar; other codes leave the
							// image loaded from the local file.
							if (conn.getResponseCode() == 200) {
								InputStream in = conn.getInputStream();
								Bitmap bm = BitmapFactory.decodeStream(in);
								in.close();
								// The previous file is removed before the new one is saved as
								// userId + "temphead.jpg", and its path is stored so the next open
								// can show it without the network.
								FileUtil.deleteFile(mContext);
								mHeaderPath = FileUtil.saveFile(mContext,
										ZHLogin.userInfo.getUserId()
												+ "temphead.jpg", bm);
								SharedPreferencesUtil.putValue(mContext,
										ZHLogin.userInfo.getUserId()
												+ "imgPath", mHeaderPath);
								// The bitmap goes to mHandler because this background thread must
								// not update views.
								Message message = Message.obtain();
								message.what = SET_SUER_AVATAR;
								message.obj = bm;
								mHandler.sendMessage(message);
							}
						}
						
					} catch (Exception e) {
						// Failures are only printed; no failure message is posted, so the current
						// image stays.
						e.printStackTrace();
					}
				}
			}).start();
		}
		
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the grid order built in initData; positions 1 and 4 need a bound phone
		// and open the bind prompt otherwise.
		switch (position) {
		case 0:

			userInfoCenter();
			break;
		case 1:
			if (!TextUtils.isEmpty(ZHLogin.userInfo.getUserPhone())) {
				safeSetCenter();
			} else {
				showDialog();
			}
			break;
		case 2:
			accountRelatedCenter();
			break;
		case 3:
			historyConsumCenter();
			break;
		case 4:
			if (!TextUtils.isEmpty(ZHLogin.userInfo.getUserPhone())) {
				historyRechargeCenter();
			} else {
				showDialog();
			}
			break;

		}
	}

	/**
	 * 个人信息
	 */
	private void userInfoCenter() {
		// Each menu action dismisses this sheet before showing the next dialog.
		dismiss();
		new UserInfoSettingDialog(mContext).show();
	}

	/**
	 * 账号安全设置
	 */
	private void safeSetCenter() {
		dismiss();
		new AccountSafeSettingDialog(mContext).show();
	}

	/**
	 * 账号关联
	 */
	private void accountRelatedCenter() {
		dismiss();
		new BindSettingDialog(mContext).show();
	}

	/**
	 * 消费记录
	 */
	private void historyConsumCenter() {
		dismiss();
		new ConsumeHistoryDialog(mContext).show();
	}

	/**
	 * 充值记录
	 */
	private void historyRechargeCenter() {
		dismiss();
		new RechargeHistoryDialog(mContext).show();
	}

	/**
	 * 退出登录
	 */
	private void exit() {
		// Shows a confirmation; confirming dismisses this sheet and reports onCloseState to the
		// login listener. The context is cast to Activity here.
		new CancelBindDialog((Activity) mContext,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
						PersonCenter.mLoginListener.onCloseState();
					}
				}).show(0);
	}

	@Override
	public void onClick(View view) {
		// Ids are resolved by name at click time and compared with the clicked view's id.
		if (view.getId() == MResource.getIdByName(mContext, "id",
				"lgsp_user_center_back_button")) {
			// The listener is notified before the sheet is dismissed.
			PersonCenter.mLoginListener.onCloseState();
			dismiss();
		} else if (view.getId() == MResource.getIdByName(mContext, "id",
				"lgsp_user_center_recharge_botton")) {
			if (!TextUtils.isEmpty(ZHLogin.userInfo.getUserPhone())) {
				doRecharge();
			} else {
				showDialog();
			}
		}else if(view.getId() == MResource.getIdByName(mContext, "id",
				"lgsp_user_center_photo_image")){
			showPhotoDialog();
		}
	}

	/**
	 * 去充值
	 */
	private void doRecharge() {
		dismiss();
		new PayDialog(mContext).show();
	}

	/**
	 * 弹出绑定手机号的提示框
	 */
	private void showDialog() {

		// Clearing these window flags lets the alert take focus and use the input method; the
		// custom layout is set after show(), replacing the default alert content.
		AlertDialog dialogs = new AlertDialog.Builder(mContext).create();
		dialogs.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		dialogs.show();
		View view = LayoutInflater.from(mContext).inflate(
				MResource.getIdByName(mContext, "layout",
						"pc_dialog_add_show_dialog"), null);
		dialogs.setContentView(view);
		RelativeLayout lgsp_cancle_layout = (RelativeLayout) view
				.findViewById(MResource.getIdByName(mContext, "id",
						"lgsp_cancle_layout"));
		RelativeLayout lgsp_Bind_layout = (RelativeLayout) view
				.findViewById(MResource.getIdByName(mContext, "id",
						"lgsp_Bind_layout"));
		lgsp_cancle_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogs.dismiss();
			}
		});

		lgsp_Bind_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogs.dismiss();
				// Closing the prompt first, then opening the phone-binding dialog.
				new BindTelephoneDialog(mContext, 0).show();
			}
		});
	}

	/**
	 * A state of 1 reloads the avatar and shows a success toast. Any broadcast, whatever its
	 * state, unregisters the receiver, so each registration handles exactly one result.
	 */
	private class PhotoReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int state = intent.getIntExtra("state", -1);
			if (state == 1) {
				setPhotoImage();
				ToastUtils.showShort(context, "更改头像成功");
			}
			mContext.unregisterReceiver(mReceiveBroadCast);
		}
	}

	/**
	 * Both sheet items start CameraActivity, the take-photo item with type 1 and the album item
	 * with type 2. The receiver is registered before the activity starts so the
	 * "com.lgsp.lib.photo" broadcast is not missed. The sheet can be cancelled with the back key
	 * but not by touching outside it.
	 */
	private void showPhotoDialog() {
		dialog = new ActionSheetDialog(
				mContext)
				.builder()
				.setCancelable(true)
				.setCanceledOnTouchOutside(false)
				.addSheetItem("拍照",
						ActionSheetDialog.SheetItemColor.Green,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent takeIntent = new Intent(
										mContext,
										CameraActivity.class);
								takeIntent.putExtra("type", 1);
								mContext.registerReceiver(
										mReceiveBroadCast,
										new IntentFilter(
												"com.lgsp.lib.photo"));
								mContext.startActivity(takeIntent);
							}
						})
				.addSheetItem("手机相册",
						ActionSheetDialog.SheetItemColor.Green,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent pickIntent = new Intent(
										mContext,
										CameraActivity.class);
								pickIntent.putExtra("type", 2);
								mContext.registerReceiver(
										mReceiveBroadCast,
										new IntentFilter(
												"com.lgsp.lib.photo"));
								mContext.startActivity(pickIntent);
							}
						});
		dialog.show();
	}
}
