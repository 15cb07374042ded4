/*
 * Signs in through FacebookPlugin and GooglePlugin as the game would, then answers the screen each
 * one started with a result intent. Robolectric hands that intent to AppActivity.onActivityResult,
 * which routes it by request code. The intent extras play the sign-in screen's answer, and the
 * tests check both the plug-ins' getters and the callbacks NativeGame recorded.
 */
package com.syvadex.varaq.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

public class SignInTest extends NativeGame {
	/** Answers the sign-in screen that the activity started last, as that screen would. */
	private void answerScreen(int resultCode, Intent data) {
		// Delivers the result under the request code the screen was started with, so AppActivity's
		// routing by request code is what gets exercised.
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(screen.intent, resultCode, data);
	}

	private void facebookLogin(String email) {
		FacebookPlugin.callFacebookLogin(activity);
		answerScreen(Activity.RESULT_OK, new Intent().putExtra("token", "fb-token")
			.putExtra("user_id", "42").putExtra("email", email));
	}

	@Test
	public void facebookLoginReachesTheGame() {
		facebookLogin("ali@example.com");
		assertEquals("fb-token", FacebookPlugin.getAccessToken());
		assertEquals("42", FacebookPlugin.getUserId());
		// getEmail answers through a game callback rather than a return value.
		FacebookPlugin.getEmail();
		assertEquals(List.of("nativeOnFacebookLoginSuccess[fb-token]", "nativeOnEmail[ali@example.com]"), calls);

		long refreshed = AccessToken.getCurrentAccessToken().lastRefresh;
		FacebookPlugin.refreshToken(activity);
		// Refreshing is expected to change the token's last-refresh time.
		assertNotEquals(refreshed, AccessToken.getCurrentAccessToken().lastRefresh);

		FacebookPlugin.signOut();
		calls.clear();
		FacebookPlugin.getEmail();
		assertEquals("", FacebookPlugin.getAccessToken());
		assertEquals("", FacebookPlugin.getUserId());
		// Once signed out, getEmail reports nothing at all and the getters give empty strings.
		assertEquals(List.of(), calls);
	}

	@Test
	public void facebookEmailIsEmptyWhenTheProfileHasNone() {
		facebookLogin(null);
		calls.clear();
		FacebookPlugin.getEmail();

		// A missing email reaches the game as an empty string, which prints as "[]".
		assertEquals(List.of("nativeOnEmail[]"), calls);
	}

	@Test
	public void facebookLoginErrorsMapToTheirCodes() {
		FacebookPlugin.callFacebookLogin(activity);
		answerScreen(Activity.RESULT_CANCELED, null);
		FacebookPlugin.callFacebookLogin(activity);
		answerScreen(Activity.RESULT_FIRST_USER, new Intent());

		// A cancel is expected to arrive as error code 2 and the other failed result as 1.
		assertEquals(List.of("nativeOnFacebookLoginError[2]", "nativeOnFacebookLoginError[1]"), calls);
	}

	@Test
	public void googleSignInReachesTheGame() {
		GooglePlugin.callGoogleLogin(activity);
		// The Google screen must be started with this request code, because AppActivity sends any
		// result whose code is not GooglePlugin.RC_SIGN_IN to Facebook instead.
		assertEquals(31419, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
		answerScreen(Activity.RESULT_OK, new Intent().putExtra("email", "g@example.com").putExtra("idToken", "id-1"));
		assertEquals("g@example.com", GooglePlugin.getEmail(activity));
		GooglePlugin.refreshToken(activity);

		GooglePlugin.signOut(activity);
		// Refreshing after sign-in reports the same token again; after signOut it reports failure
		// code 1 and the email is empty.
		GooglePlugin.refreshToken(activity);
		assertEquals("", GooglePlugin.getEmail(activity));
		assertEquals(List.of("nativeOnGoogleLoginSuccess[id-1]", "nativeOnGoogleLoginSuccess[id-1]",
			"nativeOnGoogleLoginFailure[1]"), calls);
	}

	@Test
	public void googleFailuresMapAsTheCodeSays() {
		// Worked mapping: status 7 becomes 0, 12501 becomes 2, and 12502 and 10 both become 1.
		for (int status : new int[] {7, 12501, 12502, 10}) {
			GooglePlugin.callGoogleLogin(activity);
			answerScreen(Activity.RESULT_CANCELED, new Intent().putExtra("statusCode", status));
		}
		GooglePlugin.callGoogleLogin(activity);
		// An OK answer with an email but no idToken is expected to send no callback, since only
		// four failures are recorded.
		answerScreen(Activity.RESULT_OK, new Intent().putExtra("email", "g@example.com"));

		assertEquals(List.of("nativeOnGoogleLoginFailure[0]", "nativeOnGoogleLoginFailure[2]",
			"nativeOnGoogleLoginFailure[1]", "nativeOnGoogleLoginFailure[1]"), calls);
	}
}
