/*
 * A single shared object authenticates the app with the web service and then sends requests to it
 * over HTTP. init stores the context, listener and locale, takes an alternate server if one is set
 * and reads the app's version name. start then obtains an application token, either from default
 * shared preferences or from a signed auth request on a background thread, and reports through
 * onReady, onError or onInternetDisabled. makeApiCall posts to apiDomain and records totalRows,
 * unlocked content and error status in shared fields, while makeApiCallV3 calls apiV3 with GET,
 * POST or DELETE and returns the "data" member. The state can also be written to and rebuilt from
 * a Parcel.
 */
package com.jalrilia.api.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;

import com.jalrilia.api.helper.retrofit.NewJalriliaApi;
import com.jalrilia.api.helper.rx.ApplicationGetVersion;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class JalriliaApi
 * 
 * @brief Singleton object used to make calls to jalrilia API
 * 
 *        call init() before start()
 * 
 * 
 */
public class JalriliaApi implements Parcelable {

	private static final String TAG = "JalriliaApi";

	/**
	 * Codes passed to JalriliaApiListener.onError: 0 when the auth thread ends without becoming
	 * ready, 1 on APP_BLOCKED, 2 on INVALID_APP_TOKEN, 3 on ACCESS_DENIED with the url as extra,
	 * and 5 from checkAppVersion with "appVersion" as extra.
	 */
	public final static int ERROR_UNABLE_TO_START = 0;
	public final static int ERROR_APPLICATION_BLOCKED = 1;
	public final static int ERROR_APPLICATION_TOKEN_EXPIRED = 2;
	public final static int ERROR_API_ACCESS_DENIED = 3;
	public final static int ERROR_APPLICATION_API_INCOMPATIBLE_VERSION = 4;
	public final static int ERROR_UNABLE_INITIALIZE_APPLICATION = 5;
	
	/**
	 * Sent as the outputFormat parameter on every makeApiCall request.
	 */
	private final String API_OUTPUT_FORMAT = "json";
	/**
	 * Relative auth path; both makeApiCall variants skip the appToken parameter for it, since no
	 * token exists yet.
	 */
	private final String URL_APPLICATION_AUTH = "application/auth";

	// static private JalriliaApi object
	private static JalriliaApi instance = null;

	// app context and listener
	private WeakReference<Context> contextWeakRef = null;
	private JalriliaApiListener jalriliaApiListener = null;

	// api tokens from SDK
	private String applicationToken = null;
	/**
	 * Default host for makeApiCall; init replaces it with an alternate server, setToDevEnvironment
	 * with the preprod host.
	 */
	private String apiDomain = "https://api.jalrilia.com";
	private String applicationKey = null;
	private String applicationSecret = null;
	/**
	 * Reset at the start of each makeApiCall, though not by makeApiCallV3, so after a V3 call they
	 * may still hold an older call's error.
	 */
	private String lastError = null;
	private String lastErrorMessage = null;

	/**
	 * Base for makeApiCallV3, replaced together with apiDomain.
	 */
	private String apiV3 = "https://api.jalrilia.com/v3";
	private String alternateServer = null;

	/* Unlock listener */
	private OnUnlockedListener onUnlockedListener;
	private JSONArray unlockedContentJsonArray = null;

	/**
	 * totalRows of the last OK makeApiCall response, or 0 when that response had none.
	 */
	private int lastTotalRows = 0;
	/**
	 * Set by apiIsReadyToResponse and cleared when the server answers INVALID_APP_TOKEN or
	 * APP_BLOCKED.
	 */
	private boolean isReady = false;
	/**
	 * When true, the next start ignores the cached token and requests a new one.
	 */
	private boolean applicationTokenExpired = false;
	/**
	 * Sent as _locale on V3 calls.
	 */
	private String locale = "";
	/**
	 * Sent as application_version; stays "" if the package lookup in init fails.
	 */
	private String appVersion = "";

	/**
	 * 
	 * @return JalriliaApi object
	 */
	public static JalriliaApi getInstance() {
		// Created on first use; destroy clears the field, so the next call builds a fresh instance
		// with default state.
		if (instance == null) {
			instance = new JalriliaApi();
		}

		return instance;
	}

	private User user;

	private JalriliaApi() {
		super();
		// The User singleton supplies the connected state and the access token for the
		// Authorization header.
		user = User.getInstance();
	}

