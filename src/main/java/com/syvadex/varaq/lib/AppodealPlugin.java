/*
 * Wraps the Appodeal SDK in static methods for native callers and keeps the privacy settings of
 * mediated networks in line with stored IAB consent values. initialize sets user IDs and consent
 * before calling Appodeal.initialize, then repeats them and caches an interstitial once
 * initialization completes. The shared AppodealListener is attached to the SDK only when an
 * instance is constructed, so construction must come before ad events are expected. Display and
 * consent work runs on the UI thread, while caching runs on a background executor.
 */
package com.syvadex.varaq.lib;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Pair;
import android.view.View;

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

import java.util.HashSet;
import java.util.Set;

public class AppodealPlugin {
	private static final String TAG = "AppodealPlugin";

	private static AppodealListener mListener = new AppodealListener();

	private static boolean showResult = false;

	private Appodeal mAppodeal;

	/**
	 * Registers the shared listener for both ad kinds, turns testing off and sets debug-level
	 * logging.
	 */
	public AppodealPlugin(Activity activity) {
		Appodeal.setInterstitialCallbacks(mListener);
		Appodeal.setRewardedVideoCallbacks(mListener);

		Appodeal.setTesting(false);

		Appodeal.setLogLevel(Log.LogLevel.debug);
	}

	public static void initialize(Activity activity, String appKey,
			String userID, int adTypes) {

		setUserIDPre(activity, userID);
		updateConsent(activity);
		// The completion callback runs even when initialization reports an error: the error is
		// only logged, and the AppLovin user ID, consent and interstitial caching still proceed.
		Appodeal.initialize(activity, appKey, adTypes, initializationError -> {
			if (initializationError != null) {
				android.util.Log.d("Appodeal",
						"error in initialization: " + initializationError);
			}
			setUserIDPost(activity, userID);
			updateConsent(activity);
			Appodeal.cache(activity, Appodeal.INTERSTITIAL);
		});

	}

	/**
	 * Always returns true because the show request is only posted to the UI thread; whether an ad
	 * actually appears is reported later through the listener.
	 */
	public static boolean show(Activity activity, int style) {
		activity.runOnUiThread(() -> Appodeal.show(activity, style));
		return true;
	}

	public static boolean show(Activity activity, int style, String placement) {
		activity.runOnUiThread(() -> Appodeal.show(activity, style, placement));
		return true;
	}

	public static boolean canShow(int style) {
		return Appodeal.canShow(style, "default");
	}

	public static boolean canShow(int style, String placement) {
		return Appodeal.canShow(style, placement);
	}

	public static void hide(Activity activity, int style) {
		Appodeal.hide(activity, style);
	}

	public static void destroy(int style) {
		Appodeal.destroy(style);
	}

	public static boolean isLoaded(int adType) {
		return Appodeal.isLoaded(adType);
	}

	public static void cache(Activity activity, int adType) {
		// Runs on AsyncTask's shared executor rather than the calling thread and requests a single
		// ad.
		AsyncTask.execute(() -> Appodeal.cache(activity, adType, 1));
	}

	public static void cache(Activity activity, int adType, int count) {
		AsyncTask.execute(() -> Appodeal.cache(activity, adType, count));
	}

	public static void setAutoCache(int adType, boolean autoCache) {
		Appodeal.setAutoCache(adType, autoCache);
	}

	public static void set728x90Banners(boolean enabled) {
		Appodeal.set728x90Banners(enabled);
	}

	public static void setBannerAnimation(boolean enabled) {
		Appodeal.setBannerAnimation(enabled);
	}

	public static void setSmartBanners(boolean enabled) {
		Appodeal.setSmartBanners(enabled);
	}

	public static void setTesting(boolean enabled) {
		Appodeal.setTesting(enabled);
	}

