/*
 * Holds process-wide settings for the training app in one lazily created instance: environment,
 * SDK key and secret, resource ids, allowed equipment and sensors, feature name, sign-in URLs,
 * tracking tokens and map choice. Host code sets values once through the setters, and other code
 * reads them back through getInstance. setContext has to come first, because
 * setApplicationKeyAndSecret, refreshMapType and the getters that can restart the app all read the
 * stored context. When the instance, the equipment list or the sign-in URL is missing, those
 * getters call Util.rebootApp with the stored context and still return null. The feature-name
 * checks compare the one stored feature name against the constants declared here.
 */
package com.jalrilia.trainingapps.helper;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;

import com.jalrilia.api.helper.Util;
import com.jalrilia.api.helper.swarm.SwarmDialog;
import com.jalrilia.trainingapps.helper.activity.play.ResistanceIndicatorDialValuesAngle;

import java.lang.ref.WeakReference;

public class ApplicationParams {

    /**
     * Possible values of mJalriliaFeatureName; each isFeatureName method below does a null-safe
     * equals against exactly one of these constants, so the match is exact and case sensitive.
     */
    public static final String FEATURE_NAME_JALRILIA 			 = "training";
    public static final String FEATURE_NAME_TRAINER 			 = "trainer";
    public static final String FEATURE_NAME_FITNESS 			 = "fitness";
    public static final String FEATURE_NAME_BH 	    			 = "bhByJalrilia";
    public static final String FEATURE_NAME_BTWIN   			 = "btwinTraining";
    public static final String FEATURE_NAME_KETTLER 			 = "kettmaps";
    /**
     * Same value as FEATURE_NAME_JALRILIA, so isFeatureNameJalrilia and isFeatureNameJalriliaEmbedded
     * always give the same result.
     */
    public static final String FEATURE_NAME_JALRILIA_EMBEDDED = "training";
    public static final String FEATURE_NAME_BTWIN_EMBEDDED   = "btwinEmbedded";

    public static final String FEATURE_NAME_TUNTURI 		 	= "tunturi";

    public static final String FEATURE_NAME_WATER_ROWER 	 	= "waterrower";

    public static final String FEATURE_NAME_JALRILIA_DEMO 		 = "jalriliaDemo";

    private static final String MAPS_PING_URL = "http://www.google.com";
    
    /**
     * Single shared instance, created by getInstance on its first call.
     */
    private static ApplicationParams mInstance = null;
    /**
     * Static, so it outlives the instance and getInstance can still pass it to Util.rebootApp;
     * being weak, it does not keep the context alive, and get() returns null once that context has
     * been collected.
     */
    private static WeakReference<Context> mContext;


    private boolean isDebug;

    /**
     * Stays PROD unless setContext finds a debuggable context and switches it to DEV.
     */
    private ENVIRONMENT mEnvironment = ENVIRONMENT.PROD;
    private String mApplicationKey = null;
    private String mApplicationSecret = null;
    /**
     * -1 in these three fields means setResources has not been called yet.
     */
    private int mResistanceIndicator = -1;
    private int mResistanceIndicatorDial = -1;
    private int mResistanceIndicatorValues = -1;
    private String mApplicationJalriliaVersion = "";
    private String mAppPackageName = "";

    /**
     * Starts true and keeps that value until refreshMapType overwrites it from the "use_osm"
     * preference, whose default there is false.
     */
    private boolean mMapIsOSM = true;

    private int[] mEquipmentAllowed = null;
    private int[] mAdditionalSensorAllowed = null;

    private String mJalriliaFeatureName = null;
    private String mRedeemAdditionalMessage = null;

    private String adjustAppToken;
    private String adjustEventEquipmentCamera;
    private String adjustEventEquipmentInteractive;
    private String adjustEventEquipmentSensor;
    private String adjustEventFirstManageAccount;
    private String adjustEventManageAccount;

    private boolean mAutoShowRedeemUserLogin = false;
    private String mUrlSupport = null;
    private String mUrlSwarmSignIn = null;
    private String mUrlSwarmSignOut = null;
    private SwarmDialog.AUTH_TYPE mAuthType = null;
    private int mSlopeIndicatorRedColor = Color.RED;
    private String mUserCountry = null;
    private boolean mCheckToChangeSlope = false;
    /**
     * Starts true; setCanChangeSlope can only turn it to false, and no code here sets it back to
     * true.
     */
    private boolean mCanChangeSlope = true;
    private String[] mActivityAllowed = null;
    /**
     * Non-null from the start, so getResistanceIndicatorDialValuesAngle returns a default object
     * until a setter replaces it.
     */
    private ResistanceIndicatorDialValuesAngle mResistanceIndicatorDialValuesAngle = new ResistanceIndicatorDialValuesAngle();

