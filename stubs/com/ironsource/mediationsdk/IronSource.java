// Stand-in for the IronSource SDK: keeps consent and user ID.
package com.ironsource.mediationsdk;

public class IronSource {
	public static Boolean consent;
	public static String userId;

	public static void setConsent(boolean given) {
		consent = given;
	}

	public static void setUserId(String id) {
		userId = id;
	}
}
