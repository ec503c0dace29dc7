/*
 * Shows one recorded training session, loading it through TrainingDetailsViewModel from the id in
 * the fragment arguments. It draws the route on a Google map when Play Services are available and
 * on an osmdroid map otherwise, fills paired Highcharts charts by distance and by time, and lists
 * a ranking that a filter dialog can narrow. onCreateView inflates the layout once and prepares
 * the charts and the rank adapter. onViewCreated picks the map, pushes the id into idTraining and
 * registers the observers, so data flows from idTraining through getTraining into modeTraining,
 * polyline and the chart lists, and from there into the views. Ranking filter choices are kept in
 * the "answers" shared preferences, which observableMode, changeColorIconFilter and
 * showDialogFilter all read or write. The session owner also gets a menu whose share, visibility
 * and delete dialogs call view model methods, and a successful delete raises refresh flags on the
 * activity-scoped SubscriptionViewModel before going back.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.highsoft.highcharts.common.hichartsclasses.HIOptions
import com.highsoft.highcharts.core.HIChartView
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.Util
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.trainingapps.helper.ChartTrainingDetails
import com.jalrilia.trainingapps.helper.DataRankAdapter
import com.jalrilia.trainingapps.helper.DataRankListener
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.databinding.FragmentTrainingDetailsBinding

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import kotlin.collections.lastIndex
import kotlin.jvm.internal.Ref
import kotlin.text.capitalize

import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.overlay.Marker

/**
 * Fragment for display info about training activity
 */
class TrainingDetailsFragment : Fragment(), OnMapReadyCallback {

    /**
     * Fragment-scoped view model created in onCreateView; it outlives a destroyed view, so lists
     * it still holds are emptied by removeDataCharts before the charts are rebuilt.
     */
    private lateinit var viewModel: TrainingDetailsViewModel
    /**
     * Rank list adapter; created once per inflated binding and fed by the trainingRank observer
     * through submitList.
     */
    private lateinit var adapter: DataRankAdapter
    /**
     * Assigned only in initMapViewOsm, so every use sits behind the not-Google branch of
     * isServiceGoogleAvailable.
     */
    private lateinit var mMapViewOsm: org.osmdroid.views.MapView
    /**
     * Route decoded by decodeEncodedPolylineGeopoints in showPolylineOSM and read by
     * centerOnPolylineOSM and the flag markers.
     */
    private lateinit var polylineDecodedOSM: List<GeoPoint>
    /**
     * Scoped to the activity rather than this fragment, so the refresh flags set after a delete
     * are seen by other screens that share the same activity.
     */
    private lateinit var viewModelSubscription: SubscriptionViewModel
    /**
     * Kept across view recreation: onCreateView returns the existing root while this is non-null,
     * so charts, adapter and listeners are built only on the first inflate.
     */
    private var binding: FragmentTrainingDetailsBinding? = null
    /**
     * Read from the arguments in setDataBundle; Bundle.getInt yields 0 when the key is missing,
     * and it stays null when there are no arguments at all.
     */
    private var trainingId: Int? = null
    private var videoType: String? = null
    /**
     * Set in observableMode for interval and free ride sessions from equipment_type and handed to
     * both free ride chart updates.
     */
    private var isRowing: Boolean = false
    /**
     * Filled from the "videoId" argument only when a "videoType" argument is present.
     */
    var videoId: Int? = null


    // Google Map
    private var bounds: LatLngBounds.Builder? = null
    /**
     * Stays null until onMapReady. Lifecycle forwarding and polyline drawing on the Google path
     * are skipped while it is null, so a polyline that arrives before the map is ready is drawn
     * from onMapReady.
     */
    var gmap: GoogleMap? = null
    /**
     * Assigned only in initMapViewGoogle; the lifecycle forwards reach it only after gmap is set.
     */
    lateinit var mMapVIew: MapView
    /**
     * Last Google route decoded by showPolyline; used for the camera bounds and the start and end
     * flags.
     */
    private var polylineDecoded: List<LatLng> = listOf()
    /**
     * Computed by centerOnPolylineOSM and consumed later by refreshCenterOnPolylineOSM.
     */
    private var boundingBox: BoundingBox? = null

    // Chart Highcharts
    private val chartTrainingDetails = ChartTrainingDetails()

    /**
     * Each options object belongs to exactly one chart view: initCharts configures it and every
     * later reload or update of that chart reuses it.
     */
    private var optionsSpeed = HIOptions()
    private var optionsPower = HIOptions()
    private var optionsCadence = HIOptions()
    private var optionsElevation = HIOptions()
    private var optionsHeartRate = HIOptions()
    private var optionsSpeedTime = HIOptions()
    private var optionsPowerTime = HIOptions()
    private var optionsCadenceTime = HIOptions()
    private var optionsElevationTime = HIOptions()
    private var optionsHeartRateTime = HIOptions()
    private var optionsProfilePower = HIOptions()
    private var optionsFreeRideTime = HIOptions()
    private var optionsFreeRideDistance = HIOptions()

    companion object {
        // Lives in the companion, so all instances share it; it is refreshed whenever onCreateView
        // inflates a new binding and decides which map path every other method takes.
        private var isServiceGoogleAvailable: Boolean = false
        // Returns a fragment without arguments, so trainingId stays null and the idTraining
        // observer starts no request.
        fun newInstance(): TrainingDetailsFragment {
            return TrainingDetailsFragment()
        }

        // Series colours handed to ChartTrainingDetails, one per metric; they are kept as hex
        // digits without a leading sign.
        const val SPEED_COLOR = "bbd1ec"
        const val POWER_COLOR = "f8e089"
        const val CADENCE_COLOR = "cbe7cc"
        const val HEAR_TRATE_COLOR = "fec9c4"
        const val ELEVATION_COLOR = "797979"
        const val PROFIL_POWER_COLOR = "dd77c2"
        // Axis mode passed as the last argument of reloadHighChart, choosing whether a chart of
        // each pair plots against distance or against time.
        const val DISTANCE = "distance"
        const val TIME = "time"
        // Argument key for the session id, read in setDataBundle and written again when opening
        // the full ranking screen.
        const val EXTRA_ACTIVITY_ID = "extraActivityId"
    }

