// Stand-in for the Appodeal ads SDK: no ad network is reached. It keeps the callbacks and every
// setting in public static fields, and answers cache and show from the types it holds loaded.
package com.appodeal.ads;

import android.app.Activity;
import android.view.View;

import com.appodeal.ads.rewarded.Reward;
import com.appodeal.ads.utils.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * No ad network is reached: cache marks a type loaded, or fails if initialize got an empty key,
 * and each callback runs at once on the calling thread, where Appodeal calls back later. show
 * clears the loaded bits, so a second show fails until the next cache, and it fires shown then
 * closed, with the placement's reward for rewarded video. canShow ignores the placement,
 * isPrecache is always false, and the cache count is ignored.
 */
public class Appodeal {
	public static final int INTERSTITIAL = 3;
	public static final int REWARDED_VIDEO = 128;

	public static InterstitialCallbacks interstitialCallbacks;
	public static RewardedVideoCallbacks rewardedVideoCallbacks;
	public static boolean initialized;
	public static int loaded;
	public static int shown;
	public static int autoCache;
	public static boolean banners728x90, bannerAnimation, smartBanners, testing, muteVideosIfCallsMuted;
	public static Log.LogLevel logLevel;
	public static String userId;
	public static Set<String> disabledNetworks = new HashSet<>();
	/** Rewards by placement, as a test gives them. */
	public static Map<String, Reward> rewards = new HashMap<>();
	public static View mrecView;

	public interface InitializationCallback {
		void onInitializationFinished(String error);
	}

	public static void initialize(Activity activity, String appKey, int adTypes, InitializationCallback callback) {
		initialized = appKey != null && !appKey.isEmpty();
		callback.onInitializationFinished(initialized ? null : "app key is empty");
	}

	public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
		interstitialCallbacks = callbacks;
	}

	public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
		rewardedVideoCallbacks = callbacks;
	}

	public static void cache(Activity activity, int adType) {
		cache(activity, adType, 1);
	}

	public static void cache(Activity activity, int adType, int count) {
		if (initialized) {
			loaded |= adType;
		}
		if ((adType & INTERSTITIAL) != 0) {
			if (initialized) interstitialCallbacks.onInterstitialLoaded(false);
			else interstitialCallbacks.onInterstitialFailedToLoad();
		}
		if ((adType & REWARDED_VIDEO) != 0) {
			if (initialized) rewardedVideoCallbacks.onRewardedVideoLoaded(false);
			else rewardedVideoCallbacks.onRewardedVideoFailedToLoad();
		}
	}

	public static boolean isLoaded(int adType) {
		return (loaded & adType) != 0;
	}

	public static boolean canShow(int adType, String placement) {
		return isLoaded(adType);
	}

	public static boolean isPrecache(int adType) {
		return false;
	}

	public static boolean show(Activity activity, int adType) {
		return show(activity, adType, "default");
	}

	public static boolean show(Activity activity, int adType, String placement) {
		boolean interstitial = (adType & INTERSTITIAL) != 0;
		boolean rewarded = (adType & REWARDED_VIDEO) != 0;
		if (!isLoaded(adType)) {
			if (interstitial) interstitialCallbacks.onInterstitialShowFailed();
			if (rewarded) rewardedVideoCallbacks.onRewardedVideoShowFailed();
			return false;
		}
		loaded &= ~adType;
		// Interstitials and rewarded videos close at once; other types stay on the screen.
		shown |= adType & ~(INTERSTITIAL | REWARDED_VIDEO);
		if (interstitial) {
			interstitialCallbacks.onInterstitialShown();
			interstitialCallbacks.onInterstitialClosed();
		}
		if (rewarded) {
			Reward reward = getReward(placement);
			rewardedVideoCallbacks.onRewardedVideoShown();
			rewardedVideoCallbacks.onRewardedVideoFinished(reward.a, reward.b);
			rewardedVideoCallbacks.onRewardedVideoClosed(true);
		}
		return true;
	}

	public static void hide(Activity activity, int adType) {
		shown &= ~adType;
	}

	public static void destroy(int adType) {
		loaded &= ~adType;
		shown &= ~adType;
	}

	public static Reward getReward(String placement) {
		Reward reward = rewards.get(placement);
		return reward != null ? reward : new Reward(0, "");
	}

	public static View getMrecView(Activity activity) {
		if (mrecView == null) {
			mrecView = new View(activity);
		}
		return mrecView;
	}

	public static void setAutoCache(int adType, boolean enabled) {
		autoCache = enabled ? autoCache | adType : autoCache & ~adType;
	}

	public static void set728x90Banners(boolean enabled) {
		banners728x90 = enabled;
	}

	public static void setBannerAnimation(boolean enabled) {
		bannerAnimation = enabled;
	}

	public static void setSmartBanners(boolean enabled) {
		smartBanners = enabled;
	}

	public static void setTesting(boolean enabled) {
		testing = enabled;
	}

	public static void setLogLevel(Log.LogLevel level) {
		logLevel = level;
	}

	public static void disableNetwork(String network) {
		disabledNetworks.add(network);
	}

	public static void muteVideosIfCallsMuted(boolean mute) {
		muteVideosIfCallsMuted = mute;
	}

	public static void setUserId(String id) {
		userId = id;
	}
}
