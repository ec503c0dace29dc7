/*
 * Shows the solo-training browse screen, with four banner images loaded through
 * GeneralBindingAdapter and five cards whose clicks navigate with the Navigation component.
 * onCreateView inflates the layout once. initDesign then fetches two activity-scoped view models
 * before initBanners attaches images and listeners; this order matters because the free-ride
 * handler reads the subscription view model. Free ride is gated in turn by primary equipment, then
 * a feature flag combined with subscription state, then the user's VIP mode. Interval training is
 * gated by what the primary equipment supports.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.afollestad.materialdialogs.MaterialDialog
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.Util
import com.jalrilia.api.helper.constants.UrlManager
import com.jalrilia.trainingapps.helper.ApplicationParams
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.trainingapps.helper.EXTERNAL_LINK
import com.jalrilia.trainingapps.helper.MultiTrainingsAdapter
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.PlayManager
import com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter
import com.jalrilia.trainingapps.helper.fragment.browse.BrowseSoloViewModel
import com.jalrilia.trainingapps.helper.profile.ProfileManager

/**
 * A simple [Fragment] subclass.
 *
 */
class BrowseSoloFragment : Fragment(), LifecycleOwner {

    /**
     * Keeps the inflated layout across onCreateView calls, so a recreated fragment view reuses the
     * same hierarchy and its already attached listeners.
     */
    private var rootView: View? = null
    private lateinit var viewModel: BrowseSoloViewModel
    private lateinit var viewModelSubscription: SubscriptionViewModel
    private var multiTrainingsAdapter: MultiTrainingsAdapter? = null
    private val handlerEvent = Handler(Looper.getMainLooper())
    private var isTimerRunning:Boolean = false

    /**
     * Holds the VIP alert built in clickFreeRide so that the alert's own Cancel and Try buttons
     * can dismiss it.
     */
    var dialog: AlertDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // When the view already exists, it is returned as is and initDesign is not run again, so
        // banners and listeners are set up only once per fragment instance.
        if (rootView != null) {
            return rootView
        }

        rootView = inflater.inflate(R.layout.fragment_browse_solo, container, false)

        initDesign()

