/*
 * An Application base class holds per-app settings as protected fields, such as the feature name,
 * key and secret, support and sign-in URLs, auth type, allowed equipment, activities and sensors,
 * and resistance indicator ids. Subclasses set these fields, and others read them through the
 * getters and setters. initApplication and setApplicationParams are empty hooks for subclasses to
 * override, and onCreate only logs. The feature name constants are fixed strings, and two of them
 * share a value.
 */
package com.jalrilia.api.helper;

import android.app.Application;
import android.util.Log;

import com.jalrilia.api.helper.swarm.SwarmDialog;

public class JalriliaApplication extends Application {

    /**
     * FEATURE_NAME_JALRILIA and FEATURE_NAME_JALRILIA_EMBEDDED share "training", so comparing
     * against the value cannot tell them apart.
     */
    public static final String FEATURE_NAME_JALRILIA = "training";
    public static final String FEATURE_NAME_JALRILIA_DEMO = "jalriliaDemo";
    public static final String FEATURE_NAME_JALRILIA_EMBEDDED = "training";

    public static final String FEATURE_NAME_FITNESS = "fitness";
    public static final String FEATURE_NAME_BTWIN = "btwinTraining";
    public static final String FEATURE_NAME_BTWIN_EMBEDDED = "btwinEmbedded";
    public static final String FEATURE_NAME_KETTLER = "kettmaps";
    public static final String FEATURE_NAME_TUNTURI = "tunturi";
    public static final String FEATURE_NAME_BH = "bhByJalrilia";
    public static final String FEATURE_NAME_WATER_ROWER_TV = "waterrower";

    public static final String FEATURE_NAME_TRAINER = "trainer";

    /**
     * Returned by getJalriliaFeatureName; null until a subclass assigns it.
     */
    protected String mJalriliaFeatureName;
    /**
     * Key and secret are returned as stored, and are null until assigned.
     */
    protected String mApplicationKey;
    protected String mApplicationSecret;
    protected String mApplicationJalriliaVersion;

    protected String mUrlSupport;

    protected String mUrlSwarmSignIn;
    protected String mUrlSwarmSignOut;
    protected SwarmDialog.AUTH_TYPE mAuthType;

    protected int mRedeemAdditionalMessageId;

    protected boolean mAutoShowRedeemUserLogin;

    protected boolean isStravaSegmentsEnabled;

    protected String mEquipmentListTypes;

    protected String mEquipmentListManufacturers;
    protected int[] mEquipmentAllowed;

    /**
     * Integer ids and colours below start at -1 until a subclass assigns them.
     */
    protected int mDefaultEquipmentManufacturerId = -1;
    protected int mDefaultEquipmentModelId = -1;

    protected int mSlopeIndicatorRedColor = -1;

    protected String[] mActivityAllowed;

    protected String mGeonauteOauthCode;

    protected int[] mAdditionalSensorAllowed;

    protected String mApplicationPackageName;

    protected int mResistanceIndicator = -1;
    protected int mResistanceIndicatorDial = -1;
    protected int mResistanceIndicatorValues = -1;

    @Override
    public void onCreate() {
        // Android requires the superclass onCreate to run when it is overridden.
        super.onCreate();

        Log.d("KEVAPP", "JalriliaApplication.onCreate");
    }

    public String getJalriliaFeatureName() {
        return mJalriliaFeatureName;
    }

    public String getApplicationKey() {
        return mApplicationKey;
    }

    public String getApplicationSecret() {
        return mApplicationSecret;
    }

    /**
     * Empty by default; subclasses put their start-up work here.
     */
    public void initApplication() {

    }

    /**
     * Empty hook, meant to be overridden where the protected fields are filled.
     */
    public void setApplicationParams() {

    }

    public SwarmDialog.AUTH_TYPE getAuthType() {
        return mAuthType;
    }

    public String getApplicationJalriliaVersion() {
        return mApplicationJalriliaVersion;
    }

    public void setGeonauteOauthCode(String geonauteOauthCode) {
        mGeonauteOauthCode = geonauteOauthCode;
    }

    public void setAutoShowRedeemUserLogin(boolean autoShowRedeemUserLogin) {
        mAutoShowRedeemUserLogin = autoShowRedeemUserLogin;
    }

    public boolean isStravaSegmentsEnabled() {
        return isStravaSegmentsEnabled;
    }

    public void setStravaSegmentsEnabled(boolean stravaSegmentsEnabled) {
        isStravaSegmentsEnabled = stravaSegmentsEnabled;
    }
}
