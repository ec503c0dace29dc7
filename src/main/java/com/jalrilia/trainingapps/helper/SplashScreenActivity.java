/*
 * Runs the launch sequence behind a progress bar: it starts the JalriliaApi singleton, waits on
 * its listener for readiness and a version check, optionally resolves the user's country, restores
 * the saved user session, and then forwards to an onboarding screen or the bottom navigation
 * screen before finishing itself. API callbacks post empty messages to a Handler, which calls
 * checkGetUserCountry and from there checkInit. checkInit only proceeds once both success flags
 * are set, and it counts its calls so that repeated attempts without both flags end in an error
 * dialog. API errors are mapped to dialogs that offer retry, close or an update. The subscription
 * ViewModel is held statically so the connection callback can request the subscription, and its
 * LiveData observer also routes to nextActivity.
 */
package com.jalrilia.trainingapps.helper;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.adjust.sdk.Adjust;
import com.google.firebase.iid.FirebaseInstanceId;
import com.jalrilia.api.helper.JalriliaApi;
import com.jalrilia.api.helper.JalriliaApiListener;
import com.jalrilia.api.helper.JalriliaApplication;
import com.jalrilia.api.helper.User;
import com.jalrilia.api.helper.UserListener;
import com.jalrilia.api.helper.UserPreferencesRepository;
import com.jalrilia.api.helper.Util;
import com.jalrilia.api.helper.asynctask.AsyncTaskStorageRegionGet;
import com.jalrilia.api.helper.asynctask.AsyncTaskStorageRegionGetInterface;
import com.jalrilia.api.helper.constants.PreferencesConstants;
import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.api.helper.util.UnitHelper;
import com.jalrilia.trainingapps.helper.fragment.SubscriptionViewModel;
import com.jalrilia.trainingapps.helper.onboarding.LoginFragment;
import com.jalrilia.trainingapps.helper.onboarding.OnboardingActivity;
import com.jalrilia.trainingapps.helper.onboarding.OnboardingProfileFragment;
import com.jalrilia.trainingapps.helper.onboarding.PreOnboardingFragment;
import com.jalrilia.trainingapps.helper.onboarding.equipment.EquipmentFragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * SplashScreen class, to display application logo when application is launching,
 * and to check if it's first time user launch the application. (to launch tutorial)
 */
public class SplashScreenActivity extends AppCompatActivity
{
    private static final String TAG = SplashScreenActivity.class.getSimpleName();

    /**
     * Number of checkInit calls after which an initialization error is shown
     */
    private final static int MAX_NUMBER_CALL_CHECK_INIT = 3;
    private final static int PERMISSION_MULTIPLE = 0;	// Request code of the multiple permissions request
    /**
     * Static so the anonymous UserListener in checkInit can reach it through the class name; each
     * onCreate replaces it with the ViewModel of the newest instance, and onDestroy cancels its
     * job.
     */
    private static SubscriptionViewModel viewModel;
    /**
     * Possible errors when (re)launch the application
     */
    private enum ERROR_TYPE
    {
        INTERNET_DISABLED,
        UNABLE_START_JALRILIA_API,
        APPLICATION_BLOCKED,
        APPLICATION_TOKEN_EXPIRED,
        ACCESS_DENIED_API,
        UNABLE_INITIALIZE_APPLICATION,
        APPLICATION_API_INCOMPATIBLE_VERSION,
        PERMISSIONS_DENIED,
    }

    /**
     * Process-wide parameters singleton; onCreate has the application initialize it when its
     * feature name is still null, and the feature checks throughout this class read it.
     */
    ApplicationParams mApplicationParams = ApplicationParams.getInstance();

    /**
     * Set by onReady; together with mApplicationVersionSuccess it gates checkInit. init() resets
     * neither flag, so a retry starts with the values from earlier attempts.
     */
    private boolean mInitJalriliaApiSuccess;

    /**
     * Set by each version outcome that allows launching: compatible, update available, or an
     * embedded update download that was cancelled.
     */
    private boolean mApplicationVersionSuccess;

    /**
     * Counts checkInit calls since the last init(); once MAX_NUMBER_CALL_CHECK_INIT (3) calls
     * happen without both flags set, the initialization error dialog is shown.
     */
    private int mNumberCallCheckInit = 0;

