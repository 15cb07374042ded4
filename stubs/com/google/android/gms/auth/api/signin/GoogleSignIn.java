// Stand-in for Google Sign-In: reads the sign-in screen's result intent (extras "email" and
// "idToken", or "statusCode") and keeps the last signed-in account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
	static GoogleSignInAccount lastAccount;

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient();
	}

	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		return lastAccount;
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		if (data == null) {
			return Task.failed(new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
		}
		if (data.hasExtra("statusCode")) {
			return Task.failed(new ApiException(data.getIntExtra("statusCode", 0)));
		}
		lastAccount = new GoogleSignInAccount(data.getStringExtra("email"), data.getStringExtra("idToken"));
		return Task.completed(lastAccount);
	}
}
