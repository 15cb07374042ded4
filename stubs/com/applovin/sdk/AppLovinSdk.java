// Stand-in for the AppLovin SDK: one instance that keeps the user identifier.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
	private static final AppLovinSdk instance = new AppLovinSdk();
	public static String userIdentifier;

	public static AppLovinSdk getInstance(Context context) {
		return instance;
	}

	public void setUserIdentifier(String id) {
		userIdentifier = id;
	}
}
