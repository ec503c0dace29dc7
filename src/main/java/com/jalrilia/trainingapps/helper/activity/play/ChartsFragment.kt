/*
 * Shows the training's slope or coaching profile as a Highcharts chart and moves an arrow and a
 * bubble across it as playback advances. onCreateView inflates the layout and hosts an
 * HIChartView. The hosting TrainingActivity then calls initSectionChart or initCoachingChart,
 * which build a ChartsApp and store it in charts. After that, updateChart is called repeatedly to
 * place the arrow and compute the zoom window, and updateNextSection refreshes the next-section
 * texts. The fullscreen button toggles zooming through onZoomClicked. Every getter casts the
 * activity to TrainingActivity, so the fragment must be attached to one.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.highsoft.highcharts.core.HIChartView
import com.jalrilia.api.helper.GlideApp
import com.jalrilia.api.helper.Section
import com.jalrilia.api.helper.Util
import com.jalrilia.api.helper.model.CoachingInterval
import com.jalrilia.api.helper.model.VideoCoaching
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.api.helper.model.VideoSection
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.helper.ChartsApp
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.`object`.VideoTransfert
import com.jalrilia.trainingapps.helper.profile.ProfileManager
import java.util.ArrayList

/**
 * Collapsing behaviour comes from CollapsableFragment under the CHART preference; changeState
 * below adds the rank fragment spacing on top of it.
 */
class ChartsFragment() : CollapsableFragment(CollapsedPreferences.CHART) {
    companion object {
        /**
         * Width of the zoomed window: 5000 m in distance modes and 600 s in time modes. BEFORE
         * plus AFTER equals this width (500+4500, 60+540), so a centred window keeps the same
         * span.
         */
        private const val METERS_INTERVAL_ZOOM : Float= 5000F
        private const val SECONDS_INTERVALS_ZOOM : Float = 600F

        /**
         * Below these lengths the fullscreen button is hidden, because the whole video already
         * fits in one window.
         */
        private const val METERS_ENABLED_ZOOM : Float= 5000F
        private const val SECONDS_ENABLED_ZOOM : Float = 600F

        /**
         * Span shown after the current point while zoomed; BEFORE is the span shown before it.
         */
        private const val METERS_ZOOM_AFTER = 4500F
        private const val SECONDS_ZOOM_AFTER = 540F
        private const val METERS_ZOOM_BEFORE = 500F
        private const val SECONDS_ZOOM_BEFORE = 60F

        fun newInstance(): ChartsFragment {
            return ChartsFragment()
        }
    }

    /**
     * Created in onCreateView, so calling initSectionChart or initCoachingChart before the view
     * exists throws on this lateinit.
     */
    private lateinit var chartView: HIChartView
    /**
     * Stays null until one of the init methods runs; updateChart returns early while it is null.
     */
    private var charts : ChartsApp? = null
    /**
     * Set by initSectionChart; while true, updateChart and updateNextSection do nothing.
     */
    private var isRowingAndSection = false
    private var isTime = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflates with the external display's context when one exists, so the layout takes that
        // display's resources; otherwise it uses the fragment's own context.
        val secondaryContext = (requireActivity() as TrainingActivity).externalDisplayManager?.secondaryContext
            ?: context
        // The inflated layout is kept in v, which every other method reads its views from.
        v = inflater.cloneInContext(secondaryContext).inflate(R.layout.screen_training_fragment_charts, container, false)

        // The chart view is built with the activity context, not the secondary context used for
        // inflation.
        chartView = HIChartView(requireActivity())

        val chartContainer = v.findViewById<FrameLayout>(R.id.screenTrainingChartsHighChartsView)
        chartContainer.addView(chartView)

        // Coaching has no slope, so the resistance icon and the incoming slope percentage are
        // hidden.
        if(playManager.trainingMode == PlayManager.TrainingMode.COACHING){
            v.findViewById<TextView>(R.id.resistanceIcon).visibility = View.GONE
            v.findViewById<TextView>(R.id.screenTrainingChartsPercentSlopeTextviewIn).visibility = View.GONE
        }

