// Stand-in for the Google Sign-In client.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
	public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.SIGN_IN";
	private final GoogleSignInOptions options;

	GoogleSignInClient(GoogleSignInOptions options) {
		this.options = options;
	}

	public Intent getSignInIntent() {
		return new Intent(SIGN_IN_ACTION)
			.putExtra("serverClientId", options.serverClientId)
			.putExtra("requestEmail", options.email);
	}

	public void signOut() {
		GoogleSignIn.lastAccount = null;
	}

	public Task<GoogleSignInAccount> silentSignIn() {
		if (GoogleSignIn.lastAccount == null) {
			return Task.failed(new ApiException(GoogleSignInStatusCodes.SIGN_IN_REQUIRED));
		}
		return Task.completed(GoogleSignIn.lastAccount);
	}
}
