/*
 * Calls the static AppodealPlugin methods and checks the static fields of Appodeal and of the
 * network SDK classes, together with the game callbacks that NativeGame records. The tests cover
 * initialising, caching and showing, settings, GDPR consent from the IAB TCF preference keys, the
 * additional-consent parser, reward lookup, user ids and the listener's forwarding of events. The
 * listener used here is the one AppActivity registered when NativeGame started it.
 */
package com.syvadex.varaq.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.util.Pair;

import androidx.preference.PreferenceManager;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.rewarded.Reward;
import com.appodeal.ads.utils.Log;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.privacy.model.GDPR;
import com.facebook.FacebookSdk;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.ads.VunglePrivacySettings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AppodealPluginTest extends NativeGame {
	@Before
	public void clearAds() {
		Appodeal.initialized = false;
		Appodeal.loaded = 0;
		Appodeal.shown = 0;
		AppLovinSdk.userIdentifier = null;
		IronSource.consent = null;
		FacebookSdk.advertiserIDCollectionEnabled = null;
	}

	/**
	 * AsyncTask.execute queues on a serial executor, so the latch counts down only after the tasks
	 * queued there earlier have run; if they hang, the five-second wait fails the assertion.
	 * Idling the main looper then runs whatever those tasks posted to the main thread.
	 */
	private static void waitForCache() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.execute(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void initializeAppliesUserAndConsentAndCachesInterstitials() {
		// Both ad types are requested in one bit mask, yet only an interstitial load with
		// isPrecache false is expected among the recorded callbacks.
		AppodealPlugin.initialize(activity, "app-key", "user-1", Appodeal.INTERSTITIAL | Appodeal.REWARDED_VIDEO);

		assertEquals("user-1", Appodeal.userId);
		assertEquals("user-1", AppLovinSdk.userIdentifier);
		assertTrue(FacebookSdk.advertiserIDCollectionEnabled);
		assertTrue(AppodealPlugin.isLoaded(Appodeal.INTERSTITIAL));
		assertEquals(List.of("nativeOnInterstitialLoaded[false]"), calls);
	}

	@Test
	public void initializeWithoutAppKeyLogsTheErrorAndGoesOn() {
		// An empty app key makes initialisation log an error under the Appodeal tag, but the user
		// id is still passed on and an interstitial load failure is reported.
		AppodealPlugin.initialize(activity, "", "user-2", Appodeal.INTERSTITIAL);

		assertTrue(ShadowLog.getLogsForTag("Appodeal").get(0).msg.startsWith("error in initialization: "));
		assertEquals("user-2", AppLovinSdk.userIdentifier);
		assertEquals(List.of("nativeOnInterstitialFailedToLoad[]"), calls);
	}

	@Test
	public void cachesShowsHidesAndDestroysAds() throws InterruptedException {
		AppodealPlugin.initialize(activity, "app-key", "user-1", Appodeal.REWARDED_VIDEO);
		// The level-end placement's reward is read back when the video finishes; 25 coins arrives
		// as 25.0 because the callback takes a double.
		Appodeal.rewards.put("level-end", new Reward(25, "coins"));
		AppodealPlugin.cache(activity, Appodeal.REWARDED_VIDEO);
		AppodealPlugin.cache(activity, 4, 2);
		// Caching may finish off the test thread, so the test waits and then drops the load
		// callbacks before it checks the show events.
		waitForCache();
		calls.clear();

		assertTrue(AppodealPlugin.canShow(Appodeal.REWARDED_VIDEO, "level-end"));
		assertFalse(AppodealPlugin.isPrecache(Appodeal.REWARDED_VIDEO));
		// A shown rewarded video is expected to report shown, then finished with its reward, then
		// closed with finished true.
		assertTrue(AppodealPlugin.show(activity, Appodeal.REWARDED_VIDEO, "level-end"));
		assertEquals(List.of("nativeOnRewardVideoShown[]", "nativeOnRewardVideoFinished[25.0, coins]",
			"nativeOnRewardVideoClosed[true]"), calls);
		// Showing uses up the cached video, so it can no longer be shown.
		assertFalse(AppodealPlugin.canShow(Appodeal.REWARDED_VIDEO));

		AppodealPlugin.show(activity, 4);
		// Appodeal.shown holds the type last shown, and hide sets it back to 0.
		assertEquals(4, Appodeal.shown);
		AppodealPlugin.hide(activity, 4);
		assertEquals(0, Appodeal.shown);

		AppodealPlugin.destroy(Appodeal.INTERSTITIAL);
		calls.clear();
		// After destroy there is no interstitial left, so showing one reports a show failure.
		AppodealPlugin.show(activity, Appodeal.INTERSTITIAL);
		assertEquals(List.of("nativeOnInterstitialShowFailed[]"), calls);
	}

	@Test
	public void settingsReachAppodeal() {
		AppodealPlugin.setAutoCache(Appodeal.INTERSTITIAL, true);
		AppodealPlugin.set728x90Banners(true);
		AppodealPlugin.setBannerAnimation(true);
		AppodealPlugin.setSmartBanners(true);
		AppodealPlugin.setTesting(true);
		// Log level 2 is expected to map to verbose.
		AppodealPlugin.setLogLevel(2);
		AppodealPlugin.disableNetwork(activity, "vungle");
		AppodealPlugin.muteVideosIfCallsMuted(true);

		// autoCache is a bit mask, so only the interstitial bit is compared.
		assertEquals(Appodeal.INTERSTITIAL, Appodeal.autoCache & Appodeal.INTERSTITIAL);
		assertTrue(Appodeal.banners728x90 && Appodeal.bannerAnimation && Appodeal.smartBanners
			&& Appodeal.testing && Appodeal.muteVideosIfCallsMuted);
		assertEquals(Log.LogLevel.verbose, Appodeal.logLevel);
		assertTrue(Appodeal.disabledNetworks.contains("vungle"));
	}

	@Test
	public void consentFollowsTheTcfKeys() {
		// gdprApplies 1 makes consent come from these keys. The vendor string is 261 zeros
		// followed by a 1, so only character 262 is set. The additional-consent string lists the
		// codes 89, 1301 and 2898.
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
			.putInt("IABTCF_gdprApplies", 1)
			.putString("IABTCF_AddtlConsent", "2~89.1301.2898~dv.")
			.putString("IABTCF_VendorConsents", "0".repeat(261) + "1")
			.putString("IABTCF_TCString", "tc-string")
			.commit();
		AppodealPlugin.updateConsent(activity);

		// With these keys, AppLovin, Chartboost and Inneractive are expected to get consent and
		// Unity, Vungle and IronSource are not; Inneractive also receives the raw TC string.
		assertTrue(FacebookSdk.advertiserIDCollectionEnabled);
		assertTrue(AppLovinPrivacySettings.hasUserConsent);
		assertEquals(GDPR.GDPR_CONSENT.BEHAVIORAL, Chartboost.dataUseConsent.consent);
		assertEquals(false, MetaData.committed.get("gdpr.consent"));
		assertFalse(VunglePrivacySettings.gdprStatus);
		assertFalse(IronSource.consent);
		assertTrue(InneractiveAdManager.gdprConsent);
		assertEquals("tc-string", InneractiveAdManager.gdprConsentString);

		// A one-character vendor string no longer reaches character 262, so Inneractive's consent
		// turns false.
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
			.putString("IABTCF_VendorConsents", "1").commit();
		AppodealPlugin.updateConsent(activity);
		assertFalse(InneractiveAdManager.gdprConsent);
	}

	@Test
	public void withoutGdprOnlyAdvertiserIdCollectionIsEnabled() {
		// No TCF keys are set. The advertiser id is still enabled, but IronSource is left without
		// a consent value.
		AppodealPlugin.updateConsent(activity);

		assertTrue(FacebookSdk.advertiserIDCollectionEnabled);
		assertNull(IronSource.consent);
	}

	@Test
	public void addtlConsentSetTakesTheCodesAfterTheFirstTilde() {
		// Worked example: "2~1..35~dv.9" keeps the part between the first and second tilde,
		// "1..35". Splitting it on dots and dropping the empty piece gives {1, 35}, and the text
		// after the second tilde is ignored. A string with nothing after its tilde, one with no
		// tilde, an empty string and null each give an empty set.
		assertEquals(Set.of("1", "35"), AppodealPlugin.getAddtlConsentSet("2~1..35~dv.9"));
		assertTrue(AppodealPlugin.getAddtlConsentSet("").isEmpty());
		assertTrue(AppodealPlugin.getAddtlConsentSet("1~").isEmpty());
		assertTrue(AppodealPlugin.getAddtlConsentSet("89.1301").isEmpty());
		assertTrue(AppodealPlugin.getAddtlConsentSet(null).isEmpty());
	}

	@Test
	public void rewardParametersArePlacementsReward() {
		Appodeal.rewards.put("daily", new Reward(5, "gems"));

		// The placement's reward comes back as a Pair of the amount, as a double, and the currency
		// name.
		assertEquals(Pair.create(5.0, "gems"), AppodealPlugin.getRewardParameters("daily"));
	}

	@Test
	public void userIdReachesEveryNetwork() {
		// One call is expected to set the id in Appodeal, IronSource, Inneractive and AppLovin.
		AppodealPlugin.setUserID(activity, "user-3");

		assertEquals("user-3", Appodeal.userId);
		assertEquals("user-3", IronSource.userId);
		assertEquals("user-3", InneractiveAdManager.userId);
		assertEquals("user-3", AppLovinSdk.userIdentifier);
	}

	@Test
	public void everyAdEventReachesTheGame() {
		AppodealListener listener = (AppodealListener) Appodeal.interstitialCallbacks;
		listener.onInterstitialLoaded(true);
		listener.onInterstitialFailedToLoad();
		listener.onInterstitialShown();
		listener.onInterstitialShowFailed();
		listener.onInterstitialClicked();
		listener.onInterstitialClosed();
		listener.onInterstitialExpired();
		listener.onRewardedVideoLoaded(true);
		listener.onRewardedVideoFailedToLoad();
		listener.onRewardedVideoShown();
		listener.onRewardedVideoShowFailed();
		// A null reward name is expected to reach the game as an empty string: record would print
		// null as "null", but the list shows "3.0, ".
		listener.onRewardedVideoFinished(3, null);
		listener.onRewardedVideoClosed(false);
		listener.onRewardedVideoExpired();
		listener.onRewardedVideoClicked();

		assertEquals(List.of("nativeOnInterstitialLoaded[true]", "nativeOnInterstitialFailedToLoad[]",
			"nativeOnInterstitialShown[]", "nativeOnInterstitialShowFailed[]", "nativeOnInterstitialClicked[]",
			"nativeOnInterstitialClosed[]", "nativeOnInterstitialExpired[]", "nativeOnRewardVideoLoaded[true]",
			"nativeOnRewardVideoFailedToLoad[]", "nativeOnRewardVideoShown[]", "nativeOnRewardVideoShowFailed[]",
			"nativeOnRewardVideoFinished[3.0, ]", "nativeOnRewardVideoClosed[false]", "nativeOnRewardVideoExpired[]",
			"nativeOnRewardVideoClicked[]"), calls);
	}

	@Test
	public void mrecIsPlacedAtTheGivenPosition() {
		// The MREC view is expected to sit at x 10 and y 20.
		AppodealPlugin.setMrecPosition(activity, 10, 20);

		assertEquals(10f, Appodeal.getMrecView(activity).getX(), 0);
		assertEquals(20f, Appodeal.getMrecView(activity).getY(), 0);
	}
}