        // With a rowing machine as primary equipment, the whole layout starts hidden.
        if(ProfileManager.getInstance().primaryEquipment.type == Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE){
            v.visibility = View.GONE
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }


    /**
     * Each of these getters casts the activity on every read, so they throw if the fragment is
     * detached or hosted by another activity.
     */
    private val trainingMode : PlayManager.TrainingMode
        get() {
            return (requireActivity() as TrainingActivity).trainingMode
        }


    private val video : VideoObject?
        get() {
            return (requireActivity() as TrainingActivity).video
        }

    private val playManager : PlayManager
        get() {
            return (requireActivity() as TrainingActivity).playManagerInstance
        }

    @Suppress("LocalVariableName")
    fun initSectionChart(sections : ArrayList<Section>, isRowingAndSection : Boolean, isInteractive : Boolean) {

       this.isRowingAndSection = isRowingAndSection

        if(!isRowingAndSection){

            val chartsApp = ChartsApp(chartView, resources)
            Log.i("ROBINDEV", "IsTime = $isTime")
            chartsApp.trainingMode = (activity as TrainingActivity).trainingMode
            chartsApp.lesSections = sections
            chartsApp.showMarkers = true
            chartsApp.withoutAnimation = true
            chartsApp.withMargin = true
            // The chart is initialised before the sections are loaded into it.
            chartsApp.initSectionCharts()
            chartsApp.reloadSectionChart()
            charts = chartsApp

            // The buttons are wired only after charts is assigned, so a reload click always finds
            // a chart.
            initReloadChart()
            initFullscreenButton()

        }else if(!isInteractive) {
            this.view?.visibility = View.GONE
        }else if(isInteractive && context != null){

            v.findViewById<TextView>(R.id.resistanceIcon).visibility = View.GONE
            v.findViewById<ImageView>(R.id.nextResistanceArrowIcon).visibility = View.GONE
            v.findViewById<TextView>(R.id.screenTrainingChartsDistanceSlopeTextview).visibility = View.GONE
            v.findViewById<ImageButton>(R.id.screenTrainingChartsFullscreenImageButton).visibility = View.GONE
            v.findViewById<FrameLayout>(R.id.screenTrainingChartsHighChartsView).visibility = View.GONE
            v.findViewById<ImageView>(R.id.flecheBulleSlopeImageView).visibility = View.GONE
            v.findViewById<TextView>(R.id.bulleSlopeTextView).visibility = View.GONE

            val container = v.findViewById<ConstraintLayout>(R.id.screenTrainingChartsContainerFrameLayout)

            val containerParams = v.findViewById<ConstraintLayout>(R.id.screenTrainingChartsContainerFrameLayout).layoutParams
            containerParams.width = resources.getDimension(R.dimen.chart_fragment_container_width).toInt()
            containerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            container.layoutParams = containerParams



        }
    }

    /**
     * Unlike the section path, the chart is initialised before the intervals are assigned, then
     * reloaded with them; the cadence icon and text are shown only for coaching.
     */
    fun initCoachingChart(intervals : ArrayList<CoachingInterval>) {
        val chartsApp = ChartsApp(chartView, resources)

        chartsApp.withoutAnimation = true
        chartsApp.showMarkers = true
        chartsApp.withMargin = true
        chartsApp.initCoachingCharts()
        chartsApp.lesIntervals = intervals
        chartsApp.reloadCoachingChart()
        charts = chartsApp
        v.findViewById<ImageView>(R.id.cadenceIcon).visibility = View.VISIBLE
        v.findViewById<TextView>(R.id.screenTrainingChartsCadenceTextview).visibility = View.VISIBLE

        initReloadChart()
        initFullscreenButton()
    }

    private fun checkTreadmillEquipment() : Boolean {
        if((activity as TrainingActivity).trainingMode == PlayManager.TrainingMode.COACHING && (video as VideoCoaching).equipmentType == Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL.toString() ){
            return true
        }else if(video is VideoSection && ProfileManager.getInstance().primaryEquipment.isTreadmill){
            return true
        }
        return false
    }