	/**
	 * level indexes the LogLevel enum constants, so a value outside 0 to values().length - 1
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static void setLogLevel(int level) {
		Appodeal.setLogLevel(Log.LogLevel.values()[level]);
	}

	public static boolean isPrecache(int adType) {
		return Appodeal.isPrecache(adType);
	}

	public static void disableNetwork(Activity activity, String network) {
		Appodeal.disableNetwork(network);
	}

	public static void muteVideosIfCallsMuted(boolean mute) {
		Appodeal.muteVideosIfCallsMuted(mute);
	}

	/**
	 * The whole update is posted to the UI thread, so it takes effect after this method returns.
	 */
	public static void updateConsent(Activity activity) {
		activity.runOnUiThread(() -> {
			FacebookSdk.setAutoLogAppEventsEnabled(false);
			AppLovinPrivacySettings.setIsAgeRestrictedUser(false, activity);
			String gdprApplies = UtilityPlugin.getUserDefault(activity,"IABTCF_gdprApplies");
			// When GDPR does not apply (stored value other than "1"), only Facebook advertiser ID
			// collection is enabled and the per-network consent below is skipped.
			if(!gdprApplies.equals("1")) {
				FacebookSdk.setAdvertiserIDCollectionEnabled( true );
				return;
			}

			String addtlConsent = UtilityPlugin.getUserDefault(activity,"IABTCF_AddtlConsent");
			Set<String> addtlConsentSet = getAddtlConsentSet( addtlConsent );
			String vendorConsents = UtilityPlugin.getUserDefault(activity,"IABTCF_VendorConsents");
			// InnerActive consent needs a vendor consent string of at least 262 characters with
			// '1' at index 261; a shorter string counts as no consent.
			boolean isInnerActiveAgreed = vendorConsents.length() >= 262 && vendorConsents.charAt(261) == '1';

			// Each network below gets consent only if its ID is in the additional consent set;
			// Chartboost falls back to non-behavioral consent rather than none.
			FacebookSdk.setAdvertiserIDCollectionEnabled( addtlConsentSet.contains( "89" ) );

			AppLovinPrivacySettings.setHasUserConsent( addtlConsentSet.contains( "1301" ), activity );

			Chartboost.addDataUseConsent(activity, new GDPR(addtlConsentSet.contains( "2898" ) ? GDPR.GDPR_CONSENT.BEHAVIORAL : GDPR.GDPR_CONSENT.NON_BEHAVIORAL));

			MetaData unityGdprMetaData = new MetaData(activity);
			unityGdprMetaData.set("gdpr.consent", addtlConsentSet.contains( "3234" ));
			unityGdprMetaData.commit();

			VunglePrivacySettings.setGDPRStatus(addtlConsentSet.contains( "1423" ), "2.0.0");

			InneractiveAdManager.setGdprConsent( isInnerActiveAgreed );
			InneractiveAdManager.setGdprConsentString( UtilityPlugin.getUserDefault(activity,"IABTCF_TCString") );

			IronSource.setConsent(addtlConsentSet.contains( "2878" ));
		});
	}

	/**
	 * Takes the segment between the first and second "~" and splits it on dots, dropping empty
	 * entries; "2~89.1301~x" gives {"89", "1301"}. Input without a "~", or any exception such as a
	 * null argument, yields an empty set.
	 */
	public static Set<String> getAddtlConsentSet( String addtlConsent ) {
		Set<String> result = new HashSet<>();
		try {
			String[] splitResult = addtlConsent.split( "~" );
			if (splitResult.length < 2) {
				return result;
			}

			String[] codes = splitResult[1].split("\\.");
			for (String code : codes) {
				if(code.length() == 0) {
					continue;
				}
				result.add(code);
			}
		} catch(Exception e) {
			return result;
		}
		return result;
	}

	public static Pair<Double, String> getRewardParameters(String placement) {
		Reward reward = Appodeal.getReward(placement);
		return new Pair<>( reward.a, reward.b );
	}

	/**
	 * Runs both halves in order on the UI thread; initialize instead calls them on either side of
	 * SDK initialization.
	 */
	public static void setUserID(Activity activity, String userID) {
		activity.runOnUiThread(() -> {
			setUserIDPre(activity, userID);

			setUserIDPost(activity, userID);
		});
	}

	public static void setUserIDPost(Activity activity, String userID) {
		// Only AppLovin is set here, after initialization, and only when an SDK instance is
		// returned.
		if (AppLovinSdk.getInstance(activity) != null) {
			AppLovinSdk.getInstance(activity).setUserIdentifier(userID);
		}
	}

	public static void setUserIDPre(Activity activity, String userID) {
		Appodeal.setUserId(userID);
		IronSource.setUserId(userID);
		InneractiveAdManager.setUserId(userID);
	}

	public static void setMrecPosition(final Activity activity, float x, float y) {
		activity.runOnUiThread(() -> {
			View mrecView = Appodeal.getMrecView(activity);
			mrecView.setX(x);
			mrecView.setY(y);
		});
	}
}
