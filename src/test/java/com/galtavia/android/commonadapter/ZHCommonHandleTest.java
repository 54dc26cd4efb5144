/*
 * Robolectric tests that call ZHCommonHandle as the game would after a guest sign-in. They drive
 * its dialogs by tapping and typing into views named by resource id, then check both the
 * listener's answer and the server's records. A single listener puts every callback's payload into
 * one shared slot. finished() waits for that slot to fill and then empties it, so each job's
 * answer is taken exactly once.
 */
package com.galtavia.android.commonadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galtavia.android.commonadapter.entities.ZHBindPhoneRes;
import com.galtavia.android.commonadapter.entities.ZHInviteRes;
import com.galtavia.android.commonadapter.entities.ZHModifyRes;
import com.galtavia.android.commonadapter.listeners.ICommonListener;
import com.ralvavel.friendscenter.dialog.ContactsDialog;
import com.ralvavel.friendscenter.entity.Stranger;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.ZHLogin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Host;

/** The common handle's jobs as the game calls them, signed in as a guest. */
@RunWith(RobolectricTestRunner.class)
public class ZHCommonHandleTest {

	/**
	 * Holds the latest payload: a result entity, or a boxed int for the address-book code and the
	 * close flag.
	 */
	private final AtomicReference<Object> result = new AtomicReference<Object>();
	private final ICommonListener listener = new ICommonListener() {
		@Override
		public void onPhoneBindFinished(ZHBindPhoneRes res) {
			result.set(res);
		}

		@Override
		public void onAlertUserInfoFinished(ZHModifyRes res) {
			result.set(res);
		}

		@Override
		public void onAddFriendFinished(ZHInviteRes res) {
			result.set(res);
		}

		@Override
		public void onUploadAccessBookFinished(int code) {
			result.set(code);
		}

		@Override
		public void onClose(int flag) {
			result.set(flag);
		}
	};

	@SuppressWarnings("unchecked")
	private <T> T finished() {
		Host.waitFor(() -> result.get() != null);
		return (T) result.getAndSet(null);
	}

	@Test
	public void aGuestBindsAPhoneByCodeAndIsThenAnsweredAtOnce() throws Exception {
		Activity activity = Host.guestActivity();
		ZHCommonHandle.getInstance().relevancyPhone(activity, listener);
		Dialog first = Host.dialog();
		Host.type(first, "uc_bind_input_phone", "13800000301");
		Host.tap(first, "uc_bind_enter");
		String code = Host.codeSentTo("13800000301");
		Dialog second = Host.dialog();
		// Entering the number opens a second dialog for the code, and its get-code button is
		// already disabled.
		assertNotSame(first, second);
		assertFalse("the first code is counting down", Host.view(second, "uc_get_verification_tv").isClickable());
		Host.type(second, "uc_verification_code_et", code);
		Host.tap(second, "uc_bind_enter");

		ZHBindPhoneRes res = finished();
		assertEquals(1, res.getCode());
		assertEquals("13800000301", res.getPhone());
		assertEquals("13800000301", Host.server().users.get(res.getUserId()).getString("phone"));

		// finished() emptied the slot, so reading it right after the call, without waiting, shows
		// that a guest who has already bound a phone is answered at once with the stored number.
		ZHCommonHandle.getInstance().relevancyPhone(activity, listener);
		assertEquals("13800000301", ((ZHBindPhoneRes) result.get()).getPhone());
	}

	@Test
	public void closingTheBindDialogReportsThatNothingWasBound() {
		Activity activity = Host.guestActivity();
		ZHCommonHandle.getInstance().relevancyPhone(activity, listener);
		Host.tap(Host.dialog(), "uc_bind_close");
		// Closing without binding answers with code 3015 instead of 1.
		assertEquals(3015, ((ZHBindPhoneRes) finished()).getCode());
	}

	@Test
	public void theProfileIsModifiedOnTheServer() throws Exception {
		Activity activity = Host.guestActivity();
		ZHCommonHandle.getInstance().modifyPersonalInfoWithNickName(activity, "Bee", "2", "21", "hi", listener);

		ZHModifyRes res = finished();
		assertEquals(1, res.getCode());
		assertEquals("Bee", res.getNickName());
		// The age argument "21" is checked on the server record, while the nickname is checked in
		// the answer.
		assertEquals("21", Host.server().users.get(ZHLogin.userInfo.getUserId()).getString("age"));
	}

