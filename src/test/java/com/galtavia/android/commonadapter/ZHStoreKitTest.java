/*
 * Robolectric tests of ZHStoreKit payments, by prop id and by plain amount. A static flag on
 * SDKCore, written through reflection, decides whether the channel payment goes through, and it is
 * reset after each test. Failures show as code -1. The carrier route is also recognised by a log
 * line under the VelneVia tag that ends in the order's ids.
 */
package com.galtavia.android.commonadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galtavia.android.commonadapter.entities.PayResult;
import com.galtavia.android.commonadapter.listeners.ICommonListener;
import com.ralvavel.usercenter.PlatmInfo;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import cn.uc.paysdk.SDKCore;
import testsupport.Host;

/** Paying for props as the game calls it; each prop's charge choice picks the route. */
@RunWith(RobolectricTestRunner.class)
public class ZHStoreKitTest {

	private final AtomicReference<PayResult> result = new AtomicReference<PayResult>();
	private final ICommonListener listener = new ICommonListener() {
		@Override
		public void onPayFinished(PayResult res) {
			result.set(res);
		}
	};

	private PayResult finished() {
		Host.waitFor(() -> result.get() != null);
		return result.getAndSet(null);
	}

	@After
	public void unpaidAgain() throws Exception {
		// Puts the flag back to false so a paid state does not carry over into the next test.
		ucPaid(false);
	}

	/** the UC user pays (or not): a test's own switch on the billing stand-in */
	private static void ucPaid(boolean paid) throws Exception {
		// The field is static, hence the null target. setAccessible lets the test write it
		// whatever its access modifier.
		Field field = SDKCore.class.getDeclaredField("paid");
		field.setAccessible(true);
		field.set(null, paid);
	}

	@Test
	public void aCarrierPropLeftUnpaidFails() throws Exception {
		Activity activity = Host.guestActivity();
		Thread.sleep(600); // a new tap, not within the fast-click window

		ZHStoreKit.getInstance().paymentWithCPOrderid(activity, "A1", "01", listener);

		PayResult res = finished();
		assertEquals(-1, res.getCode());
		assertEquals("01", res.getPropId());
		// Prop 01 is reported with a price of 100.
		assertEquals(100, res.getGoodsMoney());
	}

	@Test
	public void aChannelPropIsOrderedOnTheServerAndPaidThroughUc() throws Exception {
		Activity activity = Host.guestActivity();
		ucPaid(true);

		ZHStoreKit.getInstance().paymentWithCPOrderid(activity, "B2", "02", listener);

		PayResult res = finished();
		assertEquals(1, res.getCode());
		assertEquals("B2", res.getSerial());
		JSONObject order = null;
		for (JSONObject placed : Host.server().orders.values()) {
			// Orders are found by the suffix of their client order id. If none matches, order
			// stays null and the next line fails with a NullPointerException.
			if (placed.getString("clientOrderId").endsWith("-02-B2")) {
				order = placed;
			}
		}
		assertEquals(600, order.getInt("costMoney"));
		// The id joins m and the user id, the channel sequence, the prop id and the serial with
		// dashes. For example, user 100200 on channel 10001 gives m100200-10001-02-B2.
		assertEquals("m" + ZHOpenLoginManager.getInstance().getAppUserId() + "-" + PlatmInfo.chanAppVerSeq + "-02-B2",
				order.getString("clientOrderId"));
	}

	@Test
	public void anUnpaidChannelPropFallsBackToTheCarrier() throws Exception {
		Activity activity = Host.guestActivity();
		// Same wait as above, so the payment tap is not dropped as a fast click.
		Thread.sleep(600);

		ZHStoreKit.getInstance().paymentWithCPOrderid(activity, "C3", "03", listener);

		assertEquals(-1, finished().getCode());
		// With the flag false, prop 03 falls back to the carrier, which shows as a VelneVia log
		// line ending in the prop and the serial.
		assertTrue(ShadowLog.getLogsForTag("VelneVia").stream().anyMatch(log -> log.msg.endsWith("-03-C3")));
	}

	@Test
	public void anAmountIsPaidByTheCarrier() throws Exception {
		Activity activity = Host.guestActivity();
		Thread.sleep(600);

		ZHStoreKit.getInstance().paymentWithMoney(activity, "D4", "gold", "300", listener);

		PayResult res = finished();
		assertEquals(-1, res.getCode());
		assertEquals(300, res.getGoodsMoney());
		// For an amount, the log line ends with the serial D4 alone.
		assertTrue(ShadowLog.getLogsForTag("VelneVia").stream().anyMatch(log -> log.msg.endsWith("D4")));
	}
}
