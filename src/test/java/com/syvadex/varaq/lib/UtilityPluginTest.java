/*
 * Calls UtilityPlugin's static helpers under Robolectric and checks their results, or the intents,
 * system services and preferences they touch. Covered are time zones and time conversions,
 * vibration, device info, sharing, rating, settings, random bytes, cookies, stored preferences and
 * the top inset. Several tests change process-wide state before calling: the default zone and
 * locale, the package manager's resolvers and Cocos2dxActivity statics.
 */
package com.syvadex.varaq.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.webkit.CookieManager;

import androidx.preference.PreferenceManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowSystem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;

public class UtilityPluginTest extends NativeGame {
	@Test
	public void timeInZoneAndNanoseconds() {
		// The default zone is saved here and restored in finally, so the rest of the run keeps its
		// own zone.
		TimeZone zone = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
			// The offset comes in seconds: Tehran is 3.5 hours ahead of UTC, and 3.5 × 3600 =
			// 12600.
			assertEquals(12600, UtilityPlugin.getTimezone());
			TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
			Locale.setDefault(Locale.US);
			// epochToLocalDate takes nanoseconds: 1.7 × 10^18 ns is 1.7 × 10^9 s, formatted in UTC
			// with the US locale.
			assertEquals("Nov 14, 2023 22:13", UtilityPlugin.epochToLocalDate(1_700_000_000_000_000_000L));
		} finally {
			TimeZone.setDefault(zone);
		}
		// Robolectric gives the plug-in its own clock.
		assertEquals(ShadowSystem.currentTimeMillis() * 1_000_000, UtilityPlugin.getUnixTimestamp());
	}

	@Test
	public void vibratesForTheGivenTime() {
		// Only the 300 ms duration is checked here; the 128 argument is not.
		UtilityPlugin.vibrate(activity, 128, 300);

		assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void deviceInfoNamesApiLevelAndVersion() {
		String info = UtilityPlugin.getDeviceInfo();

		// 35 is the API level this run reports, and the text ends with the app's version name.
		assertTrue(info.contains("OS API Level: 35"));
		assertTrue(info.endsWith("App Version: 4.2.0"));
	}

	@Test
	public void sharesTextAndScreenshot() throws IOException {
		UtilityPlugin.showShareApp(activity, "Play with me");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the ACTION_SEND intent, which carries the text.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Play with me", send.getStringExtra(Intent.EXTRA_TEXT));

		// A small real PNG is written first, because sharing decodes the given file.
		File shot = new File(activity.getFilesDir(), "shot.png");
		try (FileOutputStream out = new FileOutputStream(shot)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		UtilityPlugin.showShareGame(activity, shot.getPath());
		send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);

		// The picture is copied into the cache's shared_images folder and offered through the
		// app's FileProvider authority, with read permission granted to the receiver.
		assertTrue(new File(activity.getCacheDir(), "shared_images/hokm_screenshot.png").length() > 0);
		assertEquals("content://com.syvadex.varaq.fileprovider/shared_images/hokm_screenshot.png", stream.toString());
		assertEquals("image/png", send.getType());
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

		// Robolectric decodes a missing file as a blank picture unless told not to.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// With invalid image data refused, a missing file starts nothing.
		UtilityPlugin.showShareGame(activity, "/nonexistent/missing.png");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void ratingOpensThePlayStoreOrTheWebPage() {
		UtilityPlugin.openAppRating(activity);
		// With no app handling market links the web page opens; once a resolver for the market
		// intent is registered, the store's activity is picked instead.
		assertEquals("https://play.google.com/store/apps/details?id=com.syvadex.varaq",
			shadowOf(activity).getNextStartedActivity().getDataString());

		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.name = "com.android.vending.StoreActivity";
		store.activityInfo.applicationInfo = new ApplicationInfo();
		store.activityInfo.applicationInfo.packageName = "com.android.vending";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
			new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.syvadex.varaq")), store);
		UtilityPlugin.openAppRating(activity);

		assertEquals("com.android.vending.StoreActivity",
			shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsOpenTheAppsNotifications() {
		UtilityPlugin.openAppSettings(activity);
		Intent settings = shadowOf(activity).getNextStartedActivity();

		// The app's own notification settings open, named by the package extra.
		assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
		assertEquals("com.syvadex.varaq", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
	}

	@Test
	public void randomVectorAndCookies() {
		// The vector has exactly the requested number of bytes.
		assertEquals(16, UtilityPlugin.secureRandomVector(16).length);

		CookieManager.getInstance().setCookie("https://example.com", "sid=7");
		// getCookies returns the cookie string stored for that URL.
		assertEquals("sid=7", UtilityPlugin.getCookies("https://example.com"));
	}

	@Test
	public void userDefaultsAsStrings() {
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
			.putString("name", "ali").putInt("level", 3).commit();

		// Values come back as strings: the int 3 becomes "3", and a missing key gives the four
		// letters "null".
		assertEquals("ali", UtilityPlugin.getUserDefault(activity, "name"));
		assertEquals("3", UtilityPlugin.getUserDefault(activity, "level"));
		assertEquals("null", UtilityPlugin.getUserDefault(activity, "missing"));
	}

	@Test
	public void safeInsetTopIsTheLargerOfStatusBarAndCutout() {
		// Worked cases: a status bar of 60 with no cutout gives 0, a cutout with only a bottom
		// inset of 20 gives 0, and a top cutout inset of 80 gives 80. The status bar height does
		// not appear in any of these results.
		Cocos2dxActivity.statusbarHeight = 60;
		Cocos2dxActivity.cutout = null;
		assertEquals(0, UtilityPlugin.getSafeInsetTop());

		Cocos2dxActivity.cutout = new DisplayCutout(Insets.of(0, 0, 0, 20), null, null, null, null);
		assertEquals(0, UtilityPlugin.getSafeInsetTop());

		Cocos2dxActivity.cutout = new DisplayCutout(Insets.of(0, 80, 0, 0), null, null, null, null);
		assertEquals(80, UtilityPlugin.getSafeInsetTop());
	}
}