	@Test
	public void friendsAreAddedByIdOrInviteCodeAndAnUnknownIdIsRefused() throws Exception {
		// register returns the new user's id, which the tests use both as a friend id and as a key
		// into the server's users.
		String byId = Host.server().register("13800000302", "abc12345");
		String byCode = Host.server().register("13800000303", "abc12345");
		Activity activity = Host.guestActivity();
		String me = ZHLogin.userInfo.getUserId();

		ZHCommonHandle.getInstance().addFriendWithJsonArray(activity, new ArrayList<String>(Arrays.asList(byId)), listener);
		ZHInviteRes res = finished();
		assertEquals(1, res.getCode());
		assertEquals("1", res.getCount());

		ZHCommonHandle.getInstance().addFriendWithInviteCode(activity,
				Host.server().users.get(byCode).getString("inviteNum"), listener);
		assertEquals(1, ((ZHInviteRes) finished()).getCode());
		assertTrue(Host.server().friendsOf(me).containsAll(Arrays.asList(byId, byCode)));

		// An invite code that no user holds is refused with code 0 and status 10135; the unknown
		// user id below is refused with status 10134.
		ZHCommonHandle.getInstance().addFriendWithInviteCode(activity, "Inothere", listener);
		res = finished();
		assertEquals(0, res.getCode());
		assertEquals("10135", res.getStatus());

		ZHCommonHandle.getInstance().addFriendWithJsonArray(activity, new ArrayList<String>(Arrays.asList("999999")), listener);
		res = finished();
		assertEquals(0, res.getCode());
		assertEquals("10134", res.getStatus());
	}

	@Test
	public void theAddressBookIsUploadedAndItsUnregisteredContactsAreInvitedBySms() throws Exception {
		Host.server().register("13800000304", "abc12345");
		// Ann's number contains spaces, yet the friend marker asserted for her below depends on it
		// matching the registered 13800000304. Bob's number belongs to no user.
		Contacts.rows = new Object[][] { { "Ann", "138 0000 0304" }, { "Bob", "13800000399" } };
		// Registers Contacts under the contacts authority, so address-book queries made during the
		// test reach it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Activity activity = Host.guestActivity();

		ZHCommonHandle.getInstance().upLoadAddressList(activity, listener);
		assertEquals(1, (int) finished());

		ZHCommonHandle.getInstance().showAddressBook(activity);
		// Confirms the tip, then closes the dialog that follows. The contacts dialog is then found
		// among all shown dialogs rather than taken as the latest.
		Host.tap(Host.dialog(), "uc_tip_enter");
		Host.tap(Host.dialog(), "uc_bind_close");
		Dialog contacts = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ContactsDialog).findFirst().get();
		AdapterView<?> list = Host.view(contacts, "fc_contacts_list");
		// The rows are filled in later, so the test waits for both of them before building their
		// item views.
		Host.waitFor(() -> list.getAdapter().getCount() == 2);
		View ann = list.getAdapter().getView(0, null, list);
		View bob = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, Host.view(contacts, ann, "lgsp_social_contact_mobile_friends").getVisibility());
		assertEquals(View.GONE, Host.view(contacts, bob, "lgsp_social_contact_mobile_friends").getVisibility());

		// Inviting the unregistered contact starts an SMS activity addressed to his number, with
		// PlatmInfo's invite content followed by its URL as the body.
		Host.view(contacts, bob, "lgsp_social_contact_mobile_invite").performClick();
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Uri.parse("smsto:13800000399"), sms.getData());
		assertEquals(PlatmInfo.inviteContent + PlatmInfo.inviteUrl, sms.getStringExtra("sms_body"));
	}

	@Test
	public void theAddFriendViewAddsANearbyStrangerAndTellsTheGameOnClose() throws Exception {
		Host.server().register("13800000305", "abc12345");
		Activity activity = Host.guestActivity();
		String me = ZHLogin.userInfo.getUserId();
		ZHCommonHandle.getInstance().showFrendsCenter(activity, listener);
		Host.tap(Host.dialog(), "fc_add_near");

		Dialog near = Host.dialog();
		AdapterView<?> grid = Host.view(near, "fc_listview");
		// Waits until the grid holds more than one item before taking the first one.
		Host.waitFor(() -> grid.getAdapter().getCount() > 1);
		Stranger stranger = (Stranger) grid.getAdapter().getItem(0);
		View item = grid.getAdapter().getView(0, null, grid);
		Host.view(near, item, "layout_item_left").performClick();
		// The Stranger taken from the adapter is updated in place, so its status is polled until
		// it reaches 2 after the add.
		Host.waitFor(() -> stranger.friendStatus == 2);
		assertTrue(Host.server().friendsOf(me).contains(stranger.getUserid()));

		// Closing the nearby view and then the friends centre sends flag 1 to the game through
		// onClose.
		Host.tap(near, "img_close");
		Host.tap(Host.dialog(), "img_close");
		assertEquals(1, (int) finished());
		assertFalse(near.isShowing());
	}

	/** the phone's address book */
	public static class Contacts extends ContentProvider {
		/**
		 * It is static so a test can fill it before Robolectric creates the provider. Left empty,
		 * it gives an empty cursor.
		 */
		static Object[][] rows = {};

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Object[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
