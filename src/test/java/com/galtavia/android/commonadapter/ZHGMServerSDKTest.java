/*
 * Checks what SDK initialisation reports to the game, with a network and without one.
 */
package com.galtavia.android.commonadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galtavia.android.commonadapter.entities.ZHSDKInitialRes;
import com.ralvavel.usercenter.utils.ConstantValue;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class ZHGMServerSDKTest {

	@Test
	public void initReportsCode1WithTheConfiguredChannelAndRefreshesTheConfig() {
		Activity activity = Host.gameActivity();
		ZHSDKInitialRes res = Host.initSdk(activity);

		assertEquals(1, res.getCode());
		assertEquals("10001", res.getChanAppVerSeq());
		assertFalse(res.isOffLine());
		// The config save and the behaviour report are waited for, not assumed finished when init
		// returns. The second wait needs the server to hold at least one behaviour for the
		// argument 10.
		Host.waitFor(() -> !SharedPreferencesUtil.getValue(activity, ConstantValue.CONFIGFILE, "").isEmpty());
		Host.waitFor(() -> !Host.server().behaviours(10).isEmpty());
	}

	@Test
	public void initWithoutANetworkReportsOffline() {
		// With the network cleared before init, the answer still carries code 1 and the same
		// channel value, but it is marked offline.
		Host.network(null);
		ZHSDKInitialRes res = Host.initSdk(Host.gameActivity());

		assertEquals(1, res.getCode());
		assertEquals("10001", res.getChanAppVerSeq());
		assertTrue(res.isOffLine());
	}
}