    /**
     * -1 in both ids means no default equipment has been set.
     */
    private int mDefaultEquipmentManufacturerId = -1;
    private int mDefaultEquipmentModelId = -1;
    private boolean mIgnoreEquipmentSpeed = false;
    /**
     * One-shot value, cleared by the first getGeonauteOauthCode call.
     */
    private String mGeonauteOauthCode = null;
    private String mEquipmentListTypes;
    private String mEquipmentListManufacturers = "";
    private int[] mAllowedPlusMinusJalriliaEquipmentIds;
    private boolean mIsBitgymAllowed = false;
    /**
     * Static and independent of the instance; set through setIsEmbedded and read by
     * canShowSubscribe.
     */
    private static boolean isEmbedded;
    /**
     * Becomes true on the first creation and is never reset, so getInstance builds at most one
     * instance per process.
     */
    private static boolean wasFirstInstanceCreated;

    /**
     * True if the static embedded flag is set, or if the feature name equals FEATURE_NAME_TUNTURI,
     * even when the app is not embedded.
     */
    public boolean canShowSubscribe() {
        return isEmbedded || isFeatureNameTunturi();
    }


    /**
     * DEV and PREPROD share the short name "preprod", so anything keyed on getEnvironmentShortName
     * cannot tell those two apart.
     */
    public enum ENVIRONMENT {
        DEV("preprod"),
        PREPROD("preprod"),
        PROD("prod");

        private String environmentShortName = null;

        ENVIRONMENT(String mEnvironmentShortName) {
            environmentShortName = mEnvironmentShortName;
        }

        public String getEnvironmentShortName() {
            return environmentShortName;
        }
    }

    private ApplicationParams() {
    }

    /**
     * The first call creates the instance. If mInstance is null after that first creation, it
     * restarts the app through Util.rebootApp and returns null, so callers get null in that case.
     */
    public static ApplicationParams getInstance() {
        if (mInstance == null && !wasFirstInstanceCreated) {
            mInstance = new ApplicationParams();
            wasFirstInstanceCreated = true;
        } else if (mInstance == null) {
            Util.rebootApp(mContext.get());
            Log.d("THOMASDEBUG","reboot app get instance Application params");

        }
        return mInstance;
    }

    /**
     * Must be called before any method that reads mContext. A non-debuggable context leaves
     * mEnvironment as it was; it does not reset it to PROD.
     */
    public void setContext(Context context) {
        mContext = new WeakReference<>(context);

        if (Util.isDebuggable(mContext.get()))
            mEnvironment = ENVIRONMENT.DEV;
    }

    public ENVIRONMENT getEnvironment() {
        return mEnvironment;
    }

	/**
	 * Set the application key/secret for the sdk <br/>
	 * <b>The context must be set before calling this one</b>
	 * @param applicationKey the application key
	 * @param theApplicationSecret the application secret
	 */
    public void setApplicationKeyAndSecret(String applicationKey, String theApplicationSecret) {
        mApplicationKey   = applicationKey;
        mApplicationSecret = theApplicationSecret;

        // Both URLs are built from the context and the key just stored, so setContext must already
        // have run. Calling setUrlSwarmSignIn or setUrlSwarmSignOut afterwards replaces them.
        mUrlSwarmSignIn   = SwarmDialog.getDefaultUrlSignIn(mContext.get(), mApplicationKey, false);
        mUrlSwarmSignOut  = SwarmDialog.getDefaultUrlSignOut(mContext.get(), mApplicationKey);

        // Overwrites any auth type set earlier through setAuthType, so setAuthType has to come
        // after this call to take effect.
        mAuthType = SwarmDialog.AUTH_TYPE.JALRILIA;
    }

    public String getApplicationKey() {
        return mApplicationKey;
    }

    public String getApplicationSecret() {
        return mApplicationSecret;
    }


	/**
	 * Set the resources for the sdk
	 * @param theResistanceIndicator resistance indicator resource
	 * @param theResistanceIndicatorDial resistance indicator dial resource
	 * @param theResistanceIndicatorValues resistance indicator values resource
	 */
    public void setResources(int theResistanceIndicator, int theResistanceIndicatorDial, int theResistanceIndicatorValues) {
        // Stored as given with no check; getResistanceIndicator and the other two getters return
        // these values, or -1 if this was never called.
        mResistanceIndicator = theResistanceIndicator;
        mResistanceIndicatorDial = theResistanceIndicatorDial;
        mResistanceIndicatorValues = theResistanceIndicatorValues;
    }

