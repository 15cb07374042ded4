// Stand-in for Fyber's ad manager: keeps consent and user ID.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {
	public static Boolean gdprConsent;
	public static String gdprConsentString;
	public static String userId;

	public static void setGdprConsent(boolean consent) {
		gdprConsent = consent;
	}

	public static void setGdprConsentString(String consentString) {
		gdprConsentString = consentString;
	}

	public static void setUserId(String id) {
		userId = id;
	}
}
