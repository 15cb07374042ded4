/*
 * Forwards each interstitial and rewarded video callback from the Appodeal SDK to a matching
 * static native method, passing arguments through unchanged except a null reward name.
 * AppodealPlugin registers one shared instance for both ad kinds, so all ad events reach native
 * code through this class. The native methods are static, so forwarding holds no per-instance
 * state.
 */
package com.syvadex.varaq.lib;

public class AppodealListener implements AppodealDelegate {
	@Override
	public void onInterstitialShowFailed() {
		nativeOnInterstitialShowFailed();
	}

	@Override
	public void onInterstitialLoaded(boolean isPrecache) {
		nativeOnInterstitialLoaded(isPrecache);
	}

	@Override
	public void onInterstitialFailedToLoad() {
		nativeOnInterstitialFailedToLoad();
	}

	@Override
	public void onInterstitialShown() {
		nativeOnInterstitialShown();
	}

	@Override
	public void onInterstitialClicked() {
		nativeOnInterstitialClicked();
	}

	@Override
	public void onInterstitialClosed() {
		nativeOnInterstitialClosed();
	}

	@Override
	public void onInterstitialExpired() {
		nativeOnInterstitialExpired();
	}

	@Override
	public void onRewardedVideoLoaded(boolean isPrecache) {
		nativeOnRewardVideoLoaded(isPrecache);
	}

	@Override
	public void onRewardedVideoFailedToLoad() {
		nativeOnRewardVideoFailedToLoad();
	}

	@Override
	public void onRewardedVideoShowFailed() {
		nativeOnRewardVideoShowFailed();
	}

	@Override
	public void onRewardedVideoShown() {
		nativeOnRewardVideoShown();
	}

	/**
	 * A null reward name is replaced with the empty string so the native side always receives a
	 * non-null String, while the amount passes through as is; for example, 5.0 with a null name
	 * becomes (5.0, "").
	 */
	@Override
	public void onRewardedVideoFinished(double amount, String name) {
		if (name != null) {
			nativeOnRewardVideoFinished(amount, name);
		} else {
			nativeOnRewardVideoFinished(amount, "");
		}
	}

	@Override
	public void onRewardedVideoClosed(boolean finished) {
		nativeOnRewardVideoClosed(finished);
	}

	@Override
	public void onRewardedVideoExpired() {
		nativeOnRewardVideoExpired();
	}

	@Override
	public void onRewardedVideoClicked() {
		nativeOnRewardVideoClicked();
	}


	/**
	 * Each native method below is implemented outside Java and must be linked before the first SDK
	 * callback arrives, or that call throws UnsatisfiedLinkError.
	 */
	public static native void nativeOnInterstitialShowFailed();

	public static native void nativeOnInterstitialLoaded(boolean isPrecache);

	public static native void nativeOnInterstitialFailedToLoad();

	public static native void nativeOnInterstitialShown();

	public static native void nativeOnInterstitialClicked();

	public static native void nativeOnInterstitialClosed();

	public static native void nativeOnInterstitialExpired();

	public static native void nativeOnRewardVideoLoaded(boolean isPrecache);

	public static native void nativeOnRewardVideoFailedToLoad();

	public static native void nativeOnRewardVideoShowFailed();

	public static native void nativeOnRewardVideoShown();

	public static native void nativeOnRewardVideoFinished(double amount, String name);

	public static native void nativeOnRewardVideoClosed(boolean finished);

	public static native void nativeOnRewardVideoExpired();

	public static native void nativeOnRewardVideoClicked();
}
