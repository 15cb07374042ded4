/*
 * Gathers static helpers that native game code calls for platform services: time conversion,
 * vibration, device details, sharing text or a screenshot, opening the store or settings pages,
 * random bytes, cookies, stored preferences and the top safe inset. The methods share no state
 * with one another, except that getUnixTimestamp and epochToLocalDate both use nanoseconds since
 * the epoch.
 */
package com.syvadex.varaq.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.webkit.CookieManager;

import androidx.core.content.FileProvider;
import androidx.core.os.LocaleListCompat;
import androidx.preference.PreferenceManager;

import com.syvadex.varaq.BuildConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.cocos2dx.lib.Cocos2dxActivity;

public class UtilityPlugin {
    public static native void nativeOnBackPressed();

    /**
     * Returns the default zone's offset from UTC in seconds at the current moment, so daylight
     * saving is included; for example, an offset of 12600000 ms gives 12600.
     */
    public static long getTimezone() {
        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();

        return tz.getOffset(now.getTime()) / 1000;
    }

    /**
     * Expects nanoseconds, as produced by getUnixTimestamp, and divides by one million to get
     * milliseconds; for example, 1700000000000000000 becomes 1700000000000. The pattern is
     * formatted for the first locale in the device's locale list.
     */
    public static String epochToLocalDate(long epochnano) {
        long e_milli = (long) (epochnano / (1e6));
        Date expiry = new Date(e_milli);

        DateFormat formatter = new SimpleDateFormat("MMM d, yyyy HH:mm", LocaleListCompat.getDefault().get(0));

        return formatter.format(expiry);
    }

    public static long getUnixTimestamp() {
        // Nanoseconds with only millisecond precision: the last six digits are always zero.
        return System.currentTimeMillis() * 1000000;
    }

    /**
     * effectId is passed as the amplitude of createOneShot, which takes 1 to 255 or
     * VibrationEffect.DEFAULT_AMPLITUDE. Below API 26 only the duration is used.
     */
    public static void vibrate(Context context, int effectId, int milliseconds) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null && v.hasVibrator()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                v.vibrate(milliseconds);
            } else {
                v.vibrate(VibrationEffect.createOneShot(milliseconds, effectId));
            }
        }
    }

    public static String getDeviceInfo() {
        String info = "";
        // Gives one entry per line, with the entries separated by " \n ".
        info += "OS Version: " + Build.VERSION.RELEASE + "(" + System.getProperty("os.version") + ")("+ Build.VERSION.INCREMENTAL + ")";
        info += " \n ";
        info += "OS API Level: " + Build.VERSION.SDK_INT;
        info += " \n ";
        info += "Device: " + Build.DEVICE;
        info += " \n ";
        info += "Model (and Product): " + Build.MODEL + " ("+ Build.PRODUCT + ")";
        info += " \n ";
        info += "Locale: " + Locale.getDefault();
        info += " \n ";
        info += "App Version: " + BuildConfig.VERSION_NAME;
        return info;
    }

    public static void showShareApp(Activity context, String str) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, str);
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, "Send To\u2026"));
    }

    public static void showShareGame(Activity context, String path) {
        // ARGB_8888 keeps full colour and alpha, and the PNG is then written at quality 100 into a
        // fixed cache file that each call overwrites.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
        // A path that is missing or not an image leaves nothing to share.
        if (bitmap == null) return;

        try {
            File file = new File(context.getApplicationContext().getCacheDir(), "shared_images");
            file.mkdirs();
            FileOutputStream stream = new FileOutputStream(file + "/hokm_screenshot.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        File imagePath = new File(context.getApplicationContext().getCacheDir(), "shared_images");
        File newFile = new File(imagePath, "hokm_screenshot.png");
        // getUriForFile throws IllegalArgumentException unless this authority names a FileProvider
        // declared for the app whose paths cover the cache folder shared_images.
        Uri contentUri = FileProvider.getUriForFile(context.getApplicationContext(), "com.syvadex.varaq.fileprovider", newFile);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The read grant lets the receiving app open the content URI without needing storage
            // permission.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContentResolver cR = context.getContentResolver();
            String type = cR.getType(contentUri);
            shareIntent.setDataAndType(contentUri, type);
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

            context.startActivity(Intent.createChooser(shareIntent, "Send To\u2026"));
        }
    }


    public static void openAppRating(Activity context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Among all handlers of the market URI, only the Play Store package is chosen, and the
        // explicit component keeps other stores from taking the intent.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : list) {
            if(info.activityInfo.applicationInfo.packageName.equals("com.android.vending")){

                // Here we are using package name of android vending i.e. Google Play.
                ActivityInfo activityInfo = info.activityInfo;
                ComponentName comp = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(comp);
                context.startActivity(intent);
                return;
            }
        }
        // if Google Play is not installed , open url in web browser
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        context.startActivity(webIntent);
    }

    public static void openAppSettings(Activity activity) {
        final String packageName = activity.getPackageName();
        try {
            Intent intent;
            // From API 26 the app's notification settings page opens; older versions show the app
            // details page. If no activity handles the intent, the list of all apps opens instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
            } else {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + packageName));
            }

            activity.startActivity(intent);

        } catch ( ActivityNotFoundException e ) {
            //Open the generic Apps page:
            final Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            activity.startActivity(intent);
        }
    }

    /**
     * A size of zero returns an empty array, and a negative size throws
     * NegativeArraySizeException.
     */
    public static byte[] secureRandomVector(int size){
        SecureRandom sr = new SecureRandom();
        byte[] result = new byte[size];
        sr.nextBytes(result);
        return result;
    }

    public synchronized static String getCookies(String providerURL) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            // CookieManager returns null when no cookies exist for the URL; only an exception
            // produces the empty string.
            return cookieManager.getCookie(providerURL);
        }
        catch (Exception e) {
            return "";
        }
    }

    public static synchronized String getUserDefault(Context context, String key) {
        // Any stored type is turned into text, so an int 5 gives "5" and true gives "true"; a
        // missing key gives the string "null".
        return String.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getAll().get(key));
    }

    public static int getSafeInsetTop() {
        // The cutout is checked only from API 28, where display cutouts exist. The larger of the
        // status bar height and the cutout's top inset is returned; for example, 72 and 96 give
        // 96. With no cutout or a zero inset the method returns 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Cocos2dxActivity.cutout != null && Cocos2dxActivity.cutout.getSafeInsetTop() != 0) {
            return Math.max(Cocos2dxActivity.statusbarHeight, Cocos2dxActivity.cutout.getSafeInsetTop());
        }
        return 0;
    }
}
