/*
 * Starts a second AppActivity and checks that its onCreate filled in the Google options, shared
 * one AppodealListener between both ad callbacks and passed Back to the game.
 */
package com.syvadex.varaq.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.appodeal.ads.Appodeal;
import com.syvadex.varaq.R;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** The start: README's start command runs this test, which starts AppActivity. */
public class AppActivityTest extends NativeGame {
	@Test
	public void startsJoinedToThePlugins() {
		// NativeGame has already started an activity, so these statics are cleared first to prove
		// that this onCreate sets them.
		AppActivity.gso = null;
		Appodeal.interstitialCallbacks = null;
		Appodeal.rewardedVideoCallbacks = null;
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();

		assertEquals(activity.getString(R.string.server_client_id), AppActivity.gso.serverClientId);
		assertTrue(AppActivity.gso.email);
		assertTrue(Appodeal.interstitialCallbacks instanceof AppodealListener);
		assertSame(Appodeal.interstitialCallbacks, Appodeal.rewardedVideoCallbacks);

		activity.onBackPressed();
		assertEquals(List.of("nativeOnBackPressed[]"), calls);
	}
}
