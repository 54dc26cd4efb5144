package com.ralvavel.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priviren.biscuit.wxapi.WXEntryActivity;
import com.ralvavel.personalcenter.activity.CameraActivity;
import com.ralvavel.personalcenter.activity.ThirdBindActivity;
import com.ralvavel.personalcenter.dialog.AccountSafeSettingDialog;
import com.ralvavel.personalcenter.dialog.ConsumeHistoryDialog;
import com.ralvavel.personalcenter.entity.PersonCenterConstants;
import com.ralvavel.personalcenter.dialog.PersonalCenterDialog;
import com.ralvavel.personalcenter.dialog.RechargeHistoryDialog;
import com.ralvavel.personalcenter.dialog.UserInfoSettingDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.ralvavel.personalcenter.interfaces.UserInfoListener;
import com.ralvavel.personalcenter.view.WheelView;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.entity.UserInfo;
import com.ralvavel.usercenter.interfaces.LoginListener;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.thridplugin.wxplugin.WXUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.Host;

/** The personal centre, as a game shows it to a player signed in with a phone. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterTest {

	/**
	 * Set by the listener below on each successful change; tests wait on it.
	 */
	private final AtomicReference<UserInfo> changed = new AtomicReference<UserInfo>();
	/**
	 * Only onSuccess records anything, so after a failure or close a waiting test never sees a
	 * value.
	 */
	private final LoginListener listener = new LoginListener() {
		@Override
		public void onSuccess(UserInfo user) {
			changed.set(user);
		}

		@Override
		public void onFailure(int code) {
		}

		@Override
		public void onCloseState() {
		}
	};

	private Dialog centre(String phone) {
		Activity activity = Host.signedIn(phone);
		new PersonCenter().doShowPersonalCenter(activity, listener);
		return Host.dialog();
	}

	private static Dialog item(Dialog dialog, String list, int position) {
		AdapterView<?> view = Host.view(dialog, list);
		// Calls the item listener directly, passing the position also as the row id, so no row
		// view is needed.
		view.getOnItemClickListener().onItemClick(view, null, position, position);
		return Host.dialog();
	}

	@Test
	public void theCentreShowsThePlayerAndRenamesThem() {
		Dialog centre = centre("13800000501");
		assertTrue(centre instanceof PersonalCenterDialog);
		assertEquals("13800000501", ((TextView) Host.view(centre, "lgsp_user_center_account_text")).getText().toString());
		assertEquals("user" + ZHLogin.userInfo.getUserId(), ((TextView) Host.view(centre, "lgsp_user_center_nick_text")).getText().toString());

		// Grid position 0 opens the profile list, whose position 0 is the nickname screen.
		Dialog name = item(item(centre, "user_center_gridview", 0), "lgsp_user_info_lv", 0);
		// The two-character name is refused with a toast. The accepted name reaches both the
		// listener and the server record.
		Host.type(name, "lgsp_user_nick_et", "ab");
		Host.tap(name, "lgsp_title_login_tv_common");
		assertEquals("请输入长度3-14位的昵称", ShadowToast.getTextOfLatestToast());
		Host.type(name, "lgsp_user_nick_et", "Biscuit Bee");
		Host.tap(name, "lgsp_title_login_tv_common");

		Host.waitFor(() -> changed.get() != null);
		assertEquals("Biscuit Bee", changed.get().getNickname());
		assertEquals("Biscuit Bee", Host.server().users.get(ZHLogin.userInfo.getUserId()).optString("nickname"));
	}

	@Test
	public void theProfileScreensSetSexAndBirthdayAndShowTheQrCard() throws Exception {
		Dialog list = item(centre("13800000505"), "user_center_gridview", 0);
		String me = ZHLogin.userInfo.getUserId();

		// Profile list positions used here are 1 for sex, 2 for birthday and 3 for the QR card.
		// Choosing girl_layout stores sex "2".
		Dialog sex = item(list, "lgsp_user_info_lv", 1);
		Host.tap(sex, "girl_layout");
		Host.tap(sex, "lgsp_title_login_tv_common");
		Host.waitFor(() -> Host.dialog() instanceof UserInfoSettingDialog);
		assertEquals("2", Host.server().users.get(me).optString("sex"));

		// Only the year and day wheels are set and the month is left as shown, which gives the
		// stored 1990-01-05.
		Dialog birthday = item(Host.dialog(), "lgsp_user_info_lv", 2);
		((WheelView) Host.view(birthday, "year")).setSelectedText("1990");
		((WheelView) Host.view(birthday, "day")).setSelectedText("5");
		Host.tap(birthday, "lgsp_title_login_tv_common");
		Host.waitFor(() -> Host.dialog() instanceof UserInfoSettingDialog);
		assertEquals("1990-01-05", Host.server().users.get(me).optString("birthday"));
		assertEquals("1990-01-05", ZHLogin.userInfo.getBirthday());

		Dialog card = item(Host.dialog(), "lgsp_user_info_lv", 3);
		Bitmap qr = ((BitmapDrawable) ((ImageView) Host.view(card, "user_qrcode_image")).getDrawable()).getBitmap();
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.MARGIN, 1);
		// The expected matrix uses the card's settings: 300 by 300, error correction level H and a
		// one-module margin.
		BitMatrix expected = new QRCodeWriter().encode(me, BarcodeFormat.QR_CODE, 300, 300, hints);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				// The 80 by 80 square spanning 110 to 189 on each axis is skipped, because a logo
				// covers it; level H correction keeps the code readable despite that. Every other
				// pixel must be pure black or pure white as the matrix says.
				boolean logo = x >= 110 && x < 190 && y >= 110 && y < 190;
				assertTrue(logo || qr.getPixel(x, y) == (expected.get(x, y) ? Color.BLACK : Color.WHITE));
			}
		}
	}

	@Test
	public void qqIsBoundFromTheAccountListShownOnTheSheetAndUnboundAfterConfirming() throws Exception {
		Dialog centre = centre("13800000506");
		// The dialog's context wraps the game activity, which is where the bind click starts
		// ThirdBindActivity.
		Activity game = (Activity) ((ContextWrapper) centre.getContext()).getBaseContext();
		String me = ZHLogin.userInfo.getUserId();
		Dialog accounts = item(centre, "user_center_gridview", 2);
		ListView rows = Host.view(accounts, "lgsp_related_account_list");
		// Row 1 of the related-account list is QQ. Its binding text binds the account, and once
		// bound the same control unbinds it.
		Host.view(accounts, rows.getAdapter().getView(1, null, rows), "lgsp_item_related_account_binding_text").performClick();
		// Building the started bind activity completes the QQ sign-in, after which the server
		// record holds a qqOpenid.
		Robolectric.buildActivity(ThirdBindActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		Host.waitFor(() -> !Host.server().users.get(me).optString("qqOpenid").isEmpty());
		Host.waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		Host.tap(accounts, "lgsp_title_return_btn_common");
		assertEquals(View.VISIBLE, Host.view(Host.dialog(), "lgsp_user_center_typeQQ_image").getVisibility());

		accounts = item(Host.dialog(), "user_center_gridview", 2);
		rows = Host.view(accounts, "lgsp_related_account_list");
		Host.view(accounts, rows.getAdapter().getView(1, null, rows), "lgsp_item_related_account_binding_text").performClick();
		ArrayList<View> confirm = new ArrayList<View>();
		// The confirm button is found by its padded text; clicking it clears qqOpenid on the
		// server.
		Host.dialog().getWindow().getDecorView().findViewsWithText(confirm, "  确 定  ", View.FIND_VIEWS_WITH_TEXT);
		confirm.get(0).performClick();
		Host.waitFor(() -> Host.server().users.get(me).optString("qqOpenid").isEmpty());
	}

	@Test
	public void weChatIsBoundFromTheAccountListThroughItsCodeExchange() {
		WXUtil.WX_API_HOST = StandInServer.HOST;
		Dialog accounts = item(centre("13800000512"), "user_center_gridview", 2);
		String me = ZHLogin.userInfo.getUserId();
		ListView rows = Host.view(accounts, "lgsp_related_account_list");
		// Row 2 is WeChat. Building the entry activity that the click started delivers the code
		// that is exchanged for an openid.
		Host.view(accounts, rows.getAdapter().getView(2, null, rows), "lgsp_item_related_account_binding_text").performClick();
		Robolectric.buildActivity(WXEntryActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();

		Host.waitFor(() -> Host.server().users.get(me).optString("wxOpenid").startsWith("o"));
	}

	@Test
	public void thePhoneIsChangedAfterTheOldOneConfirmsByCode() {
		Dialog centre = centre("13800000509");
		String me = ZHLogin.userInfo.getUserId();
		Dialog accounts = item(centre, "user_center_gridview", 2);
		ListView rows = Host.view(accounts, "lgsp_related_account_list");
		// Row 0 is the phone. The old number must confirm a code before the dialog for the new
		// number appears, and each code is read with Host.codeSentTo.
		Host.view(accounts, rows.getAdapter().getView(0, null, rows), "lgsp_item_related_account_binding_text").performClick();

		Dialog old = Host.dialog();
		Host.tap(old, "lgsp_alter_telephone_identy_get_identy_botton");
		Host.type(old, "lgsp_alter_telephone_identy_get_identycode_text", Host.codeSentTo("13800000509"));
		Host.tap(old, "lgsp_alter_telephone_identy_next_botton");
		// The step counts as done when a different dialog instance is showing.
		Host.waitFor(() -> Host.dialog() != old);

		Dialog fresh = Host.dialog();
		Host.type(fresh, "lgsp_bind_telephone_telephone_text", "13800000510");
		Host.tap(fresh, "lgsp_bind_telephone_get_identy_botton");
		Host.type(fresh, "lgsp_bind_telephone_identycode_text", Host.codeSentTo("13800000510"));
		Host.tap(fresh, "lgsp_bind_telephone_bind_botton");
		Host.waitFor(() -> changed.get() != null);
		assertEquals("13800000510", Host.server().users.get(me).optString("phone"));
		assertEquals("13800000510", changed.get().getUserPhone());
	}

	@Test
	public void aRechargeLeftUnpaidByTheCarrierReturnsToTheCentre() {
		Dialog centre = centre("13800000511");
		// Picks the 10 amount and pays. The payment is left unfinished, so a centre dialog shows
		// again.
		Host.tap(centre, "lgsp_user_center_recharge_botton");
		Dialog recharge = Host.dialog();
		Host.tap(recharge, "lgsp_user_center_recharge_10_tv");
		Host.tap(recharge, "lgsp_user_center_recharge_pay_tv");

		// The payment start is checked through a log line under the "VelneVia" tag. The line must
		// begin with "startPay n" followed by the user id.
		assertTrue(ShadowLog.getLogsForTag("VelneVia").stream().anyMatch(log -> log.msg.startsWith("startPay n" + ZHLogin.userInfo.getUserId())));
		assertTrue(Host.dialog() instanceof PersonalCenterDialog);
		// The centre shown afterwards is a new dialog, not the one opened at the start.
		assertTrue(Host.dialog() != centre);
	}

	@Test
	public void aPhotoPickedFromTheAlbumIsCroppedAndBecomesTheAvatar() {
		Activity activity = Host.signedIn("13800000508");
		String me = ZHLogin.userInfo.getUserId();
		PersonCenter centre = new PersonCenter();
		for (int started = 0; started < 2; started++) { // started twice before a result comes
			centre.modifyIcon(activity, null, bitmap -> { });
			ArrayList<View> album = new ArrayList<View>();
			Host.dialog().getWindow().getDecorView().findViewsWithText(album, "手机相册", View.FIND_VIEWS_WITH_TEXT);
			album.get(0).performClick();
		}

		// The album choice starts CameraActivity. That activity starts a pick, then a crop of the
		// picked image, then uploads the 300 by 300 bitmap the crop returns and finishes.
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(camera).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(camera).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));

		Host.waitFor(() -> "更改头像成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Host.server().avatars.containsKey(me));
		assertTrue(camera.isFinishing());
	}

	@Test
	public void aCallerBindsAWeiboAccountAndUnbindsItAndAnEmptyOpenIdIsRefused() {
		Activity activity = Host.signedIn("13800000507");
		String me = ZHLogin.userInfo.getUserId();
		AtomicReference<Integer> status = new AtomicReference<Integer>();
		PersonCenter.ResultCallback callback = new PersonCenter.ResultCallback() {
			@Override
			public void onSuccess(int code, String message, Object data) {
				status.set(code);
			}

			@Override
			public void onFailure(int code, String message, Object data) {
				status.set(code);
			}
		};
		// The bind takes nickname, avatar URL and openid from the bundle; the openid ends up on
		// the server as wbUserId.
		Bundle weibo = new Bundle();
		weibo.putString(PersonCenterConstants.BIND_NICKNAME, "bee");
		weibo.putString(PersonCenterConstants.BIND_AVATARURL, "http://127.0.0.1/bee.png");
		weibo.putString(PersonCenterConstants.BIND_OPENID, "5000000001");
		new PersonCenter().bindWbLogin(activity, weibo, callback);
		Host.waitFor(() -> status.get() != null);
		assertEquals(1, (int) status.getAndSet(null));
		assertEquals("5000000001", Host.server().users.get(me).optString("wbUserId"));

		// Cancelling account type 4 empties wbUserId again.
		new PersonCenter().cancleBind(activity, 4, callback);
		Host.waitFor(() -> status.get() != null);
		assertEquals(1, (int) status.get());
		assertEquals("", Host.server().users.get(me).optString("wbUserId"));

		// An empty openid throws IllegalArgumentException naming BIND_OPENID directly from the
		// call.
		weibo.putString(PersonCenterConstants.BIND_OPENID, "");
		try {
			new PersonCenter().bindWbLogin(activity, weibo, callback);
			fail();
		} catch (IllegalArgumentException refused) {
			assertTrue(refused.getMessage().contains("BIND_OPENID"));
		}
	}

	@Test
	public void theTradeListsShowTheChosenPeriodsTrades() throws Exception {
		Dialog centre = centre("13800000502");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Adds three trades dated 0, 20 and 40 days back, a day being 86400000 ms, in "yyyy-MM-dd
		// HH:mm:ss" form.
		for (long daysAgo : new long[] { 0, 20, 40 }) {
			Host.server().tradesOf(ZHLogin.userInfo.getUserId()).add(new JSONObject().put("userId", ZHLogin.userInfo.getUserId())
					.put("createTime", format.format(new Date(System.currentTimeMillis() - daysAgo * 86400000L)))
					.put("rechargeMoney", "6.00").put("rechargeType", "话费").put("costMoney", "6.00").put("productName", "金币x600"));
		}

		Dialog recharges = item(centre, "user_center_gridview", 4);
		assertTrue(recharges instanceof RechargeHistoryDialog);
		ListView list = Host.view(recharges, "lgsp_user_records_list");
		// The default period lists two of the three trades; after lgsp_one_month is chosen the
		// list waits for three.
		Host.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("6.00", ((com.ralvavel.personalcenter.entity.RecordItem) list.getAdapter().getItem(0)).getRechargeMoney());
		Host.tap(recharges, "selectedText");
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(MResource.getIdByName(centre.getContext(), "id", "lgsp_one_month")).performClick();
		Host.waitFor(() -> list.getAdapter().getCount() == 3);
		Host.network(null);
		Host.tap(recharges, "list_footview"); // "more" without a network stops its footer
		assertEquals(View.GONE, Host.view(recharges, "footer_progress").getVisibility());
		Host.network(ConnectivityManager.TYPE_MOBILE);

		Host.tap(recharges, "lgsp_user_records_return_btn");
		// Grid positions used in this file are 0 profile, 1 account safety, 2 related accounts, 3
		// purchases and 4 recharges.
		Dialog purchases = item(Host.dialog(), "user_center_gridview", 3);
		assertTrue(purchases instanceof ConsumeHistoryDialog);
		ListView bought = Host.view(purchases, "lgsp_user_records_list");
		Host.waitFor(() -> bought.getAdapter().getCount() == 4);
		assertEquals("金币x600", ((com.ralvavel.personalcenter.entity.ConsumeItem) bought.getAdapter().getItem(0)).getProductName());
	}

	@Test
	public void theLoginPasswordIsChangedWithTheOldOne() throws Exception {
		Host.server().register("13800000513", "abc12345");
		Dialog safety = item(centre("13800000513"), "user_center_gridview", 1);
		Host.tap(safety, "lgsp_set_login_pwd_layout");
		Dialog change = Host.dialog();
		// A wrong old password is refused with a toast. With the right one the change succeeds and
		// the account safety dialog shows again.
		Host.type(change, "lgsp_user_old_pwd_et", "abc99999");
		Host.type(change, "lgsp_user_new_pwd_et", "xyz12345");
		Host.tap(change, "lgsp_title_login_tv_common");
		Host.waitFor(() -> "原密码输入有误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));

		Host.type(change, "lgsp_user_old_pwd_et", "abc12345");
		Host.tap(change, "lgsp_title_login_tv_common");
		Host.waitFor(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Host.dialog() instanceof AccountSafeSettingDialog);
	}

	@Test
	public void aPayPasswordIsSetWithACodeSentToThePhone() throws Exception {
		Dialog centre = centre("13800000503");
		Dialog safety = item(centre, "user_center_gridview", 1);
		Host.tap(safety, "lgsp_pay_layout");
		Dialog set = Host.dialog();
		// A code must be requested before it can be typed. Once the pay password is set, the level
		// becomes 2 both locally and on the server.
		Host.tap(set, "lgsp_set_pay_pwd_get_code_btn");
		Host.type(set, "lgsp_set_pay_pwd_code_et", Host.codeSentTo("13800000503"));
		Host.type(set, "lgsp_set_pay_pwd_et", "123456");
		Host.tap(set, "lgsp_set_pay_pwd_commit_btn");

		Host.waitFor(() -> ZHLogin.userInfo.getPayPwdLevel() == 2);
		assertEquals(2, Host.server().users.get(ZHLogin.userInfo.getUserId()).getInt("payPwdLevel"));
	}

	@Test
	public void anAvatarIsUploadedAndTheStoredUserCanBeRead() {
		Activity activity = Host.signedIn("13800000504");
		AtomicReference<Bitmap> uploaded = new AtomicReference<Bitmap>();
		Bitmap photo = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
		// Given a bitmap, modifyIcon uploads it without the album dialog, and the callback
		// receives a bitmap once that is done.
		new PersonCenter().modifyIcon(activity, photo, bitmap -> uploaded.set(bitmap));
		Host.waitFor(() -> uploaded.get() != null);
		String userId = ZHLogin.userInfo.getUserId();
		assertTrue(Host.server().avatars.containsKey(userId));

		AtomicReference<UserInfo> read = new AtomicReference<UserInfo>();
		// read is checked right after getUserInfo returns, with no wait, so the listener must
		// already have run. The avatar must match the server's photo field.
		new PersonCenter().getUserInfo(activity, new UserInfoListener() {
			@Override
			public void onComplete(UserInfo user) {
				read.set(user);
			}

			@Override
			public void onFailure(int code, String message) {
			}
		});
		assertEquals(Host.server().users.get(userId).optString("photo"), read.get().getAvatar_m());
	}
}
