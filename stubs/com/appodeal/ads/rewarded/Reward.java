// Stand-in for the Appodeal SDK's reward of a placement: a amount, b name.
package com.appodeal.ads.rewarded;

public class Reward {
	public final double a;
	public final String b;

	public Reward(double amount, String name) {
		a = amount;
		b = name;
	}
}
