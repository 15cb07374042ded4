/*
 * Runs Google sign-in with the options in AppActivity.gso and reports ID token results to native
 * code. callGoogleLogin starts the interactive flow, whose result returns to the activity under
 * RC_SIGN_IN. refreshToken tries a silent sign-in and hands the task to
 * handleGoogleSignInAccountTask, which maps success to nativeOnGoogleLoginSuccess and failures to
 * one of the three error codes.
 */
package com.syvadex.varaq.lib;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import org.cocos2dx.cpp.AppActivity;

public class GooglePlugin {
	public static final int ErrorNetwork = 0;
	public static final int ErrorLoginRequired = 1;
	public static final int ErrorCancelled = 2;

	/**
	 * Request code for startActivityForResult; the sign-in result comes back to the activity
	 * tagged with this value.
	 */
	public static final int RC_SIGN_IN = 31419;

	public static void callGoogleLogin(Activity activity) {
		GoogleSignInClient signInClient = GoogleSignIn.getClient(
			activity,
			AppActivity.gso
		);
		Intent intent = signInClient.getSignInIntent();
		activity.startActivityForResult(intent, RC_SIGN_IN);
	}

	public static void signOut(Activity activity) {
		GoogleSignInClient signInClient = GoogleSignIn.getClient(
			activity,
			AppActivity.gso
		);
		signInClient.signOut();
	}

	public static String getEmail(Activity activity) {
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(
			activity
		);
		if (account != null) {
			return account.getEmail();
		}
		return "";
	}

	public static void refreshToken(Activity activity) {
		GoogleSignInClient signInClient = GoogleSignIn.getClient(
			activity,
			AppActivity.gso
		);
		Task<GoogleSignInAccount> task = signInClient.silentSignIn();
		// The listener runs once the silent sign-in completes, whether it succeeded or failed.
		task.addOnCompleteListener(GooglePlugin::handleGoogleSignInAccountTask);
	}

	public static void handleGoogleSignInAccountTask(
		Task<GoogleSignInAccount> task
	) {
		// An incomplete task is ignored and produces no callback.
		if (task.isComplete()) {
			try {
				GoogleSignInAccount account = task.getResult(
					ApiException.class
				);
				// A signed-in account without an ID token is reported as ErrorLoginRequired, just
				// like a null account.
				if (account != null) {
					String idToken = account.getIdToken();
					if (idToken != null) {
						nativeOnGoogleLoginSuccess(idToken);
					} else {
						nativeOnGoogleLoginFailure(ErrorLoginRequired);
					}
				} else {
					nativeOnGoogleLoginFailure(ErrorLoginRequired);
				}
			} catch (ApiException e) {
				int statusCode = e.getStatusCode();
				// Transient failures map to ErrorNetwork, user cancellation to ErrorCancelled and
				// any other status to ErrorLoginRequired; for example, NETWORK_ERROR gives 0 and
				// SIGN_IN_CANCELLED gives 2.
				switch (statusCode) {
					case GoogleSignInStatusCodes.NETWORK_ERROR:
					case GoogleSignInStatusCodes.INTERNAL_ERROR:
					case GoogleSignInStatusCodes.TIMEOUT:
					case GoogleSignInStatusCodes.CANCELED:
						nativeOnGoogleLoginFailure(ErrorNetwork);
						// errors for retry.
						break;
					case GoogleSignInStatusCodes.SIGN_IN_CANCELLED:
						nativeOnGoogleLoginFailure(ErrorCancelled);
						break;
					case GoogleSignInStatusCodes.SIGN_IN_CURRENTLY_IN_PROGRESS:
						// no callback while another sign-in is running.
						break;
					default:
						nativeOnGoogleLoginFailure(ErrorLoginRequired);
						break;
				}
			} catch (Exception exception) {
				// invoked another exception.
				nativeOnGoogleLoginFailure(ErrorLoginRequired);
			}
		}
	}

	public static native void nativeOnGoogleLoginSuccess(String token);

	public static native void nativeOnGoogleLoginFailure(int error);
}