    /**
     * Reads the video from VideoTransfert rather than the activity, and the cast throws if it is
     * not a VideoCoaching; it is only called in COACHING mode. Treadmills get incline and speed
     * labels, and every other equipment gets resistance and cadence.
     */
    private fun initLegend(){

        val coachingVideo = VideoTransfert.videoObject as VideoCoaching

        v.findViewById<View>(R.id.legendCoaching).findViewById<TextView>(R.id.resistanceTextView).text = when (coachingVideo.equipmentType) {
            Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL.toString() -> {
                resources.getString(R.string.incline_title)
            }
            else -> {
                resources.getString(R.string.intervalTraining_training_mode_resistance)
            }
        }

        v.findViewById<View>(R.id.legendCoaching).findViewById<TextView>(R.id.cadenceTextView).text = when (coachingVideo.equipmentType) {
            Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL.toString() -> {
                resources.getString(R.string.csv_speed)
            }
           else -> {
               resources.getString(R.string.csv_cadence)
            }
        }

        v.findViewById<View>(R.id.legendCoaching).visibility = View.VISIBLE
    }


    private fun initReloadChart(){

        val reloadChart = v.findViewById<ImageButton>(R.id.screenTrainingReloadChartImageView)

        // The safe call skips wiring when the layout has no reload button.
        reloadChart?.setOnClickListener {
            Log.w("CHARTSROBIN", "Reload charts")
            charts?.redraw()
        }
    }

    /**
     * Hides the button for short videos: DISCOVERY below 600 s duration, CHALLENGE below 5000 m
     * distance. Other modes always keep it unless mirroring. video!! throws if the activity has no
     * video.
     */
    private fun initFullscreenButton(){
        if(activity == null) return
        val trainingActivity = activity as TrainingActivity

        if(trainingActivity.trainingMode == PlayManager.TrainingMode.DISCOVERY && video!!.duration < SECONDS_ENABLED_ZOOM){
            v.findViewById<ImageButton>(R.id.screenTrainingChartsFullscreenImageButton).visibility = View.GONE
            return
        }else if(trainingActivity.trainingMode == PlayManager.TrainingMode.CHALLENGE && video!!.distance < METERS_ENABLED_ZOOM){
            v.findViewById<ImageButton>(R.id.screenTrainingChartsFullscreenImageButton).visibility = View.GONE
            return
        }

        val fullscreenButton = v.findViewById<ImageButton>(R.id.screenTrainingChartsFullscreenImageButton)

        fullscreenButton.setOnClickListener(onZoomClicked)

        // The listener is still set while mirroring, but the button is hidden.
        if(playManager.isMirroring){
            fullscreenButton.visibility = View.GONE
        }
    }

