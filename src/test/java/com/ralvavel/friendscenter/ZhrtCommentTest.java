/*
 * Calls ZhrtComment's server operations as a signed-in guest and checks what each callback
 * delivers. Every callback stores into one shared reference and finished() waits on it, so the
 * calls run strictly one after another.
 */
package com.ralvavel.friendscenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.ralvavel.friendscenter.entity.GameData;
import com.ralvavel.friendscenter.entity.ZHCheckMsgRes;
import com.ralvavel.friendscenter.entity.ZHGameDataRes;
import com.ralvavel.friendscenter.entity.ZHMsgRes;
import com.ralvavel.friendscenter.entity.ZHRankRes;
import com.ralvavel.friendscenter.entity.ZHServerDateRes;
import com.ralvavel.usercenter.ZHLogin;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Host;

/** Messages, game progress, server time and ranking, for a signed-in player. */
@RunWith(RobolectricTestRunner.class)
public class ZhrtCommentTest {

	private final AtomicReference<Object> result = new AtomicReference<Object>();

	/**
	 * Waits for a result and clears the reference in the same step, so the next wait cannot end on
	 * an old value. The cast is unchecked, so a wrong expected type fails with ClassCastException
	 * at the caller.
	 */
	@SuppressWarnings("unchecked")
	private <T> T finished() {
		Host.waitFor(() -> result.get() != null);
		return (T) result.getAndSet(null);
	}

	@Test
	public void aMessageIsSentCountedReadAndHandled() {
		Activity activity = Host.guestActivity();
		ZhrtComment comment = ZhrtComment.getInstance(activity);
		String me = ZHLogin.userInfo.getUserId();

		// The player messages themself, so their own friend-message count becomes 1. Handling the
		// message with "2" brings the count back to 0.
		comment.sendMsgToUser(me, "play?", "1", "1", status -> result.set(status));
		assertEquals(1, (int) finished());
		comment.checkMsg((status, counts) -> result.set(counts));
		assertEquals("1", ((ZHCheckMsgRes) finished()).getFriendMsgCount());

		comment.getMsg("10", "1", "1", (status, messages) -> result.set(messages));
		ZHMsgRes page = finished();
		assertEquals("play?", page.getList().get(0).getContent());
		comment.handleMail(page.getList().get(0).getMsgId(), "2", status -> result.set(status));
		assertEquals(1, (int) finished());
		comment.checkMsg((status, counts) -> result.set(counts));
		assertEquals("0", ((ZHCheckMsgRes) finished()).getFriendMsgCount());

		// An id this test never registers makes the send report 10134 instead of 1.
		comment.sendMsgToUser("999999", "hi", "1", "1", status -> result.set(status));
		assertEquals(10134, (int) finished());
	}

	@Test
	public void progressComesBackAndScoresRankAndTheServerTellsTheTime() {
		Activity activity = Host.guestActivity();
		ZhrtComment comment = ZhrtComment.getInstance(activity);
		GameData coins = new GameData();
		coins.setDataType("coins");
		coins.setDataValue("40");
		coins.setIsRankType("0");

		comment.upLoadGameProgress("12", "level 12", Arrays.asList(coins), status -> result.set(status));
		assertEquals(1, (int) finished());
		comment.getGameProgress(data -> result.set(data));
		ZHGameDataRes progress = finished();
		assertEquals("12", progress.getGamePoint());
		assertEquals("40", progress.getGameData().get(0).getDataValue());

		comment.uploadRank("weekly", "900", status -> result.set(status));
		assertEquals(1, (int) finished());
		comment.getRank("weekly", "1", "1", "10", "1", rank -> result.set(rank));
		ZHRankRes rank = finished();
		// The score uploaded as the string "900" comes back in the ranking as a number, compared
		// as 900.0 with zero tolerance.
		assertEquals(900.0, rank.getRankList().get(0).getUserScore(), 0);

		comment.getServerData(time -> result.set(time));
		assertFalse(((ZHServerDateRes) finished()).getCurrentTime().isEmpty());
	}
}