	/**
	 * Reads fields in the same order writeToParcel writes them: two booleans, then eight strings.
	 * Context, listener, locale, appVersion and lastTotalRows are not carried, so init must run
	 * again before requests work fully.
	 */
	public JalriliaApi(Parcel in) {
		user = User.getInstance();
		boolean[] boolData = new boolean[2];
		in.readBooleanArray(boolData);
		applicationTokenExpired = boolData[0];
		isReady = boolData[1];

		String[] stringsData = new String[8];
		in.readStringArray(stringsData);
		apiDomain = stringsData[0];
		applicationKey = stringsData[1];
		applicationSecret = stringsData[2];
		applicationToken = stringsData[3];
		lastError = stringsData[4];
		lastErrorMessage = stringsData[5];
		apiV3 = stringsData[6];
		alternateServer = stringsData[7];
	}

	public void init(Context context, JalriliaApiListener listener, String locale) {

		// A weak reference keeps this long-lived singleton from holding the context alive.
		this.contextWeakRef = new WeakReference<Context>(context);
		this.jalriliaApiListener = listener;
		this.locale = locale;

		// a set alternate server replaces both hosts
		alternateServer = Util.getAlternateServer(context);
		// With alternate server S, apiDomain becomes S and apiV3 becomes S + "/v3". A null value
		// keeps the hosts already set, including any from setToDevEnvironment.
		if (alternateServer != null) {
			apiDomain = alternateServer;
			apiV3 = alternateServer + "/v3";
		}

		// initialize version of application
		try {
			// Looks up the app's own package with flags 0; on failure appVersion keeps its
			// previous value.
			PackageInfo pInfo = contextWeakRef.get().getPackageManager().getPackageInfo(contextWeakRef.get().getPackageName(), 0);
			appVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("API", "version name not available");
		}

		// The retrofit client gets the same context.
		NewJalriliaApi.INSTANCE.setClient(context);
	}

	/**
	 * 
	 * @brief remove the listener
	 * 
	 */
	public void removeJalriliaApiListener() {
		if (jalriliaApiListener != null) {
			jalriliaApiListener = null;
		}
	}

	public void setToDevEnvironment() {
		// An alternate server wins over the dev hosts. The guard only sees it after init has run.
		if (alternateServer != null) {
			return;
		}
		apiDomain = "http://preprod-api.jalrilia.com";
		apiV3 = "http://preprod-api.jalrilia.com/v3";
	}

	public String getApplicationKey() {
		return applicationKey;
	}

	/**
	 * Must be called before start, because the auth signature is built from both values.
	 */
	public void setKeyAndSecret(String pApplicationKey, String pApplicationSecret) {
		applicationKey = pApplicationKey;
		applicationSecret = pApplicationSecret;
	}

	/**
	 * The result arrives asynchronously through the listener, not as a return value.
	 */
	public void start() {

		getApplicationAccessToken();
	}

