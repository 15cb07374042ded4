// Stand-in for the Chartboost SDK: keeps the data use consent it is given.
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.privacy.model.GDPR;

public class Chartboost {
	public static GDPR dataUseConsent;

	public static void addDataUseConsent(Context context, GDPR consent) {
		dataUseConsent = consent;
	}
}
