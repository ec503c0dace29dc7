/*
 * Keeps one shared record of the signed-in user, backed by a JSON object stored in default
 * SharedPreferences under a single key. setContext must run first, because it sets the context
 * that every preference read and write uses and then loads any saved JSON. The connect methods
 * call the API on new threads, persist the response, unpack it through setObjectVar into the plain
 * fields, and report to userListener from that worker thread. Sign-out clears the stored JSON and
 * the identity fields, and the role checks read the roles list that setObjectVar fills.
 */
package com.jalrilia.api.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.jalrilia.api.helper.rx.UserGetSettings;
import com.jalrilia.api.helper.rx.UserGetSettingsInterface;
import com.jalrilia.api.helper.util.ContestModeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton class to deal with user info
 *
 */
public class User {

    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static User instance = null;

    private Context appContext;
    private JSONObject userInfo;
    private JalriliaApi jalriliaApi;
    private UserListener userListener;

    /**
     * -1 means no id is known; it is replaced only when the stored JSON contains "id", and signOut
     * resets it.
     */
    private int userId = -1;
    private String username;
    private String userAccessToken;
    private String hashId;
    private String userEmail;
    /**
     * null means not yet known, and the getters report null as false.
     */
    private Boolean subscriptionIsActive = null;
    private Boolean subscriptionGoogleIsActive = null;
    private Boolean onboardingCompleted;
    private LatLng coordinateUser;
    private Boolean isVipMode = false;

    /**
     * Fills in the seven default notification types on first read. Otherwise it removes the first
     * empty-string entry, if there is one, before returning. The list itself is returned, so a
     * caller that edits it changes the stored preferences.
     */
    public ArrayList<String> getNotificationsPreference() {
        if (notificationsPreference == null) {
            setNotificationsDefault();
        } else {
            notificationsPreference.remove("");
        }
        return notificationsPreference;
    }

    /**
     * Stores the reference as given; passing null makes the next read fall back to the defaults.
     */
    public void setNotificationsPreference(ArrayList<String> notificationsPreference) {
        this.notificationsPreference = notificationsPreference;
    }

    private ArrayList<String> notificationsPreference;

    private void setNotificationsDefault() {
        notificationsPreference = new ArrayList<>();
        notificationsPreference.add("follow");
        notificationsPreference.add("new_video");
        notificationsPreference.add("comment_video");
        notificationsPreference.add("comment_playlist");
        notificationsPreference.add("like_video");
        notificationsPreference.add("comment_reply_video");
        notificationsPreference.add("comment_reply_playlist");
    }

    /**
     * setObjectVar stores only TYPE_SMALL and TYPE_BIG, so getAvatarUrl returns null for
     * TYPE_MEDIUM.
     */
    public enum THUMBNAIL_TYPE{
        TYPE_SMALL,
        TYPE_MEDIUM,
        TYPE_BIG;
    }

    /**
     * setObjectVar maps each role string that has the same spelling to one of these constants.
     */
    public enum ROLE_TYPE {
        ROLE_USER,
        ROLE_CONTEST,
        ROLE_ADMIN,
        ROLE_BETA,
        ROLE_SCHEDULE,
        ROLE_SCHEDULE_FREE,
        ROLE_QUALITY;
    }

    public Boolean getVipMode() {
        return isVipMode;
    }

    public void setVipMode(Boolean value) {
        this.isVipMode = value;
    }

    private HashMap<THUMBNAIL_TYPE, String> avatarThumbnailUrls = new HashMap<>();
    private List<ROLE_TYPE> roles = new ArrayList<>();


    public static User getInstance() {
        if (instance == null)
            instance = new User();
        return instance;
    }

    private User() {
    }

    /**
     * Init context
     *
     * @param context Current context
     */
    public void setContext(Context context) {
        // Only the first context is kept, and the application context is stored so that it
        // outlives any single activity; later calls keep the first one.
        if (appContext == null)
            appContext = context.getApplicationContext();
        jalriliaApi = JalriliaApi.getInstance();
        // Must come after appContext is set, because initInfo opens the default SharedPreferences
        // with it.
        initInfo();

    }