    public int getResistanceIndicator(){
        return mResistanceIndicator;
    }

    public int getResistanceIndicatorDial(){
        return mResistanceIndicatorDial;
    }

    public int getResistanceIndicatorDialValues(){
        return mResistanceIndicatorValues;
    }

    /**
     * Set the equipment your app will be able to interact with
     * @param theEquipmentAllowed the equipment allowed
     */
    public void setEquipmentAllowed(int[] theEquipmentAllowed) {
        mEquipmentAllowed = theEquipmentAllowed;
    }

    public int[] getEquipmentAllowed() {
        // A null list restarts the app through Util.rebootApp; the method still returns null to
        // its caller.
        if(mEquipmentAllowed == null){
            Util.rebootApp(mContext.get());
            Log.d("THOMASDEBUG","reboot app get equipment allowed null");
        }
        return mEquipmentAllowed;
    }

    /**
     * Set the additional sensors allowed besides the equipment selected by the user
     * @param theAdditionalSensorAllowed the additional sensors allowed
     */
    public void setAdditionalSensorAllowed(int[] theAdditionalSensorAllowed) {
        mAdditionalSensorAllowed = theAdditionalSensorAllowed;
    }

    public int[] getAdditionalSensorAllowed() {
        return mAdditionalSensorAllowed;
    }

    /**
     * Define the feature code from Jalrilia
     * @param aJalriliaFeatureName the feature code from Jalrilia
     */
    public void setJalriliaFeatureName(String aJalriliaFeatureName) {
        // The stored value drives every isFeatureName check and canShowSubscribe.
        mJalriliaFeatureName = aJalriliaFeatureName;


    }

    public String getJalriliaFeatureName() { return mJalriliaFeatureName; }

    public void setRedeemAdditionalMessage(String message) { mRedeemAdditionalMessage = message; }

    public String getRedeemAdditionalMessage() {return mRedeemAdditionalMessage; }

    public void setAutoShowRedeemUserLogin(boolean auto) {mAutoShowRedeemUserLogin = auto; }
    public boolean isAutoShowRedeemUserLogin() { return mAutoShowRedeemUserLogin; }

    public void setUrlSupport(String urlSupport) { mUrlSupport = urlSupport ; }
    public String getUrlSupport() { return mUrlSupport; }

    public void setUrlSwarmSignIn (String url) { mUrlSwarmSignIn = url; }
    public String getUrlSwarmSignIn() {
        // Same restart pattern as getEquipmentAllowed: a null URL restarts the app through
        // Util.rebootApp, and null is still returned.
        if(mUrlSwarmSignIn == null){
            Util.rebootApp(mContext.get());
            Log.d("THOMASDEBUG","reboot app url swarm sign in");
        }
        return mUrlSwarmSignIn;
    }
    public void setUrlSwarmSignOut (String url) { mUrlSwarmSignOut = url; }
    public String getUrlSwarmSignOut() { return mUrlSwarmSignOut; }

    public void setAuthType (SwarmDialog.AUTH_TYPE authType) { mAuthType = authType; }
    public SwarmDialog.AUTH_TYPE getAuthType() { return mAuthType; }

    public void setSlopeIndicatorRedColor (int color) { mSlopeIndicatorRedColor = color; }
    public int getSlopeIndicatorRedColor() { return mSlopeIndicatorRedColor; }

    /**
     * Each country change re-runs setCanChangeSlope, so the slope permission always follows the
     * latest country, but only toward false.
     */
    public void setUserCountry (String country) { mUserCountry = country; setCanChangeSlope(); }
    public String getUserCountry() { return mUserCountry; }

    public void enableCheckToChangeSlope () { mCheckToChangeSlope = true; }
    public boolean checkToChangeSlope () { return mCheckToChangeSlope; }

    /**
     * Exact, case-sensitive match: "United States" sets mCanChangeSlope to false, while "united
     * states" leaves it true. Setting another country later does not restore true.
     */
    public void setCanChangeSlope () {
        if(mUserCountry != null && mUserCountry.equals("United States")){
            mCanChangeSlope = false;
        }
    }
    public boolean canChangeSlope () { return mCanChangeSlope;}

