/*
 * Drives the login and registration dialogs through their views, by id name, as a user would.
 * Every test opens a dialog on a freshly initialised game activity and shares one listener, which
 * records the signed-in user's id. Server-side accounts are made with register, and SMS codes are
 * read back through Host.codeSentTo. The flows cover password login, navigation between the
 * dialogs, registration, password reset, the WeChat entry activity and the third-party relay
 * activity. Each flow ends by waiting for that listener to fire.
 */
package com.ralvavel.usercenter.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.priviren.biscuit.wxapi.WXEntryActivity;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.activity.ThridLoginActivity;
import com.ralvavel.usercenter.entity.UserInfo;
import com.ralvavel.usercenter.interfaces.LoginListener;
import com.ralvavel.usercenter.thridplugin.wxplugin.WXUtil;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

	/**
	 * Stays null until a login succeeds, and the tests wait on exactly that change.
	 */
	private final AtomicReference<String> loggedIn = new AtomicReference<String>();
	/**
	 * Only success is recorded; a closed dialog or a failure code leaves loggedIn null, so such a
	 * test fails by timing out.
	 */
	private final LoginListener listener = new LoginListener() {
		@Override
		public void onSuccess(UserInfo user) {
			loggedIn.set(user.getUserId());
		}

		@Override
		public void onCloseState() {
		}

		@Override
		public void onFailure(int code) {
		}
	};

	@Test
	public void aRegisteredUserLogsInByPasswordAndAWrongOneGetsItsMessage() throws Exception {
		// register answers the server's id for the new account, which the final login must
		// reproduce.
		String userId = Host.server().register("13800000201", "abc12345");
		Dialog dialog = open();
		Host.type(dialog, "lgsp_user_login_login_phone_editview", "13800000201");
		Host.type(dialog, "lgsp_user_login_login_pwd_editview", "abc99999");
		Host.tap(dialog, "lgsp_user_login_login_button");
		// The wrong-password toast must appear before the retry, so the later success cannot come
		// from the first tap.
		Host.waitFor(() -> "账号密码错误".equals(ShadowToast.getTextOfLatestToast()));

		Host.type(dialog, "lgsp_user_login_login_pwd_editview", "abc12345");
		Host.tap(dialog, "lgsp_user_login_login_button");

		Host.waitFor(() -> loggedIn.get() != null);
		assertEquals(userId, loggedIn.get());
	}

	@Test
	public void itsLinksOpenRegistrationAndTheForgottenPassword() {
		Dialog dialog = open();
		// The register dialog's back link and the login dialog's register button must each lead to
		// the other dialog, in both directions.
		Host.tap(dialog, "toregister");
		assertTrue(Host.dialog() instanceof RegisterDialog);
		Host.tap(Host.dialog(), "uc_tologin");
		Host.tap(Host.dialog(), "lgsp_user_login_regist_button");
		assertTrue(Host.dialog() instanceof RegisterDialog);

		Host.tap(Host.dialog(), "uc_tologin");
		dialog = Host.dialog();
		assertTrue(dialog instanceof LoginDialog);
		Host.type(dialog, "lgsp_user_login_login_phone_editview", "13800000202");
		Host.tap(dialog, "lgsp_user_login_forget_secret_button");
		assertTrue(Host.dialog() instanceof ForgetPwdNewDialog);
		// The phone typed in the login dialog is carried into the reset dialog's phone field.
		assertEquals("13800000202", ((EditText) Host.view(Host.dialog(), "lgsp_register_manually_phone_number_et")).getText().toString());
	}

	@Test
	public void registrationWithPhoneCodeAndPasswordEndsLoggedIn() throws Exception {
		Dialog dialog = openRegistration();
		Host.type(dialog, "lgsp_register_manually_phone_number_et", "13800000203");
		Host.tap(dialog, "lgsp_register_manually_get_verification_tv");
		Host.type(dialog, "lgsp_register_manually_verification_code_et", Host.codeSentTo("13800000203"));
		Host.type(dialog, "lgsp_register_manually_set_pwd_et", "abc12345");
		Host.tap(dialog, "lgsp_register_manually_register_tv");

		Host.waitFor(() -> loggedIn.get() != null);
		// Registering the same phone again answers the id of the existing account, which must
		// match the one the dialog logged in with.
		assertEquals(Host.server().register("13800000203", "abc12345"), loggedIn.get());
	}

	@Test
	public void aForgottenPasswordIsResetWithACodeAndTheNewOneLogsIn() throws Exception {
		String userId = Host.server().register("13800000204", "abc12345");
		Activity activity = Host.gameActivity();
		Host.initSdk(activity);
		new ForgetPwdNewDialog(activity, listener, "13800000204").show();
		Dialog dialog = Host.dialog();
		Host.tap(dialog, "lgsp_register_manually_get_verification_tv");
		Host.type(dialog, "lgsp_register_manually_verification_code_et", Host.codeSentTo("13800000204"));
		Host.type(dialog, "lgsp_register_manually_set_pwd_et", "xyz98765");
		Host.tap(dialog, "uc_forget_submit");
		Host.waitFor(() -> Host.dialog() instanceof LoginDialog);

		dialog = Host.dialog();
		Host.type(dialog, "lgsp_user_login_login_phone_editview", "13800000204");
		Host.type(dialog, "lgsp_user_login_login_pwd_editview", "xyz98765");
		Host.tap(dialog, "lgsp_user_login_login_button");
		Host.waitFor(() -> loggedIn.get() != null);
		assertEquals(userId, loggedIn.get());
	}

	@Test
	public void weChatSignsInThroughTheOlderWeChatLogin() throws Exception {
		// Points the WeChat API calls at the test server before the dialog uses them.
		WXUtil.WX_API_HOST = StandInServer.HOST;
		Dialog dialog = open();
		Host.tap(dialog, "lgsp_user_login_weixin_login_button");
		// The tap only queues the intent, so the entry activity is built from it to play WeChat's
		// callback.
		Robolectric.buildActivity(WXEntryActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();

		Host.waitFor(() -> loggedIn.get() != null);
		assertTrue(Host.server().users.get(loggedIn.get()).getString("wxOpenid").startsWith("o"));
	}

	@Test
	public void weiboSignsInThroughTheRelayActivityClosesTheLoginDialogAndAnswersTheCaller() throws Exception {
		assertTrue(signedInThroughTheRelay(open(), "login_button_style1").getString("wbUserId").length() > 0);
	}

	@Test
	public void qqSignsInThroughTheRelayActivityClosesTheRegisterDialogAndAnswersTheCaller() throws Exception {
		assertTrue(signedInThroughTheRelay(openRegistration(), "uc_register_qq").getString("qqOpenid").length() > 0);
	}

	/** taps the dialog's platform button and runs the relay activity it starts; answers the server's record of the user that the caller got */
	private JSONObject signedInThroughTheRelay(Dialog dialog, String button) throws Exception {
		Thread.sleep(600); // a new tap, not within the fast-click window
		Host.tap(dialog, button);
		// The relay activity is started by intent, so it is built from the last started intent to
		// run its sign-in.
		Activity relay = Robolectric.buildActivity(ThridLoginActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		Host.waitFor(() -> !dialog.isShowing());
		assertTrue(relay.isFinishing());
		// The SDK's static user and the listener's id must agree, showing the caller was answered
		// with the signed-in user.
		assertEquals(ZHLogin.userInfo.getUserId(), loggedIn.get());
		return Host.server().users.get(loggedIn.get());
	}

	private Dialog openRegistration() {
		Activity activity = Host.gameActivity();
		Host.initSdk(activity);
		// Init must finish first, because the dialogs build their requests from the configuration
		// it loads.
		new RegisterDialog(activity, listener).show();
		return Host.dialog();
	}

	private Dialog open() {
		Activity activity = Host.gameActivity();
		Host.initSdk(activity);
		new LoginDialog(activity, 0, true, listener).show();
		return Host.dialog();
	}
}