    /**
     * Builds the view only on the first call; later calls hand back the cached root without
     * redoing any setup.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        if (binding != null) {
            return binding!!.root
        }

        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_training_details, container, false
        )

        // ViewModelProvider(this) ties the view model to the fragment, not to its view, so it is
        // shared by every view this fragment creates.
        viewModel =
            ViewModelProvider(this).get(TrainingDetailsViewModel::class.java)

        viewModelSubscription = ViewModelProvider(requireActivity()).get(SubscriptionViewModel::class.java)

        binding!!.viewModel = viewModel
        // While the placeholder flag is true the back callback below swallows back presses;
        // observableMode and obervableErrorAPI clear it.
        viewModel.showPlaceHolder.value = true
        // osmdroid reads its settings from the default shared preferences, so they are loaded
        // before any osmdroid map view is used.
        Configuration.getInstance()
            .load(requireContext(), PreferenceManager.getDefaultSharedPreferences(requireContext()))
        // Decides once per inflate between the Google and the osmdroid map; onViewCreated and
        // every map method branch on this value.
        isServiceGoogleAvailable = Util.isGooglePlayServicesAvailable(requireContext())

        // Runs after inflation because it changes the filter icon in the binding.
        changeColorIconFilter()

        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if(viewModel.showPlaceHolder.value != true) {
                        // The callback disables itself before re-dispatching, so the dispatcher
                        // falls through to the default back handling instead of calling this
                        // callback again.
                        isEnabled = false
                        activity?.onBackPressed()
                    }
                }
            })

        // The view model may still hold chart values from an earlier view; clearing them here
        // keeps the new charts from starting with stale points.
        removeDataCharts()
        adapter = DataRankAdapter(userRankClicked)
        binding!!.recyclerViewTopRank.adapter = adapter
        // Must run before the chart observers fire, because each reload reuses the options that
        // this call configured.
        initCharts()

        // Lets binding expressions in the layout observe the view model's LiveData.
        binding!!.lifecycleOwner = this

        return binding!!.root
    }

    /**
     * The map is set up before observablePolyline so the osmdroid path already has its map view
     * when a polyline arrives. idTraining is set before its observer exists; LiveData hands the
     * current value to a newly active observer, so loading still starts.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isServiceGoogleAvailable) {
            initMapViewGoogle()
        } else {
            initMapViewOsm()
        }

        setDataBundle()
        obervableIdTraining()
        obervableErrorAPI()
        observableDeleteActivity()
        observablePolyline()
        observableMode()
        observableListForGraph()
        observableListRank()
        observableHeartRateZone()
        onClickButtonComment()
        onClickChangeTilesGoogleMap()
        onClickTimeButton()
        onClickDistanceButton()
        onClickTrainNow()
        onClickFilterIcon()
        onClickShowAllRank()
    }

    /**
     * Opens the profile of a tapped ranking entry, passing that user's id and marking that the
     * profile was not opened from search.
     */
    private val userRankClicked: DataRankListener = DataRankListener { data ->
        val bundle = Bundle().apply {
            putInt("profile_user_id", data.user.id)
            putBoolean("from_search", false)
        }
        findNavController().navigate(R.id.action_trainingDetailsFragment2_to_profile, bundle)
    }

    /**
     * Forwards resume to whichever map is in use; the Google map view is skipped until gmap is
     * set, since initMapViewGoogle already resumed it itself.
     */
    override fun onResume() {
        if (isServiceGoogleAvailable) {
            if (gmap != null) {
                mMapVIew.onResume()
            }
        } else {
            mMapViewOsm.onResume()
        }
        super.onResume()
    }

    override fun onPause() {
        if (isServiceGoogleAvailable) {
            if (gmap != null) {
                mMapVIew.onPause()
            }
        } else {
            mMapViewOsm.onPause()
        }
        super.onPause()
    }

    /**
     * On the osmdroid path onDetach is the map's teardown call; the Google map view is destroyed
     * only when it got as far as onMapReady.
     */
    override fun onDestroy() {
        if (isServiceGoogleAvailable) {
            if (gmap != null) {
                mMapVIew.onDestroy()
            }
        } else {
            mMapViewOsm.onDetach()
        }
        super.onDestroy()
    }

    /**
     * Only the Google map view receives low-memory notices; the osmdroid view gets nothing here.
     */
    override fun onLowMemory() {
        if (isServiceGoogleAvailable) {
            if (gmap != null) {
                mMapVIew.onLowMemory()
            }
        }
        super.onLowMemory()
    }


