/*
 * Offers an update on the test server, then checks that SDK init on a Wi-Fi network downloads it
 * to game.apk in the SDK's download folder. The test also checks that the version and file path
 * are recorded in the "downPath" preferences, and it withdraws the offer in a finally block.
 */
package com.ralvavel.usercenter.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.ralvavel.usercenter.utils.DownloadFileUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class ApkUpdateTest {

	@Test
	public void initFetchesAnOfferedUpdateOnWifiAndSavesItsVersion() throws Exception {
		byte[] apk = "new game build".getBytes("UTF-8");
		Host.server().offerUpdate(2, "1.1", apk);
		// The network is set to Wi-Fi before init, which is when the download is started.
		Host.network(ConnectivityManager.TYPE_WIFI);
		Activity activity = Host.gameActivity();
		try {
			Host.initSdk(activity);

			File file = new File(DownloadFileUtil.getInstance().getFolderPath(activity) + "game.apk");
			Host.waitFor(() -> file.exists());
			assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
			// The file can appear before the preferences are written, so the version is waited for
			// separately.
			Host.waitFor(() -> activity.getSharedPreferences("downPath", Context.MODE_PRIVATE).contains("verName"));
			assertEquals("1.1", activity.getSharedPreferences("downPath", Context.MODE_PRIVATE).getString("verName", null));
			assertEquals(file.getPath(), activity.getSharedPreferences("downPath", Context.MODE_PRIVATE).getString("url", null));
		} finally {
			// Clears the offer even on failure, so later tests' init downloads nothing.
			Host.server().offerUpdate(0, null, null);
		}
	}
}
