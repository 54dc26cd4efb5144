package com.ralvavel.friendscenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.priviren.biscuit.wxapi.WXEntryActivity;
import com.lib.GpsManager;
import com.ralvavel.friendscenter.adapter.GameTopMenFragmentAdapter;
import com.ralvavel.friendscenter.adapter.NearMenFragmentAdapter;
import com.ralvavel.friendscenter.entity.NearMen;
import com.ralvavel.friendscenter.adapter.PlayerListAdapter;
import com.ralvavel.friendscenter.entity.TopMen;
import com.ralvavel.friendscenter.entity.ZHFriendItemRes;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.zxing.MipcaActivityCapture;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import testsupport.Host;

/** The friend centre as the game opens it, signed in as a guest. */
@RunWith(RobolectricTestRunner.class)
public class FriendsCenterActivityTest {

	/**
	 * The signed-in guest's id, set by signIn() and used to seed and read this player's friend
	 * list on the server.
	 */
	private String me;

	private void signIn() {
		Host.guestActivity();
		me = ZHLogin.userInfo.getUserId();
	}

	/** the game opens the friend centre */
	private static FriendsCenterActivity centre() {
		FriendsCenterActivity centre = Robolectric.buildActivity(FriendsCenterActivity.class).setup().get();
		Host.dialog();
		return centre;
	}

	private FriendsCenterActivity open() {
		signIn();
		return centre();
	}

	private static <T extends View> T view(Activity activity, String id) {
		// Resource ids are looked up by name at run time through MResource.
		return activity.findViewById(MResource.getIdByName(activity, "id", id));
	}

	/** the list of a tab, by the adapter it shows, once it has this many rows */
	private static ListView list(FriendsCenterActivity centre, Class<?> adapter, int rows) {
		// Each attempt rebuilds the list from scratch, because the window's views change while the
		// tabs load.
		List<ListView> lists = new ArrayList<ListView>();
		Host.waitFor(() -> {
			lists.clear();
			collect(centre.getWindow().getDecorView(), lists);
			// A tab list has one header row and one footer, so it needs at least rows + 2 entries.
			// Asking for 10 players waits for 12 entries: players sit at positions 1 to 10 and the
			// "more" footer comes last.
			lists.removeIf(list -> !adapter.isInstance(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter())
					|| list.getAdapter().getCount() < rows + 2);
			return !lists.isEmpty();
		});
		return lists.get(0);
	}

