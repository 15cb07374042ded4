// Stand-in for the Facebook SDK's settings: keeps what it is told.
package com.facebook;

public class FacebookSdk {
	public static Boolean autoLogAppEventsEnabled;
	public static Boolean advertiserIDCollectionEnabled;

	public static void setAutoLogAppEventsEnabled(boolean enabled) {
		autoLogAppEventsEnabled = enabled;
	}

	public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
		advertiserIDCollectionEnabled = enabled;
	}
}
