// Stand-in for Vungle's privacy settings: keeps the GDPR status.
package com.vungle.ads;

public class VunglePrivacySettings {
	public static Boolean gdprStatus;

	public static void setGDPRStatus(boolean optedIn, String messageVersion) {
		gdprStatus = optedIn;
	}
}
