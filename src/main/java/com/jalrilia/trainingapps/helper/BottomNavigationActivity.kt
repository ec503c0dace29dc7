/*
 * Main screen that hosts five bottom-navigation tabs, each with its own navigation graph, plus a
 * floating video button and a toolbar menu whose items fragments show or hide through the public
 * setters below. onCreate builds the view model, the tab bar, the notification socket and several
 * app singletons in a fixed order, and onResume/onPause pair the connectivity receiver and socket
 * connect/disconnect. Google Play Billing results flow from setupBillingClient and
 * onPurchasesUpdated into SubscriptionViewModel and the User singleton. Connectivity broadcasts
 * set isOnline, which drives the offline banner animation. Socket notifications toggle a badge on
 * the profile tab and on the toolbar.
 */
package com.jalrilia.trainingapps.helper

import android.Manifest
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.preference.PreferenceManager

import com.afollestad.materialdialogs.MaterialDialog
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jalrilia.api.helper.PermissionManager
import com.jalrilia.api.helper.Subscription
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.Util
import com.jalrilia.api.helper.model.JalriliaVideoManagerV3
import com.jalrilia.api.helper.retrofit.repositories.ActivitiesRepository
import com.jalrilia.api.helper.rx.UserGetSettings
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.remotedisplay.notification.NotificationServiceSocket
import com.jalrilia.trainingapps.helper.file.VideoDownloadManagerV3
import com.jalrilia.trainingapps.helper.fragment.SectionTabsFragment
import com.jalrilia.trainingapps.helper.fragment.SubscriptionViewModel
import com.jalrilia.trainingapps.helper.fragment.VideoDetailsFragment
import com.jalrilia.trainingapps.helper.fragment.WebViewFragment
import com.jalrilia.trainingapps.helper.fragment.settings.UserSettingsFragment
import com.jalrilia.trainingapps.helper.profile.ProfileManager
import com.jalrilia.trainingapps.helper.profile.TFTEquipmentTypePicker
import com.jalrilia.trainingapps.helper.remotedisplay.RemoteDisplayManager

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BottomNavigationActivity :
    AppCompatActivity(),
    PurchasesUpdatedListener {
    /**
     * Created in onCreate; initLoadingDialog and deInitLoadingDialog reuse this one instance, so
     * calling either before onCreate throws because the property is lateinit.
     */
    private lateinit var loadingDialog: ProgressDialog
    /**
     * Set only in onCreateOptionsMenu; until then it is null and every toolbar visibility setter
     * below silently does nothing.
     */
    private var menu: Menu? = null
    /**
     * Starts true, so the offline banner stays hidden until a connectivity broadcast reports no
     * active network.
     */
    private var isOnline: Boolean = true
    private var heightBannerOffline: Float = 0.0f
    /**
     * Public flag read in onResume: when true, the subscription is refreshed once and the flag is
     * cleared, so each time it is set gives exactly one refresh.
     */
    var manageAccountOpened = false
    /**
     * LiveData whose value is the NavController of the selected tab; null until
     * setupBottomNavigationBar runs, and the toolbar actions navigate through its current value.
     */
    private var currentNavController: LiveData<NavController>? = null
    private val profileManager = ProfileManager.getInstance()
    private lateinit var viewModelSubscription: SubscriptionViewModel
    /**
     * Badge image inside the notifications menu item's action view; found in onCreateOptionsMenu
     * and null before the menu exists.
     */
    private var toolbarNotificationBadge: ImageView? = null
    private var notificationBadge: ImageView? = null

    /**
     * profileItem and badge are filled by createNotificationBadges; handleNotificationBadge throws
     * if it runs before them because both are lateinit.
     */
    private lateinit var profileItem: BottomNavigationItemView
    private lateinit var badge: View

    /**
     * Registered on the billing client as its purchase listener and forwards every update to
     * onPurchasesUpdated.
     */
    private val purchaseUpdateListener: PurchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, list ->
            this.onPurchasesUpdated(billingResult, list)
        }
    private lateinit var billingClient: BillingClient
    /**
     * The one subscription product id that loadAllSKUs asks details for.
     */
    private val skuList: List<String> = listOf("com.tunturi.routes.subscription.monthly")

    /**
     * Parent job of uiScope; coroutines run on the main dispatcher, and any exception they throw
     * is printed by the handler instead of reaching the default handler.
     */
    private val viewModelJob = Job()
    private val uiScope = CoroutineScope(
        Dispatchers.Main + viewModelJob + CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }
    )

    /**
     * Created once by initNotificationsServiceSocket, then connected in onResume and disconnected
     * in onPause.
     */
    lateinit var notificationsServiceSocket: NotificationServiceSocket

    companion object {
        /**
         * Process-wide flag: signOutUser sets it to true before leaving, and onCreate resets it to
         * false for the next main screen.
         */
        var isSignOut = false
    }

    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The non-null assertion throws if the system delivers a null context.
            val connectivityManager = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetworkInfo
            // Any non-null active network counts as online; a null one means offline. Example:
            // airplane mode gives null, so isOnline becomes false and the banner slides in.
            isOnline = activeNetwork != null
            showOrHideBannerOffLine()
        }
    }

    /**
     * Builds a new client on every call and connects asynchronously. Once setup returns OK it
     * queries cached subscription purchases, then posts true to the view model if the query
     * succeeded with at least one purchase, otherwise false. The User singleton is only ever set
     * to true here: an OK query with an empty list posts false but leaves User unchanged.
     */
    private fun setupBillingClient() {
        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener(purchaseUpdateListener)
            .build()

        billingClient.startConnection(object : BillingClientStateListener {

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d("THOMASBILLING", "billing connectecd")
                    // The BillingClient is ready. You can query purchases here.
                    val purchaseresult = billingClient.queryPurchases(BillingClient.SkuType.SUBS)

                    Log.d("THOMASBILLING", "${purchaseresult.purchasesList}")
                    // check all active purchase
                    val hasActivePurchase = purchaseresult.responseCode == BillingClient.BillingResponseCode.OK &&
                        purchaseresult.purchasesList?.isNotEmpty() == true
                    // postValue is used because the setup callback is not guaranteed to run on the
                    // main thread.
                    viewModelSubscription.subscriptionGoogleIsActive.postValue(hasActivePurchase)
                    // Handle the success of the initial purchases check here.
                    if (hasActivePurchase) {
                        User.getInstance().setSubscriptionGoogleIsActive(true)
                        Log.d("THOMASBILLING", "billing user sub: ${User.getInstance().subscriptionGoogleIsActive}")
                    }
                }
            }

            // Nothing is retried on disconnect; billingClient.isReady then decides whether
            // loadAllSKUs can run.
            override fun onBillingServiceDisconnected() {
            }
        })
    }

    /**
     * In order to make purchases, you need the [SkuDetails] for the item or subscription.
     * This is an asynchronous call that will receive a result in [onSkuDetailsResponse].
     */

    fun loadAllSKUs() = if (billingClient.isReady) {
        // Requires setupBillingClient to have run, since reading isReady on the uninitialized
        // lateinit client throws. When the client is ready, it asks for details of skuList and
        // starts a billing flow for each returned product; the purchase outcome later arrives in
        // onPurchasesUpdated.
        val params = SkuDetailsParams
            .newBuilder()
            .setSkusList(skuList)
            .setType(BillingClient.SkuType.SUBS)
            .build()
        billingClient.querySkuDetailsAsync(params) { responseCode, skuDetailsList ->
            Log.d("THOMASBILLING", "$responseCode")
            if (responseCode.responseCode == BillingClient.BillingResponseCode.OK) {
                // The list is asserted non-null whenever the response is OK, so a null list with
                // OK would throw here.
                if (skuDetailsList!!.isNotEmpty()) {
                    for (skuDetails in skuDetailsList) {
                        val billingFlowParams = BillingFlowParams
                            .newBuilder()
                            .setSkuDetails(skuDetails)
                            .build()
                        billingClient.launchBillingFlow(this, billingFlowParams)
                    }
                }
            }
        }
    } else {
        // Reached when the client exists but is not connected; nothing is shown to the user.
        println("Billing Client not ready")
    }

    /**
     * Only an OK result with a non-null list is acted on. Each purchase gets its own coroutine on
     * the main scope, so acknowledging one does not wait for another. Cancelled and failed flows
     * fall through to empty branches and change no state.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                Log.d("THOMASBILLING", "purchase :" + purchase.originalJson)
                uiScope.launch {
                    handlePurchase(purchase)
                    Log.d("THOMASBILLING", "purchase after validation  :" + purchase.originalJson)
                }
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
        } else {
            // Handle any other error codes.
        }
    }

    /**
     * Acts only on purchases in the PURCHASED state that are not yet acknowledged, so pending
     * purchases are ignored here. It acknowledges on the IO dispatcher and then marks the
     * subscription active in both the view model and User. Purchases that are already acknowledged
     * change no state here; the query in setupBillingClient reports those.
     */
    suspend fun handlePurchase(purchase: Purchase) {
        // check if p already acknowledge
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            Log.d("THOMASBILLING", "purchase before validation  :" + purchase.originalJson)
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                withContext(Dispatchers.IO) {
                    billingClient.acknowledgePurchase(
                        acknowledgePurchaseParams.build()
                    )
                    // postValue rather than setValue because this block runs on an IO thread; the
                    // refresh flag lets observers reload after a new subscription.
                    viewModelSubscription.subscriptionGoogleIsActive.postValue(true)
                    viewModelSubscription.isRefreshAfterSubscription.postValue(true)
                    User.getInstance().setSubscriptionGoogleIsActive(true)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // a main screen opened again after a sign-out (the next user, same process) saves its settings
        isSignOut = false

        // A missing feature name or equipment flag in the shared app parameters restarts the app.
        if (ApplicationParams.getInstance().isFeatureNameNull || ApplicationParams.getInstance().isEquipmentAllowedNull) {
            Log.d("THOMASDEBUG", "reboot app name is null Bottom activity")
            Util.rebootApp(baseContext)
        }

        setContentView(R.layout.activity_bottom_navigation)

        // Scoped to this activity, so anything that asks for SubscriptionViewModel with this
        // activity as owner gets the same instance and sees the billing flags posted here.
        viewModelSubscription = ViewModelProvider(this).get(SubscriptionViewModel::class.java)

        loadingDialog = ProgressDialog(this)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Must follow the view model assignment above, because the observer reads
        // viewModelSubscription.
        observerSubscription()

        // Phones are locked to portrait; devices with the isTablet resource set keep free
        // rotation.
        if (!resources.getBoolean(R.bool.isTablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Only on first creation; after recreation onRestoreInstanceState builds the bar with
        // recreated = true, so the restored tab is not replaced by FEED.
        if (savedInstanceState == null) {
            setupBottomNavigationBar(false)
        }

        // Creates the socket once per activity instance; onResume reconnects it afterwards.
        if (!::notificationsServiceSocket.isInitialized) {
            initNotificationsServiceSocket()
        }

        val logo = findViewById<ImageView>(R.id.appbarLogo)
        logo.setImageResource(R.drawable.ic_logo_text)

        checkRating()

        initUnitHelper()

        initEquipment()

        initFetch()

        setReceiver()

        recuptInfoUser()

        // Each creation of the main screen asks the repository to resync sessions with this
        // activity as context.
        ActivitiesRepository().resyncSessions(this)

        RemoteDisplayManager.registerIntentFilters(this)

        // Crash reports carry the user id only in non-debuggable builds.
        if (!Util.isDebuggable(this)) {
            FirebaseCrashlytics.getInstance().setUserId(User.getInstance().userId.toString())
        }
    }

    /**
     * When the API subscription LiveData emits false and SubscriptionViewModel says the app cannot
     * be accessed, the app is restarted; a true value never restarts it.
     */
    private fun observerSubscription() {
        viewModelSubscription.subscriptionAPIIsActive.observe(this, { isFinish ->
            if (!SubscriptionViewModel.canAccessToTheApp() && !isFinish) {
                Util.rebootApp(this)
            }
        })
    }

    private fun recuptInfoUser() {
        // Sends the user-settings request, with the result going to an
        // EmptyUserGetSettingsListener.
        UserGetSettings(EmptyUserGetSettingsListener(), this).setObservable().setObserver().send()
    }

    private fun checkRating() {
        // The no-argument Handler uses the looper of the calling thread, here the main thread.
        // requestReviewIfNeeded checks isFinishing again because the activity may close during the
        // one-second delay.
        val handler = Handler()
        handler.postDelayed({ requestReviewIfNeeded() }, 1000)
    }

    fun requestReviewIfNeeded() {
        // Never shown in embedded builds; otherwise AppFeedBackManager decides whether it is due
        // and gets the market URL to open.
        if (!ApplicationParams.isIsEmbedded() && !isFinishing && AppFeedBackManager.mustShowRating(this)) {
            AppFeedBackManager.showRatingDialog(this, ApplicationParams.getInstance().marketUrl)
        }
    }

    /**
     * Embedded builds only give the profile manager a context and create a TFTEquipmentTypePicker;
     * other builds also enable the manager and register equipment.
     */
    private fun initEquipment() {
        if (ApplicationParams.isIsEmbedded()) {
            profileManager.setContext(this)
            TFTEquipmentTypePicker(this, false)
        } else {
            profileManager
                .setContext(this)
                .enable()
                .registerEquipment()
        }
    }

    private fun initUnitHelper() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(baseContext)
        // Both unit modes fall back to "kph" when the preference has never been saved.
        UnitHelper.getInstance().setUnitModeCycling(preferences.getString("cycling_units", "kph"))
        UnitHelper.getInstance().setUnitModeRunning(preferences.getString("running_units", "kph"))
    }

    private fun initFetch() {
        // The download manager is initialized with the application context before its video
        // manager is attached, so neither holds on to this activity.
        VideoDownloadManagerV3.getInstance().initFetch(applicationContext)
        VideoDownloadManagerV3.getInstance()
            .setJalriliaVideoManager(JalriliaVideoManagerV3(applicationContext))
    }

    /**
     * Called from onCreate and from each onResume and undone in onPause. CONNECTIVITY_ACTION is a
     * sticky broadcast, so each registration delivers the current state at once and replays the
     * banner animation.
     */
    private fun setReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(broadcastReceiver, intentFilter)
    }

    /**
     * Does nothing when there is no intent. The graph list order matches TABS.index, 0 to 4. The
     * returned LiveData switches to the selected tab's controller, and each change resets the
     * action bar.
     */
    private fun setupBottomNavigationBar(recreated: Boolean) {
        if (intent == null) {
            return
        }
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottomNavigation)

        val navGraphIds = listOf(
            TABS.BROWSE.navId,
            TABS.SEARCH.navId,
            TABS.FEED.navId,
            TABS.PROFILE.navId,
            TABS.PLUS.navId
        )

        // The fragment container resource identifier is passed as a parameter
        // when initializing a NavigationComponent and is used as a container for
        // each of the fragments.
        val controller = bottomNavigationView.setupWithNavController(
            navGraphIds,
            supportFragmentManager,
            R.id.nav_host_container,
            intent,
            object : NavigationInterface {
                // The floating play button is tinted as selected only while the FEED tab is
                // active.
                override fun onTabSelected(selectedTab: TABS) {
                    changePlayButtonColor(selectedTab == TABS.FEED)
                }
            }
        )

        findViewById<FloatingActionButton>(R.id.navigationVideo)
            .setOnClickListener(HomeTabClickListener(bottomNavigationView))

        // Whenever the selected controller changes, setup the action bar.
        controller.observe(
            this,
            { navController -> setupActionBarWithNavController(navController) }
        )
        // Kept so the toolbar menu actions can navigate inside the current tab.
        currentNavController = controller

        // On first launch FEED is selected, which also runs onTabSelected and tints the play
        // button.
        if (!recreated) {
            bottomNavigationView.selectedItemId = TABS.FEED.buttonId
        }

        // Has to run after the bar is set up, because the profile item view is looked up inside
        // the navigation view.
        createNotificationBadges(bottomNavigationView)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        setupBottomNavigationBar(true)
    }

    /**
     * Clicks the tab's button view, so a programmatic selection goes through the same listeners as
     * a user tap.
     */
    fun selectTab(tab: TABS) {
        findViewById<BottomNavigationView>(R.id.bottomNavigation)
            .findViewById<View>(tab.buttonId).performClick()
    }

    /**
     * index is the tab's position in navGraphIds, buttonId the bottom-bar menu item id, and navId
     * the navigation graph resource loaded for that tab.
     */
    enum class TABS(val index: Int, val buttonId: Int, val navId: Int) {
        BROWSE(0, R.id.browse, R.navigation.browse),
        SEARCH(1, R.id.search, R.navigation.search),
        FEED(2, R.id.home, R.navigation.home),
        PROFILE(3, R.id.profile, R.navigation.profile),
        PLUS(4, R.id.plus, R.navigation.plus)
    }

    private fun changePlayButtonColor(selected: Boolean) {
        val color = if (selected) {
            R.color.bottomNavigationSelectedButtonColor
        } else {
            R.color.black
        }

        // API 23 and above use the overload that takes a theme, passed as null here; older devices
        // use the one-argument call.
        findViewById<FloatingActionButton>(R.id.navigationVideo).backgroundTintList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            resources.getColorStateList(color, null)
        } else {
            resources.getColorStateList(color)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_toolbar, menu)
        val menuItemNotifications = menu?.findItem(R.id.toolbarNotifications)
        // A custom action view swallows clicks, so the click is forwarded by hand to
        // onOptionsItemSelected to get the same handling as a normal item.
        menuItemNotifications?.actionView?.setOnClickListener {
            onOptionsItemSelected(
                menuItemNotifications
            )
        }
        toolbarNotificationBadge = menuItemNotifications?.actionView?.findViewById<ImageView>(R.id.badgeImageView)
        this.menu = menu
        return true
    }

    /**
     * Every item still reaches super afterwards. The notification, switch-account and
     * user-settings actions come from the profile graph, and NavController.navigate throws if the
     * current destination does not have that action. The notifications branch also asserts that a
     * controller and its value exist.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        Log.d("GREGNOTIF", "option item selected")
        when (item?.itemId) {
            R.id.toolbarInfo -> navigateFromWebviewToVideo()
            R.id.toolbarSubscription -> loadAllSKUs()
            R.id.toolbarManageAccount -> openModalExternal(EXTERNAL_LINK.KEY_SUBSCRIBE, null)
            R.id.toolbarSharing -> openModalExternal(EXTERNAL_LINK.KEY_SHARING, null)
            R.id.toolbarAddEquipment -> openAddEquipment()
            R.id.toolbarSignOut -> signOutUser()
            R.id.toolbarNotifications -> {
                // Opening notifications hides both badges right away.
                currentNavController!!.value!!.navigate(R.id.action_profile_dest_to_notifications)
                Log.d("GREGNOTIF", "MENU ITEM SELECTED")
                handleNotificationBadge(false)
            }
            R.id.toolbarSwitchAccount -> currentNavController?.value?.navigate(R.id.action_profile_dest_to_profileFamilyOfferFragment)
            R.id.toolbarUserSettings -> {
                hideAllToolbarItems()
                currentNavController?.value?.navigate(R.id.action_profile_dest_to_onboardingProfileFragment2)
            }
            // Save and the Up arrow both go through onBackPressed, which also hides the toolbar
            // items first.
            R.id.toolbarSave -> {
                onBackPressed()
            }
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        // The receiver is registered before super.onResume, and onPause unregisters it, so
        // broadcasts only arrive while the screen is in front.
        setReceiver()

        if (ApplicationParams.getInstance().isFeatureNameTunturi) {
            setupBillingClient()
        }

        super.onResume()

        // Set by callers before they open account management; refreshing here picks up any change
        // made there.
        if (manageAccountOpened) {
            refreshSubscription()
            manageAccountOpened = false
        }

        // Asks the view model for the current subscription on every resume, which feeds the
        // observer set in observerSubscription.
        viewModelSubscription.getSubscription()

        if (ApplicationParams.getInstance().isFeatureNameTunturi) {
            setupBillingClient()
        }

        checkFeedback()

        // Reconnects the existing socket, or creates one if onCreate did not.
        if (::notificationsServiceSocket.isInitialized) {
            notificationsServiceSocket.connect()
        } else {
            initNotificationsServiceSocket()
        }
    }

    /**
     * Skipped while finishing. Otherwise it configures the shared Subscription singleton with the
     * token and feature name and refreshes it; the outcome goes to a RefreshSubscriptionListener
     * that holds this activity.
     */
    private fun refreshSubscription() {
        if (baseContext == null || isFinishing) {
            return
        }
        val subscription = Subscription.getInstance()
        subscription.setContext(baseContext)
        subscription.setUserAccessToken(User.getInstance().userAccessToken)
        subscription.setFeatureName(ApplicationParams.getInstance().jalriliaFeatureName)
        subscription.setSubscriptionListener(RefreshSubscriptionListener(this))
        subscription.refresh()
    }

    override fun onPause() {
        // Mirrors onResume: the receiver and the socket are released before super.onPause.
        unregisterReceiver(broadcastReceiver)
        if (::notificationsServiceSocket.isInitialized) {
            notificationsServiceSocket.disconnect()
        }
        super.onPause()
    }

    /**
     * Hides the toolbar items so the destination shown next can set its own. While
     * UserSettingsFragment.fromVideoDetails2 is true, back is handled twice and two entries are
     * popped.
     */
    override fun onBackPressed() {
        hideAllToolbarItems()
        if (UserSettingsFragment.fromVideoDetails2) {
            super.onBackPressed()
        }
        super.onBackPressed()
    }

    /**
     * Non-cancelable and indeterminate, so it stays until deInitLoadingDialog is called; it reuses
     * the single dialog created in onCreate.
     */
    fun initLoadingDialog(withMessage: String) {
        loadingDialog.setMessage(withMessage)
        loadingDialog.setCancelable(false)
        loadingDialog.isIndeterminate = true
        loadingDialog.show()
    }

    fun deInitLoadingDialog() {
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    /**
     * The flag is set before the remote display and the user session are cleared; the splash
     * screen is started and this activity finishes.
     */
    fun signOutUser() {
        isSignOut = true
        RemoteDisplayManager.disconnectCurrentDevice(this)
        User.getInstance().signOut()
        val intent = Intent(this, SplashScreenActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * findItem results are used without null checks, so every id listed must exist in
     * menu_toolbar. Manage account is shown only in embedded builds.
     */
    fun setProfileIconActionBar(showIcon: Boolean) {
        menu?.apply {
            findItem(R.id.toolbarInfo).isVisible = false
            findItem(R.id.action_more).isVisible = showIcon
            findItem(R.id.toolbarNotifications).isVisible = showIcon
            findItem(R.id.toolbarManageAccount).isVisible = ApplicationParams.isIsEmbedded()
            findItem(R.id.toolbarAddEquipment).isVisible = false
            findItem(R.id.toolbarSave).isVisible = false
        }
    }

    /**
     * Nothing else in this class hides the subscription or switch-account items, so once these
     * setters show them they stay visible for the life of the menu.
     */
    fun setSubscriptionButton() {
        menu?.apply {
            findItem(R.id.toolbarSubscription)?.isVisible = true
        }
    }

    fun setSwitchAccountButton() {
        menu?.findItem(R.id.toolbarSwitchAccount)?.isVisible = true
    }

    fun setWebViewActionBar(showIcon: Boolean) {
        menu?.apply {
            findItem(R.id.toolbarInfo).isVisible = showIcon
            findItem(R.id.action_more).isVisible = false
            findItem(R.id.toolbarNotifications).isVisible = false
            findItem(R.id.toolbarAddEquipment).isVisible = false
            findItem(R.id.toolbarSave).isVisible = false
        }
    }

    /**
     * Leaves manage account, subscription and switch account as they are; only the five items
     * listed are hidden.
     */
    fun hideAllToolbarItems() {
        menu?.apply {
            findItem(R.id.toolbarInfo).isVisible = false
            findItem(R.id.action_more).isVisible = false
            findItem(R.id.toolbarNotifications).isVisible = false
            findItem(R.id.toolbarAddEquipment).isVisible = false
            findItem(R.id.toolbarSave).isVisible = false
        }
    }

    /**
     * Shows at most the add-equipment item; every other item handled here is hidden.
     */
    fun setAddEquipmentIconActionBar(showIcon: Boolean) {
        menu?.apply {
            findItem(R.id.toolbarNotifications).isVisible = false
            findItem(R.id.action_more).isVisible = false
            findItem(R.id.toolbarInfo).isVisible = false
            findItem(R.id.toolbarAddEquipment).isVisible = showIcon
            findItem(R.id.toolbarSave).isVisible = false
        }
    }

    /**
     * Leaves only the save item visible, which goes back when tapped.
     */
    fun setEquipmentDetailIconActionBar() {
        menu?.apply {
            findItem(R.id.toolbarNotifications).isVisible = false
            findItem(R.id.action_more).isVisible = false
            findItem(R.id.toolbarInfo).isVisible = false
            findItem(R.id.toolbarAddEquipment).isVisible = false
            findItem(R.id.toolbarSave).isVisible = true
        }
    }

    fun openAddEquipment() {
        val intent = Intent(baseContext, ManageEquipmentActivity::class.java)
        startActivity(intent)
    }

    fun showTabBar() {
        hideTabBar(false)
    }

    fun hideTabBar() {
        hideTabBar(true)
    }

    /**
     * The floating button uses its own show and hide animation, while the bar is switched between
     * GONE and VISIBLE at once.
     */
    private fun hideTabBar(hide: Boolean) {
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottomNavigation)
        if (hide) {
            findViewById<FloatingActionButton>(R.id.navigationVideo).hide()
            bottomNavigationView.visibility = View.GONE
        } else {
            findViewById<FloatingActionButton>(R.id.navigationVideo).show()
            bottomNavigationView.visibility = View.VISIBLE
        }
    }

    /**
     * Asks for confirmation first. OK runs ExternalLinkDialogAction with the key and the optional
     * url, and cancel, a touch outside, or back just dismiss the dialog.
     */
    fun openModalExternal(key: EXTERNAL_LINK, url: String?) {
        MaterialDialog(this).show {
            title(R.string.settings_external_link_title)
            message(R.string.settings_external_link_message)
            positiveButton(R.string.general_ok, click = ExternalLinkDialogAction(this@BottomNavigationActivity, key, url))
            cancelable(true)
            cancelOnTouchOutside(true)
            negativeButton(R.string.general_cancel)
        }
    }

    private fun showOrHideBannerOffLine() {
        // Going offline slides the banner from its height to 0, and coming online slides it from 0
        // down by its height. Example: with a banner height of 48 px, going offline animates Y
        // from 48 to 0 over 300 ms.
        val fromYDelta = if (isOnline) 0f else findViewById<TextView>(R.id.bottomNavBarBannerOffline).height.toFloat()
        val toYDelta = if (isOnline) findViewById<TextView>(R.id.bottomNavBarBannerOffline).height.toFloat() else 0f
        val translateAnimation = TranslateAnimation(
            0f,
            0f,
            fromYDelta,
            toYDelta
        )

        translateAnimation.setAnimationListener(listenerTranslationAnimation)
        translateAnimation.duration = 300

        findViewById<TextView>(R.id.bottomNavBarBannerOffline).startAnimation(translateAnimation)
    }

    /**
     * At start the banner is made visible when going offline so the slide-in can be seen. At the
     * end it is set GONE when back online and kept VISIBLE when offline.
     */
    private val listenerTranslationAnimation = object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {
            // nothing
        }

        override fun onAnimationEnd(animation: Animation?) {
            if (isOnline) {
                findViewById<TextView>(R.id.bottomNavBarBannerOffline).visibility = View.GONE
                findViewById<TextView>(R.id.bottomNavBarBannerOffline).translationX = 0f
            } else {
                findViewById<TextView>(R.id.bottomNavBarBannerOffline).visibility = View.VISIBLE
                findViewById<TextView>(R.id.bottomNavBarBannerOffline).translationX =
                    heightBannerOffline
            }
        }

        override fun onAnimationStart(animation: Animation?) {
            if (!isOnline) {
                findViewById<TextView>(R.id.bottomNavBarBannerOffline).visibility = View.VISIBLE
                findViewById<TextView>(R.id.bottomNavBarBannerOffline).translationY = 0f
            }
        }
    }

    /**
     * Only a refresh result from the filter screen is forwarded, and only when the nav host's
     * primary fragment is a SectionTabsFragment; any other result stops at super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Filter screen request answered with the refresh result
        if (FilterActivity.REQUEST_CODE == requestCode && FilterActivity.RESULT_CODE_REFRESH == resultCode) {
            val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_container)

            // Gets a reference to the fragment you want to communicate with
            if (navHostFragment != null) {
                val topFragment = navHostFragment.childFragmentManager.primaryNavigationFragment

                // Checks for instance type and calls Fragment's public method
                if (topFragment is SectionTabsFragment) {
                    topFragment.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only request code 0 is handled; any other code goes straight to super.
        if (requestCode == 0) {
            for (i in permissions.indices) {
                if (permissions[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                    // A granted storage permission continues the download by opening the quality
                    // modal on the video details screen. A denial shows a dialog whose allow
                    // button asks again through checkPermissionsBeforeDownloadDialog.
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (getCurrentFragment() is VideoDetailsFragment) {
                            (getCurrentFragment() as VideoDetailsFragment).showQualityModal()
                        }
                    } else {
                        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                        builder.setTitle(R.string.onboardingEquipment_popUpPermissionTitle)
                        builder.setMessage(R.string.permission_needed_storage_message)
                        builder.setPositiveButton(
                            R.string.general_allow
                        ) { di, i -> checkPermissionsBeforeDownloadDialog() }
                        builder.setNegativeButton(R.string.general_cancel, null)
                        builder.create()
                        builder.show()
                    }
                }
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The cast throws if the container holds no NavHostFragment, and index 0 throws if the host
     * has no child fragments. The result is the first child, not the primary navigation fragment.
     */
    private fun getCurrentFragment(): Fragment? {
        val navHost =
            supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
        return navHost.childFragmentManager.fragments[0]
    }

    /**
     * The toolbar info button only acts while a WebViewFragment is the current fragment.
     */
    private fun navigateFromWebviewToVideo() {
        val currentFragment = getCurrentFragment()
        if (getCurrentFragment() != null && currentFragment is WebViewFragment) {
            currentFragment.goToVideoDetails()
        }
    }

    /**
     * When the permission is missing, it is requested and the answer comes back in
     * onRequestPermissionsResult. When it is granted, the quality modal opens on the video details
     * screen; from any other screen, a short error toast is shown with a fixed code.
     */
    fun checkPermissionsBeforeDownloadDialog() {
        val permissionManager = PermissionManager(this)
        if (!permissionManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionManager.clearPermissions()
            permissionManager.addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permissionManager.askPermissions()
        } else {
            if (getCurrentFragment() is VideoDetailsFragment) {
                (getCurrentFragment() as VideoDetailsFragment).showQualityModal()
            } else {
                Toast.makeText(
                    this,
                    String.format(
                        getString(R.string.an_error_occured_error_code),
                        107
                    ),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun checkFeedback() {
        // Runs on every resume; AppFeedBackManager decides whether the feedback dialog is due.
        if (AppFeedBackManager.mustShowFeedback(this)) {
            AppFeedBackManager.showFeedBackDialog(this)
        }
    }

    private fun initNotificationsServiceSocket() {
        // The field holds whatever connect() returns, so the socket is connected as soon as it is
        // created. Incoming events go to a SocketNotificationsListener bound to this activity.
        notificationsServiceSocket = NotificationServiceSocket(
            User.getInstance().userId,
            ApplicationParams.getInstance().jalriliaFeatureName,
            Util.isDebuggable(this),
            SocketNotificationsListener(this)
        ).connect()
    }

    fun createNotificationBadges(bottomNavigationView: BottomNavigationView) {
        // The badge is inflated with the profile item as parent for layout params but not
        // attached, so it stays hidden until handleNotificationBadge(true) adds it.
        profileItem = bottomNavigationView.findViewById<View>(TABS.PROFILE.buttonId) as BottomNavigationItemView
        badge = LayoutInflater.from(this).inflate(R.layout.profile_icon_layout, profileItem, false)
        notificationBadge = badge.findViewById<ImageView>(R.id.badgeImageView)
    }

    /**
     * May be called from any thread, since the view work is posted with runOnUiThread, and it is
     * skipped while finishing. The parent check avoids adding the badge twice, which would throw
     * because a view can only have one parent. Removing a badge that is not attached does nothing.
     */
    fun handleNotificationBadge(show: Boolean) {
        Log.d("GREGNOTIF", "SHOW BADGE " + show)
        if (isFinishing) {
            return
        }
        runOnUiThread {
            if (show) {
                if (badge.parent == null) {
                    profileItem.addView(badge)
                }
                toolbarNotificationBadge?.visibility = View.VISIBLE
            } else {
                profileItem.removeView(badge)
                toolbarNotificationBadge?.visibility = View.GONE
            }
        }
    }
}
