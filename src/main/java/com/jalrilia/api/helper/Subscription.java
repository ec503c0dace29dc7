/*
 * Keeps the user's subscription state for one feature in a single shared instance. setContext must
 * run first: it keeps the application context, takes the JalriliaApi instance and loads the JSON
 * cached in default shared preferences, from which setObjectVar copies the end date. refresh and
 * hadSubscription each call the server on a new thread and report to the SubscriptionListener, so
 * the listener, access token and feature name need setting before them. isActive and the date
 * getters read only the cached end timestamp, which is in seconds.
 */
package com.jalrilia.api.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.jalrilia.api.helper.model.me.FamilyOffer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Subscription {

    /**
     * Created by the first getInstance call and shared afterwards.
     */
    private static Subscription mInstance;

    private Context mContext = null;

    private JalriliaApi mJalriliaApi = null;

    private String mFeatureName = null;

    private SubscriptionListener mSubscriptionListener = null;

    /**
     * Last subscription JSON from the server or from preferences; null when none is cached or
     * after remove.
     */
    private JSONObject mSubscriptionInfo = null;

    private String mUserAccessToken = null;

    private String mDateEndString = null;

    /**
     * End date in Unix seconds, 0 until loaded; the getters multiply it by 1000 to get
     * milliseconds.
     */
    private long mEndDateUnixTimestamp = 0;

    private FamilyOffer familyOffer;

    private Subscription() {
    }

    public static Subscription getInstance() {
        if (mInstance == null) {
            mInstance = new Subscription();
        }
        return mInstance;
    }

    /**
     * Only the first context is kept, as its application context; later calls re-take the API
     * instance and re-run initInfo.
     */
    public void setContext(Context pContext) {
        if (mContext == null) {
            mContext = pContext.getApplicationContext();
        }
        this.mJalriliaApi = JalriliaApi.getInstance();
        initInfo();
    }

    // Loads the cached subscription info from the preferences
    private void initInfo() {
        Log.d("SAMSUB", "Init...");
        // Preferences are read only while nothing is in memory, so a later setContext does not
        // replace a newer response with the cached one.
        if (mSubscriptionInfo == null) {

            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
            if (prefs.contains("com.jalrilia.api.helper.Constants.subscriptionInfo")) {

                String subscriptionInfoString = prefs.getString("com.jalrilia.api.helper.Constants.subscriptionInfo", null);

                if (subscriptionInfoString != null) {
                    try {
                        mSubscriptionInfo = new JSONObject(subscriptionInfoString);
                        setObjectVar();
                    } catch (JSONException e) {
                        Log.e("SAMSUB", e.getMessage());
                    }
                }
            }
        }
    }

    public void setSubscriptionListener(SubscriptionListener pSubscriptionListener) {
        this.mSubscriptionListener = pSubscriptionListener;
    }

    public void setUserAccessToken(String pUserAccessToken) {
        this.mUserAccessToken = pUserAccessToken;
        Log.d("MAXLOGIN", "access token set");
    }

    public boolean setFeatureName(String pFeatureName) {

        if (pFeatureName == null) {
            return false;
        }
        this.mFeatureName = pFeatureName;
        return true;
    }

    /**
     * Compares the response's endDateUnixTimestamp with the cached one: if equal, nothing is
     * written and onRefreshed(false) follows. A missing key, an empty object or a null response
     * all count as changed; the last two also call remove.
     */
    public void refresh() {
        new Thread() {
            public void run() {


                List<NameValuePair> _params = new ArrayList<NameValuePair>(2);
                _params.add(new BasicNameValuePair("accessToken", mUserAccessToken));
                _params.add(new BasicNameValuePair("featureName", mFeatureName));
                JSONObject _response = (JSONObject) mJalriliaApi.makeApiCall("subscription/get", _params);
                // Starts true, so when the comparison below throws or cannot run the listener is
                // told something changed.
                boolean _hasChanged = true;

                if (_response != null) {
                    if (_response.length() > 0) {
                        try {
                            _hasChanged = _response.getLong("endDateUnixTimestamp") != mEndDateUnixTimestamp;
                        } catch (JSONException e) {
                            Log.e("JOESUB", e.getMessage());
                        }
                        if (_hasChanged) {
                            mSubscriptionInfo = _response;

                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("com.jalrilia.api.helper.Constants.subscriptionInfo", _response.toString());
                            // apply writes in the background, while remove uses commit and writes
                            // before returning.
                            editor.apply();

                            setObjectVar();
                        }
                    } else {
                        remove();
                    }
                } else {
                    remove();
                }
                // Runs on the worker thread, not the main thread, so the listener must switch
                // threads to touch views.
                mSubscriptionListener.onRefreshed(_hasChanged);
            }
        }.start();
    }

    /**
     * Clears the cached JSON and end date string, but mEndDateUnixTimestamp keeps its last value,
     * so isActive and the date getters still read it.
     */
    public void remove() {
        Log.d("SAMSUB", "Remove...");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("com.jalrilia.api.helper.Constants.subscriptionInfo");
        editor.commit();
        mSubscriptionInfo = null;
        mDateEndString = null;
        Log.d("SAMSUB", "Subscription.remove");
    }

    /**
     * Seconds are turned into milliseconds before Util formats them.
     */
    public String getDateEnd() {
        return Util.convertTimestampToString(mContext, mEndDateUnixTimestamp * 1000);
    }

    /**
     * Example: a stored end of 2000 seconds gives 2000000 milliseconds.
     */
    public long getDateEndMillis() {
        return mEndDateUnixTimestamp * 1000;
    }

    private void setObjectVar() {
        try {
            Log.d("SAMSUB", "set object var " + mSubscriptionInfo.getString("endDate"));
            mDateEndString = mSubscriptionInfo.getString("endDate");
            mEndDateUnixTimestamp = mSubscriptionInfo.getLong("endDateUnixTimestamp");
        } catch (JSONException e) {
            Log.e("SAMSUB", e.getMessage());
        }
    }

    /**
     * Active while the end time in milliseconds is not before now; with nothing loaded the end is
     * 0, so the result is false.
     */
    public boolean isActive() {
        Log.w("SAMSUB", "L'abonnement est " + (mEndDateUnixTimestamp <= System.currentTimeMillis())+". End date is "+Util.convertTimeStampToDisplayString((int) mEndDateUnixTimestamp));
        return getDateEndMillis() >= System.currentTimeMillis();
    }

    public String getFeatureName() {
        return mFeatureName;
    }

    /**
     * Calls onHadSubscription(true) when the list is non-empty and false when it is empty; a null
     * response makes no callback.
     */
    public void hadSubscription() {
        new Thread() {
            public void run() {
                List<NameValuePair> _params = new ArrayList<NameValuePair>(2);
                _params.add(new BasicNameValuePair("accessToken", mUserAccessToken));
                _params.add(new BasicNameValuePair("featureName", mFeatureName));
                JSONArray _response = (JSONArray) mJalriliaApi.makeApiCall("subscription/list", _params);
                if (_response != null) {
                    if (_response.length() > 0) {
                            mSubscriptionListener.onHadSubscription(true);
                    }
                    else{
                        mSubscriptionListener.onHadSubscription(false);
                    }
                }
            }
        }.start();
    }


    public FamilyOffer getFamilyOffer() {
        return familyOffer;
    }

    public void setFamilyOffer(FamilyOffer familyOffer) {
        this.familyOffer = familyOffer;
    }
}