    public void setSubscriptionIsActive(Boolean subscriptionIsActive) {
        this.subscriptionIsActive = subscriptionIsActive;
    }

    /**
     * Sets both flags together; the VIP value is stored as given, including null.
     */
    public void setSubscriptionIsActive(Boolean subscriptionIsActive, Boolean isVipMode) {
        setSubscriptionIsActive(subscriptionIsActive);
        this.isVipMode = isVipMode;
    }

    /**
     * A null (unknown) value reads as false.
     */
    public Boolean getSubscriptionIsActive() {
        if (subscriptionIsActive != null) {
            return subscriptionIsActive;
        } else {
            return false;
        }
    }

    public void setSubscriptionGoogleIsActive(Boolean subscriptionGoogleIsActive) {
        this.subscriptionGoogleIsActive = subscriptionGoogleIsActive;
    }

    public Boolean getSubscriptionGoogleIsActive() {
        if (subscriptionGoogleIsActive != null) {
            return subscriptionGoogleIsActive;
        } else {
            return false;
        }
    }

    /**
     * True if either source reports active: for example, a Google flag of null (false) and a
     * server flag of true give true.
     */
    public Boolean subscriptionIsActive() {
        return getSubscriptionGoogleIsActive() || getSubscriptionIsActive();
    }

    /**
     * Get user info
     */
    public void initInfo() {
        // Loads only while nothing is loaded yet, so calling it again after a connect has no
        // effect. If the saved string fails to parse, userInfo stays null and isConnected() keeps
        // returning false; settings are synced only after a successful parse.
        if (userInfo == null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
            if (prefs.contains("com.jalrilia.api.helper.Constants.userInfo")) {
                String strUserInfo = prefs.getString("com.jalrilia.api.helper.Constants.userInfo", null);
                if (strUserInfo != null) {
                    try {
                        userInfo = new JSONObject(strUserInfo);
                        setObjectVar();
                        syncSettings();
                    } catch (JSONException e) {
                        Log.e("Error", e.getMessage());
                    }
                }
            }
        }
    }

    public void setUserListener(UserListener userListener) {
        this.userListener = userListener;
    }

    /**
     * @return true if a user is connected
     */
    public boolean isConnected() {
        // Connection state depends only on whether JSON is loaded, not on whether the access token
        // was parsed from it.
        return userInfo != null;
    }

    /**
     * Check if contest mode is enabled
     *
     * @return boolean
     */
    public boolean contestModeIsEnabled() {
        // All three must hold: a context, the contest manager's flag, and an admin or contest
        // role. A user whose roles are only [ROLE_USER] gets false even when the flag is on.
        return appContext != null && ContestModeManager.INSTANCE.isEnabled(appContext) && (roles.contains(ROLE_TYPE.ROLE_ADMIN) || roles.contains(ROLE_TYPE.ROLE_CONTEST));
    }

    public boolean isMockEquipmentEnabled() {
        return roles.contains(ROLE_TYPE.ROLE_ADMIN) || roles.contains(ROLE_TYPE.ROLE_QUALITY);
    }

    /**
     * Get user info from user access token
     *
     * @param userAccessToken User access token
     * @param isFirstConnexion passed to the listener once connected
     */
    public void connectUserWithAccessToken(final String userAccessToken, final boolean isFirstConnexion) {
        // Runs the network call on a new thread, and the listener hears back on that thread, not
        // on the main thread.
        new Thread() {
            @Override
            public void run() {
                final List<NameValuePair> parameters = new ArrayList<>(2);
                parameters.add(new BasicNameValuePair("accessToken", userAccessToken));
                final JSONObject jsonData = (JSONObject) jalriliaApi.makeApiCall("user/get", parameters);
                if (jsonData != null) {
                    try {
                        // The token is added to the response because setObjectVar reads
                        // "userAccessToken" with getString, and a missing key would abort the rest
                        // of the unpacking.
                        jsonData.put("userAccessToken", userAccessToken);
                        SharedPreferences.Editor prefsEdit = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
                        // Persisting before unpacking means the next initInfo on a fresh start can
                        // restore this user.
                        prefsEdit.putString("com.jalrilia.api.helper.Constants.userInfo", jsonData.toString());
                        prefsEdit.apply();

                        userInfo = jsonData;
                        setObjectVar();

                        if (userListener != null)
                            userListener.onConnected(isFirstConnexion);
                    } catch (JSONException e) {
                        Log.e("Error", e.getMessage());
                        if (userListener != null)
                            userListener.onConnectError();
                    }
                } else {
                    if (userListener != null)
                        userListener.onConnectError();
                }
            }
        }.start();
    }

