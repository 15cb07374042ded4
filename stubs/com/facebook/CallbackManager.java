// Stand-in for Facebook's callback manager: turns the login screen's result into the login callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Here the "token" and "user_id" extras make the token, and every extra goes into its profile.
 */
public class CallbackManager {
	public FacebookCallback<LoginResult> callback;

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != LoginManager.REQUEST_CODE || callback == null) {
			return false;
		}
		String token = data != null ? data.getStringExtra("token") : null;
		if (resultCode == Activity.RESULT_OK && token != null) {
			AccessToken accessToken = new AccessToken(token, data.getStringExtra("user_id"), data.getExtras());
			AccessToken.setCurrentAccessToken(accessToken);
			callback.onSuccess(new LoginResult(accessToken));
		} else if (resultCode == Activity.RESULT_CANCELED) {
			callback.onCancel();
		} else {
			callback.onError(new FacebookException("login failed with result " + resultCode));
		}
		return true;
	}
}
