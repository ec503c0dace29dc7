/*
 * Static helpers for an Android app, with no instance state. Blocking HTTP POST, GET and DELETE
 * calls go through Apache HttpClient and return the whole response body buffered in memory. Other
 * groups check network and device state, pick storage folders for downloaded videos, format times,
 * dates and byte sizes, hash strings, and load bitmaps through Glide. Only the shared
 * DecimalFormat and the default SharedPreferences are read across calls; the HTTP, ping and
 * download methods block the calling thread, so they must run off the main thread.
 */
package com.jalrilia.api.helper;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalrilia.api.helper.constants.PreferencesConstants;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Util {
    private static final String TAG = "Util";
    /**
     * Pattern "0.0" always prints one decimal digit, so 3.14159f becomes "3.1" and 2f becomes
     * "2.0"; the decimal separator follows the default locale.
     */
    private static DecimalFormat mDecimalFormat = new DecimalFormat("0.0");


    /**
     * Returns the Android id, or a random number string when it is not available.
     */
    public static String getDeviceId(Context context) {
        // ANDROID_ID is used as is whenever the system returns it.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null) {
            // The fallback joins two unpadded random numbers, each from 0 to 999999999, so its
            // length varies; it is not stored, so each call without an ANDROID_ID gives a new
            // value.
            deviceId = String.valueOf(new SecureRandom().nextInt(1000000000)) + String.valueOf(new SecureRandom().nextInt(1000000000));
        }
        return deviceId;
    }

    /**
     * Posts the given form data to the url and returns the response body,
     * or null when the call fails or the status is not 2xx.
     */
    public static InputStream makeHttpPost(String url, List<NameValuePair> dataToSend) {
        return makeHttpPost(url, dataToSend, null, null);
    }

    public static InputStream makeHttpPost(String url, List<NameValuePair> dataToSend, HashMap<String, String> headers) {
        return makeHttpPost(url, dataToSend, headers, null);
    }


    /**
     * Builds one POST with optional headers and an optional raw body, sends it with 2-minute
     * connect and read timeouts, and returns the buffered body only for status 200 to 299. The
     * other two overloads pass null for the missing parts. An IOException is logged and yields
     * null, while runtime errors such as a malformed URL are not caught here.
     */
    public static InputStream makeHttpPost(String url, List<NameValuePair> dataToSend, HashMap<String, String> headers, String body) {
        HttpPost httpPost;
        InputStream inputStream = null;

        try {
            Log.d("ALEXPLAY", "url " + url);
            Log.d("ALEXPLAY", "data size " + (dataToSend != null ? dataToSend.size() : 0) + " headers size " + (headers != null ? headers.size() : 0));
            httpPost = new HttpPost(url);

            if (headers != null) {
                for (Map.Entry<String, String> stringStringEntry : headers.entrySet()) {
                    httpPost.addHeader(stringStringEntry.getKey(), stringStringEntry.getValue());
                    Log.d("TIMELINE", "header " + stringStringEntry.getKey() + " / " + stringStringEntry.getValue());
                }
            }

            // A null or empty body adds no entity.
            if (body != null && !body.isEmpty()) {
                StringEntity stringEntity = new StringEntity(body);
                httpPost.setEntity(stringEntity);
            }



            // + connection TO  OK
            int timeoutConnection = 120000;
            int timeoutSocket = 120000;
            org.apache.http.params.HttpParams httpParameters = new org.apache.http.params.BasicHttpParams();
            // Set the timeout in milliseconds until a connection is established.
            org.apache.http.params.HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            org.apache.http.params.HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            // - connection TO OK

            if (dataToSend != null) {
                // Form data is set after the raw body, so when both are given the URL-encoded
                // UTF-8 form replaces the body.
                UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(dataToSend, "UTF-8");
                httpPost.setEntity(urlEncodedFormEntity);
            }
            // Runs synchronously and can wait up to the 120000 ms timeouts set above.
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("API", "response " + httpResponse.getStatusLine());
            if (httpResponse.getStatusLine().getStatusCode() >= 200 && httpResponse.getStatusLine().getStatusCode() <= 299) {
                // The entity is read fully into memory before the connection manager is shut down,
                // so the returned stream stays readable after the shutdown.
                inputStream = new ByteArrayInputStream(EntityUtils.toByteArray(httpResponse.getEntity()));
            } else {
                inputStream = null;
            }
            httpClient.getConnectionManager().shutdown();

        } catch (IOException e) {
            Log.e("APIURLCONNECT", e.getMessage());
        }

        return inputStream;
    }

    /**
     * Sends the name/value pairs as a URL-encoded UTF-8 query string. dataToSend must not be null,
     * since it is both formatted and looped over; an empty list leaves the URL ending in "?".
     */
    public static InputStream makeHttpGet(String url, List<NameValuePair> dataToSend, HashMap<String, String> headers) {

        HttpGet httpGet;
        InputStream inputStream = null;

        try {
            httpGet = new HttpGet(url + "?" + URLEncodedUtils.format(dataToSend, "utf-8"));

            if (headers != null) {
                for (Map.Entry<String, String> stringStringEntry : headers.entrySet()) {
                    httpGet.addHeader(stringStringEntry.getKey(), stringStringEntry.getValue());
                    Log.d("TIMELINE", "header " + stringStringEntry.getKey() + " / " + stringStringEntry.getValue());
                }
            }

            Log.d("ALEXY", "url " + url);
            for (NameValuePair nameValuePair : dataToSend) {
                Log.d("ALEXY", "data " + nameValuePair.getName() + " " + nameValuePair.getValue());
            }


            // + connection TO  OK
            int timeoutConnection = 120000;
            int timeoutSocket = 120000;
            org.apache.http.params.HttpParams httpParameters = new org.apache.http.params.BasicHttpParams();
            // Set the timeout in milliseconds until a connection is established.
            org.apache.http.params.HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            org.apache.http.params.HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            // - connection TO OK

            HttpResponse httpResponse = httpClient.execute(httpGet);

            Log.d("API", "response status " + httpResponse.getStatusLine().getStatusCode());

            // Any status from 200 to 9999 returns the buffered body, so error responses such as
            // 404 or 500 reach the caller as a stream too; below 200 gives null.
            if (httpResponse.getStatusLine().getStatusCode() >= 200 && httpResponse.getStatusLine().getStatusCode() <= 9999) {
                inputStream = new ByteArrayInputStream(EntityUtils.toByteArray(httpResponse.getEntity()));
            } else {
                inputStream = null;
            }
            httpClient.getConnectionManager().shutdown();


        } catch (IOException e) {
            Log.e("APIURLCONNECT", e.getMessage());
        }

        return inputStream;
    }

    /**
     * Same query and timeout handling as makeHttpGet, but only status 200 to 299 returns a body;
     * dataToSend must not be null.
     */
    public static InputStream makeHttpDel(String url, List<NameValuePair> dataToSend, HashMap<String, String> headers) {
        InputStream inputStream = null;
        try {
            HttpDelete httpDelete = new HttpDelete(url + "?" + URLEncodedUtils.format(dataToSend, "utf-8"));
            if (headers != null) {
                for (Map.Entry<String, String> stringStringEntry : headers.entrySet()) {
                    httpDelete.addHeader(stringStringEntry.getKey(), stringStringEntry.getValue());
                }
            }
            // + connection TO  OK
            int timeoutConnection = 120000;
            int timeoutSocket = 120000;
            org.apache.http.params.HttpParams httpParameters = new org.apache.http.params.BasicHttpParams();
            // Set the timeout in milliseconds until a connection is established.
            org.apache.http.params.HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            org.apache.http.params.HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            // - connection TO OK
            HttpResponse httpResponse = httpClient.execute(httpDelete);
            if (httpResponse.getStatusLine().getStatusCode() >= 200 && httpResponse.getStatusLine().getStatusCode() <= 299) {
                inputStream = new ByteArrayInputStream(EntityUtils.toByteArray(httpResponse.getEntity()));
            } else {
                inputStream = null;
            }
            httpClient.getConnectionManager().shutdown();
        } catch (IOException e) {
            Log.e("UTILERROR", e.getMessage());
        }


        return inputStream;
    }


    /**
     * say if an app is a debug or a release app
     */
    static public boolean isDebuggable(Context context) {
        // A null context counts as a release build.
        if (context == null) {
            return false;
        }

        // the "reverse_dev_prod" preference inverts the result
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        boolean reverseDevProd = spf.getBoolean("reverse_dev_prod", false);
        if (reverseDevProd) {
            // With "reverse_dev_prod" on, a build with FLAG_DEBUGGABLE reports false and a release
            // build reports true.
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
        } else {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    /**
     * The server set under PreferencesConstants.ALTERNATE_SERVER_URL (scheme, host and port, e.g.
     * "http://127.0.0.1:8080"): it then takes the place of the host of every API and socket URL.
     * Null when no server is set.
     */
    public static String getAlternateServer(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PreferencesConstants.ALTERNATE_SERVER_URL, null);
    }

    /**
     * HMAC-SHA1 of value with key, as a lowercase hex string.
     */
    public static String getSha1(String value, String key) {
        // The result stays an empty string when the algorithm is missing or the key is rejected.
        String str = "";
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "HmacSHA1");
            mac.init(secretKeySpec);
            byte[] digest = mac.doFinal(value.getBytes());
            for (int i = 0; i < digest.length; i++) {
                // Adding 0x100 and dropping the first hex digit pads each byte to two digits: 0x0a
                // becomes "10a", then "0a".
                str = str + Integer.toString((digest[i] & 0xFF) + 0x100, 16).substring(1);
            }
        } catch (NoSuchAlgorithmException | InvalidKeyException | IllegalArgumentException e) {
            Log.e("UTILERROR", e.getMessage());
        }
        return str;
    }


    /**
     * Reads the stream line by line with the default charset. With believeItsHtml each line keeps
     * a trailing "\n"; otherwise lines are joined with no separator, so "a\nb" becomes "ab". On a
     * read error or OutOfMemoryError the text read so far is returned.
     */
    public static String convertStreamToString(InputStream is, boolean believeItsHtml) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                if (believeItsHtml) {
                    sb.append(line + "\n");
                } else {
                    sb.append(line);
                }

            }
        } catch (IOException | OutOfMemoryError e) {
            Log.e("UTILERROR", e.getMessage());
        } finally {
            // The stream is closed in every case, so callers must not reuse it.
            try {
                is.close();
            } catch (IOException e) {
                Log.e("UTILERROR", e.getMessage());
            }
        }

        return sb.toString();
    }

    /**
     * Checks ethernet, then mobile, then Wi-Fi, and returns true at the first connected one. The
     * weak reference must still hold a context, or get() returns null and the call throws.
     */
    public static boolean hasInternetConnection(WeakReference<Context> weakContext) {
        Context context = weakContext.get().getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfoETHERNET = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            if (netInfoETHERNET != null && netInfoETHERNET.isConnected()) {
                return true;
            }
            NetworkInfo netInfoMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfoMobile != null && netInfoMobile.isConnected()) {
                return true;
            }
            NetworkInfo netInfoWiFi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (netInfoWiFi != null && netInfoWiFi.isConnected()) {
                return true;
            }
        }


        return false;
    }

    /**
     * type is a ConnectivityManager network type constant such as TYPE_WIFI; true only when that
     * one network is connected.
     */
    public static boolean internetConnectionIs(WeakReference<Context> weakContext, int type) {
        Context context = weakContext.get().getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getNetworkInfo(type);
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
        }

        return false;
    }


    /**
     * Streams the URL into outputStream in 1024-byte chunks and returns false on any exception.
     * When a context is given, a partial wake lock tagged with the package name keeps the CPU
     * awake for the whole transfer.
     */
    public static boolean downloadFile(String fileUrl, OutputStream outputStream, Context context) {
        PowerManager.WakeLock wakeLock = null;
        if (context != null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A null context skips the wake lock, and the download still runs.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, context.getApplicationInfo().packageName);
            wakeLock.acquire();
        }

        boolean ret = true;

        try {
            URL url = new URL(fileUrl);
            URLConnection connection = url.openConnection();
            connection.connect();
            try (InputStream input = new BufferedInputStream(connection.getInputStream())) {
                byte[] data = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    outputStream.write(data, 0, count);
                }
                outputStream.flush();
                // On success the output stream is closed here, so the caller must not write to it
                // afterwards.
                outputStream.close();
                input.close();
            } catch (Exception e) {
                ret = false;
                Log.e("UTILERROR", "Input Stream : " + e.getMessage());
            }


        } catch (Exception e) {
            ret = false;
            Log.e("UTILERROR", "UTL Connection = " + e.getMessage());
        }
        // Every exception is caught above, so the lock is released on both success and failure.
        if (wakeLock != null) {
            wakeLock.release();
        }

        return ret;

    }

    /**
     * Decodes an encoded polyline, where each coordinate is a zigzag-encoded delta stored in 5-bit
     * chunks, with an offset of 63 per character. An empty string gives an empty list; a string
     * that ends inside a number throws from charAt.
     */
    public static List<LatLng> decodeEncodedPolyline(String encodedPath) {
        int len = encodedPath.length();

        final List<LatLng> path = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;

        while (index < len) {
            // Starting result at 1 and subtracting 64 instead of 63 from each character cancel out
            // across the chunks. A chunk whose raw value is 0x20 or more sets b to 0x1f or more
            // and continues the loop.
            int result = 1;
            int shift = 0;

            int b;
            do {
                b = encodedPath.charAt(index++) - 63 - 1;
                result += b << shift;
                shift += 5;
            } while (b >= 0x1f);

            // Odd results are negative deltas. For "A?": 'A' gives b 1 and result 2, which is
            // even, so lat grows by 1; '?' gives b -1 and result 0, so lng grows by 0.
            lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            result = 1;
            shift = 0;

            do {
                b = encodedPath.charAt(index++) - 63 - 1;
                result += b << shift;
                shift += 5;
            } while (b >= 0x1f);

            lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            double latitudeScale = 0.00001;
            double longitudeScale = 0.00001;
            // Deltas are integer units of 1e-5 degrees, so "A?" decodes to (0.00001, 0.0).
            path.add(new LatLng((double) lat * latitudeScale, (double) lng * longitudeScale));
        }
        return path;
    }


    /**
     * Returns the density bucket in dots per inch, such as 480, from the activity's display.
     */
    public static int getScreenDensity(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.densityDpi;
    }

    /**
     * Scales by the horizontal dpi over 160 and rounds, so with xdpi 320, 10 dp gives 20 px.
     */
    public static int dpToPx(Context context, int dp) {
        Resources r = context.getResources();
        float px = dp * (r.getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }

    /**
     * Inverse of dpToPx with the same ratio, so with xdpi 320, 20 px gives 10 dp.
     */
    public static int pxToDp(Context context, int px) {
        Resources r = context.getResources();
        float dp = px / (r.getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(dp);
    }

    public static String secondIntoHMS(long timeInSec, String separator) {

        // For 3725 s: secondsInHour 125, hours 1, minutes 2, seconds 5, giving "01:02:05".
        long secondsInHour = timeInSec % 3600L;
        // Hours are not wrapped at 24, so 90000 s gives "25:00:00".
        long hours = (timeInSec - secondsInHour) / 3600L;
        long secondsInMinute = secondsInHour % 60L;
        long minutes = (secondsInHour - secondsInMinute) / 60L;
        long seconds = secondsInMinute;
        String hourStr = (hours < (long) 10) ? "0" + hours : String.valueOf(hours);
        String minStr = (minutes < (long) 10) ? "0" + minutes : String.valueOf(minutes);
        String secStr = (seconds < (long) 10) ? "0" + seconds : String.valueOf(seconds);
        return hourStr + separator + minStr + separator + secStr;
    }

    /**
     * Hours are dropped, not folded into minutes, so 3725 s gives "02:05" with ":" as separator.
     */
    public static String secondIntoMS(long timeInSec, String separator) {
        long secondsInHour = timeInSec % 3600L;
        long secondsInMinute = secondsInHour % 60L;
        long minutes = (secondsInHour - secondsInMinute) / 60L;
        long seconds = secondsInMinute;
        String minStr = (minutes < (long) 10) ? "0" + minutes : String.valueOf(minutes);
        String secStr = (seconds < (long) 10) ? "0" + seconds : String.valueOf(seconds);
        return minStr + separator + secStr;
    }

    /**
     * Logs an analytics event, starts the launcher activity as the root of a new task, and then
     * ends the process, so this call does not return.
     */
    public static void rebootApp(Context context) {
        FirebaseAnalytics.getInstance(context).logEvent("app_rebooted", new Bundle());
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // getLaunchIntentForPackage returns null when the package has no launcher activity, which
        // would make this line throw.
        Intent restartIntent = Intent.makeRestartActivityTask(launchIntent.getComponent());
        context.startActivity(restartIntent);
        Log.d("SAMDEBUG", "reboot app :" + context.getClass().getName());
        // The exit runs after startActivity has been queued, so the restarted activity comes up in
        // a fresh process.
        Runtime.getRuntime().exit(0);
    }


    /**
     * Returns hours, minutes and seconds as three strings, padding only minutes and seconds: 3725
     * s gives ["1", "02", "05"].
     */
    public static List<String> arrayHourMinuteSecondFromSeconds(long timeInSec) {
        int hours = (int) (timeInSec / 3600L);
        long remainderHours = timeInSec - hours * 3600;
        int minutes = (int) (remainderHours / 60L);
        int seconds = (int) (remainderHours - minutes * 60);
        List<String> format = new ArrayList<>();
        format.add(String.valueOf(hours));
        // Pad minutes below 10, like 1:02 instead of 1:2
        if (minutes < 10) format.add("0" + String.valueOf(minutes));
        else format.add(String.valueOf(minutes));
        // Same case like 0:20 instead of 0:2
        if (seconds < 10) format.add("0" + String.valueOf(seconds));
        else format.add(String.valueOf(seconds));
        return format;

    }

    /**
     * Rounds with the shared "0.0" format.
     */
    public static String formatFloatOneDigit(float number) {
        return mDecimalFormat.format(number);
    }

    /**
     * month is the zero-based Calendar month. The age drops by one when this year's birthday is
     * still ahead, so a birth month of 5 with a current month of 3, twenty years back, gives 19. A
     * birth date in the future makes age negative, which is logged and replaced by 30.
     */
    public static int getAge(int year, int month, int day) {
        GregorianCalendar cal = new GregorianCalendar();
        int y, m, d;
        y = cal.get(Calendar.YEAR);
        m = cal.get(Calendar.MONTH);
        d = cal.get(Calendar.DAY_OF_MONTH);
        // set reuses the calendar that already holds today's fields, which were read into y, m and
        // d first.
        cal.set(year, month, day);
        int age = y - cal.get(Calendar.YEAR);
        if ((m < cal.get(Calendar.MONTH))
                || (m == cal.get(Calendar.MONTH) && d < cal.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        if (age < 0) {
            try {
                throw new Exception("Age < 0, year: " + year + ", month: " + month + ", day: " + day);
            } catch (Exception e) {
                Log.e("UTILERROR", e.getMessage());
                age = 30;
            }

        }
        return age;
    }


    /**
     * Uses Integer.parseInt, so "+5" passes, values beyond the int range fail, and null fails with
     * a NumberFormatException, giving false.
     */
    public static final boolean stringIsInt(String mString) {
        try {
            Integer.parseInt(mString);
        } catch (NumberFormatException nfe) {
            Log.e("UTILERROR", nfe.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Checks characters only: an optional leading '-' followed by at least one digit. "+5" and "-"
     * return false, while digit strings too long for an int still return true.
     */
    public static boolean isInteger(String s) {
        if (s == null) {
            return false;
        }
        int length = s.length();
        if (length == 0) {
            return false;
        }
        int i = 0;
        if (s.charAt(0) == '-') {
            if (length == 1) {
                return false;
            }
            i = 1;
        }
        for (; i < length; i++) {
            char c = s.charAt(i);
            // Rejects any character outside the range '0' to '9'.
            if (c <= '/' || c >= ':') {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds the zone's daylight savings amount to its raw offset without checking the current date;
     * raw 3600000 ms with 3600000 ms of savings gives 7200000.
     */
    public static int getTimeZoneOffset() {
        TimeZone tz = TimeZone.getDefault();
        return (tz.getRawOffset() + tz.getDSTSavings());
    }

    /**
     * Integer division by 1000, so 7200000 ms gives 7200 s.
     */
    public static int getTimeZoneOffsetInSeconds() {
        return getTimeZoneOffset() / 1000;
    }

    /**
     * timeStamp is in milliseconds and is printed as a date only, in the user's locale date
     * format.
     */
    public static String convertTimestampToString(Context context, long timeStamp) {
        Date date = new Date(timeStamp);
        java.text.DateFormat dateFormat = DateFormat.getDateFormat(context);
        return dateFormat.format(date);
    }

    /**
     * Takes seconds, not milliseconds, and puts the date on one line and the hour_separator string
     * with the time on the next.
     */
    public static String convertTimeStampToStringPill(Context context, long timeStamp) {
        // Convert timestamp from sec to milli
        timeStamp = timeStamp * 1000;

        Date day = new Date(timeStamp);
        java.text.DateFormat timeFormat = DateFormat.getTimeFormat(context);
        return convertTimestampToString(context, timeStamp) + "\n" + context.getString(R.string.hour_separator) + " " + timeFormat.format(day);
    }

    /**
     * Minutes are not capped at 59: 125 gives "2 : 05" and 3725 gives "62 : 05".
     */
    public static String convertTimeStampToMinSec(long time) {
        return String.format(Locale.getDefault(), "%01d : %02d",
                TimeUnit.SECONDS.toMinutes(time),
                TimeUnit.SECONDS.toSeconds(time) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(time))
        );


    }

    /**
     * Takes milliseconds and gives the date, the hour_separator string and the time on one line.
     */
    public static String convertTimestampToStringWithHour(Context context, long timeStamp) {
        Date day = new Date(timeStamp);
        java.text.DateFormat timeFormat = DateFormat.getTimeFormat(context);
        return convertTimestampToString(context, timeStamp) + " " + context.getString(R.string.hour_separator) + " " + timeFormat.format(day);
    }

    /**
     * Same as the version above but without the separator string; the time is still included.
     */
    public static String convertTimestampToStringWithoutHour(Context context, long timeStamp) {
        Date day = new Date(timeStamp);
        java.text.DateFormat timeFormat = DateFormat.getTimeFormat(context);
        return convertTimestampToString(context, timeStamp) + " " + timeFormat.format(day);
    }


    /**
     * Milliseconds since the epoch; the Timestamp round trip returns the same value as
     * date.getTime().
     */
    public static long getCurrentTimestamp() {
        // Create a date object with the current time
        java.util.Date date = new java.util.Date();
        // Get the timestamp object of the current time, internally invoke date.getTime()
        java.sql.Timestamp timestamp = new java.sql.Timestamp(date.getTime());
        long timeInMilliSec = timestamp.getTime();

        return timeInMilliSec;


    }

    /**
     * Sends a HEAD request and returns true only for a response code of exactly 200; any
     * IOException returns false, and the connection is always disconnected.
     */
    public static boolean pingUrl(String address) {
        HttpURLConnection connection = null;
        boolean urlIsUp = false;

        try {
            URL url = new URL(address);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("HEAD");
            // getResponseCode opens the connection and blocks until the status line arrives.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                urlIsUp = true;
            }
        } catch (IOException e) {
            Log.e("UTILERROR", e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return urlIsUp;

    }

    /**
     * Compare version Strings
     * Return 0 if equal || -1 if First Version < Second version || 1 via First version > Second version
     */

    public static int compareVersionStings(String firstVersion, String secondVersion) {
        // Missing parts count as 0, so "1.2" equals "1.2.0", and parts compare as numbers, so
        // "1.10" is greater than "1.9". A part that is not an integer throws a
        // NumberFormatException.
        String[] vals1 = firstVersion.split("\\.");
        String[] vals2 = secondVersion.split("\\.");
        int i = 0;
        int maxSize = Math.max(vals1.length, vals2.length);
        while (i < maxSize) {
            int firstIntValue = 0;
            int secondIntValue = 0;

            if (i < vals1.length)
                firstIntValue = Integer.parseInt(vals1[i]);
            if (i < vals2.length)
                secondIntValue = Integer.parseInt(vals2[i]);

            if (firstIntValue < secondIntValue)
                return -1;
            if (firstIntValue > secondIntValue)
                return 1;

            i++;
        }

        return 0; // equal
    }

    /**
     * Goes through Float.toString so that rounding works on the printed decimal, not the binary
     * value: 1.005f becomes "1.005" and rounds half up to 1.01.
     */
    public static float round(float d, int decimalPlace) {
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    public static String getRootDirPath(Context context) {
        Log.w("KINOFETCH", "state is " + Environment.getExternalStorageState());
        Log.w("KINOFETCH", "dir is " + Environment.getExternalStorageDirectory().getAbsolutePath());


        // Uses the first app-specific external files folder when external storage is mounted, and
        // the internal files folder otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Log.d("KINOFETCH", "SD Card !");
            File[] externalStorageDirs = ContextCompat.getExternalFilesDirs(context, null);
            // Index 0 is the primary external volume.
            return externalStorageDirs[0].getAbsolutePath();
        } else {
            Log.d("KINOFETCH", "Phone memory");
            return context.getFilesDir().getAbsolutePath();
        }
    }

    static public float toKb(long bytes) {
        return bytes / Kb;
    }

    static public float toMb(long bytes) {
        return bytes / Mb;
    }

    static public float toGb(long bytes) {
        return bytes / Gb;
    }

    /**
     * Scales into the largest unit the value reaches and rounds to two places, using 1024-based
     * units: 500 gives 500.0, 1536 gives 1.5 and 1572864 gives 1.5.
     */
    static public float toBytesConvert(long valueInBytes) {
        if (Float.valueOf(valueInBytes) < Kb) {
            return round(Float.valueOf(valueInBytes), 2);
        } else if (Float.valueOf(valueInBytes) < Mb) {
            return round(Float.valueOf(toKb(valueInBytes)), 2);
        } else if (Float.valueOf(valueInBytes) < Gb) {
            return round(Float.valueOf(toMb((valueInBytes))), 2);
        } else {
            return round(Float.valueOf(toGb(valueInBytes)), 2);
        }
    }

    public final static float Kb = 1024.0f;
    public final static float Mb = Kb * Kb;
    public final static float Gb = Kb * Kb * Kb;

    static public String toByteWithUnitString(long valueInBytes, Context context) {
        String unit;
        if (Float.valueOf(valueInBytes) < Kb) {
            unit = context.getResources().getString(R.string.byte_unit);
        } else if (Float.valueOf(valueInBytes) < Mb) {
            unit = context.getResources().getString(R.string.kiloabyte_unit);
        } else if (Float.valueOf(valueInBytes) < Gb) {
            unit = context.getResources().getString(R.string.megabyte_unit);
        } else {
            unit = context.getResources().getString(R.string.gigabyte_unit);
        }

        // Uses the same thresholds as toBytesConvert to pick the unit string, so 1536 bytes prints
        // as "1.5" followed by the kilobyte unit.
        return String.format("%1s %2s", toBytesConvert(valueInBytes), unit);
    }


    /**
     * Returns the last readable app-specific external folder whose path does not contain
     * "emulated", or null when there is none. Any exception, such as a null entry for an
     * unavailable volume, ends the loop and keeps what was found so far.
     */
    public static String getExternalPathName(Context context) {
        String externalPath = null;

        try {
            for (File f : context.getExternalFilesDirs(null)) {

                Log.d("KINOFETCH", "File :\n" +
                        "Path : " + f.getAbsolutePath() + "\n" +
                        "Equalsignore : " + f.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath()) + "\n" +
                        "Is dir : " + f.isDirectory() + "\n" +
                        "Can read : " + f.canRead() + "\n" +
                        "Can write : " + f.canWrite());

                // Paths containing "emulated" are skipped, so only other volumes, such as a
                // removable card, are kept.
                if (f.getAbsolutePath().contains("emulated")) {
                    continue;
                }

                if (f.isDirectory() && f.canRead()) {
                    externalPath = f.getAbsolutePath();
                    Log.d("KINOFETCH", "found path " + externalPath);
                }


            }
            Log.w("KINOFETCH", "External path name is : " + externalPath);
        } catch (Exception e) {
            Log.e("UTILERROR", "error get external path");
        }

        return externalPath;
    }

    /**
     * Creates the "videos" folder under the internal files folder if it is missing and returns its
     * path with a trailing slash; mkdir makes only that one level.
     */
    public static String getAppFilesPath(Context context) {
        File videoFile = new File(context.getFilesDir().getAbsolutePath() + "/videos/");
        if (!videoFile.exists()) {
            videoFile.mkdir();
        }
        Log.w("KINOFETCH", videoFile.getAbsolutePath());
        return context.getFilesDir().getAbsolutePath() + "/videos/";
    }

    public static String getExternalPathWithCreateFolder(Context context) {
        String externalPathName = Util.getExternalPathName(context);

        // A null path, or one already inside this app's files folder, is returned unchanged;
        // otherwise the app's files/videos path is appended to the volume root.
        if (externalPathName != null && !externalPathName.contains("/Android/data/" + context.getPackageName() + "/files")) {
            externalPathName += "/Android/data/" + context.getPackageName() + "/files/videos/";
        } else {
            return externalPathName;
        }

        File externalFile = new File(externalPathName);

        if (!externalFile.exists()) {
            // Asks the system for the primary app-specific external files folder when the built
            // path does not exist yet.
            context.getExternalFilesDir("");
        } else {
            Log.w("KINOFETCH", "Folders already exist");
        }
        return externalPathName;
    }

    /**
     * Lists the "videos" app folder on each external volume whose path does not contain
     * "emulated", each with a trailing slash; the list is empty when only emulated storage exists.
     */
    public static List<String> getAllExternalStorageAvailable(Context context) {

        List<String> externalStorageList = new ArrayList<>();

        for (File f : context.getExternalFilesDirs("videos")) {

            if (f.getAbsolutePath().contains("emulated")) {
                continue;
            }
            externalStorageList.add(f.getAbsolutePath() + "/");
        }

        return externalStorageList;

    }

    /**
     * Returns the third "/"-separated segment, or the input unchanged when it has fewer segments:
     * "a/b/c.mp4" gives "c.mp4", and "/x/y" gives "y" because the leading slash makes an empty
     * first segment.
     */
    public static String toPrettyName(String NameWithFolder) {
        String[] list = null;
        try {
            list = NameWithFolder.split("/");
            NameWithFolder = list[2];
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        return NameWithFolder;
    }

    /**
     * Compares against the data partition's free bytes, and is true only when strictly more space
     * is free than required.
     */
    public static boolean canDownloadInInternalStorage(long requiredBytes) {

        long freeSpaceInBytes = Environment.getDataDirectory().getFreeSpace();

        if (freeSpaceInBytes > requiredBytes) {
            return true;
        } else {
            return false;
        }
    }

    public static String convertToMd5(String strToEncode) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digest = messageDigest.digest(strToEncode.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, giving 32 characters in total.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e("UTILERROR", e.getMessage());
            return null;
        }
    }

    /**
     * Uses the model alone when it starts with the manufacturer, matching case, and otherwise
     * prefixes the capitalized manufacturer.
     */
    public static String getDeviceModelName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    /**
     * Upper-cases the first letter after the start or after any whitespace: "pixel 7 pro" gives
     * "Pixel 7 Pro". Non-letters keep the flag set, so "7x" becomes "7X". Null or empty input is
     * returned as is.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }


    /**
     * Returns the Bluetooth adapter's name, or an empty string on devices with no adapter.
     */
    public static String getDevicePrettyName() {
        BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();

        if (myDevice == null) {
            return "";
        }

        return myDevice.getName();

    }

    /**
     * Opens the URL in a Custom Tab with the default share item; any exception, such as no browser
     * to handle it, is only logged.
     */
    public static void openUrlInChromeCustomTab(Context context, String url) {

        try {
            CustomTabsIntent.Builder customTabsIntent = new CustomTabsIntent.Builder();

            customTabsIntent.addDefaultShareMenuItem();

            CustomTabsIntent tab = customTabsIntent.build();

            // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity launch the tab.
            tab.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            tab.launchUrl(context, Uri.parse(url));
        } catch (Exception e) {
            Log.e("UTILERROR", e.getMessage());
        }


    }

    /**
     * Hours appear only when above zero: 3725 gives "01:02:05" and 125 gives "02:05".
     */
    public static String convertTimeStampToDisplayString(int seconds) {
        int hours = seconds / 3600;
        int minutes = (seconds - hours * 3600) / 60;
        seconds = seconds - hours * 3600 - minutes * 60;
        String time = "";
        if (hours > 0) {
            time += (hours < 10) ? "" + "0" + hours : "" + hours;
            time += ":";
        }
        time += (minutes < 10) ? "" + "0" + minutes : "" + minutes;
        time += ":";
        time += (seconds < 10) ? "" + "0" + seconds : "" + seconds;

        return time;
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        // A pending update or an update in progress still counts as available; every other result
        // returns false.
        if (result == ConnectionResult.SUCCESS || result == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED || result == ConnectionResult.SERVICE_UPDATING) {

            return true;
        } else {

            return false;
        }
    }

    /**
     * Loads the image asynchronously through Glide and passes the bitmap to the listener when it
     * is ready. Only onResourceReady forwards anything, so the listener is not called when a load
     * fails.
     */
    public static void getBitMapFromUrl(Context context, String avatar, OnBitmapLoadedInterface onBitmapLoadedInterface) {

        GlideApp.with(context)
                .asBitmap()
                .load(avatar)
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        onBitmapLoadedInterface.onBitMapLoaded(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    /**
     * Receives the decoded bitmap from getBitMapFromUrl.
     */
    public interface OnBitmapLoadedInterface {
        void onBitMapLoaded(Bitmap bitmap);
    }


}