    /**
     * Assigned in initJalriliaApi; nextActivity and the Close handlers remove its listener before
     * the activity finishes.
     */
    private JalriliaApi mJalriliaApi = null;

    /**
     * Guards checkInit so that session restore and navigation run once per activity, even when
     * checkInit is called again after both flags are set, for example after the user ignores an
     * update.
     */
    private boolean mIsMainLaunched = false;

    /**
     * Lets onPostResume skip the pass that follows onCreate, because onCreate has already run
     * init().
     */
    private boolean mIsFirstPostResume = true;

    /**
     * Set only through setIsDownloadingApk; while it is true, onPostResume returns at once.
     */
    private boolean isDownloadingApk;

    /**
     * Copied from the launching intent in onCreate and passed unchanged to the next activity,
     * together with notificationUrlScheme.
     */
    private boolean fromNotification;

    private String notificationUrlScheme;

    /**
     * Assigned in onCreate after setContentView; updateProgress and nextActivity dereference it,
     * so they must not run before that assignment.
     */
    private ProgressBar progressBar;

    /**
     * Receives the result of the AsyncTaskStorageRegionGet started by checkGetUserCountry; both
     * outcomes continue with checkInit, so a failed lookup leaves the country unset but does not
     * stop the launch.
     */
    AsyncTaskStorageRegionGetInterface mAsyncTaskStorageRegionGetInterface = new AsyncTaskStorageRegionGetInterface()
    {
        @Override
        public void onStorageRegionGetSuccess(String country)
        {
            Log.d(TAG, "onStorageRegionGetSuccess: " + country);

            // The country is kept both in memory and in the default preferences, so a later launch
            // finds it in checkGetUserCountry and skips the lookup.
            mApplicationParams.setUserCountry(country);

            UserPreferencesRepository.INSTANCE.setUserCountry(PreferenceManager.getDefaultSharedPreferences(SplashScreenActivity.this), country);

            checkInit();
        }

        @Override
        public void onStorageRegionGetError()
        {
            checkInit();
        }
    };

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper; the API callbacks post to it to return to that thread before the activity is
     * touched.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * Holds the activity through a WeakReference so that queued messages do not keep a destroyed
     * activity reachable.
     */
    private static class MyHandler extends Handler
    {
        private WeakReference<SplashScreenActivity> mOwner;

        public MyHandler(SplashScreenActivity activity)
        {
            this.mOwner = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Messages carry no data; any message, whatever its what value, leads to
            // checkGetUserCountry.
            mOwner.get().checkGetUserCountry();
        }
    }

