/*
 * Merges the interstitial and rewarded video callback interfaces into one type.
 */
package com.syvadex.varaq.lib;

import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;

public interface AppodealDelegate extends InterstitialCallbacks,
	RewardedVideoCallbacks {}