	/**
	 * 
	 * @brief get Application Access Token used for each api call
	 * 
	 */
	private void getApplicationAccessToken() {

		// When offline, only onInternetDisabled fires; no token is fetched and isReady is
		// unchanged.
		boolean isOnline = Util.hasInternetConnection(contextWeakRef);

		if (!isOnline) {
			if (jalriliaApiListener != null) {
				jalriliaApiListener.onInternetDisabled();
			}
		} else {

			// reuse the stored applicationToken unless it expired
			final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(contextWeakRef.get());
			// The cached token is used only if it is not flagged as expired. After
			// INVALID_APP_TOKEN, the next start authenticates again.
			if (preferences.contains("com.jalrilia.api.helper.Constants.applicationToken") && !applicationTokenExpired) {

				Log.d(TAG, "getApplicationAccessToken from preferences");

				applicationToken = preferences.getString("com.jalrilia.api.helper.Constants.applicationToken", null);
				NewJalriliaApi.INSTANCE.setAppToken(contextWeakRef.get());

				// In the cached case, onReady fires synchronously on the caller's thread.
				apiIsReadyToResponse();

			} else {

				Log.d(TAG, "getApplicationAccessToken from apiCall");

				// making random
				final SecureRandom random = new SecureRandom();
				// The nonce is a random integer from 0 to 99999.
				final String nonce = String.valueOf(random.nextInt(100000));

				// making timestamp
				final String timestamp = String.valueOf(System.currentTimeMillis());

				// creating signature
				final String signature = Util.getSha1(applicationKey + timestamp + nonce, applicationSecret);

				// making query
				final List<NameValuePair> data = new ArrayList<NameValuePair>(2);
				data.add(new BasicNameValuePair("appKey", applicationKey));
				data.add(new BasicNameValuePair("nonce", nonce));
				data.add(new BasicNameValuePair("signature", signature));
				data.add(new BasicNameValuePair("timestamp", timestamp));

				// call in a different thread
				new Thread() {
					public void run() {

						// For the auth URL the response root key is "applicationAuth", as built by
						// makeRootObject.
						JSONObject jsonObject = (JSONObject) makeApiCall(URL_APPLICATION_AUTH, data);
						if (jsonObject != null) {
							try {
								applicationToken = jsonObject.getString("applicationToken");

								// API is now ready for others request
								apiIsReadyToResponse();

								Log.d(TAG, "ApplicationToken received");

								final SharedPreferences.Editor editor = preferences.edit();
								editor.putString("com.jalrilia.api.helper.Constants.applicationToken", applicationToken);
								editor.commit();

								NewJalriliaApi.INSTANCE.setAppToken(contextWeakRef.get());

							} catch (JSONException e) {
								Log.e("Error", e.getMessage());
							}
						}

						// Covers both a null response and a JSONException: the listener gets
						// ERROR_UNABLE_TO_START.
						if (!isReady()) {
							if (jalriliaApiListener != null) {
								jalriliaApiListener.onError(ERROR_UNABLE_TO_START, null);
							}
						}

					}
				}.start();
			}
		}

	}

	private void apiIsReadyToResponse() {
		isReady = true;
		// Clearing the flag lets the next start reuse the cached token.
		if (applicationTokenExpired) {
			applicationTokenExpired = false;
		}

		if (jalriliaApiListener != null) {
			jalriliaApiListener.onReady();
		}
	}

	/**
	 * 
	 * @return applicationToken
	 */
	public String getApplicationToken() {
		return applicationToken;
	}

	public void checkAppVersion(String appVersion) {

		// An empty version reports code 5 at once; otherwise ApplicationGetVersion reports the
		// outcome to the same listener.
		if (appVersion.equals(""))
			jalriliaApiListener.onError(ERROR_UNABLE_INITIALIZE_APPLICATION, "appVersion");
		else
			new ApplicationGetVersion().send(jalriliaApiListener, appVersion);

	}

	/**
	 * 
	 * @param api call url
	 * @return data JSONObject or null
	 */
	public Object makeApiCall(String url) {
		return makeApiCall(url, null, null);
	}

	public Object makeApiCall(String url, HashMap<String, String> headers) {
		return makeApiCall(url, null, headers);
	}

	/**
	 * 
	 * @param api
	 *            call url
	 * @param post
	 *            data parameters
	 * @return data JSONObject or null
	 */
	public Object makeApiCall(String url, List<NameValuePair> postData) {
		return makeApiCall(url, postData, null);
	}