    /**
     * Sign out user
     */
    public void signOut() {
        // Removes the saved JSON so initInfo finds nothing on the next start. The subscription
        // flags are set to false rather than null; the getters report false either way.
        SharedPreferences.Editor prefsEdit = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
        prefsEdit.remove("com.jalrilia.api.helper.Constants.userInfo");
        prefsEdit.apply();
        subscriptionIsActive = false;
        subscriptionGoogleIsActive = false;
        isVipMode = false;
        userId = -1;
        userInfo = null;
        username = null;
        userAccessToken = null;
        hashId = null;
        avatarThumbnailUrls.clear();
        roles.clear();
    }

    /**
     * Set user field
     */
    private void setObjectVar() {
        // Order matters inside this try. "userName" and "userAccessToken" are read with getString,
        // so if either is missing the exception skips the hashId lookup, roles, onboarding and
        // avatars. Only the catch below runs, and those fields keep their earlier values.
        try {
            if (userInfo.has("id")) {
                userId = userInfo.getInt("id");
            }
            username = userInfo.getString("userName");
            userAccessToken = userInfo.getString("userAccessToken");
            if (userInfo.has("hashId")) {
                hashId = userInfo.getString("hashId");
            } else {
                // With no hashId in the JSON, user/get is called again on another thread. hashId
                // and userInfo are replaced from that response, plus the token. setObjectVar is
                // not run again, so the other fields keep the values read from the earlier JSON.
                new Thread() {
                    @Override
                    public void run() {
                        final List<NameValuePair> parameters = new ArrayList<>(2);
                        parameters.add(new BasicNameValuePair("accessToken", userAccessToken));
                        final JSONObject jsonData = (JSONObject) jalriliaApi.makeApiCall("user/get", parameters);
                        if (jsonData != null) {
                            try {
                                hashId = jsonData.getString("hashId");
                                jsonData.put("hashId", hashId);
                                jsonData.put("userAccessToken", userAccessToken);
                                SharedPreferences.Editor prefsEdit = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
                                prefsEdit.putString("com.jalrilia.api.helper.Constants.userInfo", jsonData.toString());
                                prefsEdit.apply();

                                userInfo = jsonData;
                            } catch (JSONException e) {
                                Log.e("Error", e.getMessage());
                            }
                        }
                    }
                }.start();
            }
            if (userInfo.has("roles")) {
                Log.d("JORDANDEBUG", "json array is not null");
                // Cleared before refilling, so roles mirror the latest JSON; unrecognised names
                // are skipped and duplicates kept. For example, ["ROLE_USER","ROLE_ADMIN","OTHER"]
                // gives [ROLE_USER, ROLE_ADMIN].
                roles.clear();
                JSONArray jsonArray = userInfo.getJSONArray("roles");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String roleName = jsonArray.getString(i);
                    switch (roleName) {
                        case "ROLE_ADMIN":
                            roles.add(ROLE_TYPE.ROLE_ADMIN);
                            break;
                        case "ROLE_CONTEST":
                            roles.add(ROLE_TYPE.ROLE_CONTEST);
                            break;
                        case "ROLE_BETA":
                            roles.add(ROLE_TYPE.ROLE_BETA);
                            break;
                        case "ROLE_USER":
                            roles.add(ROLE_TYPE.ROLE_USER);
                            break;
                        case "ROLE_SCHEDULE":
                            roles.add(ROLE_TYPE.ROLE_SCHEDULE);
                            break;
                        case "ROLE_SCHEDULE_FREE":
                            roles.add(ROLE_TYPE.ROLE_SCHEDULE_FREE);
                            break;
                        case "ROLE_QUALITY":
                            roles.add(ROLE_TYPE.ROLE_QUALITY);
                            break;
                    }
                }
            }
            onboardingCompleted = parseOnboardingCompleted();
            // A plain string is used as both the small and the big avatar. An object fills each of
            // "small" and "big" that is present. The map is not cleared here, so a size absent
            // from new JSON keeps its earlier URL.
            if (!userInfo.isNull("userAvatars")) {
                if (userInfo.get("userAvatars") instanceof String) {
                    avatarThumbnailUrls.put(THUMBNAIL_TYPE.TYPE_SMALL, userInfo.getString("userAvatars"));
                    avatarThumbnailUrls.put(THUMBNAIL_TYPE.TYPE_BIG, userInfo.getString("userAvatars"));
                } else {
                    JSONObject avatarsJson = userInfo.getJSONObject("userAvatars");
                    if (avatarsJson != null) {
                        if(!avatarsJson.isNull("small"))
                            avatarThumbnailUrls.put(THUMBNAIL_TYPE.TYPE_SMALL, avatarsJson.getString("small"));
                        if(!avatarsJson.isNull("big"))
                            avatarThumbnailUrls.put(THUMBNAIL_TYPE.TYPE_BIG, avatarsJson.getString("big"));
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("JSON_ERROR", e.getMessage());
        }
    }

    /**
     * Accepts either an integer or a boolean. An integer 1 gives true and 0 gives false; a string
     * such as "true" matches neither branch and gives false. A missing key makes get throw, which
     * is caught and also gives false.
     */
    private boolean parseOnboardingCompleted() {
        boolean isCompleted = false;
        try {
            if (userInfo.get("onboardingCompleted") instanceof Integer) {
                isCompleted = userInfo.getInt("onboardingCompleted") == 1;
            } else if (userInfo.get("onboardingCompleted") instanceof Boolean) {
                isCompleted = userInfo.getBoolean("onboardingCompleted");
            }
        } catch (JSONException e) {
            // missing or unreadable value counts as not completed
        }
        return isCompleted;
    }

    /**
     * Get user OAuth code
     */
    public void getOauthCode() {
        // Results go to userListener from the worker thread and it is called without a null check,
        // so a listener must be registered before calling.
        new Thread() {
            @Override
            public void run() {
                final List<NameValuePair> parameters = new ArrayList<>(2);
                parameters.add(new BasicNameValuePair("userAccessToken", userAccessToken));
                final JSONObject jsonData = (JSONObject) jalriliaApi.makeApiCall("user/getOauthCode", parameters);
                if (jsonData != null) {
                    try {

                        String oauthCode = jsonData.getString("oauthCode");
                        userListener.onCodeSuccess(oauthCode);
                    } catch (JSONException e) {
                        Log.e("Error", e.getMessage());
                        userListener.onCodeError();
                    }
                } else {
                    userListener.onCodeError();
                }
            }
        }.start();
    }

    /**
     * Get username
     *
     * @return String
     */
    public String getUsername() {
        return username;

    }

    /**
     * Get userId
     *
     * @return int
     */
    public int getUserId() {
        return userId;
    }

    /**
     * Get user access token
     *
     * @return String
     */
    public String getUserAccessToken() {
        return userAccessToken;
    }

    /**
     * Get user hashId
     *
     * @return String
     */
    public String getHashId() {
        return this.hashId;
    }

    /**
     * Returns null for any size that setObjectVar has not stored.
     */
    public String getAvatarUrl(THUMBNAIL_TYPE thumbnailType) {
        return avatarThumbnailUrls.get(thumbnailType);
    }

    /**
     * Get user email
     */
    public String getUserEmail() {

        // Re-reads the email from the JSON on each call. If the key is missing, the value cached
        // earlier (for example from setUserEmail) is returned unchanged.
        try {
            userEmail = userInfo.getString("userEmail");
            Log.i("SAMDEV","SUCCESS JSON : "+ userEmail);
        } catch (JSONException e) {
            Log.e("SAMDEV","ERROR JSON : "+ e.getMessage());
            Log.e("Error", e.getMessage());
        }
        return userEmail;
    }

    public void setUserEmail(String userEmail){
        this.userEmail = userEmail;
    }


    public LatLng getCoordinateUser(){return this.coordinateUser;}

    public void setCoordinateUser(LatLng coordinateUser){
        this.coordinateUser = coordinateUser;
    }

    /**
     * Returns the live list, so changes made by callers alter the role checks.
     */
    public List<ROLE_TYPE> getRoles() {
        return roles;
    }

    public boolean isOnboardingCompleted() {
        // A null flag, as before any JSON is unpacked, reads as false.
        return Boolean.TRUE.equals(onboardingCompleted);
    }

    /**
     * Get user info from username
     *
     * @param userName username
     */
    public void connectWithUsername(final String userName) {
        // Two calls in a row: user/getInfo looks up the access token for the name, then user/get
        // fetches the full profile with it. Success always reports firstConnexion as true. A
        // missing token, a failed second call or a JSON error reports onConnectError.
        new Thread() {
            @Override
            public void run() {
                final List<NameValuePair> parameters = new ArrayList<>();
                parameters.add(new BasicNameValuePair("userName", userName));
                final JSONObject jsonData = (JSONObject) jalriliaApi.makeApiCall("user/getInfo", parameters);
                String userAccessToken = null;
                if (jsonData != null) {
                    try {
                        if (jsonData.has("userAccessToken")) {
                            userAccessToken = jsonData.getString("userAccessToken");
                        }
                    } catch (JSONException e) {
                        Log.e("Error", e.getMessage());
                    }
                }
                if (userAccessToken != null) {
                    final List<NameValuePair> parameters2 = new ArrayList<>();
                    parameters2.add(new BasicNameValuePair("accessToken", userAccessToken));
                    final JSONObject jsonData2 = (JSONObject) jalriliaApi.makeApiCall("user/get", parameters2);
                    if (jsonData2 != null) {
                        try {
                            jsonData2.put("userAccessToken", userAccessToken);
                            SharedPreferences.Editor prefsEdit = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
                            prefsEdit.putString("com.jalrilia.api.helper.Constants.userInfo", jsonData2.toString());
                            prefsEdit.apply();

                            userInfo = jsonData2;
                            setObjectVar();
                            userListener.onConnected(true);
                        } catch (JSONException e) {
                            Log.e("Error", e.getMessage());
                            userListener.onConnectError();
                        }
                    } else {
                        userListener.onConnectError();
                    }
                } else {
                    if (userListener != null)
                        userListener.onConnectError();
                }
            }
        }.start();
    }

    /**
     * Set and persist the user info JSONObject
     */
    public void setUserInfo(JSONObject jsonObject) {
        // Persists before unpacking; the object needs "userName" and "userAccessToken" for the
        // later fields to be read, as setObjectVar explains.
        userInfo = jsonObject;
        SharedPreferences.Editor prefsEdit = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
        prefsEdit.putString("com.jalrilia.api.helper.Constants.userInfo", userInfo.toString());
        prefsEdit.apply();
        Log.d("JORDANDEBUG_USER_V1", "user info updated");
        setObjectVar();
    }


    @Override
    public String toString() {
        // Dumps every field, including the raw JSON and the access token.
        return "User{" +
                "appContext=" + appContext +
                ", userInfo=" + userInfo +
                ", jalriliaApi=" + jalriliaApi +
                ", userListener=" + userListener +
                ", userId=" + userId +
                ", username='" + username + '\'' +
                ", userAccessToken='" + userAccessToken + '\'' +
                ", hashId='" + hashId + '\'' +
                ", userEmail='" + userEmail + '\'' +
                ", coordinateUser=" + coordinateUser +
                ", avatarThumbnailUrls=" + avatarThumbnailUrls +
                ", roles=" + roles +
                ", onboardingCompleted=" + onboardingCompleted +
                '}';
    }

    /**
     * Sends a settings request and ignores its outcome, since both callbacks are empty;
     * setObservable, setObserver and send are chained in that order.
     */
    public void syncSettings() {
        new UserGetSettings(new UserGetSettingsInterface() {
            @Override
            public void onGetSettingsSuccess() {

            }

            @Override
            public void onGetSettingsError() {

            }
        }, appContext).setObservable().setObserver().send();
    }

}
