/*
 * Builds Google sign-in options into a static field, asking for an ID token for the server client
 * id resource and for the email. It also starts the Appodeal plug-in with this activity and
 * registers a Facebook login callback that passes the token or an error code to the game.
 * onActivityResult sends the Google sign-in request code to GooglePlugin and every other code to
 * Facebook's callback manager, so that manager must already exist from onCreate. The Back button
 * goes to the game.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.syvadex.varaq.R;
import com.syvadex.varaq.lib.AppodealPlugin;
import com.syvadex.varaq.lib.FacebookPlugin;
import com.syvadex.varaq.lib.GooglePlugin;
import com.syvadex.varaq.lib.UtilityPlugin;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. It joins the plug-ins that need the activity's life cycle; the native game
 * calls every other plug-in method itself.
 */
public class AppActivity extends Cocos2dxActivity {
	/**
	 * Rebuilt on each onCreate and null before the first one; AppActivityTest clears it to see it
	 * rebuilt.
	 */
	public static GoogleSignInOptions gso;

	private CallbackManager callbackManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
			.requestIdToken(getString(R.string.server_client_id))
			.requestEmail()
			.build();

		// The instance is not kept; AppActivityTest expects it to have registered one
		// AppodealListener for both interstitial and rewarded events.
		new AppodealPlugin(this);

		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				FacebookPlugin.nativeOnFacebookLoginSuccess(loginResult.getAccessToken().getToken());
			}

			@Override
			public void onCancel() {
				FacebookPlugin.nativeOnFacebookLoginError(FacebookPlugin.ErrorCancelled);
			}

			@Override
			public void onError(FacebookException error) {
				FacebookPlugin.nativeOnFacebookLoginError(FacebookPlugin.ErrorLoginRequired);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the Google request code is taken out here, because Facebook's manager receives
		// everything else.
		if (requestCode == GooglePlugin.RC_SIGN_IN) {
			GooglePlugin.handleGoogleSignInAccountTask(GoogleSignIn.getSignedInAccountFromIntent(data));
		} else {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Leaving out the super call keeps the activity open and lets the game decide what Back
		// does.
		UtilityPlugin.nativeOnBackPressed();
	}
}
