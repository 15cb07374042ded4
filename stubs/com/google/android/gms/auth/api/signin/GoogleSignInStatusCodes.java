// Stand-in for Google Sign-In's status codes, with the platform's values.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInStatusCodes {
	public static final int SIGN_IN_REQUIRED = 4;
	public static final int NETWORK_ERROR = 7;
	public static final int INTERNAL_ERROR = 8;
	public static final int TIMEOUT = 15;
	public static final int CANCELED = 16;
	public static final int SIGN_IN_CANCELLED = 12501;
	public static final int SIGN_IN_CURRENTLY_IN_PROGRESS = 12502;
}