        return rootView
    }

    private fun initDesign() {

        // Stops setup when the fragment is detached or the host is finishing; in that case neither
        // view model is fetched and no banner or listener is set.
        if (activity == null || requireActivity().isFinishing || activity == null) {
            return
        }

        // Both view models are obtained from the activity's ViewModelProvider, so they are shared
        // with other fragments of the same host activity rather than tied to this fragment.
        viewModel = ViewModelProvider(activity!!).get(BrowseSoloViewModel::class.java)
        viewModelSubscription = ViewModelProvider(requireActivity())[SubscriptionViewModel::class.java]

        initBanners()
    }

    private fun initBanners() {
        // Every lookup below runs on the inflated root; nothing is wired if rootView is null.
        rootView?.apply {

            // browse video
            val imageViewVideoBrowse: ImageView = this.findViewById(R.id.videoSoloVideosBannerImageView)
            GeneralBindingAdapter.setImageWithGlide(
                    imageViewVideoBrowse,
                    R.drawable.exporttablette_ecransolo_mobile01
            )

            // video coaching
            val imageViewCoachingPreVideo: ImageView = this.findViewById(R.id.videoSoloCoachingBannerImageView)
            GeneralBindingAdapter.setImageWithGlide(
                    imageViewCoachingPreVideo,
                    R.drawable.exporttablette_ecransolo_mobile03
            )

            // sessions banner
            val imageViewSessionsBanner: ImageView = this.findViewById(R.id.videoSoloSessionsTrainingBannerImageView)
            GeneralBindingAdapter.setImageWithGlide(
                    imageViewSessionsBanner,
                    R.drawable.exporttablette_ecransolo_mobile02
            )

            // free ride
            val imageViewFreeRide: ImageView = this.findViewById(R.id.freeRideTrainingBannerImageView)
            GeneralBindingAdapter.setImageWithGlide(
                    imageViewFreeRide,
                    R.drawable.banner_freeride
            )

            findViewById<CardView>(R.id.soloVideoCard)
                    .setOnClickListener{
                        clickBrowseVideo();
                    }

            // The listener properties used here are initialized when the fragment is constructed,
            // so they are already non-null when onCreateView reaches this point, even though they
            // are declared further down.
            findViewById<CardView>(R.id.soloIntervalsCard)
                    .setOnClickListener(navigateToSessionTraining)

            findViewById<CardView>(R.id.soloCoachingCard)
                    .setOnClickListener(navigateToCoaching)

            findViewById<CardView>(R.id.videoMultiCardView)
                    .setOnClickListener(navigateToJoinListFragment)

            rootView!!.findViewById<CardView>(R.id.soloFreeRideCard)
                    .setOnClickListener{
                        clickFreeRide();
                    }
        }
    }

    /**
     * Decides whether free ride starts: without primary equipment only a toast is shown; otherwise
     * the feature-flag and subscription check runs first, and then the VIP-mode check.
     */
    private fun clickFreeRide() {

        val profileManager = ProfileManager.getInstance()

        // add equipement
        if (profileManager.primaryEquipment == null) {

            Toast.makeText(
                    context,
                    getString(R.string.add_equipment_message),
                    Toast.LENGTH_LONG
            ).show()

        }

        // trainer selected
        else {

            // check subscription in Tunturi
            val applicationParams = ApplicationParams.getInstance()
            // This branch is taken only when the feature flag is on and the API subscription flag
            // is false. Inside it, the local subscription check chooses between loading
            // purchasable SKUs and launching free ride, and both paths return before the VIP
            // check.
            if (applicationParams.isFeatureNameTunturi && !viewModelSubscription.subscriptionAPIIsActive.value!!) {
                if (!viewModelSubscription.oneSubscriptionIsActive()) {
                    (activity as BottomNavigationActivity).loadAllSKUs()
                    return
                }

                findNavController().navigate(
                        R.id.action_browse_dest_to_trainingActivity2,
                        Bundle().apply {
                            // The training mode is passed as a Serializable under "training_mode";
                            // the key and enum value must stay in line with what the destination
                            // reads.
                            putSerializable(
                                    "training_mode",
                                    PlayManager.TrainingMode.FREE_RIDE
                            );
                        }
                )  // launch free ride session
                return
            }

            // Reached when the feature flag is off or the API subscription is active. VIP mode
            // without an active subscription shows an alert instead of starting free ride.
            val user = User.getInstance();
            if (user.vipMode && !user.subscriptionIsActive) {

                val context: Context? = context

                if (context != null) {

                    val builder = AlertDialog.Builder(context)

                    // The dialog content is inflated with no parent because AlertDialog attaches
                    // it through setView.
                    val layout = View.inflate(context, R.layout.dialog_alerte_vip_mode, null)
                    val buttonCancel = layout.findViewById<Button>(R.id.buttonCancel)
                    buttonCancel.setOnClickListener(object : View.OnClickListener {

                        override fun onClick(v: View) {
                            if (dialog != null) {
                                dialog!!.dismiss()
                            }
                        }
                    })
                    val buttonSubscribe = layout.findViewById<Button>(R.id.buttonTry)
                    buttonSubscribe.setOnClickListener(object : View.OnClickListener {
                       override fun onClick(v: View?) {
                            // Try closes the alert and opens the playlist destination, with the
                            // playlist id 25 passed under "playlistId".
                            if (dialog != null) {
                                dialog!!.dismiss()
                            }
                            findNavController().navigate(
                                R.id.action_browse_dest_to_playlist,
                                Bundle().apply {
                                    putInt(
                                        "playlistId",
                                        25
                                    );
                                })

                       }
                    })

                    builder.setView(layout)

                    // Not cancelable, so back presses and outside taps leave the alert open and
                    // only its two buttons close it.
                    builder.setCancelable(false)

                    dialog = builder.create()

                    // for transparent background
                    if (dialog != null && dialog!!.window != null) {
                        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    }

                    if (dialog != null) {
                        dialog!!.show()
                    }
                }

            } else {

                // Every other case, such as a non-VIP user or a VIP user with an active
                // subscription, starts free ride directly with the same bundle as the feature-flag
                // branch.
                findNavController().navigate(
                    R.id.action_browse_dest_to_trainingActivity2,
                    Bundle().apply {
                        putSerializable(
                            "training_mode",
                            PlayManager.TrainingMode.FREE_RIDE
                        );
                    }
                )  // launch free ride session
            }
        }
    }

    private fun clickBrowseVideo() {
        findNavController().navigate(R.id.action_browse_dest_to_browseVideoFragment)
    }


    /**
     * Opens the interval training program unless the primary equipment lacks interval support.
     * Debuggable builds skip this check.
     */
    private val navigateToSessionTraining =

        View.OnClickListener {

            // Does nothing if the fragment has no context, for example after it has been detached.
            val context = context ?: return@OnClickListener
            val profileManager = ProfileManager.getInstance()

            if (!profileManager.isPrimaryEquipmentIntervalTrainingEnabled && !Util.isDebuggable(context)) {
                val dialog = MaterialDialog(context)
                dialog.message(R.string.equipment_incompatible_feature)
                dialog.positiveButton(R.string.general_ok)
                // Learn more opens the interval-training FAQ through the host activity only when
                // the context is a BottomNavigationActivity.
                dialog.negativeButton(R.string.feed_learn_more) {
                    if (context is BottomNavigationActivity) {
                        context.openModalExternal(
                            EXTERNAL_LINK.KEY_OTHER_URL,
                            UrlManager.FAQ_INTERVAL_TRAINING
                        )
                    }
                }
                dialog.show()

            } else {
                findNavController().navigate(R.id.action_play_dest_to_intervalTrainingProgramFragment)
            }

        }

    /**
     * Opens the video coaching list directly, with no equipment or subscription checks.
     */
    private val navigateToCoaching: View.OnClickListener =
            View.OnClickListener {
                findNavController().navigate(R.id.action_play_dest_to_listVideoCoaching)
            }

    /**
     * Opens the multiplayer join screen directly, with no checks.
     */
    private val navigateToJoinListFragment = View.OnClickListener {

        findNavController().navigate(R.id.action_browse_dest_to_multiplayer_join_fragment)
    }
    
}
