/*
 * Drives Facebook login through the SDK's LoginManager and reads the current access token,
 * returning empty strings when nobody is logged in. The email is fetched by an asynchronous Graph
 * "me" request whose result goes to native code through nativeOnEmail. The three error constants
 * are int codes with the same values as GooglePlugin's.
 */
package com.syvadex.varaq.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;

import java.util.Arrays;

public class FacebookPlugin {
	public static final int ErrorNetwork = 0;
	public static final int ErrorLoginRequired = 1;
	public static final int ErrorCancelled = 2;

	public static void callFacebookLogin(Activity activity) {
		// Requests only the public_profile and email read permissions; the outcome arrives through
		// the SDK's login callbacks, not a return value.
		LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
	}

	public static void signOut() {
		LoginManager.getInstance().logOut();
	}

	public static String getAccessToken() {
		AccessToken token = AccessToken.getCurrentAccessToken();
		if (token != null) {
			return token.getToken();
		}
		return "";
	}

	public static String getUserId() {
		AccessToken token = AccessToken.getCurrentAccessToken();
		if (token != null) {
			return token.getUserId();
		}
		return "";
	}

	/**
	 * Returns at once with no callback when no token exists, and the response checks below only
	 * log, so nativeOnEmail fires only on success; optString yields an empty string when the email
	 * field is absent.
	 */
	public static void getEmail() {
		final AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
		if (currentAccessToken == null) {
			return;
		}

		GraphRequest request = GraphRequest.newMeRequest(currentAccessToken,
			(object, response) -> {
				if (response == null) {
					Log.e("FBSDK", "GraphReqest `response` is NullPointer");
					return;
				}
				FacebookRequestError error = response.getError();
				if (error != null) {
					Log.e("FBSDK", error.getErrorMessage());
					return;
				}
				if (object == null) {
					Log.e("FBSDK", "GraphRequest `me` is NullPointer");
					return;
				}
				String email = object.optString("email");
				Log.d("FBSDK", email);
				nativeOnEmail(email);
			}
		);

		// Limits the "me" request to the email field.
		Bundle parameters = new Bundle();
		parameters.putString("fields", "email");
		request.setParameters(parameters);
		request.executeAsync();
	}

	public static void refreshToken(Activity activity) {
		AccessToken.refreshCurrentAccessTokenAsync();
	}

	public static native void nativeOnFacebookLoginSuccess(String token);

	public static native void nativeOnFacebookLoginError(int errorCode);

	public static native void nativeOnEmail(String email);
}
