// Stand-in for Facebook's Graph API "me" request: answers at once from the login's profile.
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * executeAsync answers before it returns, from the token's profile, and fails for a token that is
 * no longer current.
 */
public class GraphRequest {
	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken token;
	private final GraphJSONObjectCallback callback;
	private Bundle parameters = new Bundle();

	private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
		this.token = token;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
		return new GraphRequest(token, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		if (token != AccessToken.getCurrentAccessToken()) {
			callback.onCompleted(null, new GraphResponse(new FacebookRequestError("The access token is no longer current.")));
			return;
		}
		Map<String, Object> me = new HashMap<>();
		for (String field : parameters.getString("fields", "").split(",")) {
			String value = token.profile.getString(field);
			if (value != null) {
				me.put(field, value);
			}
		}
		callback.onCompleted(new JSONObject(me), new GraphResponse(null));
	}
}
