/*
 * Robolectric tests of sharing through ZHSharedHandle to WeChat, QQ and Weibo while signed in as a
 * guest. Each test ends when onShareFinished delivers a message. finished() waits for that message
 * and clears it, so every share is answered exactly once. weChatAnswers runs the activity that
 * WeChat starts, so its reply can reach the listener.
 */
package com.galtavia.android.commonadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.galtavia.android.commonadapter.listeners.ICommonListener;
import com.priviren.biscuit.wxapi.WXEntryActivity;
import com.ralvavel.usercenter.thridplugin.wbplugin.AccessTokenKeeper;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Host;

/** Sharing as the game calls it, to WeChat, QQ and Weibo (their stand-ins answer as a user who sends). */
@RunWith(RobolectricTestRunner.class)
public class ZHSharedHandleTest {

	private final AtomicReference<String> result = new AtomicReference<String>();
	private final ICommonListener listener = new ICommonListener() {
		@Override
		public void onShareFinished(String message) {
			result.set(message);
		}
	};

	private String finished() {
		Host.waitFor(() -> result.get() != null);
		return result.getAndSet(null);
	}

	/** WeChat hands its answer back by opening the app's entry activity */
	private static void weChatAnswers() {
		// Fails unless the next activity the app started is WXEntryActivity; building it through
		// setup delivers the reply.
		Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
	}

	@Test
	public void theShareSheetSendsToWeChatAndCloses() throws Exception {
		Activity activity = Host.guestActivity();
		ZHSharedHandle.getInstance().showShareFriendView(activity, 0, "Biscuit", "come play", "", "http://127.0.0.1/", null, listener);
		Dialog sheet = Host.dialog();
		Thread.sleep(600); // a new tap, not within the fast-click window

		Host.tap(sheet, "btn_wx_friend");
		weChatAnswers();

		// Any non-empty message is accepted, and the sheet must also have been dismissed.
		assertFalse(finished().isEmpty());
		assertFalse(sheet.isShowing());
	}

	@Test
	public void aWebPageGoesToTheWeChatTimeline() {
		Activity activity = Host.guestActivity();
		// This call sends straight to WeChat without showing the sheet, so the entry activity is
		// answered directly.
		ZHSharedHandle.getInstance().sharedMediaToWXWithImage(activity, 1, 2, "Biscuit", "come play", "", "http://127.0.0.1/", null, listener);
		weChatAnswers();
		assertFalse(finished().isEmpty());
	}

	@Test
	public void aWebPageGoesToQQ() {
		Activity activity = Host.guestActivity();
		ZHSharedHandle.getInstance().sharedMediaToQQWithImage(activity, 1, "Biscuit", "come play", "", "http://127.0.0.1/", listener);
		// The message must be exactly this JSON text.
		assertEquals("{\"ret\":0}", finished());
	}

	@Test
	public void weiboSharesThroughItsWebPageAndKeepsTheToken() {
		Activity activity = Host.guestActivity();
		ZHSharedHandle.getInstance().sharedMediaToWBWithRedirectURL(activity, 1, "Biscuit", "come play", "", "http://127.0.0.1/", listener);
		assertFalse(finished().isEmpty());
		// After the web flow, a Weibo access token has been stored and can be read back.
		assertNotNull(AccessTokenKeeper.readAccessToken(activity).getToken());
	}
}
