/*
 * Checks that user-behaviour records reach the server with fields filled from the shipped config.
 * It also checks that records made offline are kept and sent in batches once a network returns.
 * configured loads the config and payment assets as init does, without init's own uploads, and
 * records filters the server's log by eventResCode.
 */
package com.ralvavel.usercenter.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.ConnectivityManager;

import com.ralvavel.usercenter.service.InitFlow;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class UserBehaviorUtilsTest {

	@Test
	public void aRecordReachesTheServer() {
		Activity activity = configured();

		// Expected fields: behaviour id 26, handle state 0, network state 1 for online, and
		// channel sequence 10001 from the config.
		UserBehaviorUtils.behaveAddPay(activity, 0, "online-pay");

		Host.waitFor(() -> !records("online-pay").isEmpty());
		JSONObject record = records("online-pay").get(0);
		assertEquals("26", record.optString("behavId"));
		assertEquals("0", record.optString("handleStat"));
		assertEquals("1", record.optString("eventNetStat"));
		assertEquals("10001", record.optString("chanAppVerSeq"));
	}

	@Test
	public void recordsMadeOfflineWaitAndGoWithTheNextUpload() throws Exception {
		Activity activity = configured();

		Host.network(null);
		for (int i = 0; i < 25; i++) {
			UserBehaviorUtils.addUserBehavior(activity, 12, 1, "offline-sms");
		}
		// Gives any upload time to start, so the empty check below shows nothing was sent offline.
		Thread.sleep(200);
		assertTrue(records("offline-sms").isEmpty());

		// an upload takes 20 records; the rest wait for the next one
		Host.network(ConnectivityManager.TYPE_MOBILE);
		UserBehaviorUtils.addUserBehavior(activity, 12, 0, "online-sms");
		// After the first online record, 20 of the 25 queued records go, and some remain stored
		// for the next upload.
		Host.waitFor(() -> records("offline-sms").size() == 20 && SerializeUtil.getAllUserBehavior(activity) != null);
		// A second online record triggers the upload that carries the remaining 5.
		UserBehaviorUtils.addUserBehavior(activity, 12, 0, "online-sms");

		Host.waitFor(() -> records("online-sms").size() == 2);
		assertEquals(25, records("offline-sms").size());
		// Records queued offline carry network state "2", unlike the "1" of records sent online.
		assertEquals("2", records("offline-sms").get(0).optString("eventNetStat"));
	}

	/** the shipped config read, as init reads it, without init's own uploads */
	private static Activity configured() {
		Host.server();
		Activity activity = Host.gameActivity();
		new InitFlow().GetConfigData(activity);
		new InitFlow().getDefrayFromAssets(activity);
		return activity;
	}

	private static List<JSONObject> records(String code) {
		List<JSONObject> found = new java.util.ArrayList<JSONObject>();
		for (JSONObject record : Host.server().behaviours) {
			if (code.equals(record.optString("eventResCode"))) {
				found.add(record);
			}
		}
		return found;
	}
}
