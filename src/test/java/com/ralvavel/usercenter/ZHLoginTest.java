/*
 * Exercises the SDK's entry points from the game's side against the test server that Host.server()
 * starts. The tests cover four paths: channel config and its start event, guest-id issue and
 * storage, the agreement dialog, and play-time reporting on exit. Each test builds a fresh game
 * activity, and all but the first run SDK init through Host.initSdk before acting. Replies come
 * back on other threads, so every check on server state or saved preferences goes through
 * Host.waitFor, which pumps the main looper until the condition holds.
 */
package com.ralvavel.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.galtavia.android.commonadapter.ZHCommonHandle;
import com.galtavia.android.commonadapter.ZHOpenLoginManager;
import com.galtavia.android.commonadapter.listeners.ICommonListener;
import com.ralvavel.usercenter.entity.UserInfo;
import com.ralvavel.usercenter.interfaces.InitListener;
import com.ralvavel.usercenter.service.InitFlow;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class ZHLoginTest {

	@Test
	public void configReportsTheChannelAndSendsTheStartGameEvent() {
		// The server is started before Config so that the config and event requests it triggers
		// have a host to reach.
		Host.server();
		final AtomicReference<String> finished = new AtomicReference<String>();
		ZHLogin.Config(Host.gameActivity(), new InitListener() {
			@Override
			public void OnInitFinished(int state, String chanAppVerSeq) {
				// State and channel sequence are joined into one string so a single assertion
				// checks both, for example "1 10001".
				finished.set(state + " " + chanAppVerSeq);
			}

			@Override
			public void OnInitUpdateApkData(String[] apkUpdateInfo) {
			}
		});

		Host.waitFor(() -> finished.get() != null);
		assertEquals("1 10001", finished.get());
		// The start event may reach the server after the init callback, so its arrival is waited
		// for separately.
		Host.waitFor(() -> !Host.server().behaviours(1100).isEmpty());
	}

	@Test
	public void getUserIdSavesTheGuestIdThatTheServerIssues() {
		Activity activity = Host.gameActivity();
		// Denying phone-state access forces the device-id fallback that the last assertion checks.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		Host.initSdk(activity);
		int before = Host.server().users.size();

		InitFlow.GetUserId(activity);

		Host.waitFor(() -> Host.server().users.size() > before);
		// The server's user count can rise before its reply is saved on the device, so the saved
		// UserInfo is waited for as well.
		Host.waitFor(() -> !"".equals(((UserInfo) SharedPreferencesUtil.getObject(activity, "UserInfo")).getUserId()));
		String userId = ((UserInfo) SharedPreferencesUtil.getObject(activity, "UserInfo")).getUserId();
		// The saved id must be a key in the server's user table whose record carries that same id.
		assertEquals(userId, Host.server().users.get(userId).optString("userId"));
		assertFalse("without phone-state access the IMEI falls back to a UUID", TerminalInfo.imei.isEmpty());
	}

	@Test
	public void theAgreementShowsTheConfiguredPageAndClosesThroughItsListener() throws Exception {
		Activity activity = Host.gameActivity();
		Host.initSdk(activity);
		AtomicBoolean closed = new AtomicBoolean();
		Thread.sleep(600); // the user's tap, not a repeat within the fast-click window

		ZHCommonHandle.getInstance().showAgreementDialog(activity, new ICommonListener() {
			@Override
			public void onShowAgreementClose() {
				closed.set(true);
			}
		});

		Dialog dialog = Host.dialog();
		assertEquals(PlatmInfo.agreementUrl, shadowOf((WebView) Host.view(dialog, "uc_agreement_webview")).getLastLoadedUrl());
		// The URL doubles as the failure message, and the request proves the configured page is
		// really served.
		assertEquals(PlatmInfo.agreementUrl, 200, ((HttpURLConnection) new URL(PlatmInfo.agreementUrl).openConnection()).getResponseCode());
		Host.tap(dialog, "uc_tip_close");
		assertTrue(closed.get());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void exitRecordsTheMinutesPlayed() throws Exception {
		Activity activity = Host.gameActivity();
		Host.initSdk(activity);
		// A start time 25 minutes and 5 seconds ago must be reported as "25", so the leftover
		// seconds are dropped, and exit then resets the stored start time to 0.
		SharedPreferencesUtil.putValue(activity, "SP_START_TIME", System.currentTimeMillis() - 25 * 60000L - 5000);

		ZHOpenLoginManager.getInstance().exitGame(activity);

		Host.waitFor(() -> !Host.server().behaviours(28).isEmpty());
		JSONObject playTime = Host.server().behaviours(28).get(0);
		assertEquals("25", playTime.optString("eventResCode"));
		assertEquals(0L, SharedPreferencesUtil.getValue(activity, "SP_START_TIME", -1L));
	}
}