    public void setActivityAllowed (String[] activityAllowed) { mActivityAllowed = activityAllowed; }
    public String[] getActivityAllowed() { return mActivityAllowed; }

    public void setResistanceIndicatorDialValuesAngle (ResistanceIndicatorDialValuesAngle values) { mResistanceIndicatorDialValuesAngle = values;}
    public ResistanceIndicatorDialValuesAngle getResistanceIndicatorDialValuesAngle () { return mResistanceIndicatorDialValuesAngle; }


	/**
	 * Set the default equipment manufacturer and model ids
	 * @param manufacturerId the manufacturer corresponding to the default equipment
	 * @param modelId the model corresponding to the default equipment
	 */
    public void setDefaultEquipmentManufacturerAndModelId(final int manufacturerId, final int modelId) {
        mDefaultEquipmentManufacturerId = manufacturerId;
        mDefaultEquipmentModelId        = modelId;
    }

    public int getDefaultEquipmentManufacturerId() { return mDefaultEquipmentManufacturerId; }
    public int getDefaultEquipmentModelId()        { return mDefaultEquipmentModelId;        }



    public void setIgnoreEquipmentSpeed (boolean ignore) { mIgnoreEquipmentSpeed = ignore; }
    public boolean getIgnoreEquipmentSpeed () { return mIgnoreEquipmentSpeed; }



    /**
     * Set the Geonaute oauth code
     * @param oauthCode the user oauth code for Geonaute
     */
    public void setGeonauteOauthCode (final String oauthCode) { mGeonauteOauthCode = oauthCode; }

    // The code can only be read once: it is cleared after being returned
    public String getGeonauteOauthCode () {
        // Copies the code, clears the field and returns the copy, so a second call returns null
        // until setGeonauteOauthCode runs again.
        final String theOauthCode = mGeonauteOauthCode;
        mGeonauteOauthCode = null;
        return theOauthCode;
    }

    /**
     * Reads the default shared preferences of the stored context's application context; mapIsOSM
     * keeps returning the value from the last call here.
     */
    public void refreshMapType() {
        Log.d("KEVOSM", "fetching map with context "+ String.valueOf(mContext.get()));
        mMapIsOSM = PreferenceManager.getDefaultSharedPreferences(mContext.get().getApplicationContext()).getBoolean("use_osm", false);
    }

    public boolean mapIsOSM() {
        return mMapIsOSM;
    }

    public void setApplicationJalriliaVersion(final String theApplicationJalriliaVersion) { mApplicationJalriliaVersion = theApplicationJalriliaVersion; }

    public String getApplicationJalriliaVersion() { return mApplicationJalriliaVersion; }

    public void setAppPackageName (final String theAppPackageName) { mAppPackageName = theAppPackageName; }

    public String getAppPackageName() { return mAppPackageName; }

    public String getMarketUrl() {
        return "market://details?id=" + mAppPackageName;
    }

    public String getStoreUrl() {

        // The same package name placed in the web store address through format argument 1.
        return  String.format("https://play.google.com/store/apps/details?id=%1$s", mAppPackageName);
    }


    public boolean isBitgymAllowed() {return mIsBitgymAllowed;}

    public void setBitgymAllowed(boolean isBitgymAllowed) {mIsBitgymAllowed = isBitgymAllowed;}

    public String getEquipmentListTypes() {
        return mEquipmentListTypes;
    }

    public void setEquipmentListTypes(String equipmentListTypes) {
        mEquipmentListTypes = equipmentListTypes;
    }

    public String getEquipmentListManufacturers() {
        return mEquipmentListManufacturers;
    }

    public void setEquipmentListManufacturers(String equipmentListManufacturers) {
        mEquipmentListManufacturers = equipmentListManufacturers;
    }


    public void setAllowedPlusMinusJalriliaEquipmentIds(int[] allowedPlusMinusEquipments) {
        mAllowedPlusMinusJalriliaEquipmentIds = allowedPlusMinusEquipments;

    }

