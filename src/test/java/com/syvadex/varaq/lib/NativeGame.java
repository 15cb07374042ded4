/*
 * Every test class here extends this base, and Robolectric runs it. The shadows in @Config replace
 * the game-facing static methods of AppodealListener and four plug-ins, and each replacement
 * appends its call to the shared calls list through record. startApp runs before any subclass
 * @Before, so each test starts with an empty list and a fully started AppActivity. That activity's
 * onCreate has already registered the Facebook callback and the Appodeal listener. Tests then act
 * on the plug-ins and compare calls, in order, with the expected strings.
 */
package com.syvadex.varaq.lib;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays the native game's part: starts AppActivity as Android does and records, through shadows,
 * every native callback that the plug-ins make, as "name[arguments]".
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NativeGame.Ads.class, NativeGame.Facebook.class, NativeGame.Google.class,
	NativeGame.Purchases.class, NativeGame.Utility.class})
public abstract class NativeGame {
	// Static so the static shadow methods can reach it; a CopyOnWriteArrayList lets another thread
	// append while the test thread iterates over or compares it.
	static final List<String> calls = new CopyOnWriteArrayList<>();

	// AppActivityTest replaces this with a second activity.
	AppActivity activity;

	@Before
	public void startApp() {
		calls.clear();
		// setup() drives the activity through create, start, post-create, resume and visible.
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	// Arrays.toString gives "name[]" with no arguments, prints an empty string as nothing and
	// prints null as "null"; for example, record("x", 25.0, "coins") adds "x[25.0, coins]".
	static void record(String name, Object... args) {
		calls.add(name + Arrays.toString(args));
	}

	// Each @Implementation must match the shadowed method's name and parameter types for
	// Robolectric to route the plug-in's call here.
	@Implements(AppodealListener.class)
	public static class Ads {
		@Implementation protected static void nativeOnInterstitialShowFailed() { record("nativeOnInterstitialShowFailed"); }
		@Implementation protected static void nativeOnInterstitialLoaded(boolean isPrecache) { record("nativeOnInterstitialLoaded", isPrecache); }
		@Implementation protected static void nativeOnInterstitialFailedToLoad() { record("nativeOnInterstitialFailedToLoad"); }
		@Implementation protected static void nativeOnInterstitialShown() { record("nativeOnInterstitialShown"); }
		@Implementation protected static void nativeOnInterstitialClicked() { record("nativeOnInterstitialClicked"); }
		@Implementation protected static void nativeOnInterstitialClosed() { record("nativeOnInterstitialClosed"); }
		@Implementation protected static void nativeOnInterstitialExpired() { record("nativeOnInterstitialExpired"); }
		@Implementation protected static void nativeOnRewardVideoLoaded(boolean isPrecache) { record("nativeOnRewardVideoLoaded", isPrecache); }
		@Implementation protected static void nativeOnRewardVideoFailedToLoad() { record("nativeOnRewardVideoFailedToLoad"); }
		@Implementation protected static void nativeOnRewardVideoShowFailed() { record("nativeOnRewardVideoShowFailed"); }
		@Implementation protected static void nativeOnRewardVideoShown() { record("nativeOnRewardVideoShown"); }
		@Implementation protected static void nativeOnRewardVideoFinished(double amount, String name) { record("nativeOnRewardVideoFinished", amount, name); }
		@Implementation protected static void nativeOnRewardVideoClosed(boolean finished) { record("nativeOnRewardVideoClosed", finished); }
		@Implementation protected static void nativeOnRewardVideoExpired() { record("nativeOnRewardVideoExpired"); }
		@Implementation protected static void nativeOnRewardVideoClicked() { record("nativeOnRewardVideoClicked"); }
	}

	@Implements(FacebookPlugin.class)
	public static class Facebook {
		@Implementation protected static void nativeOnFacebookLoginSuccess(String token) { record("nativeOnFacebookLoginSuccess", token); }
		@Implementation protected static void nativeOnFacebookLoginError(int errorCode) { record("nativeOnFacebookLoginError", errorCode); }
		@Implementation protected static void nativeOnEmail(String email) { record("nativeOnEmail", email); }
	}

	@Implements(GooglePlugin.class)
	public static class Google {
		@Implementation protected static void nativeOnGoogleLoginSuccess(String token) { record("nativeOnGoogleLoginSuccess", token); }
		@Implementation protected static void nativeOnGoogleLoginFailure(int error) { record("nativeOnGoogleLoginFailure", error); }
	}

	@Implements(IAPPlugin.class)
	public static class Purchases {
		@Implementation protected static void nativeOnGotProducts() { record("nativeOnGotProducts"); }
		/**
		 * The correlation id is recorded too, so tests expect a trailing ", " when it is empty.
		 */
		@Implementation protected static void nativeOnPurchaseCompleted(String orderId, String productName, String purchaseToken, String correlationId) {
			record("nativeOnPurchaseCompleted", orderId, productName, purchaseToken, correlationId);
		}
		@Implementation protected static void nativeOnPurchaseFailed() { record("nativeOnPurchaseFailed"); }
		@Implementation protected static void nativeOnConsumeCompleted(String productName) { record("nativeOnConsumeCompleted", productName); }
		@Implementation protected static void nativeOnConsumeFailed(String productName) { record("nativeOnConsumeFailed", productName); }
	}

	@Implements(UtilityPlugin.class)
	public static class Utility {
		/**
		 * Back presses that AppActivity receives land here.
		 */
		@Implementation protected static void nativeOnBackPressed() { record("nativeOnBackPressed"); }
	}
}
