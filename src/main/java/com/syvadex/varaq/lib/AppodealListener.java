package com.syvadex.varaq.lib;

/**
 * Forwards every Appodeal callback unchanged to the matching static native method. The native
 * library must bind these before any ad callback arrives, or the call throws UnsatisfiedLinkError.
 */
public class AppodealListener implements AppodealDelegate {
	@Override
	public void onInterstitialShowFailed() {
		onNativeInterstitialShowFailed();
	}

	@Override
	public void onInterstitialLoaded(boolean isPrecache) {
		onNativeInterstitialLoaded(isPrecache);
	}

	@Override
	public void onInterstitialFailedToLoad() {
		onNativeInterstitialFailedToLoad();
	}

	@Override
	public void onInterstitialShown() {
		onNativeInterstitialShown();
	}

	@Override
	public void onInterstitialClicked() {
		onNativeInterstitialClicked();
	}

	@Override
	public void onInterstitialClosed() {
		onNativeInterstitialClosed();
	}

	@Override
	public void onInterstitialExpired() {
		onNativeInterstitialExpired();
	}

	@Override
	public void onRewardedVideoLoaded(boolean isPrecache) {
		onNativeRewardVideoLoaded(isPrecache);
	}

	@Override
	public void onRewardedVideoFailedToLoad() {
		onNativeRewardVideoFailedToLoad();
	}

	@Override
	public void onRewardedVideoShowFailed() {
		onNativeRewardVideoShowFailed();
	}

	@Override
	public void onRewardedVideoShown() {
		onNativeRewardVideoShown();
	}

	@Override
	public void onRewardedVideoFinished(double amount, String s) {
		// A null reward name becomes an empty string, so the native side never receives null here.
		if (s != null) {
			onNativeRewardVideoFinished(amount, s);
		} else {
			onNativeRewardVideoFinished(amount, "");
		}
	}

	@Override
	public void onRewardedVideoClosed(boolean finished) {
		onNativeRewardVideoClosed(finished);
	}

	@Override
	public void onRewardedVideoExpired() {
		onNativeRewardVideoExpired();
	}

	@Override
	public void onRewardedVideoClicked() {
		onNativeRewardVideoClicked();
	}


	/**
	 * Native names say RewardVideo, not RewardedVideo; renaming one side means renaming the native
	 * binding too.
	 */
	public static native void onNativeInterstitialShowFailed();

	public static native void onNativeInterstitialLoaded(boolean isPrecache);

	public static native void onNativeInterstitialFailedToLoad();

	public static native void onNativeInterstitialShown();

	public static native void onNativeInterstitialClicked();

	public static native void onNativeInterstitialClosed();

	public static native void onNativeInterstitialExpired();

	public static native void onNativeRewardVideoLoaded(boolean isPrecache);

	public static native void onNativeRewardVideoFailedToLoad();

	public static native void onNativeRewardVideoShowFailed();

	public static native void onNativeRewardVideoShown();

	public static native void onNativeRewardVideoFinished(double amount, String name);

	public static native void onNativeRewardVideoClosed(boolean finished);

	public static native void onNativeRewardVideoExpired();

	public static native void onNativeRewardVideoClicked();
}
