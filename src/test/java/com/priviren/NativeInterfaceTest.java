package com.priviren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.priviren.biscuit.Bubble;
import com.ralvavel.friendscenter.activity.FriendsCenterActivity;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.dialog.DisplayLoginDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;

import standin.StandInServer;
import testsupport.Host;

/** The game drives the shell through nativeInvoke and hears back through callC (the game's log). */
@RunWith(RobolectricTestRunner.class)
public class NativeInterfaceTest {

	private Bubble game;

	/**
	 * Runs both Host set-up calls before the Bubble activity is built, then takes it through
	 * create, start and resume with setup().
	 */
	@Before
	public void startTheGame() {
		Host.gameActivity();
		Host.server();
		game = Robolectric.buildActivity(Bubble.class).setup().get();
	}

	/**
	 * An empty parameter becomes a zero-length byte array. Host.dialog() runs after the call and
	 * its value is dropped, so the caller gets nativeInvoke's own answer.
	 */
	private static String invoke(String function, String param) {
		String answer = NativeInterface.nativeInvoke(function, param.getBytes(StandardCharsets.UTF_8));
		Host.dialog();
		return answer;
	}

	/** what the shell told the game under this function, once it has */
	private static String heard(String function) {
		// Waits until some "game" line starts with the name plus a space. The space keeps a name
		// from matching a longer name that merely begins with it.
		Host.waitFor(() -> ShadowLog.getLogsForTag("game").stream().anyMatch(log -> log.msg.startsWith(function + " ")));
		// The reduce keeps the last matching line, then cuts off the name and its space. For
		// example, "photoOk /sdcard/game/a.jpg" gives "/sdcard/game/a.jpg", and a bare "QuitGame "
		// gives the empty string checked below.
		return ShadowLog.getLogsForTag("game").stream().filter(log -> log.msg.startsWith(function + " "))
				.reduce((first, last) -> last).get().msg.substring(function.length() + 1);
	}

	@Test
	public void theGameInitialisesSignsInAndIsRefusedAnUnpaidProp() throws Exception {
		invoke("initSDk", "");
		assertEquals(PlatmInfo.chanAppVerSeq, heard("sdkinitok"));

		invoke("loginsdk", "");
		// The login dialog opens asynchronously, so the test waits for it before tapping txt_back;
		// only then does loginResponse arrive.
		Host.waitFor(() -> Host.dialog() instanceof DisplayLoginDialog);
		Host.tap(Host.dialog(), "txt_back");
		// The reply is "userId;token". The -1 limit keeps trailing empty fields, so "42;" still
		// gives two entries.
		String[] login = heard("loginResponse").split(";", -1);
		assertEquals(ZHLogin.userInfo.getUserId(), login[0]);
		assertEquals(ZHLogin.userInfo.getToken(), login[1]);

		Thread.sleep(600); // a new tap, not within the fast-click window
		// Only the parameter's second field comes back in the failure reply: "1;S9" yields "S9".
		invoke("charge", "1;S9");
		assertEquals("S9", heard("sdkChargefail"));
	}

	@Test
	public void systemInfoAnswersAndTheDeviceIdStays() {
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected mobile network of UMTS type is what GetNetStatus reports as "3g".
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true, NetworkInfo.State.CONNECTED));
		assertEquals("3g", invoke("GetNetStatus", ""));
		assertEquals(game.getPackageName(), invoke("GetSystemInfo", "package_name###x"));
		String id = invoke("GetSystemInfo", "device_id");
		assertFalse(id.isEmpty());
		assertFalse("every device reports this placeholder MAC", id.equals("020000000000"));
		assertEquals(id, invoke("GetSystemInfo", "UUID"));
	}

	@Test
	public void theGameOpensTheFriendCentreAndUploadsTheAddressBook() {
		invoke("initSDk", "");
		heard("sdkinitok");
		invoke("loginsdk", "");
		Host.waitFor(() -> Host.dialog() instanceof DisplayLoginDialog);
		Host.tap(Host.dialog(), "txt_back");
		heard("loginResponse");

		invoke("uploadContacts", "");
		heard("uploadContactsOk");

		invoke("addFriendsCenter", "");
		assertEquals(FriendsCenterActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPhotoTakenAndAnImageFetchedAreHandedToTheGame() throws Exception {
		// The capture intent names its output file through EXTRA_OUTPUT. The file's folder must
		// already exist, because the test acts as the camera and writes three bytes there before
		// delivering RESULT_OK.
		invoke("takePhoto", "/sdcard/game/");
		Intent capture = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertTrue(photo.getParentFile().isDirectory());
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		shadowOf(game).receiveResult(capture, Activity.RESULT_OK, new Intent());
		assertEquals(photo.getPath(), heard("photoOk"));

		Host.server().avatars.put("shell1", new byte[] { 9, 8, 7 });
		String url = StandInServer.HOST + "/avatar/shell1.jpg";
		invoke("GetHttpImage", url);
		String[] fetched = heard("GetHttpImage").split("###");
		assertEquals(url, fetched[0]);
		assertArrayEquals(new byte[] { 9, 8, 7 }, Files.readAllBytes(new File(fetched[1]).toPath()));
	}

	@Test
	public void theGameAsksForItsPositionOnceLocationIsAllowed() {
		assertEquals("0", invoke("getAuthorizationStatus", ""));
		Host.deviceAt(31.2, 121.5);

		invoke("startUpdateLocation", "");
		assertEquals("1", invoke("getAuthorizationStatus", ""));
		// The position comes back longitude first: latitude 31.2 and longitude 121.5 give
		// "121.5###31.2".
		assertEquals("121.5###31.2", invoke("getGPSPosition", ""));
	}

	@Test
	public void theClipboardKeepsTheGamesTextAndQuittingIsConfirmed() {
		invoke("setPasteContent", "invite 42");
		assertEquals("invite 42", invoke("getPasteContent", ""));
		// The clip gets a bold span over its first four characters; getPasteContent must still
		// return only the plain text.
		SpannableString styled = new SpannableString("from a page");
		styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
		((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", styled));
		assertEquals("from a page", invoke("getPasteContent", ""));

		invoke("ShowQuitDialog", "");
		AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("", heard("QuitGame"));
	}

	@Test
	public void theHandlerKeepsTheScreenOnOpensPagesAndMakesAShortcut() {
		invoke("WakeupLock", "");
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		invoke("ReleaseWakeup", "");
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		invoke("WebBrowser", "http://127.0.0.1/news");
		Intent page = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(Uri.parse("http://127.0.0.1/news"), page.getData());

		invoke("makeShortcut", "");
		// The shortcut is the application's first broadcast, and its inner launch intent is bound
		// to the game's package.
		Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(game.getPackageName(),
				((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getPackage());
	}
}
