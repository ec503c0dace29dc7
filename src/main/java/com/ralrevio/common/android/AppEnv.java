/*
 * Reads device and app facts from the Android environment: the Android ID, app label, version code
 * and name, permission and intent checks, the user's country, and the debuggable flag. Each getter
 * catches or checks for missing platform objects and returns a fallback such as -1, "", "APP",
 * null or false instead of failing. isCountryMetric relies on getUserCountry, whose upper-cased
 * and trimmed result is matched against the imperial list. isDebug reads the debuggable flag once
 * and keeps it in a static cache for later calls.
 */
package com.ralrevio.common.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralrevio.common.log.Logger;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Utils relating to Android OS environment.
 */
public class AppEnv {

    /**
     * Holds both the two-letter and three-letter form of each code, upper case, so it matches the
     * upper-cased result of getUserCountry whichever form the platform reports.
     */
    private static final List<String> DEFAULT_IMPERIAL_COUNTRY_CODES = Arrays.asList(
            "US", "USA",
            "LR", "LBR",
            "MM", "MMR",
            "GB", "GBR");

    /**
     * Stays null until isDebug first gets an ApplicationInfo; after that, every call returns the
     * cached value without reading the flags again.
     */
    private static Boolean sIsDebug;

    private static final Logger L = new Logger("AppEnv");

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * Parses the ID as base 16; longValue keeps only the low 64 bits, so "1a" gives 26 and a
     * longer ID is truncated. An empty or missing ID gives 0.
     */
    public static long getAndroidIdLong(Context context) {
        String androidId = getAndroidId(context);

        if (TextUtils.isEmpty(androidId))
            return 0;

        BigInteger bigInt = new BigInteger(androidId, 16);
        return bigInt.longValue();
    }

    /**
     * @return the application's name.
     */
    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();

        if (applicationInfo == null)
            return "APP";

        // A labelRes of 0 means the label has no string resource, so the raw nonLocalizedLabel is
        // used, and "APP" if that is null too.
        if (applicationInfo.labelRes == 0) {
            if (applicationInfo.nonLocalizedLabel != null)
                return applicationInfo.nonLocalizedLabel.toString();
            else
                return "APP";
        } else {
            return context.getString(applicationInfo.labelRes);
        }
    }

    /**
     * @return the application's version code.
     */
    public static int getAppVersionCode(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();

            if (packageManager == null) {
                L.e("getAppVersionCode no PackageManager");
                return -1;
            }

            // Flags 0 ask for no extra package data, since only the version code is read.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            if (packageInfo == null) {
                L.e("getAppVersionCode no PackageInfo");
                return -1;
            } else
                return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException  e) {
            L.e("getAppVersionCode NameNotFoundException", e.getMessage());
            e.printStackTrace();
            return -1;
        }
    }

    public static String getPackageName(Context context) {
        return context.getApplicationInfo().packageName;
    }

    /**
     * Tries the SIM country first; only when that is null and the phone is not CDMA does it try
     * the network country. An empty SIM code is not null, so it is returned as "" without trying
     * the network. Any exception, including a missing telephony service, gives null.
     */
    public static String getUserCountry(Context context) {
        String countryCode;

        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            countryCode = tm.getSimCountryIso();
            if (countryCode != null) {
                L.i("getUserCountry SIM country code", countryCode);
            } else {
                if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                    countryCode = tm.getNetworkCountryIso();
                    if (countryCode != null) {
                        L.i("getUserCountry NETWORK country code", countryCode);
                    } else {
                        L.w("getUserCountry NETWORK country unavailable due to 3G");
                        countryCode = null;
                    }
                } else {
                    L.w("getUserCountry no SIM nor NETWORK country available");
                    countryCode = null;
                }
            }
        } catch (Exception e) {
            L.e("getUserCountry", e.getMessage());
            e.printStackTrace();
            countryCode = null;
        }

        // Locale.US keeps upper-casing the same whatever the device locale, so "gb" always becomes
        // "GB".
        return (countryCode != null) ? countryCode.toUpperCase(Locale.US).trim() : null;
    }

    /**
     * Returns the same value as getAppVersionCode, -1 on any failure, but without logging.
     */
    public static int getVersionCode(Context context) {
        int versionCode;

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null)
                return -1;

            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo == null)
                return -1;

            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = -1;
        }

        return versionCode;
    }

    /**
     * Yields "" when the package manager, package info or version name is missing, so callers
     * never see null.
     */
    public static String getVersionName(Context context) {
        String versionName;

        try {
            final PackageManager packageManager = context.getPackageManager();
            if (packageManager == null)
                return "";

            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo == null || packageInfo.versionName == null)
                versionName = "";
            else
                versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }

        return versionName;
    }

    /**
     * @return true if the permission is granted.
     */
    public static boolean hasPermission(Context context, String permission) {
        // Counts as granted if either the process making the current IPC call or this app itself
        // holds the permission.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return true if there is any known activity for handling the specified intent.
     */
    public static boolean isActivityAvailable(Activity activity, Intent intent) {
        PackageManager packageManager = activity.getPackageManager();
        if (packageManager == null)
            return false;

        // MATCH_DEFAULT_ONLY keeps only activities that declare the default category, the ones an
        // implicit startActivity would resolve.
        List<ResolveInfo> activities = packageManager
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (activities == null)
            return false;

        return activities.size() > 0;
    }

    /**
     * @return true if the user's country uses Metric units - determined by running "getUserCountry()"
     * and checking that the result is not in the list of countries known to use Imperial units
     */
    public static boolean isCountryMetric(Context ctx) {
        String countryCode = getUserCountry(ctx);
        // A null country code is not in the list, so an unknown country counts as metric. For
        // example, "gb" becomes "GB", is found, and gives false.
        boolean isMetric = !DEFAULT_IMPERIAL_COUNTRY_CODES.contains(countryCode);
        L.i("isMetricFromLocale countryCode=", countryCode, "isMetric=", isMetric);

        return isMetric;
    }

    public static boolean isDebug(Context context) {
        // The flag is read only on the first call that finds an ApplicationInfo.
        if (sIsDebug == null) {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null)
                sIsDebug = (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }

        return sIsDebug;
    }
}
