/*
 * Robolectric tests of each way the game's login call can end: silent login by phone number, saved
 * token, code entry in the display dialog, one-key SMS, guest, offline, account switch, and QQ,
 * WeChat and Weibo sign-in. Each test prepares the phone state, initialises the SDK, calls the
 * manager and waits for onLoginFinished. The listener also records the manager's app user id at
 * the moment it is told, so tests can check that the id is set before the game hears of the login.
 * Unlike the other suites here, finished() leaves the result in place.
 */
package com.galtavia.android.commonadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.galtavia.android.commonadapter.entities.ZHLoginRes;
import com.galtavia.android.commonadapter.listeners.ICommonListener;
import com.priviren.biscuit.wxapi.WXEntryActivity;
import com.ralvavel.usercenter.dialog.DisplayLoginDialog;
import com.ralvavel.usercenter.entity.UserInfo;
import com.ralvavel.usercenter.thridplugin.wxplugin.WXUtil;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class ZHOpenLoginManagerTest {

	private final AtomicReference<ZHLoginRes> result = new AtomicReference<ZHLoginRes>();
	private final AtomicReference<String> userIdWhenTold = new AtomicReference<String>();
	private final ICommonListener listener = new ICommonListener() {
		@Override
		public void onLoginFinished(ZHLoginRes res) {
			userIdWhenTold.set(ZHOpenLoginManager.getInstance().getAppUserId());
			result.set(res);
		}
	};

	@Test
	public void firstStartWithAKnownNumberLogsInAsATrustedClient() throws Exception {
		Activity activity = startWithNumber("13800000101");

		ZHOpenLoginManager.getInstance().presentLoginInterface(activity, listener);

		ZHLoginRes res = finished();
		assertEquals(1, res.getCode());
		assertEquals(1, res.getLoginType());
		// For a number that already has a user, register is expected to return that user's id.
		// This checks that login produced the account for the phone's own number.
		assertEquals(Host.server().register("13800000101", "unused12"), res.getUserInfo().getUserId());
		assertEquals(res.getUserInfo().getUserId(), userIdWhenTold.get());
		assertTrue(ZHOpenLoginManager.getInstance().isLogin());
	}

	@Test
	public void aSavedRegisteredUserLogsInWithItsToken() throws Exception {
		String userId = Host.server().register("13800000102", "abc12345");
		UserInfo saved = new UserInfo();
		saved.setUserId(userId);
		saved.setToken(Host.server().users.get(userId).getString("token"));
		Activity activity = Host.gameActivity();
		// This is the state an earlier session leaves behind: the user as a serialized object, the
		// user type as the text "1", and the login flag, all written before init.
		SharedPreferencesUtil.saveObject(activity, "UserInfo", saved);
		SharedPreferencesUtil.putValue(activity, "UserType", "1");
		SharedPreferencesUtil.putValue(activity, "isLogin", true);
		Host.initSdk(activity);

		ZHOpenLoginManager.getInstance().presentLoginInterface(activity, listener);

		assertEquals(1, finished().getCode());
		assertEquals(userId, result.get().getUserInfo().getUserId());
	}

	@Test
	public void withoutANumberTheDisplayDialogLogsInByCodeAfterCountingDown() {
		Activity activity = startWithNumber(null);
		ZHOpenLoginManager.getInstance().presentLoginInterface(activity, listener);
		Dialog dialog = displayDialog();

		// Asking for a code with an empty number only shows a toast, and the same dialog is then
		// used for the real attempt.
		Host.tap(dialog, "lgsp_code_bg");
		assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
		codeLogin(dialog, "13800000103");

		assertEquals(1, finished().getCode());
		assertEquals(1, result.get().getLoginType());
		assertEquals(Host.server().users.get(result.get().getUserInfo().getUserId()).optString("phone"), "13800000103");
		assertTrue(ZHOpenLoginManager.getInstance().isLogin());
	}

	@Test
	public void withOnlyTheOperatorKnownTheOneKeySmsRegistersTheSender() throws Exception {
		Activity activity = Host.gameActivity();
		// There is no line-1 number here, only READ_PHONE_STATE and a subscriber id, so login
		// falls to the SMS route.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
		Host.initSdk(activity);
		ZHOpenLoginManager.getInstance().presentLoginInterface(activity, listener);

		// the carrier: the SMS reaches the platform's port and its sending is confirmed
		Host.waitFor(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10658001", sms.getDestinationAddress());
		// The server is handed the SMS text as if sent from 13800000105 before the sent
		// PendingIntent reports RESULT_OK to the client.
		Host.server().receiveSms("13800000105", sms.getText());
		sms.getSentIntent().send(Activity.RESULT_OK);

		assertEquals(1, finished().getCode());
		assertEquals("13800000105", Host.server().users.get(result.get().getUserInfo().getUserId()).optString("phone"));
	}

	@Test
	public void closingTheDisplayDialogLogsInAsGuest() {
		Activity activity = startWithNumber(null);
		ZHOpenLoginManager.getInstance().presentLoginInterface(activity, listener);

		// Backing out of the dialog still ends in a login, as a guest, shown by formalFlag "0" on
		// the server.
		Host.tap(displayDialog(), "txt_back");

		assertEquals(1, finished().getCode());
		assertEquals("0", Host.server().users.get(result.get().getUserInfo().getUserId()).optString("formalFlag"));
	}

	@Test
	public void offlineTheSavedUserIsGiven() {
		Activity activity = Host.gameActivity();
		Host.network(null);
		Host.initSdk(activity);
		SharedPreferencesUtil.removeValue(activity, "UserInfo");
		ZHOpenLoginManager.getInstance().presentLoginInterface(activity, listener);
		assertTrue(finished().getUserInfo().isOffLine()); // nothing saved yet
		// finished() does not clear the slot, so it is reset by hand before the second call.
		result.set(null);

		UserInfo saved = new UserInfo();
		saved.setUserId("100999");
		SharedPreferencesUtil.saveObject(activity, "UserInfo", saved);
		ZHOpenLoginManager.getInstance().presentLoginInterface(activity, listener);

		assertEquals(1, finished().getCode());
		assertEquals("100999", result.get().getUserInfo().getUserId());
		assertTrue(result.get().getUserInfo().isOffLine());
	}

	@Test
	public void theGamesGuestCallLogsInAsGuest() {
		Host.initSdk(Host.gameActivity());

		// The guest call takes only the listener, without an activity.
		ZHOpenLoginManager.getInstance().guesterLogin(listener);

		assertEquals(1, finished().getCode());
		assertFalse(result.get().getUserInfo().getUserId().isEmpty());
	}

	@Test
	public void switchAccountHandsTheNewUserToTheListener() throws Exception {
		Activity activity = startWithNumber(null);
		Thread.sleep(600); // a new tap, not within the fast-click window

		ZHOpenLoginManager.getInstance().switchAccountLogin(activity, listener);
		codeLogin(displayDialog(), "13800000104");

		assertEquals(1, finished().getCode());
		assertEquals("13800000104", Host.server().users.get(result.get().getUserInfo().getUserId()).optString("phone"));
		assertEquals(result.get().getUserInfo().getUserId(), userIdWhenTold.get());
	}

	@Test
	public void qqSignsInFromTheDisplayDialog() throws Exception {
		String userId = signInWith("uc_register_qq");
		assertFalse(Host.server().users.get(userId).getString("qqOpenid").isEmpty());
	}

	@Test
	public void weChatSignsInFromTheDisplayDialogThroughItsCodeExchange() throws Exception {
		// Points WXUtil's API host at StandInServer.HOST so the code exchange goes to that host.
		WXUtil.WX_API_HOST = StandInServer.HOST;
		String userId = signInWith("uc_register_wx");
		assertTrue(Host.server().users.get(userId).getString("wxOpenid").startsWith("o"));
	}

	@Test
	public void weiboSignsInFromTheDisplayDialog() throws Exception {
		String userId = signInWith("uc_register_wb");
		assertFalse(Host.server().users.get(userId).getString("wbUserId").isEmpty());
	}

	/** the platform's button on the display dialog; WeChat answers by opening the entry activity */
	private String signInWith(String button) throws Exception {
		Activity activity = startWithNumber(null);
		ZHOpenLoginManager.getInstance().presentLoginInterface(activity, listener);
		Dialog dialog = displayDialog();
		Thread.sleep(600); // a new tap, not within the fast-click window
		Host.tap(dialog, button);
		// When the next started activity is WXEntryActivity, it is built and set up with that
		// intent. Otherwise the step is skipped.
		Intent weChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (weChat != null && weChat.getComponent().getClassName().equals(WXEntryActivity.class.getName())) {
			Robolectric.buildActivity(WXEntryActivity.class, weChat).setup();
		}
		assertEquals(1, finished().getCode());
		return result.get().getUserInfo().getUserId();
	}

	private static Activity startWithNumber(String number) {
		Activity activity = Host.gameActivity();
		// A null number leaves the device without a line-1 number. It is set before initSdk.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(number);
		Host.initSdk(activity);
		return activity;
	}

	private static Dialog displayDialog() {
		// Waits until Host.dialog() is a DisplayLoginDialog and is showing.
		Host.waitFor(() -> Host.dialog() instanceof DisplayLoginDialog && Host.dialog().isShowing());
		return Host.dialog();
	}

	private static void codeLogin(Dialog dialog, String phone) {
		Host.type(dialog, "lgsp_register_manually_phone_number_et", phone);
		Host.tap(dialog, "lgsp_code_bg");
		TextView countdown = Host.view(dialog, "lgsp_register_manually_get_verification_tv");
		// The countdown text reaching 59s shows the code request was accepted; only then is the
		// sent code read and entered.
		Host.waitFor(() -> "59s".contentEquals(countdown.getText()));
		Host.type(dialog, "lgsp_register_manually_verification_code_et", Host.codeSentTo(phone));
		Host.tap(dialog, "lgsp_register_manually_register_tv");
	}

	private ZHLoginRes finished() {
		// Waits but does not clear, so later assertions can read result.get() directly.
		Host.waitFor(() -> result.get() != null);
		return result.get();
	}
}