    /**
     * The no-connection icon is shown in multi mode while not connected to the room; both branches
     * post to the UI thread, so this may be called from another thread.
     */
    fun updateChart(){

        if(playManager.isMulti && !playManager.isConnectToRoom){
            requireActivity().runOnUiThread {
                v.findViewById<ImageView>(R.id.imageViewNoConnect).visibility = View.VISIBLE
            }
        }else{
            requireActivity().runOnUiThread {
                v.findViewById<ImageView>(R.id.imageViewNoConnect).visibility = View.GONE
            }
        }

        if(isRowingAndSection || this.charts == null){ return }

        val playManager = this.playManager
        // This position is compared against video.duration and the seconds constants, so it is on
        // the same scale as the duration.
        val currentTimeMs = playManager.playData.videoPositionS
        val currentDistanceM = playManager.playData.userDistance
        val currentSlope = playManager.playData.currentSlope

        var slopePositionPercentage : Float = 0F

        // A local copy lets the null check smart-cast, since the field could change between reads.
        val charts = this.charts
        if(charts != null && charts.isZooming){

            // DISCOVERY and COACHING measure progress in seconds; every other mode measures it in
            // metres.
            val zoomBefore = when(trainingMode) {
                PlayManager.TrainingMode.DISCOVERY, PlayManager.TrainingMode.COACHING -> SECONDS_ZOOM_BEFORE
                else -> {
                    METERS_ZOOM_BEFORE
                }
            }

            val zoomAfter = when(trainingMode) {
                PlayManager.TrainingMode.DISCOVERY, PlayManager.TrainingMode.COACHING -> SECONDS_ZOOM_AFTER
                else -> {
                    METERS_ZOOM_AFTER
                }
            }

            val lastpointValue = when(trainingMode) {
                PlayManager.TrainingMode.DISCOVERY, PlayManager.TrainingMode.COACHING -> video!!.duration
                else -> {
                    video!!.distance
                }
            }

            val currentPoint = when(trainingMode) {
                PlayManager.TrainingMode.DISCOVERY, PlayManager.TrainingMode.COACHING -> currentTimeMs.toFloat()
                else -> {
                    currentDistanceM
                }
            }

            val intervalOfZoom = when(trainingMode) {
                PlayManager.TrainingMode.DISCOVERY, PlayManager.TrainingMode.COACHING -> SECONDS_INTERVALS_ZOOM
                else -> {
                    METERS_INTERVAL_ZOOM
                }
            }

            // The default window is the whole video, from 0 to its last point.
            var minValue = 0F
            var maxValue = lastpointValue.toFloat()

            //when we are in the interval ?
            if(currentPoint > zoomBefore && lastpointValue > intervalOfZoom){
                if(currentPoint < (lastpointValue - (zoomAfter))){
                    //we are ok
                    minValue = currentPoint - zoomBefore
                    maxValue = currentPoint  + zoomAfter
                }else{
                    //we are in the end
                    minValue = (lastpointValue.toFloat() - intervalOfZoom)
                    maxValue =  lastpointValue.toFloat()
                }
            }else if(lastpointValue < intervalOfZoom){ //Distance is short < Measures
                minValue = 0F
                maxValue = lastpointValue.toFloat()
            }else{
                //we are in the beginning
                minValue = 0F
                maxValue = intervalOfZoom
            }

            // The bounds are captured by value and the zoom is applied on the UI thread.
            activity?.runOnUiThread {
                this.charts?.zoomIn(minValue,maxValue)
            }

            val newCurrenDistancePointer = when(trainingMode){
                PlayManager.TrainingMode.COACHING, PlayManager.TrainingMode.DISCOVERY -> currentTimeMs.toFloat()
                else -> currentDistanceM

            }

            // Gives the arrow's position inside the window, for example 300 in 240..840 gives
            // 60/600 = 0.1.
            slopePositionPercentage =  (newCurrenDistancePointer - minValue) / (maxValue - minValue)

            Log.i("ROBINDEV", "Max Value : $maxValue | Min Value : $minValue | Percent slope : $slopePositionPercentage")

        }else{
            // Without zoom, the fraction is taken over the whole video, for example 900 s of 1800
            // s gives 0.5.
            slopePositionPercentage = when(trainingMode){
                PlayManager.TrainingMode.COACHING, PlayManager.TrainingMode.DISCOVERY -> currentTimeMs.toFloat() / video!!.duration.toFloat()
                else -> currentDistanceM / video!!.distance.toFloat()

            }
        }

        // The constraints are cloned from the live layout so that only the arrow's horizontal bias
        // changes when they are applied.
        val constraintSet = ConstraintSet()
        val constraintLayout = v.findViewById<ConstraintLayout>(R.id.screenTrainingChartsContainerFrameLayout)
        constraintSet.clone(constraintLayout)

        if (context != null) {
            activity?.runOnUiThread {
                Log.w("ROBINDEV", "SlopePositionPercentage = $slopePositionPercentage")
                constraintSet.setHorizontalBias(R.id.flecheBulleSlopeImageView, slopePositionPercentage)

                constraintSet.applyTo(constraintLayout)

                val bulleSlopeTextView = v.findViewById<TextView>(R.id.bulleSlopeTextView)

                val stringBuilder = StringBuilder()

                // Coaching shows the resistance percentage followed by the target value: a
                // treadmill gets a formatted speed and the speed unit, and other equipment gets
                // the raw value plus "rpm". Other modes show the slope to one decimal, with "+"
                // added only above zero, for example "+2.5%".
                if (playManager.trainingMode == PlayManager.TrainingMode.COACHING) {
                    stringBuilder.append(playManager.playData.currentCoachingInterval.resistancePercentage.toString())
                    stringBuilder.append("%")
                    stringBuilder.append(" ")
                    stringBuilder.append(if ((playManager.video as VideoCoaching).equipmentType == Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL.toString()
                    )
                        UnitHelper.getInstance().getSpeedString(
                            playManager.playData.currentCoachingInterval.value.toFloat(),
                            false
                        )
                    else playManager.playData.currentCoachingInterval.value.toString())

                    stringBuilder.append((if (playManager.video.equipmentType == Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL.toString()) UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED) else "rpm").toString())
                } else {
                    stringBuilder.append(if (currentSlope > 0) "+" else "").append(
                        Util.formatFloatOneDigit(currentSlope)
                    ).append("%")
                }

                bulleSlopeTextView.text = stringBuilder
            }
        }
    }

    /**
     * Also posts to the UI thread; it uses requireView, so it throws if the view is already gone
     * when the post runs.
     */
    fun updateNextSection(playData: PlayData){
        if(isRowingAndSection) return

        if (context != null) {
            (context as Activity?)?.runOnUiThread {
                val getTextView = requireView().findViewById<TextView>(R.id.screenTrainingChartsPercentSlopeTextview)

                // Shows the next section's percentage followed by a literal percent sign.
                getTextView.text = String.format("%1s %%", Util.formatFloatOneDigit(playData.getNextSectionPercentage()))
                val getTextViewDistance = requireView().findViewById<TextView>(R.id.screenTrainingChartsDistanceSlopeTextview)
                getTextViewDistance.text = playData.timeOrDistanceBeforeNextSection

                if (playData.trainingMode == PlayManager.TrainingMode.COACHING) {
                    val getTextViewCadence = requireView().findViewById<TextView>(R.id.screenTrainingChartsCadenceTextview)

                    // The next coaching value is shown only in COACHING mode.
                    getTextViewCadence.text = playData.getNextSectionCoachingValue(context as Activity)
                }
            }
        }
    }

    /**
     * Only sets the flag; updateChart then computes the window and applies the zoom.
     */
    fun zoomIn() {
        charts?.isZooming = true
        updateChart()
    }

    /**
     * Lets ChartsApp restore the view, then repositions the arrow; which range the arrow uses
     * depends on charts.isZooming after the zoom-out.
     */
    fun zoomOut() {
        charts?.zoomOut()
        updateChart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if(activity != null){
            if((activity as TrainingActivity).trainingMode == PlayManager.TrainingMode.COACHING){
                initLegend()
            }
        }
    }

    /**
     * When the state becomes EXTENDED, the rank fragment is told to leave room equal to this
     * container's current height.
     */
    override fun changeState(newState : STATE) {
        super.changeState(newState)

        if(activity != null){
            val fragment = (activity as TrainingActivity).trainingFragment.rankFragment
            fragment?.letSomeSpaceForChart(newState == STATE.EXTENDED,v.findViewById<ConstraintLayout>(R.id.screenTrainingChartsContainerFrameLayout).height)
        }
    }


    /**
     * Toggles the zoom by the chart's current flag and swaps the button drawable to match the new
     * state. Nothing happens while no chart exists.
     */
    private val onZoomClicked = View.OnClickListener {

        if(context == null) return@OnClickListener

        val requests = GlideApp.with(context!!)
        charts?.let {
            if(it.isZooming) {
                zoomOut()
                requests.load(R.drawable.ic_entrainement_fleches_agrandir).centerInside().into(v.findViewById<ImageButton>(R.id.screenTrainingChartsFullscreenImageButton))
            }else{
                zoomIn()
                requests.load(R.drawable.ic_entrainement_fleches_retrecir).centerInside().into(v.findViewById<ImageButton>(R.id.screenTrainingChartsFullscreenImageButton))
            }
        }

    }

    override fun onDestroy() {

        // The chart is cleared before the base class tears the fragment down.
        charts?.clear()

        super.onDestroy()
    }

    /**
     * Zooms out on the UI thread without calling updateChart, so the arrow keeps its last bias
     * until the next update.
     */
    fun resetMarginsCharts() {
        activity?.runOnUiThread {
            charts?.zoomOut()
        }
    }
}