    JalriliaApiListener mJalriliaApiListener = new JalriliaApiListener()
    {
        @Override
        public void onError(int iErrorCode, String message)
        {
            // Maps the API's numeric codes to ERROR_TYPE: 0 start failure, 1 blocked, 2 expired
            // token, 3 access denied, 4 incompatible version, 5 initialization failure. Only codes
            // 3 and 5 pass the API message into the dialog text; any other code shows the
            // initialization error with a null message.
            switch (iErrorCode)
            {
                case 0:
                    showErrorDialog(ERROR_TYPE.UNABLE_START_JALRILIA_API, null);
                    break;

                case 1:
                    showErrorDialog(ERROR_TYPE.APPLICATION_BLOCKED, null);
                    break;

                case 2:
                    showErrorDialog(ERROR_TYPE.APPLICATION_TOKEN_EXPIRED, null);
                    break;

                case 3:
                    showErrorDialog(ERROR_TYPE.ACCESS_DENIED_API, message);
                    break;

                case 4:
                    showErrorDialog(ERROR_TYPE.APPLICATION_API_INCOMPATIBLE_VERSION, null);
                    break;

                case 5:
                    showErrorDialog(ERROR_TYPE.UNABLE_INITIALIZE_APPLICATION, message);
                    break;

                default:
                    showErrorDialog(ERROR_TYPE.UNABLE_INITIALIZE_APPLICATION, null);
            }

        }

        @Override
        public void onReady()
        {
            // Reports the same 25 that init() already set, records success and asks the API to
            // check the application version.
            updateProgress(25);

            mInitJalriliaApiSuccess = true;

            mJalriliaApi.checkAppVersion(((JalriliaApplication) getApplication()).getApplicationJalriliaVersion());

            // Schedules the first checkInit. If the version answer has not arrived when it runs,
            // checkInit only increments its counter, bringing it to 1.
            Message.obtain(mHandler).sendToTarget();
        }

        @Override
        public void onVersionCompatible()
        {
            mApplicationVersionSuccess = true;
            Log.d("KEVSSA", "onVersionCompatible");
            // The version answer schedules the second checkInit. Together with onReady's message
            // that makes two counted calls, below the limit of 3, and this call proceeds because
            // both flags are now set.
            Message.obtain(mHandler).sendToTarget();

        }

        @Override
        public void onVersionCompatibleUpdateAvailable()
        {
            mApplicationVersionSuccess = true;
            Log.d("KEVSSA", "onVersionCompatibleUpdateAvailable");
            // The flag is set at once, but no checkInit is scheduled here. On the embedded path it
            // waits for the download to be cancelled, otherwise for the user to press ignore;
            // choosing the store schedules nothing.
            if (ApplicationParams.isIsEmbedded())
            {
                // Created at most once; false is passed here, whereas showErrorDialog passes true
                // for an incompatible version.
                if (apkDownloader == null)
                    apkDownloader = new ApkDownloader(SplashScreenActivity.this, apkDownloaderInterface, false);
            }
            else
            {
                makeAlertDialogYesNo(getString(R.string.error_launch_app_recommended_update_available_title),
                        getString(R.string.error_launch_app_recommended_update_available_message),
                        getString(R.string.error_launch_app_recommended_update_available_goto_playstore),
                        getString(R.string.general_ignore),
                        (dialog, which) -> {
                            // L'utilisateur fait la mise à jour : renvoi vers le Google Play Store
                            try
                            {
                                // The market URL is tried first; if no activity can handle it, the
                                // ActivityNotFoundException leads to the store URL instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mApplicationParams.getMarketUrl())));
                            }
                            catch (android.content.ActivityNotFoundException anfe)
                            {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mApplicationParams.getStoreUrl())));
                            }
                        },
                        (dialog, which) -> {
                            // L'utilisateur ignore la mise à jour : poursuite du lancement de l'application
                            Message.obtain(mHandler).sendToTarget();
                        },
                        android.R.drawable.ic_dialog_info);
            }

        }

        @Override
        public void onInternetDisabled()
        {
            showErrorDialog(ERROR_TYPE.INTERNET_DISABLED, null);
        }
    };

    /**
     * Created lazily by the two update paths and then reused; onRequestPermissionsResult forwards
     * results for request code 101 to it when it exists.
     */
    private ApkDownloader apkDownloader;

    private ApkDownloader.ApkDownloaderInterface apkDownloaderInterface = new ApkDownloader.ApkDownloaderInterface()
    {
        @Override
        public void onApkDownloaded()
        {
            Log.d("GREGUPDATE", "apk dl ok");
        }

        @Override
        public void onApkDownloadError()
        {
            Log.d("GREGUPDATE", "apk dl error");
        }

        @Override
        public void onApkDownloadCanceled()
        {
            // A cancelled download is treated like a compatible version: the flag is set and a
            // checkInit is scheduled before the downloader is dismissed.
            mApplicationVersionSuccess = true;
            Log.d("KEVSSA", "onVersionCompatible");
            Message.obtain(mHandler).sendToTarget();
            apkDownloader.dismiss();
            Log.d("GREGUPDATE", "apk dl canceled");
        }
    };

    /**
     * Called when the activity is first created
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        DrawablesValidator.ensureDrawablesValid(this);
        // When the isTablet resource is false the orientation is left to the system; otherwise the
        // orientation requested elsewhere stays in force.
        if (!getResources().getBoolean(R.bool.isTablet))
        {
            //let the system choose the orientation if it's not a tablet
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        Intent intent = getIntent();

        Log.d("THOMASNAVIGATION", "splash create");


        // A missing boolean extra reads as false and a missing string extra as null; nextActivity
        // forwards both unchanged.
        fromNotification = intent.getBooleanExtra("extra_from_notification", false);
        notificationUrlScheme = intent.getStringExtra("extra_notification_url_scheme");

        // A null feature name means the shared params are not set up yet, so the application
        // initializes them before any feature check below reads them.
        if (mApplicationParams.getJalriliaFeatureName() == null)
        {
            ((JalriliaApplication) getApplication()).initApplication();
            ((JalriliaApplication) getApplication()).setApplicationParams();
        }

        // Observation starts before init() so that a subscription result requested later from
        // checkInit reaches the observer.
        viewModel = ViewModelProviders.of(this).get(SubscriptionViewModel.class);
        observeSubscription();

        // No title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // SplashScreen view
        setContentView(R.layout.activity_splash_screen);
        // The icons and the progress bar both need the content view, and updateProgress
        // dereferences progressBar, so these three steps must follow setContentView in this order.
        initIconEquipment();
        progressBar = findViewById(R.id.splashscreenProgressBar);
        updateProgress(5);
        init();
    }

    /**
     * With isFeatureNameBTWIN() only the trainer icon shows, with isFeatureNameJalrilia() all five
     * show, and any other feature shows the four icons other than the trainer.
     */
    private void initIconEquipment() {
        if (mApplicationParams.isFeatureNameBTWIN() || mApplicationParams.isFeatureNameJalrilia()) {
            findViewById(R.id.splashscreenTrainerImageView).setVisibility(View.VISIBLE);
        }
        if (!mApplicationParams.isFeatureNameBTWIN()) {
            findViewById(R.id.splashscreenBikeImageView).setVisibility(View.VISIBLE);
            findViewById(R.id.splashscreenRowingImageView).setVisibility(View.VISIBLE);
            findViewById(R.id.splashscreenTreadmillImageView).setVisibility(View.VISIBLE);
            findViewById(R.id.splashscreenEllipticalImageView).setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // While an APK download is in progress, returning to the activity never re-runs init().
        if (isDownloadingApk)
            return;
        // onPostResume also runs right after onCreate, which already called init(). For feature
        // names other than "trainer" and "fitness", init() runs again on every later return to
        // this activity.
        if ("trainer".equals(mApplicationParams.getJalriliaFeatureName())) {

        } else if ("fitness".equals(mApplicationParams.getJalriliaFeatureName())) {

        } else if (mIsFirstPostResume) {
            mIsFirstPostResume = false;
        } else {
            init();
        }

    }

    /**
     * Resets the attempt counter so that each run, including a Retry from the error dialog, gets a
     * fresh budget of three checkInit calls, then starts the API; the flow continues in the
     * listener callbacks.
     */
    private void init() {
        mNumberCallCheckInit = 0;
        initJalriliaApi();
        updateProgress(25);
    }

    /**
     * For PERMISSION_MULTIPLE the map starts with each permission marked as granted and is then
     * overwritten by the actual results, so a permission that was not part of the request counts
     * as granted.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
    {
        Map<String, Integer> perms;

        switch (requestCode)
        {
            case PERMISSION_MULTIPLE:
                // Initialize the map with both permissions
                perms = new HashMap<>();
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                // The camera is part of the check only when isFeatureNameFitness,
                // isFeatureNameJalrilia or isFeatureNameKETTMaps is true.
                boolean checkCamera = mApplicationParams.isFeatureNameFitness() ||
                        mApplicationParams.isFeatureNameJalrilia() ||
                        mApplicationParams.isFeatureNameKETTMaps();
                if (checkCamera) {
                    perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                }

                // Fill with actual results from user
                for (int i = 0; i < permissions.length; i++)
                {
                    perms.put(permissions[i], grantResults[i]);
                }

                // Determines if granted of all mandatory permissions
                boolean permissionsAccepted = perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                permissionsAccepted = permissionsAccepted && (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                if (checkCamera) {
                    permissionsAccepted = permissionsAccepted && (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
                }

                break;
            case 101:

                // An empty result array, which the platform delivers when the request is
                // interrupted, counts as not granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("GREGUPDATE", "granted");
                    if (apkDownloader != null)
                        apkDownloader.onPermissionResult(true);
                } else {
                    Log.d("GREGUPDATE", "not granted");
                    if (apkDownloader != null)
                        apkDownloader.onPermissionResult(false);
                }
                break;
            default:
                break;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initJalriliaApi() {

        // The same singleton is reused on every retry; each init() calls init, setKeyAndSecret and
        // start on it again with the same listener.
        mJalriliaApi = JalriliaApi.getInstance();

        // Initialize the API with this activity, the listener and the device language
        mJalriliaApi.init(this, mJalriliaApiListener, getBaseContext().getResources().getConfiguration().locale.getLanguage());

        // Define key & secret for application
        mJalriliaApi.setKeyAndSecret(mApplicationParams.getApplicationKey(), mApplicationParams.getApplicationSecret());

        // The dev environment is selected before start(), so debuggable builds start against it.
        if (Util.isDebuggable(this)) {
            mJalriliaApi.setToDevEnvironment();
        }

        // Init of the Jalrilia Api
        mJalriliaApi.start();

    }

    private void observeSubscription() {
        // The observer routes to nextActivity: true whenever canAccessToTheApp() allows it,
        // whatever the value, and otherwise the observed isActive chooses between the main flow
        // and login.
        viewModel.getSubscriptionAPIIsActive().observe(this, isActive -> {
            if (SubscriptionViewModel.Companion.canAccessToTheApp()) {
                nextActivity(true);
            } else {
                nextActivity(isActive);
            }
        });
    }

    /**
     * Each call is counted first. With both flags set, the first call restores the session: a
     * connected user with a stored token is reconnected asynchronously, while a missing token or
     * no session leads straight to login. Without both flags, the third call since init() shows
     * the initialization error with the app name as its message.
     */
    private void checkInit()
    {
        mNumberCallCheckInit++;
        if (mInitJalriliaApiSuccess && mApplicationVersionSuccess)
        {
            if (!mIsMainLaunched) {
                mIsMainLaunched = true;

                User.getInstance().setContext(getApplicationContext());

                User.getInstance().initInfo();

                updateProgress(60);

                // needToReconnect can only be true for isFeatureNameBTWIN(). There the preference
                // defaults to true, so unless false has been stored, the saved session is bypassed
                // and the user goes to login.
                boolean needToReconnect = ApplicationParams.getInstance().isFeatureNameBTWIN() &&
                        androidx.preference.PreferenceManager.getDefaultSharedPreferences(this).getBoolean("btwin_need_to_reconnect", true);
                Log.d("GREGBTWIN", "is btwin need to reconnect "+needToReconnect);
                if (User.getInstance().isConnected() && !needToReconnect)
                {
                    // A connected user without an access token is signed out as inconsistent and
                    // sent to login.
                    if (User.getInstance().getUserAccessToken() != null)
                    {
                        UserListener lUserListener = new UserListener()
                        {
                            @Override
                            public void onConnected(boolean isConnected) {
                                updateProgress(75);
                                Log.d("THOMASLOGIN", "user connected");
                                // When access is not granted outright, getSubscription() is called
                                // and navigation happens later in the observer from
                                // observeSubscription.
                                if (SubscriptionViewModel.Companion.canAccessToTheApp()) {
                                    Log.d("THOMASSUB", "user connected tunturi");
                                    nextActivity(true);
                                }
                                else
                                {
                                    SplashScreenActivity.viewModel.getSubscription();
                                }
                                // Independently of navigation, the FCM token is fetched, stored
                                // under FCMToken and registered with the user id (-1 if no longer
                                // connected), the ANDROID_ID and the versionName, which stays
                                // empty if the package lookup fails.
                                FirebaseInstanceId.getInstance().getInstanceId()
                                        .addOnSuccessListener(instanceIdResult -> {
                                            Log.d("GREGDEVICE", "instance id result received");
                                            PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putString("FCMToken", instanceIdResult.getToken()).apply();
                                            int userId = User.getInstance().isConnected() ? User.getInstance().getUserId() : -1;
                                            String uuid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                                            String appVersion="";
                                            try {
                                                PackageManager manager = getPackageManager();
                                                PackageInfo info = manager.getPackageInfo(
                                                        getPackageName(), 0);
                                                appVersion = info.versionName;
                                            } catch (PackageManager.NameNotFoundException e) {
                                                Log.e("Error", e.getMessage());
                                            }
                                            RegisterDeviceManager registerDeviceManager = new RegisterDeviceManager();
                                            registerDeviceManager.register(getBaseContext(), instanceIdResult.getToken(), userId, uuid, appVersion);
                                });

                            }

                            @Override
                            public void onCodeSuccess(String code) {
                            }

                            @Override
                            public void onCodeError() {
                            }

                            @Override
                            public void onConnectError() {
                                // A failed token login drops the stored session and sends the user
                                // to login.
                                updateProgress(75);
                                User.getInstance().signOut();
                                nextActivity(false);
                            }
                        };

                        // The listener is set before connecting because the connection outcome
                        // arrives only through it.
                        User.getInstance().setUserListener(lUserListener);

                        User.getInstance().connectUserWithAccessToken(User.getInstance().getUserAccessToken(), false);
                    }
                    else
                    {
                        updateProgress(75);
                        // Disconnection because it's not consistent
                        User.getInstance().signOut();
                        nextActivity(false);
                    }

                }
                else
                {
                    updateProgress(75);
                    nextActivity(false);
                }
            }
        }
        else if (mNumberCallCheckInit >= MAX_NUMBER_CALL_CHECK_INIT)
        {
            showErrorDialog(ERROR_TYPE.UNABLE_INITIALIZE_APPLICATION, getString(R.string.app_name));
        }
    }

    /**
     * Picks the destination from preferences and the session outcome. A first launch (isFirstTime
     * missing or true) always goes to pre-onboarding. Otherwise false goes to login, and true goes
     * to profile completion, then equipment selection, then the main screen, with each step
     * skipped when it is done or ignored.
     */
    private void nextActivity(final boolean goToBottomNav)
    {
        final SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences(SplashScreenActivity.this);

        Log.d("THOMASLOGIN", "next activity");

        // The unit type is applied before the next screen starts, with metric when nothing is
        // stored.
        UnitHelper.getInstance().setUnitType(lPrefs.getString("unit", "metric"));

        Class<?> activity;
        String targetFragment;
        // First launch : show the preOnboarding fragment
        if(lPrefs.getBoolean("isFirstTime", true))
        {
            Log.d("THOMASLOGIN", "Preonboarding");
            activity = OnboardingActivity.class;
            targetFragment = PreOnboardingFragment.class.getName();
        }
        else
        {
            if(goToBottomNav)
            {
                // SEE Check if the user has to complete the profile
                boolean isProfileUserNeedToBeCompleted = !User.getInstance().isOnboardingCompleted() && !lPrefs.getBoolean(PreferencesConstants.KEY_IGNORE_CHOICE_PROFILE, false);
                if(isProfileUserNeedToBeCompleted)
                {
                    Log.d("THOMASLOGIN", "one");
                    activity = OnboardingActivity.class;
                    targetFragment = OnboardingProfileFragment.class.getName();
                }
                else
                {
                    // Equipment onboarding appears only if the equipment step has not been
                    // ignored, no profile rows exist in the database and the build is not
                    // embedded; for example, one stored profile leads straight to
                    // BottomNavigationActivity.
                    boolean isEquipmentNeedToBeCompleted = !lPrefs.getBoolean(PreferencesConstants.KEY_IGNORE_CHOICE_EQUIPMENT, false);
                    // SEE User doesn't have any equipment, just show equipmentFragment from ONBOARDING
                    if(isEquipmentNeedToBeCompleted
                            && JalriliaDatabase.getInstance(this).getJalriliaProfileDao().getCount() == 0
                            && !ApplicationParams.isIsEmbedded())
                    {
                        Log.d("THOMASLOGIN", "two");
                        activity = OnboardingActivity.class;
                        targetFragment = EquipmentFragment.class.getName();
                    }
                    else
                    {
                        Log.d("THOMASLOGIN", "three");
                        activity = BottomNavigationActivity.class;
                        targetFragment = "";
                    }
                }
            }
            else{
                // SEE Open onboarding login fragment
                {
                    Log.d("THOMASLOGIN", "three");
                    activity = OnboardingActivity.class;
                    targetFragment = LoginFragment.class.getName();
                }
            }
        }

        // Set directly without animation so the bar shows full just before the activity finishes.
        progressBar.setProgress(100);

        Intent intent = new Intent();
        intent.setClass(SplashScreenActivity.this, activity);

        // The API listener is removed before leaving, as the Close handlers in showErrorDialog
        // also do.
        mJalriliaApi.removeJalriliaApiListener();
        intent.putExtra("targetFragment", targetFragment);
        intent.putExtra("extra_from_notification", fromNotification);
        intent.putExtra("extra_notification_url_scheme", notificationUrlScheme);

        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy()
    {
        // Because the field is static, this cancels the job of whichever ViewModel the latest
        // onCreate stored.
        viewModel.cancelJob();
        super.onDestroy();
    }

    /**
     * Builds a title and message for each type, then picks the dialog: Close only for
     * ACCESS_DENIED_API and PERMISSIONS_DENIED, an update prompt for an incompatible version, and
     * Retry, which re-runs init(), for the rest. APPLICATION_TOKEN_EXPIRED leaves the title null,
     * so no dialog appears and the API is restarted instead. Nothing is shown while the activity
     * is finishing.
     */
    private void showErrorDialog(ERROR_TYPE iErrorType, String message) {
        String value;
        String title;
        boolean doNotAllowRetryYesToClose = false;
        Log.d("KEVAPP", "error "+iErrorType);
        switch (iErrorType)
        {
            case INTERNET_DISABLED:
                value = getString(R.string.error_launch_app_internet_disabled_message);
                title = getString(R.string.error_launch_app_internet_disabled_title);
                break;

            case UNABLE_START_JALRILIA_API:
                value = getString(R.string.error_launch_app_unable_start_jalrilia_api_message);
                title = getString(R.string.error_launch_app_unable_start_jalrilia_api_title);
                break;

            case APPLICATION_BLOCKED:
                value = getString(R.string.error_launch_app_application_blocked_message);
                title = getString(R.string.error_launch_app_application_blocked_title);
                break;

            case APPLICATION_TOKEN_EXPIRED:
                value = null;
                title = null;
                break;

            case ACCESS_DENIED_API:
                doNotAllowRetryYesToClose = true;
                // Reuses the initialization message format filled with the API's message, and
                // offers Close without Retry.
                value = String.format(getString(R.string.error_launch_app_initialize_application_message), message);
                title = getString(R.string.error_launch_app_access_denied_api_title);
                break;

            case UNABLE_INITIALIZE_APPLICATION:
                value = String.format(getString(R.string.error_launch_app_initialize_application_message), message);
                title = getString(R.string.error_launch_app_initialize_application_title);
                break;

            case APPLICATION_API_INCOMPATIBLE_VERSION:
                value = getString(R.string.error_launch_app_incompatible_version_message);
                title = getString(R.string.error_launch_app_incompatible_version_title);
                break;
            case PERMISSIONS_DENIED:
                value = getResources().getString(R.string.error_launch_app_permissions_denied_message);
                title = getResources().getString(R.string.error_launch_app_permissions_denied_title);
                break;

            default:
                value = getString(R.string.error_launch_app_unable_start_jalrilia_api_message);
                title = getString(R.string.error_launch_app_unable_start_jalrilia_api_title);
        }


        if (title != null)
        {
            if (!isFinishing())
            {
                if (doNotAllowRetryYesToClose || iErrorType == ERROR_TYPE.PERMISSIONS_DENIED)
                {
                    makeAlertDialogNeutral(title, value,
                            getString(R.string.general_close),
                            (dialog, which) -> {
                                mJalriliaApi.removeJalriliaApiListener();
                                finish();
                            });
                }
                else
                {
                    if (iErrorType == ERROR_TYPE.APPLICATION_API_INCOMPATIBLE_VERSION) {
                        if (ApplicationParams.isIsEmbedded()) {
                            // Embedded builds skip the dialog and create the ApkDownloader once,
                            // passing true where the update-available path passes false.
                            if (apkDownloader == null)
                                apkDownloader = new ApkDownloader(this, apkDownloaderInterface, true);
                        } else {
                            makeAlertDialogYesNo(title, value,
                                    getString(R.string.error_launch_app_recommended_update_available_goto_playstore),
                                    getString(R.string.general_close),
                                    (dialog, which) -> {
                                        // L'utilisateur fait la mise à jour : renvoi vers le Google Play Store
                                        try
                                        {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mApplicationParams.getMarketUrl())));
                                        }
                                        catch (android.content.ActivityNotFoundException anfe)
                                        {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mApplicationParams.getStoreUrl())));
                                        }
                                    },
                                    (dialog, which) -> {
                                        // Close removes the API listener before finishing, as
                                        // nextActivity does.
                                        mJalriliaApi.removeJalriliaApiListener();

                                        // L'utilisateur ne veut pas faire la mise à jour et veut fermer : fermeture de l'application
                                        finish();
                                    },
                                    android.R.drawable.ic_dialog_alert);
                        }
                    } else {
                        makeAlertDialogNeutral(title, value,
                                getString(R.string.retry),
                                (dialog, which) -> {
                                    // The dialog is not cancelable, so Retry dismisses it
                                    // explicitly and then restarts from init() with a reset
                                    // counter.
                                    dialog.dismiss();
                                    init();
                                });
                    }
                }
            }
        }
        else
        {
            // Token de l'application expiré : redémarrage de l'API Jalrilia
            mJalriliaApi.start();
        }
    }

    /**
     * Shows a non-cancelable dialog with a single button through runOnUiThread, so callers on any
     * thread can use it; that button is the only way to leave the dialog.
     */
    private void makeAlertDialogNeutral(String title, String message, String neutralText, DialogInterface.OnClickListener neutralListener)
    {
        runOnUiThread(() -> new AlertDialog.Builder(SplashScreenActivity.this)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(neutralText, neutralListener)
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show());
    }

    private void makeAlertDialogYesNo(String title, String message, String positiveButtonText, String negativeButtonText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, int iconId)
    {
        // All texts must be non-null and non-empty, both listeners present, the icon id not
        // negative and the activity not finishing; otherwise no dialog appears and neither
        // listener ever runs.
        if ((!isFinishing()) &&
                title != null && (!title.equals("")) &&
                message != null && (!message.equals("")) &&
                positiveButtonText != null && (!positiveButtonText.equals("")) &&
                negativeButtonText != null && (!negativeButtonText.equals("")) &&
                positiveListener != null &&
                negativeListener != null &&
                iconId > -1)
        {
            runOnUiThread(() -> new AlertDialog.Builder(SplashScreenActivity.this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positiveButtonText, positiveListener)
                    .setNegativeButton(negativeButtonText, negativeListener)
                    .setCancelable(false)
                    .setIcon(iconId)
                    .show());
        }
    }

    /**
     * Resolves the country only when checkToChangeSlope() asks for it. A stored country is applied
     * at once; without one, the region lookup runs in the background and its callbacks call
     * checkInit. Each path reaches checkInit, either immediately or from the lookup callback.
     */
    private void checkGetUserCountry()
    {
        if (mApplicationParams.checkToChangeSlope())
        {

            String lUserCountry = UserPreferencesRepository.INSTANCE.getUserCountry(PreferenceManager.getDefaultSharedPreferences(SplashScreenActivity.this));

            if (lUserCountry == null)
            {
                new AsyncTaskStorageRegionGet(mAsyncTaskStorageRegionGetInterface).execute();

            }
            else
            {
                mApplicationParams.setUserCountry(lUserCountry);

                checkInit();
            }
        }
        else
        {
            checkInit();
        }
        // Set right after the branch, even while the background lookup may still be running.
        updateProgress(50);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adjust session tracking follows the activity's resume and pause.
        Adjust.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }

    private void updateProgress(int value) {
        Log.d("GREGSPLASH", "update progress "+value);
        // Animated progress is available from API level N; earlier versions jump straight to the
        // value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(value, true);
        } else {
            progressBar.setProgress(value);
        }
    }

    /**
     * Once called, onPostResume stops re-running init() for the rest of this instance; nothing in
     * this class clears the flag.
     */
    public void setIsDownloadingApk() {
        isDownloadingApk = true;
    }
}