    // Menu
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_share, menu)
    }

    /**
     * Each menu id opens its own dialog; the result always comes from the superclass, so the tap
     * is never reported as consumed here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.shareMenu) {
            showDialogShare()
        }
        if (item.itemId == R.id.statusMenu) {
            showDialogStatusVisibility()
        }
        if (item.itemId == R.id.deleteMenu) {
            showDialogDelete()
        }
        return super.onOptionsItemSelected(item)
    }

    // Set data bundle; when no video type is given, hide the web view action bar
    private fun setDataBundle() {
        arguments?.let {
            // A missing key yields 0, which is still pushed into idTraining and triggers loading.
            trainingId = it.getInt(EXTRA_ACTIVITY_ID)

            // The video id and type are read only when a video type is supplied; otherwise the
            // hosting activity's web view action bar is turned off when the host is
            // BottomNavigationActivity.
            if (it.getString("videoType", null) != null) {
                videoId = it.getInt("videoId")
                videoType = it.getString("videoType")
            } else if (activity is BottomNavigationActivity) {
                (activity as BottomNavigationActivity).setWebViewActionBar(false)
            }
        }
        // Pushed even when null; the id observer ignores null.
        viewModel.idTraining.value = trainingId
    }

    /**
     * Each non-null id starts two requests: the training itself, whose result drives modeTraining
     * and the polyline, and the list of platforms the share dialog offers.
     */
    private fun obervableIdTraining() {
        viewModel.idTraining.observe(viewLifecycleOwner, Observer { number ->
            number?.let {
                viewModel.getTraining(number)
                viewModel.getSharableList()
            }
        })
    }

    /**
     * On any API error, shows the error in a toast and leaves the screen.
     */
    private fun obervableErrorAPI() {
        viewModel.errorAPIThrowable.observe(viewLifecycleOwner, Observer { error ->
            error?.let {
                Toast.makeText(
                    requireContext(),
                    String.format(
                        resources.getString(R.string.an_error_occured_error_code),
                        viewModel.errorAPIThrowable.value
                    ), Toast.LENGTH_LONG
                ).show()

                // Cleared before going back; while it is true the back callback would swallow the
                // back press below.
                viewModel.showPlaceHolder.value = false

                activity?.onBackPressed()
            }
        })
    }

    /**
     * Zones are computed only once the training is loaded; a zone value that arrives earlier does
     * nothing in this observer.
     */
    private fun observableHeartRateZone() {
        viewModel.hearRateZone.observe(viewLifecycleOwner, Observer { heartRateZone ->
            if (heartRateZone != null && viewModel.training.value != null) {
                viewModel.initTimeZone()
                viewModel.hasHeartZone.value = true
            }
        })
    }

    // Polyline
    private fun observablePolyline() {
        // On the Google path nothing is drawn until gmap exists; the osmdroid map view is already
        // assigned in onViewCreated, so that path draws at once.
        viewModel.polyline.observe(viewLifecycleOwner, Observer { polyline: String? ->
            polyline?.let {
                if (isServiceGoogleAvailable) {
                    if (gmap != null) {
                        showPolyline(viewModel.polyline.value!!)
                    }
                } else {
                    showPolylineOSM(viewModel.polyline.value!!)
                }
            }
        })
    }

    // Show or hide graph, rank and video affiliation
    private fun observableMode() {
        // The mode decides which widgets stay visible and which follow-up requests run; it also
        // ends the loading placeholder and checks ownership.
        viewModel.modeTraining.observe(viewLifecycleOwner, Observer { modeTraining: String? ->
            viewModel.showPlaceHolder.postValue(false)
            // Coaching hides the elevation and ranking widgets; interval training and free ride
            // also hide the train-now button and are the only modes that set isRowing; any other
            // mode loads the manufacturers and the ranking.
            when (modeTraining) {
                "coaching" -> {
                    hideWidgetIfIntervalMode()
                }
                "interval_training", "free_ride" -> {
                    hideWidgetIfIntervalMode()
                    binding!!.buttonTrainNow.visibility = View.GONE
                    isRowing =
                        viewModel.training.value!!.equipment_type == "rowing_machine"
                    if (modeTraining == "free_ride") {
                        displayFreeRideChart()
                    }
                }
                else -> {
                    // The multiplayer and single-player branches differ only in that multiplayer
                    // forces the "only my session" flag to 1 before the same two requests.
                    if (viewModel.training.value!!.isMultiplayer) {
                        viewModel.onlyMySessionInt.value = 1
                        viewModel.getTrainingManufacturer(viewModel.idTraining.value!!)
                        // The "answers" file holds the ranking filter choices that the filter
                        // dialog writes.
                        val prefs = requireActivity().getSharedPreferences("answers", Context.MODE_PRIVATE)
                        // Missing preference keys fall back to an empty string, which is the
                        // unfiltered value for each query.
                        viewModel.getTrainingRank(
                            viewModel.idTraining.value!!,
                            prefs.getString("querySexRank", "")!!,
                            prefs.getString("queryAgeRank", "")!!,
                            prefs.getString("queryManufacturer", "")!!
                        )
                    } else {
                        viewModel.getTrainingManufacturer(viewModel.idTraining.value!!)
                        val prefs = requireActivity().getSharedPreferences("answers", Context.MODE_PRIVATE)
                        viewModel.getTrainingRank(
                            viewModel.idTraining.value!!,
                            prefs.getString("querySexRank", "")!!,
                            prefs.getString("queryAgeRank", "")!!,
                            prefs.getString("queryManufacturer", "")!!
                        )
                    }
                }
            }

            // Needs at least one session; the options menu is enabled only when the signed-in user
            // owns the first session.
            if (User.getInstance().userId == viewModel.training.value!!.sessions[0].user_id) {
                setHasOptionsMenu(true)
            }

            // Details are requested after the mode is known; the heart rate chart observer reads
            // trainingDetails, so those details must have arrived before that list emits.
            viewModel.getTrainingDetails(viewModel.training.value!!.id)
        })
    }


    // Observable list for filling graph
    private fun observableListForGraph() {
        // Each metric list drives a pair of charts fed with the same distance list and values, and
        // the DISTANCE or TIME mode picks the x axis. Lists are expected non-null, and an empty
        // list leaves both charts untouched.
        viewModel.arraylistPower.observe(viewLifecycleOwner, Observer { power: ArrayList<Float>? ->
            if (power!!.isNotEmpty()) {
                chartTrainingDetails.reloadHighChart(
                    binding!!.hcPower,
                    viewModel.listPowerDistance,
                    optionsPower,
                    POWER_COLOR,
                    getString(R.string.csv_power),
                    viewModel.arraylistPower.value!!,
                    DISTANCE
                )
                chartTrainingDetails.reloadHighChart(
                    binding!!.hcPowerTime,
                    viewModel.listPowerDistance,
                    optionsPowerTime,
                    POWER_COLOR,
                    getString(R.string.csv_power),
                    viewModel.arraylistPower.value!!,
                    TIME
                )
            }
        })

        // A free ride section update also reads listFreeRideSlope, so the slope list must already
        // be set when sections arrive.
        viewModel.listFreeRideSectionsDistance.observe(viewLifecycleOwner, Observer { power: ArrayList<ArrayList<Float>>? ->
            if (power!!.isNotEmpty()) {
                chartTrainingDetails.updateDataChart(
                    binding!!.hcFreeRideDistance,
                    optionsFreeRideDistance,
                    viewModel.listFreeRideSectionsDistance.value!!,
                    viewModel.listFreeRideSlope.value!!,
                    isRowing
                )
            }
        })

        viewModel.listFreeRideSectionsTime.observe(viewLifecycleOwner, Observer { power: ArrayList<ArrayList<Float>>? ->
            if (power!!.isNotEmpty()) {
                chartTrainingDetails.updateDataChart(
                    binding!!.hcFreeRideTime,
                    optionsFreeRideTime,
                    viewModel.listFreeRideSectionsTime.value!!,
                    viewModel.listFreeRideSlope.value!!,
                    isRowing
                )
            }
        })

        viewModel.arraylistSpeed.observe(viewLifecycleOwner, Observer { speed: ArrayList<Float>? ->
            if (speed!!.isNotEmpty()) {
                chartTrainingDetails.reloadHighChart(
                    binding!!.hcSpeed,
                    viewModel.listSpeedDistance,
                    optionsSpeed,
                    SPEED_COLOR,
                    getString(R.string.csv_speed),
                    viewModel.arraylistSpeed.value!!,
                    DISTANCE
                )
                chartTrainingDetails.reloadHighChart(
                    binding!!.hcSpeedTime,
                    viewModel.listSpeedDistance,
                    optionsSpeedTime,
                    SPEED_COLOR,
                    getString(R.string.csv_speed),
                    viewModel.arraylistSpeed.value!!,
                    TIME
                )
            }
        })

        viewModel.arraylistCadence.observe(viewLifecycleOwner, Observer { cadence: ArrayList<Float>? ->
            if (cadence!!.isNotEmpty()) {
                chartTrainingDetails.reloadHighChart(
                    binding!!.hcCadence,
                    viewModel.listCadenceDistance,
                    optionsCadence,
                    CADENCE_COLOR,
                    getString(R.string.csv_cadence),
                    viewModel.arraylistCadence.value!!,
                    DISTANCE
                )
                chartTrainingDetails.reloadHighChart(
                    binding!!.hcCadenceTime,
                    viewModel.listCadenceDistance,
                    optionsCadenceTime,
                    CADENCE_COLOR,
                    getString(R.string.csv_cadence),
                    viewModel.arraylistCadence.value!!,
                    TIME
                )
            }
        })

        viewModel.arraylistElevation.observe(viewLifecycleOwner, Observer { elevation: ArrayList<Float>? ->
            if (elevation!!.isNotEmpty()) {
                chartTrainingDetails.reloadHighChart(
                    binding!!.hcElevation,
                    viewModel.listElevationDistance,
                    optionsElevation,
                    ELEVATION_COLOR,
                    getString(R.string.csv_altitude),
                    viewModel.arraylistElevation.value!!,
                    DISTANCE
                )
                chartTrainingDetails.reloadHighChart(
                    binding!!.hcElevationTime,
                    viewModel.listElevationDistance,
                    optionsElevationTime,
                    ELEVATION_COLOR,
                    getString(R.string.csv_altitude),
                    viewModel.arraylistElevation.value!!,
                    TIME
                )
            }
        })

        // When the details report no heart rate, both heart rate charts are hidden instead of
        // being filled.
        viewModel.arraylistHearTrate.observe(viewLifecycleOwner, Observer { hearRate: ArrayList<Float>? ->
            if (hearRate!!.isNotEmpty()) {
                if (!viewModel.trainingDetails.value!!.has_heart_rate) {
                    binding!!.hcHearTrate.visibility = View.GONE
                    binding!!.hcHearTrateTime.visibility = View.GONE
                } else {
                    chartTrainingDetails.reloadHighChart(
                        binding!!.hcHearTrate,
                        viewModel.listHeartRateDistance,
                        optionsHeartRate,
                        HEAR_TRATE_COLOR,
                        getString(R.string.sensor_type_heart_rate),
                        viewModel.arraylistHearTrate.value!!,
                        DISTANCE
                    )
                    chartTrainingDetails.reloadHighChart(
                        binding!!.hcHearTrateTime,
                        viewModel.listHeartRateDistance,
                        optionsHeartRateTime,
                        HEAR_TRATE_COLOR,
                        getString(R.string.sensor_type_heart_rate),
                        viewModel.arraylistHearTrate.value!!,
                        TIME
                    )
                }
            }
        })

        // The power profile has a single chart with no time twin and is filled from the observed
        // value directly.
        viewModel.arraylistPPR.observe(viewLifecycleOwner, Observer { power: ArrayList<Float>? ->
            if (power!!.isNotEmpty()) {
                chartTrainingDetails.reloadHighChartProfilPower(
                    binding!!.hcProfilPower,
                    power,
                    optionsProfilePower,
                    PROFIL_POWER_COLOR,
                    getString(R.string.nativeviews_powerprofile)
                )
            }
        })
    }

    // Observable list for filling rank list
    private fun observableListRank() {
        // An empty ranking shows the "no ranking" label and hides the show-all button; the list is
        // always submitted, so an empty result clears old rows.
        viewModel.trainingRank.observe(viewLifecycleOwner, Observer {
            if (viewModel.trainingRank.value!!.isEmpty()) {
                binding!!.textViewNoRanking.visibility = View.VISIBLE
                binding!!.buttonShowRankAll.visibility = View.GONE
            } else {
                binding!!.textViewNoRanking.visibility = View.GONE
                binding!!.buttonShowRankAll.visibility = View.VISIBLE
            }
            // Reads the LiveData value instead of the lambda argument, so that value must be
            // non-null when it emits.
            adapter.submitList(viewModel.trainingRank.value!!)
        })

        // Changes the list in place without emitting again; the filter dialog builds its spinner
        // from this same list, so it sees the inserted label.
        viewModel.arraylistManufacturer.observe(viewLifecycleOwner, Observer {
            // The placeholder label is inserted at index 0 unless the list already starts with it.
            // The filter spinner maps that label back to an empty manufacturer query.
            if (it.firstOrNull() != getString(R.string.nativeviews_selectmanufacturer)) {
                it.add(0, getString(R.string.nativeviews_selectmanufacturer))
            }
        })
    }

    /**
     * Only a true status counts; the three refresh flags tell screens sharing the activity to
     * reload, and the fragment then goes back.
     */
    private fun observableDeleteActivity() {
        viewModel.deleteTrainingStatut.observe(viewLifecycleOwner, Observer {
            if (viewModel.deleteTrainingStatut.value == true) {
                Log.d("ALEX", viewModel.deleteTrainingStatut.value.toString())
                viewModelSubscription.isRefreshFeed.value = true
                viewModelSubscription.isRefreshProfil.value = true
                viewModelSubscription.isRefreshProfilList.value = true
                activity?.onBackPressed()
            }
        })
    }

    // Navigate to comment fragment
    private fun onClickButtonComment() {
        // Every value comes from the first session of the loaded training, so the button assumes
        // the training and one session are present.
        binding!!.btnComment.setOnClickListener {
            val bundle = Bundle().apply {
                putInt("comments", 0)
                putInt("likesCount", viewModel.training.value!!.sessions[0].likes_count)
                putBoolean("liked", viewModel.training.value!!.sessions[0].has_liked)
                putInt("position", 0)
                putString(
                    "profileImage",
                    viewModel.training.value!!.sessions[0].user.avatar_url
                )
                putString("profileName", viewModel.training.value!!.sessions[0].user.username)
                putBoolean("auto_open_comments", false)
                putString("itemViewType", "activity_session_completed")
                putInt("activityId", viewModel.training.value!!.sessions[0].activity_id)
                putInt("sessionId", viewModel.training.value!!.sessions[0].id)
                putString("activityMode", viewModel.training.value!!.sessions[0].mode)
                putString("contentTitle", viewModel.training.value!!.sessions[0].name)
                // created_at is converted to a long for the comments screen.
                putLong("publicationTime", viewModel.training.value!!.sessions[0].created_at.toLong())
            }
            findNavController().navigate(
                R.id.action_trainingDetailsFragment_to_commentsFragment,
                bundle
            )
        }
    }

    // Navigate to video fragment
    private fun onClickTrainNow() {
        // Replays the session's video, sending "coaching" for coaching sessions and "section" for
        // every other mode.
        binding!!.buttonTrainNow.setOnClickListener {
            val bundle = Bundle().apply {
                putInt("videoId", viewModel.training.value!!.sessions[0].video_id)
                if (viewModel.training.value!!.sessions[0].mode == "coaching") {
                    putString("videoType", "coaching")
                } else {
                    putString("videoType", "section")
                }
            }

            findNavController().navigate(R.id.action_trainingDetailsFragment2_to_video, bundle)
        }
    }

    private fun onClickChangeTilesGoogleMap() {
        // The layer button is made visible only on the Google path, and changeTiles needs a ready
        // map.
        binding!!.layerImageButton.setOnClickListener {
            changeTiles()
        }
    }

    private fun onClickFilterIcon() {
        binding!!.imageButtonFilter.setOnClickListener {
            showDialogFilter()
        }
    }

    private fun onClickShowAllRank() {
        binding!!.buttonShowRankAll.setOnClickListener {
            val bundle = Bundle().apply {
                // Falls back to 0 when this fragment got no id.
                putInt(EXTRA_ACTIVITY_ID, trainingId ?: 0)
            }

            findNavController().navigate(R.id.action_trainingDetailsFragment_to_rankAllFragment, bundle)
        }
    }

    // Display layout for free ride training
    private fun displayFreeRideChart() {
        // Only the distance chart is shown at first; the time button swaps in the free ride time
        // chart.
        binding!!.hcFreeRideDistance.visibility = View.VISIBLE
    }

    // Graph
    private fun hideWidgetIfIntervalMode() {
        // Used for coaching, interval and free ride sessions: hides the elevation charts and the
        // ranking widgets, including the filter button.
        binding!!.hcElevation.visibility = View.GONE
        binding!!.hcElevationTime.visibility = View.GONE
        binding!!.collapsableContainer.visibility = View.GONE
        binding!!.textView40.visibility = View.GONE
        binding!!.imageButtonFilter.visibility = View.GONE
        binding!!.progressBar3.visibility = View.GONE
        binding!!.textView16.visibility = View.GONE
    }


    private fun onClickTimeButton() {
        // Switches every chart pair to its time version and moves the indicator under the time
        // button. Hidden charts use INVISIBLE, so they keep their layout space.
        binding!!.button2.setOnClickListener {
            binding!!.progressBarTime.visibility = View.VISIBLE
            binding!!.progressBarDistance.visibility = View.GONE
            goneGraph(binding!!.hcCadence)
            goneGraph(binding!!.hcPower)
            goneGraph(binding!!.hcSpeed)
            displayGraph(binding!!.hcSpeedTime)
            displayGraph(binding!!.hcCadenceTime)
            displayGraph(binding!!.hcPowerTime)

            // Elevation charts are toggled only outside coaching, interval and free ride modes,
            // where hideWidgetIfIntervalMode has already hidden them.
            if (viewModel.modeTraining.value != "coaching" && viewModel.modeTraining.value != "interval_training" && viewModel.modeTraining.value != "free_ride") {
                goneGraph(binding!!.hcElevation)
                displayGraph(binding!!.hcElevationTime)
            }

            if (viewModel.modeTraining.value == "free_ride") {
                displayGraph(binding!!.hcFreeRideTime)
                goneGraph(binding!!.hcFreeRideDistance)
            }
        }
    }

    /**
     * Mirror of onClickTimeButton, showing the distance version of each pair and moving the
     * indicator under the distance button.
     */
    private fun onClickDistanceButton() {
        binding!!.buttonDistanceGraph.setOnClickListener {
            binding!!.progressBarTime.visibility = View.GONE
            binding!!.progressBarDistance.visibility = View.VISIBLE

            goneGraph(binding!!.hcCadenceTime)
            goneGraph(binding!!.hcPowerTime)
            goneGraph(binding!!.hcSpeedTime)
            displayGraph(binding!!.hcSpeed)
            displayGraph(binding!!.hcCadence)
            displayGraph(binding!!.hcPower)

            // Same mode check as in the time button: elevation charts are left alone in the modes
            // where they were hidden.
            if (viewModel.modeTraining.value != "coaching" && viewModel.modeTraining.value != "interval_training" && viewModel.modeTraining.value != "free_ride") {
                goneGraph(binding!!.hcElevationTime)
                displayGraph(binding!!.hcElevation)
            }

            if (viewModel.modeTraining.value == "free_ride") {
                goneGraph(binding!!.hcFreeRideTime)
                displayGraph(binding!!.hcFreeRideDistance)
            }
        }
    }

    /**
     * Marks the filter icon as active at start-up when a sex or age query is stored; a stored
     * manufacturer alone leaves the default icon.
     */
    private fun changeColorIconFilter() {
        val prefs =
            requireActivity().getSharedPreferences("answers", Context.MODE_PRIVATE)
        if ((prefs.getString("querySexRank", "") != "") || (prefs.getString("queryAgeRank", "") != "")) {
            binding!!.imageButtonFilter.setImageResource(R.drawable.btn_circle_filtered_yellow)
            Log.d("ALEX", "Change icon filter color")
        }
    }

    // Google map
    private fun initMapViewGoogle() {
        // Calls onCreate with no saved state and resumes the map view right away, because the
        // fragment's own onResume forwards only after gmap is set; getMapAsync then calls
        // onMapReady.
        mMapVIew = binding!!.mapView
        mMapVIew.onCreate(null)
        mMapVIew.onResume()
        mMapVIew.getMapAsync(this)
        binding!!.mapView.visibility = View.VISIBLE
        binding!!.layerImageButton.visibility = View.VISIBLE
    }


    /**
     * Initializes the maps SDK so the bitmap descriptors used for the flags can be created, stores
     * the map and turns off scroll and zoom gestures so the route is a fixed preview.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        if (isServiceGoogleAvailable) {
            MapsInitializer.initialize(requireContext())

            this.gmap = googleMap
            gmap!!.uiSettings.isScrollGesturesEnabled = false
            gmap!!.uiSettings.isZoomGesturesEnabled = false
            viewModel.polyline.value?.let { showPolyline(it) }
        }
    }


    /**
     * Decodes the route with Util, draws it in the polyline colour at width 10 when a context is
     * attached, centers the camera and adds start and end flags anchored at the icon's bottom-left
     * corner. The decoded list must not be empty, since first() and last() need a point.
     */
    private fun showPolyline(polyline: String) {
        polylineDecoded = Util.decodeEncodedPolyline(polyline)
        val newPolyline = PolylineOptions().addAll(polylineDecoded)
        context?.let {
            gmap!!.addPolyline(
                newPolyline.color(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.polyline
                    )
                )
                    .width(10f)
            )
        }

        centerOnPolyline()

        val markerOptionsFlagStart = MarkerOptions().position(polylineDecoded.first())
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_flag_start))
        val markerOptionsFlagEnd = MarkerOptions().position(polylineDecoded.last())
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_flag_end))
        markerOptionsFlagStart.anchor(0f, 1f)
        markerOptionsFlagEnd.anchor(0f, 1f)

        (context as Activity?)!!.runOnUiThread {
            gmap!!.addMarker(markerOptionsFlagStart)
            gmap!!.addMarker(markerOptionsFlagEnd)
        }
        // A single-shot timer recenters 500 ms later from its own thread; cancelling inside run
        // ends that thread, and the refresh hops back to the UI thread.
        val timer = Timer("refresh", false)
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                refreshCenterOnPolyline()
            }
        }, 500)
    }

    /**
     * Rebuilds the bounds from every route point and fits the camera into the map view's width and
     * height with 100 px padding. LatLngBounds.Builder.build throws IllegalStateException when no
     * point was included, which the catch logs.
     */
    private fun centerOnPolyline() {
        (context as Activity?)!!.runOnUiThread {
            val map = gmap
            bounds = LatLngBounds.Builder()
            for (i in polylineDecoded.indices) {
                bounds!!.include(polylineDecoded[i])
            }
            try {
                map!!.moveCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        bounds!!.build(),
                        mMapVIew.width,
                        mMapVIew.height,
                        100
                    )
                )
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                Log.e("SAMOSM", "illegastateexception " + e.message)
            }
        }
    }

    /**
     * Delayed second centering; returns when the fragment is detached or no bounds were built, and
     * logs any failure instead of throwing from the UI thread.
     */
    private fun refreshCenterOnPolyline() {
        if (context == null || bounds == null) return
        (context as Activity?)!!.runOnUiThread {
            try {
                gmap!!.moveCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        bounds!!.build(),
                        mMapVIew.width,
                        mMapVIew.height,
                        100
                    )
                )
            } catch (e: Exception) {
                Log.e(
                    "ROBMAP",
                    "impossible to refresh center on polyline - map not properly initialized yet"
                )
            }
        }
    }


    private fun changeTiles() {
        // Cycles the map type: none or normal go to satellite, then terrain, then hybrid, and any
        // other type returns to normal.
        gmap!!.mapType = when (gmap!!.mapType) {
            GoogleMap.MAP_TYPE_NONE, GoogleMap.MAP_TYPE_NORMAL -> GoogleMap.MAP_TYPE_SATELLITE
            GoogleMap.MAP_TYPE_SATELLITE -> GoogleMap.MAP_TYPE_TERRAIN
            GoogleMap.MAP_TYPE_TERRAIN -> GoogleMap.MAP_TYPE_HYBRID
            else -> GoogleMap.MAP_TYPE_NORMAL
        }
        if (this::mMapVIew.isInitialized) mMapVIew.invalidate()
    }

    // Map osm
    private fun initMapViewOsm() {
        // Shows the osmdroid map with the hike-bike tile source and hides its built-in zoom
        // buttons.
        binding!!.mapviewOSM.visibility = View.VISIBLE
        mMapViewOsm = binding!!.mapviewOSM
        mMapViewOsm.setTileSource(TileSourceFactory.HIKEBIKEMAP)
        mMapViewOsm.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
    }

    /**
     * Decodes the route locally, draws it with a rounded 10 px stroke in the polyline colour,
     * computes the bounding box and adds start and end flags anchored at the left edge, halfway
     * down. The route needs at least one point because both flags index into it.
     */
    private fun showPolylineOSM(polyline: String) {
        polylineDecodedOSM = decodeEncodedPolylineGeopoints(polyline)

        val googlePolyline = org.osmdroid.views.overlay.Polyline(mMapViewOsm)
        googlePolyline.setPoints(polylineDecodedOSM)
        val polylinePaint = googlePolyline.outlinePaint
        polylinePaint.color = ContextCompat.getColor(requireContext(), R.color.polyline)
        polylinePaint.strokeWidth = 10f
        polylinePaint.strokeCap = Paint.Cap.ROUND
        mMapViewOsm.overlayManager.add(googlePolyline)
        centerOnPolylineOSM()
        (context as Activity?)!!.runOnUiThread {
            mMapViewOsm.overlays.add(Marker(mMapViewOsm).apply {
                position = polylineDecodedOSM[0]
                setAnchor(0.0f, 0.5f)
                icon = requireContext().resources.getDrawable(R.drawable.map_flag_start)
            })
            mMapViewOsm.overlays.add(Marker(mMapViewOsm).apply {
                position = polylineDecodedOSM[polylineDecodedOSM.lastIndex]
                setAnchor(0.0f, 0.5f)
                icon = requireContext().resources.getDrawable(R.drawable.map_flag_end)
            })
        }
        // Zooms 700 ms later from a one-shot timer thread, which cancels itself after its single
        // run.
        val timer = Timer("refresh", false)
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                refreshCenterOnPolylineOSM()
            }
        }, 700)
    }

    /**
     * Only computes the box; the zoom itself happens in refreshCenterOnPolylineOSM.
     */
    private fun centerOnPolylineOSM() {
        requireActivity().runOnUiThread {
            boundingBox = BoundingBox.fromGeoPoints(polylineDecodedOSM)
        }
    }

    /**
     * Animates the map to the box with a 60 px border once the timer fires; it does nothing when
     * the fragment is detached.
     */
    private fun refreshCenterOnPolylineOSM() {
        if (context == null) return
        (context as Activity?)!!.runOnUiThread {
            mMapViewOsm.zoomToBoundingBox(boundingBox, true, 60)
        }
    }

    /**
     * Decodes the encoded polyline format: each coordinate is a delta from the previous point,
     * packed as 5-bit chunks with a continuation flag, and the running totals are scaled by 1e-5
     * into degrees.
     */
    private fun decodeEncodedPolylineGeopoints(encodedPath: String): List<GeoPoint> {
        val len = encodedPath.length
        val path: MutableList<GeoPoint> = java.util.ArrayList()
        var index = 0
        var lat = 0
        var lng = 0
        // An empty string gives an empty list.
        while (index < len) {
            // Starting at 1 and subtracting 64 instead of 63 makes the extra 1 carried by each
            // continuation chunk cancel arithmetically, so result ends as the plain sum of the
            // chunks and no bit masking is needed.
            var result = 1
            var shift = 0
            var b: Int
            do {
                b = encodedPath[index++].code - 63 - 1
                result += b shl shift
                shift += 5
            } while (b >= 0x1f)
            // The low bit carries the sign: a result of 5 adds (5 shr 1).inv() = -3 to lat, while
            // 6 adds 3.
            lat += if (result and 1 != 0) (result shr 1).inv() else result shr 1
            result = 1
            shift = 0
            do {
                b = encodedPath[index++].code - 63 - 1
                result += b shl shift
                shift += 5
            } while (b >= 0x1f)
            lng += if (result and 1 != 0) (result shr 1).inv() else result shr 1
            // A running total of 4850000 becomes 48.5 degrees.
            path.add(GeoPoint(lat * 1e-5, lng * 1e-5))
        }
        return path
    }


    // Graph
    private fun initCharts() {
        // Configures every chart once with its title, options object and unit label; the later
        // data reloads reuse those same options.
        chartTrainingDetails.initHightChartTrainingDetails(
            binding!!.hcSpeed,
            getString(R.string.csv_speed),
            optionsSpeed,
            UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED)
        )
        chartTrainingDetails.initHightChartTrainingDetails(
            binding!!.hcPower,
            getString(R.string.csv_power),
            optionsPower,
            getString(R.string.misc_watts)
        )
        chartTrainingDetails.initHightChartTrainingDetails(
            binding!!.hcCadence,
            getString(R.string.csv_cadence),
            optionsCadence,
            getString(R.string.cadence_unit_cycling)
        )
        // The free ride charts use their own set-up; the flag is true for the time chart and false
        // for the distance chart.
        chartTrainingDetails.initHightChartFreeRide(
            binding!!.hcFreeRideTime,
            optionsFreeRideTime,
            requireContext(),
            true
        )

        chartTrainingDetails.initHightChartFreeRide(
            binding!!.hcFreeRideDistance,
            optionsFreeRideDistance,
            requireContext(),
            false
        )
        chartTrainingDetails.initHightChartTrainingDetails(
            binding!!.hcElevation,
            getString(R.string.csv_altitude),
            optionsElevation,
            UnitHelper.getInstance().getElevationUnit()
        )
        chartTrainingDetails.initHightChartTrainingDetails(
            binding!!.hcHearTrate,
            getString(R.string.playVideo_dashboard_heart_rate),
            optionsHeartRate,
            "bpm"
        )


        chartTrainingDetails.initHightChartTrainingDetails(
            binding!!.hcSpeedTime,
            getString(R.string.csv_speed),
            optionsSpeedTime,
            UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED)
        )
        chartTrainingDetails.initHightChartTrainingDetails(
            binding!!.hcPowerTime,
            getString(R.string.csv_power),
            optionsPowerTime,
            getString(R.string.misc_watts)
        )
        chartTrainingDetails.initHightChartTrainingDetails(
            binding!!.hcCadenceTime,
            getString(R.string.csv_cadence),
            optionsCadenceTime,
            getString(R.string.sensor_type_bike_cadence)
        )
        chartTrainingDetails.initHightChartTrainingDetails(
            binding!!.hcElevationTime,
            getString(R.string.csv_altitude),
            optionsElevationTime,
            UnitHelper.getInstance().getElevationUnit()
        )
        chartTrainingDetails.initHightChartTrainingDetails(
            binding!!.hcHearTrateTime,
            getString(R.string.playVideo_dashboard_heart_rate),
            optionsHeartRateTime,
            getString(R.string.sensor_type_heart_rate)
        )

        chartTrainingDetails.initHightChartTrainingDetailsProfilPower(
            binding!!.hcProfilPower,
            getString(R.string.nativeviews_powerprofile),
            optionsProfilePower,
            getString(R.string.misc_watts)
        )
    }

    /**
     * Shows a chart of the visible pair.
     */
    private fun displayGraph(highChart: HIChartView) {
        highChart.visibility = View.VISIBLE
    }

    /**
     * Uses INVISIBLE instead of GONE, so a hidden chart keeps its space and switching pairs does
     * not shift the layout.
     */
    private fun goneGraph(highChart: HIChartView) {
        highChart.visibility = View.INVISIBLE
    }

    /**
     * Empties the value lists in place without posting, so no observer is notified; the plain
     * distance lists are cleared the same way.
     */
    private fun removeDataCharts() {
        viewModel.arraylistPPR.value?.clear()
        viewModel.arraylistHearTrate.value?.clear()
        viewModel.arraylistDistance.value?.clear()
        viewModel.arraylistPower.value?.clear()
        viewModel.arraylistCadence.value?.clear()
        viewModel.arraylistElevation.value?.clear()
        viewModel.arraylistSpeed.value?.clear()

        viewModel.listCadenceDistance.clear()
        viewModel.listElevationDistance.clear()
        viewModel.listHeartRateDistance.clear()
        viewModel.listPowerDistance.clear()
        viewModel.listSpeedDistance.clear()
    }


    // Dialog
    private fun showDialogFilter() {
        // Buttons close the dialog explicitly through dismiss. The manufacturer spinner shows the
        // same list the manufacturer observer extends, so it must be non-null by the time the
        // dialog opens.
        val dialogFilter =
            MaterialDialog(requireContext()).noAutoDismiss().customView(R.layout.dialog_filter_rank)

        dialogFilter.findViewById<Spinner>(R.id.rankMaterielSpinner)
            .adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            viewModel.arraylistManufacturer.value!!
        ).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

        val prefs = requireActivity().getSharedPreferences("answers", Context.MODE_PRIVATE)

        // indexOf returns -1 for an empty or unlisted stored query, and coerceAtLeast turns that
        // into 0, which selects the placeholder label at index 0.
        dialogFilter.findViewById<Spinner>(R.id.rankMaterielSpinner).setSelection(
            viewModel.arraylistManufacturer.value!!.indexOf(prefs.getString("queryManufacturer", "")!!).coerceAtLeast(0)
        )

        // Restores the previously checked radio button from its stored view id; 0 is the default
        // when nothing was stored.
        dialogFilter.findViewById<RadioGroup>(R.id.filterRankBySex)
            .check(prefs.getInt("radioButtonSexChecked", 0))

        dialogFilter.findViewById<RadioGroup>(R.id.filterAllAge)
            .check(prefs.getInt("radioButtonAgeChecked", 0))

        // Listener for manufacturer sppiner
        dialogFilter.findViewById<Spinner>(R.id.rankMaterielSpinner)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Spinner also calls this for the initial selection when the dialog lays out. Opening
            // the dialog therefore rewrites queryManufacturer from the preselected stored item, or
            // the placeholder label when the stored one is not listed.
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Recolours the text of the selected spinner entry, using the theme-less getColor
                // before API 23.
                view?.let {
                    (view as TextView).setTextColor(
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(
                            R.color.greyButtonBackground,
                            null
                        ) else {
                            resources.getColor(R.color.greyButtonBackground)
                        }
                    )
                }
                // Choices are saved as soon as they change, not on Apply, so closing the dialog
                // another way still keeps them. The placeholder label is stored as an empty
                // manufacturer query.
                parent!!.getItemAtPosition(position).toString().let {
                    if (it == getString(R.string.nativeviews_selectmanufacturer)) {
                        prefs.edit {
                            putString("queryManufacturer", "")
                        }
                    } else {
                        prefs.edit {
                            putString("queryManufacturer", parent.getItemAtPosition(position).toString())
                        }
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // Listener for filter radio selected
        dialogFilter.findViewById<RadioGroup>(R.id.filterRankBySex)
            .setOnCheckedChangeListener { group, checkedId ->
                prefs.edit {
                    putInt("radioButtonSexChecked", checkedId)
                    // The checked button's tag is the query value; no checked button or no tag
                    // stores an empty query.
                    putString("querySexRank", group.findViewById<RadioButton>(checkedId)?.tag?.toString() ?: "")
                }
            }
        dialogFilter.findViewById<RadioGroup>(R.id.filterAllAge)
            .setOnCheckedChangeListener { group, checkedId ->
                prefs.edit {
                    putInt("radioButtonAgeChecked", checkedId)
                    putString("queryAgeRank", group.findViewById<RadioButton>(checkedId)?.tag?.toString() ?: "")
                }
            }

        //Apply button
        dialogFilter.findViewById<Button>(R.id.buttonApply).setOnClickListener {
            // The switch values go to the view model through LiveData rather than as
            // getTrainingRank arguments.
            if (dialogFilter.findViewById<Switch>(R.id.filterRankOnlyMySession).isChecked) {
                viewModel.onlyMySessionInt.value = 1
            } else {
                viewModel.onlyMySessionInt.value = 0
            }
            // A checked equipment switch stores an empty string; an unchecked one stores the
            // training's equipment type.
            if (dialogFilter.findViewById<Switch>(R.id.filterRankOnlyMyEquipment).isChecked) {
                viewModel.onlyMyEquipment.value = ""
            } else {
                viewModel.onlyMyEquipment.value = viewModel.training.value!!.equipment_type
                Log.d("ALEXDEBUG", viewModel.training.value!!.equipment_type)
            }
            // Reloads the ranking from the three stored queries written by the listeners above.
            viewModel.getTrainingRank(
                viewModel.idTraining.value!!,
                prefs.getString("querySexRank", "")!!,
                prefs.getString("queryAgeRank", "")!!,
                prefs.getString("queryManufacturer", "")!!
            )
            // The icon turns active on every Apply, even when every filter is empty.
            binding!!.imageButtonFilter.setImageResource(R.drawable.btn_circle_filtered_yellow)
            dialogFilter.dismiss()
        }

        // Remove filter button
        dialogFilter.findViewById<Button>(R.id.buttonRemove).setOnClickListener {
            // Resets every stored filter key, then clears both switch values and reloads the
            // ranking with no queries.
            prefs.edit {
                putInt("radioButtonAgeChecked", 0)
                putString("queryAgeRank", "")
                putInt("radioButtonSexChecked", 0)
                putString("querySexRank", "")
                putInt("itemSelectedSpinnerManufacturer", 0)
                putString("queryManufacturer", "")
            }
            viewModel.onlyMySessionInt.value = 0
            viewModel.onlyMyEquipment.value = viewModel.training.value!!.equipment_type
            viewModel.getTrainingRank(viewModel.idTraining.value!!, "", "", "")
            dialogFilter.dismiss()
            binding!!.imageButtonFilter.setImageResource(R.drawable.btn_circle_filter_default)
        }

        dialogFilter.show()
    }

    /**
     * Preselects the card for the current status; any value other than "private", null included,
     * is treated as public and written back. The status buttons only change the local choice, and
     * Apply sends it with the training id.
     */
    private fun showDialogStatusVisibility() {
        val dialogStatus = MaterialDialog(requireContext()).noAutoDismiss()
            .customView(R.layout.dialog_status_visibility)
        if (viewModel.statusTraining.value == "private") {
            setColorDialogPrivate(dialogStatus)
            viewModel.statusTraining.value = "private"
        } else {
            setColorDialogPublic(dialogStatus)
            viewModel.statusTraining.value = "public"
        }
        dialogStatus.findViewById<Button>(R.id.buttonStatusPrivate).setOnClickListener {
            setColorDialogPrivate(dialogStatus)
            viewModel.statusTraining.value = "private"
        }
        dialogStatus.findViewById<Button>(R.id.buttonStatusPublic).setOnClickListener {
            setColorDialogPublic(dialogStatus)
            viewModel.statusTraining.value = "public"
        }
        dialogStatus.findViewById<Button>(R.id.buttonApply).setOnClickListener {
            Log.d("ALEXUPDATE", viewModel.statusTraining.value!!)
            viewModel.updateStatusTraining(
                viewModel.idTraining.value!!,
                viewModel.statusTraining.value!!
            )
            dialogStatus.dismiss()
        }
        dialogStatus.show()
    }

    private fun showDialogDelete() {
        // Yes starts the delete request; observableDeleteActivity reacts to its result.
        val dialogDelete = MaterialDialog(requireContext()).noAutoDismiss()
            .customView(R.layout.dialog_delete_activity)
        dialogDelete.findViewById<Button>(R.id.buttonDeleteActivityYes).setOnClickListener {
            viewModel.deleteTraining(viewModel.idTraining.value!!)
            dialogDelete.dismiss()
        }
        dialogDelete.findViewById<Button>(R.id.buttonDeleteActivityNo).setOnClickListener {
            dialogDelete.dismiss()
        }
        dialogDelete.show()
    }

    private fun showDialogShare() {
        // Builds the platform spinner from the share list loaded with the training, showing
        // display names instead of API names.
        val dialogShare = MaterialDialog(requireContext())
            .noAutoDismiss()
            .customView(R.layout.dialog_share_activity)
        Log.d("ALEXDEBUG", viewModel.listSharablePlatforms.value.toString())

        val listNamePlatformDisplay = arrayListOf<String>()
        viewModel.listSharablePlatforms.value!!.forEach {
            listNamePlatformDisplay.add(formatNameApiToNameDisplay(it.platform))
        }

        dialogShare.findViewById<Spinner>(R.id.sharableSpinner)
            .adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            listNamePlatformDisplay
        ).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

        // Mutable holder captured by the listener below; it starts on the first entry, so the
        // platform list must not be empty.
        val choicePlatform = Ref.ObjectRef<String>()
        choicePlatform.element =
            dialogShare.findViewById<Spinner>(R.id.sharableSpinner).getItemAtPosition(0).toString()

        // Keep the platform chosen in the spinner
        dialogShare.findViewById<Spinner>(R.id.sharableSpinner)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                choicePlatform.element = parent!!.getItemAtPosition(position).toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }


        dialogShare.findViewById<Button>(R.id.buttonShareApply).setOnClickListener {
            // Maps the display name back to the API name; the toast appears at once, without
            // waiting for the share request to finish.
            viewModel.shareTraining(formatNameDisplayToNameApi(choicePlatform.element!!))
            Toast.makeText(
                requireContext(),
                getString(R.string.nativeview_sharedActivity),
                Toast.LENGTH_LONG
            ).show()
            dialogShare.dismiss()
        }
        dialogShare.show()
    }

    /**
     * Maps one API platform name to a fixed display label; any other name has its first letter
     * upper-cased, so "route" shows as "Route".
     */
    private fun formatNameApiToNameDisplay(platform: String): String {
        if (platform == "geonaute") {
            return "Decathlon coach"
        }
        return platform.capitalize()
    }

    /**
     * Inverse of formatNameApiToNameDisplay: the fixed label maps back to its API name and
     * anything else is lower-cased, so "Route" returns "route"; only API names that are already
     * all lower case survive the round trip.
     */
    private fun formatNameDisplayToNameApi(platform: String?): String {
        if (platform == "Decathlon coach") {
            return "geonaute"
        }
        return platform!!.toLowerCase()
    }

    /**
     * Highlights the private card with the accent tint and black text and greys the public card
     * with white text.
     */
    private fun setColorDialogPrivate(dialog: MaterialDialog) {
        dialog.findViewById<CardView>(R.id.cardViewStatutsPrivate).background.setTint(
            resources.getColor(
                R.color.accentColor
            )
        )
        dialog.findViewById<TextView>(R.id.textViewPrivate)
            .setTextColor(
                resources.getColor(
                    R.color.black
                )
            )
        dialog.findViewById<TextView>(R.id.textViewPrivateDescription)
            .setTextColor(
                resources.getColor(
                    R.color.black
                )
            )
        dialog.findViewById<CardView>(R.id.cardViewStatutsPublic).background.setTint(
            resources.getColor(
                R.color.kinoDarkGrey
            )
        )
        dialog.findViewById<TextView>(R.id.textViewPublic)
            .setTextColor(
                resources.getColor(
                    R.color.white
                )
            )
        dialog.findViewById<TextView>(R.id.textViewPublicDescription)
            .setTextColor(
                resources.getColor(
                    R.color.white
                )
            )
    }

    /**
     * Mirror of setColorDialogPrivate with the public card highlighted and the private card
     * greyed.
     */
    private fun setColorDialogPublic(dialog: MaterialDialog) {
        dialog.findViewById<CardView>(R.id.cardViewStatutsPublic).background.setTint(
            resources.getColor(
                R.color.accentColor
            )
        )
        dialog.findViewById<TextView>(R.id.textViewPublic)
            .setTextColor(
                resources.getColor(
                    R.color.black
                )
            )
        dialog.findViewById<TextView>(R.id.textViewPublicDescription)
            .setTextColor(
                resources.getColor(
                    R.color.black
                )
            )
        dialog.findViewById<CardView>(R.id.cardViewStatutsPrivate).background.setTint(
            resources.getColor(
                R.color.kinoDarkGrey
            )
        )
        dialog.findViewById<TextView>(R.id.textViewPrivate)
            .setTextColor(
                resources.getColor(
                    R.color.white
                )
            )
        dialog.findViewById<TextView>(R.id.textViewPrivateDescription)
            .setTextColor(
                resources.getColor(
                    R.color.white
                )
            )
    }
}