	/**
	 * The caller's postData list is modified in place, because appToken and the default pairs are
	 * appended to it, so reusing a list sends those pairs twice. Returns the "response" or "data"
	 * value of an OK reply and null in every other case, with lastError and lastErrorMessage
	 * describing why.
	 */
	public Object makeApiCall(String url, List<NameValuePair> postData, HashMap<String, String> headers) {

		lastError = null;
		lastErrorMessage = null;

		// temp var
		List<NameValuePair> data = postData;

		if (data == null) {
			data = new ArrayList<NameValuePair>(2);
		}

		// For URLs other than auth, a missing token returns null before any request, leaving
		// lastError null.
		if (!url.equals(URL_APPLICATION_AUTH)) {

			// without applicationToken no call is made
			if (applicationToken == null) {
				return null;
			}

			data.add(new BasicNameValuePair("appToken", applicationToken));
		}

		// setting default data
		data.add(new BasicNameValuePair("forceStandard", "1"));
		data.add(new BasicNameValuePair("outputFormat", API_OUTPUT_FORMAT));
		data.add(new BasicNameValuePair("application_version", appVersion));

		if (headers == null) {
			headers = new HashMap<>();
		}

		// getting user access token
		if (user.isConnected()) {
			headers.put("Authorization", "User " + user.getUserAccessToken());
		}

		InputStream inputStream = Util.makeHttpPost(apiDomain + "/" + url, data, headers);

		if (inputStream != null) {
			String response = Util.convertStreamToString(inputStream, true);
			Log.d("KEVRX", "APICALL " + url + " success with " + response);
			Log.d("KEVRX", "Data was " + data.toString());

			Log.d(TAG, "Api json response: " + response);

			try {
				inputStream.close();
			} catch (IOException e) {
				lastError = "HTTP_POST_ERROR";
				lastErrorMessage += " IOException: " + e.getMessage();
			}

			try {
				// The reply is wrapped in a root object named after the URL; for example,
				// "user/get" is read from key "userGet".
				JSONObject json = (JSONObject) new JSONObject(response).get(makeRootObject(url));

				// test for error in response before making response
				String status = json.getString("status");

				if (status.equals("OK")) {
					// Bare status codes used below: INVALID_APP_TOKEN marks the token expired,
					// APP_BLOCKED clears isReady, and ACCESS_DENIED only notifies the listener.
					if (json.has("totalRows")) {
						lastTotalRows = json.getInt("totalRows");
					} else {
						lastTotalRows = 0;
					}

					// A non-empty unlockedContent array is stored and passed to the unlock
					// listener on the request thread.
					if (json.has("unlockedContent") && json.getJSONArray("unlockedContent").length() > 0) {
						JSONArray unlockedContent = json.getJSONArray("unlockedContent");
						unlockedContentJsonArray = unlockedContent;
						onUnlockedListener.onUnlockedContent(unlockedContent);
					}

					// "response" takes precedence over "data". If both are null or absent,
					// execution falls through to return null.
					if (!json.isNull("response")) {
						return json.get("response");
					} else if (!json.isNull("data")) {
						return json.get("data");
					}
				} else {
					Log.d("KEVAPI", "status for " + url + " is " + status);

					// lastError holds the server's status string, such as INVALID_APP_TOKEN.
					lastError = status;

					if (json.has("message"))
						lastErrorMessage = json.getString("message");

					if (status.equals("INVALID_APP_TOKEN")) {
						isReady = false;
						// The flag makes the next start fetch a new token instead of the cached
						// one.
						applicationTokenExpired = true;

						if (jalriliaApiListener != null) {
							jalriliaApiListener.onError(ERROR_APPLICATION_TOKEN_EXPIRED, null);
						}
					} else if (status.equals("APP_BLOCKED")) {
						isReady = false;

						if (jalriliaApiListener != null) {
							jalriliaApiListener.onError(ERROR_APPLICATION_BLOCKED, null);
						}
					} else if (status.equals("ACCESS_DENIED")) {

						if (jalriliaApiListener != null) {
							jalriliaApiListener.onError(ERROR_API_ACCESS_DENIED, url);
						}

					}
				}
			} catch (JSONException e) {
				Log.d("KEVRX", "APICALL " + url + " response NULL");
				lastError = "JSON_INVALID";
				// A null lastErrorMessage is treated as "" so the text does not begin with "null".
				lastErrorMessage = (lastErrorMessage == null ? "" : lastErrorMessage) + " JSONException " + e.getMessage();
			}
		} else {
			lastError = "HTTP_POST_ERROR";
			lastErrorMessage = (lastErrorMessage == null ? "" : lastErrorMessage) + " inputStream was " + inputStream;
		}

		return null;
	}

	public Object makeApiCallV3(String url, List<NameValuePair> postData, HashMap<String, String> headers, REST_METHOD method) {
		return makeApiCallV3(url, postData, headers, null, method);
	}

