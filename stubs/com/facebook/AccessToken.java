// Stand-in for Facebook Login's access token: holds the token, user and profile of one login.
package com.facebook;

import android.os.Bundle;

public class AccessToken {
	private static AccessToken current;

	private final String token;
	private final String userId;
	/** The login's profile fields, as the login screen answered them. */
	final Bundle profile;
	public long lastRefresh = System.nanoTime();

	public AccessToken(String token, String userId, Bundle profile) {
		this.token = token;
		this.userId = userId;
		this.profile = profile;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken token) {
		current = token;
	}

	public static void refreshCurrentAccessTokenAsync() {
		if (current != null) {
			current.lastRefresh = System.nanoTime();
		}
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}
}
