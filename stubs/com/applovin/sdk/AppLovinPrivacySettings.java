// Stand-in for AppLovin's privacy settings: keeps what it is told.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
	public static Boolean ageRestrictedUser;
	public static Boolean hasUserConsent;

	public static void setIsAgeRestrictedUser(boolean restricted, Context context) {
		ageRestrictedUser = restricted;
	}

	public static void setHasUserConsent(boolean consent, Context context) {
		hasUserConsent = consent;
	}
}
