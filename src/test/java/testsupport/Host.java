package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.galtavia.android.commonadapter.ZHGMServerSDK;
import com.galtavia.android.commonadapter.ZHOpenLoginManager;
import com.galtavia.android.commonadapter.entities.ZHLoginRes;
import com.galtavia.android.commonadapter.entities.ZHSDKInitialRes;
import com.galtavia.android.commonadapter.listeners.ICommonListener;
import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.usercenter.dialog.DisplayLoginDialog;
import com.ralvavel.usercenter.thridplugin.qqplugin.QQUtil;
import com.ralvavel.usercenter.thridplugin.wxplugin.WXUtil;
import com.ralvavel.usercenter.utils.MResource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

/** What the host (Android and the game) does for the tests. */
public final class Host {

	private Host() {
	}

	public static StandInServer server() {
		try {
			return StandInServer.start();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * the activity that the game calls the SDK from; singletons that keep the application (one per
	 * process on a device, one per test here) start afresh
	 */
	public static Activity gameActivity() {
		try {
			for (Class<?> singleton : new Class<?>[] { WXUtil.class, QQUtil.class }) {
				Field instance = singleton.getDeclaredField("instance");
				instance.setAccessible(true);
				instance.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** runs the main looper until the condition holds, as replies arrive from other threads */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** SDK init as the game calls it, waited for */
	public static ZHSDKInitialRes initSdk(Activity activity) {
		server();
		final AtomicReference<ZHSDKInitialRes> result = new AtomicReference<ZHSDKInitialRes>();
		ZHGMServerSDK.getInstance().initSDK(activity, false, true, false, new ICommonListener() {
			@Override
			public void onInitFinished(ZHSDKInitialRes res) {
				result.set(res);
			}
		});
		waitFor(() -> result.get() != null);
		return result.get();
	}

	/** the game's activity, signed in through the integrated login as a guest (the login dialog closed) */
	public static Activity guestActivity() {
		return signedIn(null);
	}

	/**
	 * the game's activity, signed in through the integrated login: with the device's phone number
	 * as a trusted client, or with none as a guest (the login dialog closed)
	 */
	public static Activity signedIn(String phone) {
		Activity activity = gameActivity();
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(phone);
		initSdk(activity);
		final AtomicReference<ZHLoginRes> login = new AtomicReference<ZHLoginRes>();
		ZHOpenLoginManager.getInstance().presentLoginInterface(activity, new ICommonListener() {
			@Override
			public void onLoginFinished(ZHLoginRes res) {
				login.set(res);
			}
		});
		if (phone == null) {
			waitFor(() -> dialog() instanceof DisplayLoginDialog && dialog().isShowing());
			tap(dialog(), "txt_back");
		}
		waitFor(() -> login.get() != null);
		return activity;
	}

	/** the code that the server sent to this phone, once its reply has reached the app */
	public static String codeSentTo(String phone) {
		waitFor(() -> server().codeSentTo(phone) != null
				&& OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		return server().codeSentTo(phone);
	}

	/** the dialog shown last */
	public static Dialog dialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	/** a view of a dialog, looked up by name as the code does */
	@SuppressWarnings("unchecked")
	public static <T extends View> T view(Dialog dialog, String id) {
		return (T) dialog.findViewById(MResource.getIdByName(dialog.getContext(), "id", id));
	}

	/** a view of a list row in a dialog, looked up by name */
	@SuppressWarnings("unchecked")
	public static <T extends View> T view(Dialog dialog, View row, String id) {
		return (T) row.findViewById(MResource.getIdByName(dialog.getContext(), "id", id));
	}

	/** the user types into a field */
	public static void type(Dialog dialog, String id, String text) {
		((EditText) view(dialog, id)).setText(text);
	}

	/** the user taps a view */
	public static void tap(Dialog dialog, String id) {
		view(dialog, id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the device may tell its location, and its network provider puts it here */
	public static void deviceAt(double latitude, double longitude) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		shadowOf(locations).simulateLocation(here);
	}

	/** null: no network; else the type of the connected network */
	public static void network(Integer type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}
}