	private static void collect(View view, List<ListView> found) {
		// Only ListViews wrapped in a HeaderViewListAdapter are collected, and the search does not
		// descend into a list once found.
		if (view instanceof ListView && ((ListView) view).getAdapter() instanceof HeaderViewListAdapter) {
			found.add((ListView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	/** where the menu was shown */
	private static WindowManager.LayoutParams menu(FriendsCenterActivity centre, String item) {
		view(centre, "lgsp_friendscenter_popup_common").performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The popup window's layout params are read before the item is clicked, so a test can
		// later check where the menu appeared.
		WindowManager.LayoutParams shown = (WindowManager.LayoutParams) menu.getRootView().getLayoutParams();
		menu.findViewById(MResource.getIdByName(centre, "id", item)).performClick();
		Host.dialog();
		return shown;
	}

	@Test
	public void theTabsListMyFriendsAndTheGameMastersWhoCanBeAdded() throws Exception {
		// Two players are registered; after sign-in the friend list is cleared and only the first
		// becomes this guest's friend.
		String friend = Host.server().register("13800000401", "abc12345");
		Host.server().register("13800000404", "abc12345");
		signIn();
		Host.server().friendsOf(me).clear();
		Host.server().friendsOf(me).add(friend);
		FriendsCenterActivity centre = centre();

		ListView friends = list(centre, PlayerListAdapter.class, 1);
		assertEquals(friend, ((ZHFriendItemRes) friends.getAdapter().getItem(1)).getUserId());

		TextView mastersTab = (TextView) ((ViewGroup) view(centre, "indicator")).getChildAt(1);
		assertEquals("游戏达人", mastersTab.getText().toString());
		mastersTab.performClick();
		ListView masters = list(centre, GameTopMenFragmentAdapter.class, 2);
		int row = 1;
		// Skips rows showing the existing friend, so the player tapped is not yet a friend.
		while (((TopMen) masters.getAdapter().getItem(row)).getUserId().equals(friend)) {
			row++;
		}
		String added = ((TopMen) masters.getAdapter().getItem(row)).getUserId();
		String sex = ((TopMen) masters.getAdapter().getItem(row)).getSex();
		masters.performItemClick(null, row, 0);
		Dialog detail = Host.dialog();
		// The detail dialog's sex icon must be the male drawable when the player's sex is "1" and
		// the female one otherwise.
		assertEquals(MResource.getIdByName(centre, "drawable", "1".equals(sex) ? "fc_userinfo_sex_male" : "fc_userinfo_sex_female"),
				shadowOf(((ImageView) Host.view(detail, "friendscenter_dialog_sex")).getDrawable()).getCreatedFromResId());
		Host.tap(detail, "btn_status");
		Host.waitFor(() -> Host.server().friendsOf(me).contains(added));
	}

	@Test
	public void moreGameMastersFollowTheFirstPage() throws Exception {
		// Registers twelve players, 13800000410 to 13800000421, so the masters tab needs more than
		// its first page of ten.
		for (int i = 10; i < 22; i++) {
			Host.server().register("138000004" + i, "abc12345");
		}
		FriendsCenterActivity centre = open();
		((TextView) ((ViewGroup) view(centre, "indicator")).getChildAt(1)).performClick();
		ListView masters = list(centre, GameTopMenFragmentAdapter.class, 10);
		View more = masters.getAdapter().getView(masters.getAdapter().getCount() - 1, null, masters);
		int rows = masters.getAdapter().getCount();
		Host.network(null);
		more.performClick(); // without a network the rows stay and the footer stops
		assertEquals(rows, masters.getAdapter().getCount());
		assertEquals(View.GONE, more.findViewById(MResource.getIdByName(centre, "id", "footer_progress")).getVisibility());
		Host.network(ConnectivityManager.TYPE_MOBILE);
		more.performClick();

		// After the second tap the list must grow past ten players, and the set rejects any id
		// listed on both pages.
		ListView longer = list(centre, GameTopMenFragmentAdapter.class, 11);
		Set<String> ids = new HashSet<String>();
		for (int row = 1; row < longer.getAdapter().getCount() - 1; row++) {
			assertTrue(ids.add(((TopMen) longer.getAdapter().getItem(row)).getUserId()));
		}
	}

	@Test
	public void theNearbyTabListsPlayersAroundTheDevicesLocationNearestFirstPageByPage() throws Exception {
		String neighbour = Host.server().register("13800000405", "abc12345");
		// The neighbour is 0.001 degrees of latitude north of the device, about 111 metres. The
		// eleven others sit at 31.24 to 31.25 degrees, roughly 4.4 to 5.6 km away.
		Host.server().locate(neighbour, 31.201, 121.5);
		for (int i = 30; i < 41; i++) {
			Host.server().locate(Host.server().register("138000004" + i, "abc12345"), 31.21 + i / 1000.0, 121.5);
		}
		signIn();
		Host.deviceAt(31.2, 121.5);
		// Starts location updates before the centre opens, so the device's position is available
		// to the nearby tab.
		new GpsManager().startUpdate(RuntimeEnvironment.getApplication());
		FriendsCenterActivity centre = centre();

		((TextView) ((ViewGroup) view(centre, "indicator")).getChildAt(2)).performClick();
		ListView nearby = list(centre, NearMenFragmentAdapter.class, 10);
		View more = nearby.getAdapter().getView(nearby.getAdapter().getCount() - 1, null, nearby);
		Host.network(null);
		more.performClick();
		assertEquals(View.GONE, more.findViewById(MResource.getIdByName(centre, "id", "footer_progress")).getVisibility());
		Host.network(ConnectivityManager.TYPE_MOBILE);
		more.performClick();
		// Twelve players are placed in all, so after the second page the list waits for twelve
		// rows.
		ListView longer = list(centre, NearMenFragmentAdapter.class, 12);
		Set<String> ids = new HashSet<String>();
		NearMen found = null;
		long nearest = 0;
		for (int row = 1; row < longer.getAdapter().getCount() - 1; row++) {
			NearMen near = (NearMen) longer.getAdapter().getItem(row);
			assertTrue(ids.add(near.getUserid()));
			// The left operand is read before the assignment, so each distance is compared with
			// the one before: "120m" after "111m" passes, "90m" after "111m" fails.
			assertTrue(nearest <= (nearest = Long.parseLong(near.getDistance().replace("m", ""))));
			if (near.getUserid().equals(neighbour)) {
				found = near;
			}
		}
		assertEquals("111m", found.getDistance());
	}

	@Test
	public void anInviteCodeAddsItsOwnerAndShowsThemAgainWhenAlreadyAFriend() throws Exception {
		String owner = Host.server().register("13800000402", "abc12345");
		FriendsCenterActivity centre = open();
		menu(centre, "tx_3");
		Dialog dialog = Host.dialog();
		Host.type(dialog, "friendscenter_dialog_invitecode_et", Host.server().users.get(owner).getString("inviteNum"));
		Host.tap(dialog, "friendscenter_dialog_invitecode_commit");

		Host.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Host.server().friendsOf(me).contains(owner));
		TextView name = Host.view(Host.dialog(), "message");
		assertEquals("user" + owner, name.getText().toString());

		// The age changed on the server after the first add must appear in the dialog shown once
		// the owner is already a friend.
		Host.server().users.get(owner).put("age", "23");
		Host.dialog().dismiss();
		menu(centre, "tx_3");
		dialog = Host.dialog();
		Host.type(dialog, "friendscenter_dialog_invitecode_et", Host.server().users.get(owner).getString("inviteNum"));
		Host.tap(dialog, "friendscenter_dialog_invitecode_commit");
		Host.waitFor(() -> "已经添加了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("user" + owner, ((TextView) Host.view(Host.dialog(), "message")).getText().toString());
		assertEquals("23岁", ((TextView) Host.view(Host.dialog(), "friendscenter_dialog_age")).getText().toString());
	}

	@Test
	public void aScannedCardShowsThatPlayerAndAFriendsCardShowsTheFriend() throws Exception {
		String player = Host.server().register("13800000403", "abc12345");
		FriendsCenterActivity centre = open();
		scan(centre, player);
		TextView name = Host.view(waitForDetail(), "message");
		assertEquals("user" + player, name.getText().toString());

		Host.dialog().dismiss();
		// The player is made a friend on the server directly, with a new age that the second
		// scan's detail must show.
		Host.server().friendsOf(me).add(player);
		Host.server().users.get(player).put("age", "31");
		scan(centre, player);
		Host.waitFor(() -> "已经添加了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("user" + player, ((TextView) Host.view(waitForDetail(), "message")).getText().toString());
		assertEquals("31岁", ((TextView) Host.view(Host.dialog(), "friendscenter_dialog_age")).getText().toString());
	}

	/** scans this text's QR card from the centre's menu */
	private static void scan(FriendsCenterActivity centre, String text) throws Exception {
		menu(centre, "tx_1");
		Intent scan = shadowOf(centre).getNextStartedActivity();
		assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());

		// The surface callbacks are called by hand so the capture activity acts as if its preview
		// surface had been created. The private camera field is then read by reflection to learn
		// the preview size.
		ActivityController<MipcaActivityCapture> scanner = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup();
		SurfaceView preview = (SurfaceView) ((ViewGroup) scanner.get().findViewById(android.R.id.content)).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		Field opened = MipcaActivityCapture.class.getDeclaredField("camera");
		opened.setAccessible(true);
		Camera camera = (Camera) opened.get(scanner.get());
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
		assertTrue(scanner.get().isFinishing());
	}

	private static Dialog waitForDetail() {
		Host.waitFor(() -> Host.dialog() instanceof com.ralvavel.friendscenter.view.FriendDetailDialog);
		return Host.dialog();
	}

	/** a camera frame (NV21) that shows the QR card of this text */
	private static byte[] frame(String text, int width, int height) throws Exception {
		// The code is drawn as a square whose side is the shorter preview side, in the top-left
		// corner; a 640 by 480 preview gives 480.
		int side = Math.min(width, height);
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		// NV21 holds a full luma plane followed by half as many bytes of interleaved chroma, so
		// 640 by 480 needs 460800 bytes. Filling everything with 128 leaves the chroma neutral.
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Dark modules get luma 0. Every other pixel gets 255, including the area outside
				// the code.
				frame[y * width + x] = (byte) (x < side && y < side && matrix.get(x, y) ? 0 : 255);
			}
		}
		return frame;
	}

	@Test
	public void anInviteIsSharedToWeChatFromTheMenu() {
		FriendsCenterActivity centre = open();
		shadowOf(centre.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90); // held sideways
		WindowManager.LayoutParams shown = menu(centre, "tx_2");
		int[] at = new int[2];
		view(centre, "lgsp_friendscenter_popup_common").getLocationOnScreen(at);
		assertTrue("the menu opens beside its button", shown.x >= at[0] && shown.y <= at[1]);
		GridView platforms = Host.view(Host.dialog(), "friends_invite_gridview");
		// Picking the first platform starts the WeChat entry activity, which the test then builds
		// to complete the share.
		platforms.getOnItemClickListener().onItemClick(platforms, null, 0, 0);
		Robolectric.buildActivity(WXEntryActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();

		Host.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void backClosesTheCentre() {
		FriendsCenterActivity centre = open();
		view(centre, "lgsp_friendscenter_back_button").performClick();
		// Back finishes the centre with result code 110.
		assertEquals(110, shadowOf(centre).getResultCode());
		assertTrue(centre.isFinishing());
	}
}