    /**
     * Linear scan over the allowed ids; a null or empty array gives false. Example: with ids {3,
     * 7}, pluginId 7 returns true and 5 returns false.
     */
    public boolean shouldShowPlusMinus(int pluginId) {
        if(mAllowedPlusMinusJalriliaEquipmentIds != null && mAllowedPlusMinusJalriliaEquipmentIds.length >0){
            for (int i = 0; i < mAllowedPlusMinusJalriliaEquipmentIds.length; i++) {
                if(pluginId == mAllowedPlusMinusJalriliaEquipmentIds[i]){
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;

    }

    public boolean isFeatureNameJalrilia() {
        return mJalriliaFeatureName != null && mJalriliaFeatureName.equals(FEATURE_NAME_JALRILIA);
    }

    public boolean isFeatureNameTrainer() { return mJalriliaFeatureName != null && mJalriliaFeatureName.equals(FEATURE_NAME_TRAINER); }

    public boolean isFeatureNameFitness() {
        return mJalriliaFeatureName != null && mJalriliaFeatureName.equals(FEATURE_NAME_FITNESS);
    }

    public boolean isFeatureNameBH() {
        return mJalriliaFeatureName != null && mJalriliaFeatureName.equals(FEATURE_NAME_BH);
    }

    public boolean isFeatureNameBTWIN() {
        return mJalriliaFeatureName != null && mJalriliaFeatureName.equals(FEATURE_NAME_BTWIN);
    }

    public boolean isFeatureNameKETTMaps() {
        return mJalriliaFeatureName != null && mJalriliaFeatureName.equals(FEATURE_NAME_KETTLER);
    }

    public boolean isFeatureNameJalriliaEmbedded() {
        return mJalriliaFeatureName != null && mJalriliaFeatureName.equals(FEATURE_NAME_JALRILIA_EMBEDDED);
    }

    public boolean isFeatureNameBtwinEmbedded() {
        return mJalriliaFeatureName != null && mJalriliaFeatureName.equals(FEATURE_NAME_BTWIN_EMBEDDED);
    }

    public boolean isFeatureNameTunturi() {
        return mJalriliaFeatureName != null && mJalriliaFeatureName.equals(FEATURE_NAME_TUNTURI);
    }

    public boolean isFeatureNameWaterRowerTV() {
        return mJalriliaFeatureName != null && mJalriliaFeatureName.equals(FEATURE_NAME_WATER_ROWER);
    }

    public boolean isFeatureNameJalriliaDemo() {
        return mJalriliaFeatureName != null && mJalriliaFeatureName.equals(FEATURE_NAME_JALRILIA_DEMO);
    }

    public boolean isFeatureNameNull() {
        return mJalriliaFeatureName == null;
    }

    /**
     * Lets callers test for a missing list without calling getEquipmentAllowed, which would
     * restart the app.
     */
    public boolean isEquipmentAllowedNull() {
        return mEquipmentAllowed == null;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    /**
     * The parameters come in a different order than the assignments below: camera, interactive,
     * sensor, manage account, then first manage account. Callers must follow the signature order.
     */
    public void setAdjustIds(String adjustAppToken, String adjustEventEquipmentCamera, String adjustEventEquipmentInteractive, String adjustEventEquipmentSensor, String adjustEventManageAccount, String adjustEventFirstManageAccount) {
        this.adjustAppToken = adjustAppToken;
        this.adjustEventManageAccount = adjustEventManageAccount;
        this.adjustEventEquipmentInteractive = adjustEventEquipmentInteractive;
        this.adjustEventEquipmentSensor = adjustEventEquipmentSensor;
        this.adjustEventEquipmentCamera = adjustEventEquipmentCamera;
        this.adjustEventFirstManageAccount = adjustEventFirstManageAccount;
    }

    public String getAdjustAppToken() {
        return adjustAppToken;
    }

    public String getAdjustEventManageAccount() {
        return adjustEventManageAccount;
    }

    public String getAdjustEventEquipmentInteractive() {
        return adjustEventEquipmentInteractive;
    }

    public String getAdjustEventEquipmentSensor() {
        return adjustEventEquipmentSensor;
    }

    public String getAdjustEventEquipmentCamera() {
        return adjustEventEquipmentCamera;
    }

    public String getAdjustEventFirstManageAccount() {
        return adjustEventFirstManageAccount;
    }

    public static boolean isIsEmbedded() {
        return isEmbedded;
    }

    public static void setIsEmbedded(boolean isEmbedded) {
        ApplicationParams.isEmbedded = isEmbedded;
    }

    /**
     * Reads the preference from the context passed in, not the stored one. Returns true if
     * "use_osm" is set or Util.isGooglePlayServicesAvailable reports false; a null context returns
     * false before either check runs.
     */
    public boolean mustUseOSM(Context context) {
        if (context == null) {
            return false;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("use_osm", false) || !Util.isGooglePlayServicesAvailable(context);
    }
}
