/*
 * Launches the welcome activity as the launcher would and checks that, after 200 ms on the main
 * looper, it starts the next activity and finishes itself.
 */
package com.ralvavel.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void handsOverToTheActivityItsMetaDataNamesAfter200ms() {
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();

		// Without advancing the looper by the full delay, no next activity would have been started
		// yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(activity).getNextStartedActivity();
		// The expected class is the name the test expects the activity's configuration to supply.
		assertEquals("com.priviren.biscuit.Bubble", next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
