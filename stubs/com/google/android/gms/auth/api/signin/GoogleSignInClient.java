// Stand-in for the Google Sign-In client.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * signOut gives no Task here, and silentSignIn completes at once.
 */
public class GoogleSignInClient {
	public Intent getSignInIntent() {
		return new Intent("com.google.android.gms.auth.SIGN_IN");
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