	/**
	 * Unlike makeApiCall, this does not reset lastError. Non-auth calls also send _lang from the
	 * device's default language and _locale from init. The caller's postData list is extended in
	 * place.
	 */
	public Object makeApiCallV3(String url, List<NameValuePair> postData, HashMap<String, String> headers, String postJSONData, REST_METHOD method) {

		// temp var
		List<NameValuePair> data = postData;

		if (data == null) {
			data = new ArrayList<NameValuePair>(2);
		}

		if (!url.equals(URL_APPLICATION_AUTH)) {

			// without applicationToken no call is made
			if (applicationToken == null) {
				return null;
			}

			data.add(new BasicNameValuePair("appToken", applicationToken));
			data.add(new BasicNameValuePair("_lang", Locale.getDefault().getLanguage()));
			data.add(new BasicNameValuePair("_locale", locale));
			data.add(new BasicNameValuePair("application_version", appVersion));
		}

		if (headers == null) {
			headers = new HashMap<>();
		}

		// getting user access token
		if (user.isConnected()) {
			headers.put("Authorization", "Bearer " + user.getUserAccessToken());
		}

		InputStream inputStream = null;

		switch (method) {
			case POST:
				inputStream = Util.makeHttpPost(apiV3 + "/" + url, data, headers, postJSONData);
				break;

			case GET:
				inputStream = Util.makeHttpGet(apiV3 + "/" + url, data, headers);
				break;

			case DELETE:
				inputStream = Util.makeHttpDel(apiV3 + "/" + url, data, headers);
				break;

			case PUT:
				break;
		}

		Log.d("API", "input stream null ? " + String.valueOf(inputStream == null));

		if (inputStream != null) {
			String response = Util.convertStreamToString(inputStream, true);

			Log.d("API", "APICALL " + url + " success with " + response);
			Log.d("API", "Data was " + data.toString());

			try {
				inputStream.close();
			} catch (IOException e) {
				lastError = "HTTP_POST_ERROR";
				lastErrorMessage += " IOException: " + e.getMessage();
			}

			try {
				JSONObject json;

				// An empty JSON array body becomes an empty object, so the call returns an empty
				// JSONObject instead of failing to parse.
				if (response.trim().equals("[]")) {
					json = new JSONObject();
				} else {
					json = new JSONObject(response);
				}

				// Returns the "data" member, or a new empty object when it is absent. Null comes
				// back only with no stream or a parse failure.
				if (json.has("data")) {
					return json.get("data");
				} else {
					return new JSONObject("{}");
				}

			} catch (JSONException e) {
				Log.e("GREGPLAY", e.getMessage());
				return null;
			}
		}

		Log.d("GREGPLAY", "input stream nul");
		return null;
	}

	public int getLastTotalRows() {
		return lastTotalRows;
	}

	public String getLastError() {
		return lastError;
	}

	public String getLastErrorMessage() {
		return lastErrorMessage;
	}

	public boolean isReady() {
		return isReady;
	}

	public enum REST_METHOD {
		GET,
		POST,
		PUT,
		DELETE
	}

	// function will make api/whatever/call in apiWhateverCall
	private String makeRootObject(String url) {
		// Capitalises the character after each slash and then drops the slashes. For example,
		// "application/auth" becomes "application/Auth" and then "applicationAuth"; a trailing
		// slash just leaves the flag set.
		StringBuilder sb = new StringBuilder(url);
		boolean MajNext = false;
		for (int i = 0; i < url.length(); i++) {
			if (MajNext) {
				sb.setCharAt(i, Character.toUpperCase(sb.charAt(i)));
				MajNext = false;
			} else if (sb.charAt(i) == '/') {
				MajNext = true;
			}

		}

		String str = sb.toString();
		str = str.replace("/", "");
		return str;
	}

	public Context getContext() {
		if (contextWeakRef == null) {
			return null;
		}
		return contextWeakRef.get();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match the Parcel constructor: two booleans, then the eight strings in
		// this sequence.
		dest.writeBooleanArray(new boolean[] {applicationTokenExpired, isReady});
		dest.writeStringArray(new String[] {apiDomain, applicationKey, applicationSecret, applicationToken, lastError, lastErrorMessage, apiV3, alternateServer});
	}

	public static final Parcelable.Creator<JalriliaApi> CREATOR = new Creator<JalriliaApi>() {

		@Override
		public JalriliaApi[] newArray(int size) {
			return new JalriliaApi[size];
		}

		@Override
		public JalriliaApi createFromParcel(Parcel source) {
			return new JalriliaApi(source);
		}
	};

	public String getApplicationSecret() {
		return applicationSecret;
	}

	public String getApiDomain() {
		return apiDomain;
	}

	/**
	 * The alternate server read by init(), or null.
	 */
	public String getAlternateServer() {
		return alternateServer;
	}

	/**
	 * Only the static field is cleared; callers still holding the old object keep using it.
	 */
	public void destroy() {
		instance = null;
	}

	public void setOnUnlockedListener(OnUnlockedListener onUnlockedListener) {
		this.onUnlockedListener = onUnlockedListener;
	}

	public static boolean checkJsonField(JSONObject json, String field) {
		// True only when the key exists and its value is not JSON null.
		return (json.has(field) && !json.isNull(field));
	}

}
