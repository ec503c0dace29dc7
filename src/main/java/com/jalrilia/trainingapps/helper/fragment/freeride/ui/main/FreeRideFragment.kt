/*
 * Runs a free-ride training screen. It draws a chart of elevation and power, reads live values
 * from the shared PlayManager, and turns up/down button taps into a selected slope that is saved
 * and handed to timer tasks. onViewCreated wires things up in a fixed order: theme, chart,
 * PlayManager registration, signage child, resistance controls, then click handlers. Each
 * getDataInPlayManager call adds elevation from speed and slope, feeds a sliding chart window, and
 * refreshes the stat text views on the UI thread. The chart series, the zone list and the
 * elevation history are fields kept across calls, so they must be grown and trimmed together.
 */
package com.jalrilia.trainingapps.helper.fragment.freeride.ui.main

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import com.highsoft.highcharts.common.HIColor
import com.highsoft.highcharts.common.hichartsclasses.HIAnimationOptionsObject
import com.highsoft.highcharts.common.hichartsclasses.HIArea
import com.highsoft.highcharts.common.hichartsclasses.HIAreaspline
import com.highsoft.highcharts.common.hichartsclasses.HICSSObject
import com.highsoft.highcharts.common.hichartsclasses.HIChart
import com.highsoft.highcharts.common.hichartsclasses.HICredits
import com.highsoft.highcharts.common.hichartsclasses.HIData
import com.highsoft.highcharts.common.hichartsclasses.HIDateTimeLabelFormats
import com.highsoft.highcharts.common.hichartsclasses.HIDay
import com.highsoft.highcharts.common.hichartsclasses.HIExporting
import com.highsoft.highcharts.common.hichartsclasses.HIHour
import com.highsoft.highcharts.common.hichartsclasses.HIHover
import com.highsoft.highcharts.common.hichartsclasses.HILabels
import com.highsoft.highcharts.common.hichartsclasses.HILegend
import com.highsoft.highcharts.common.hichartsclasses.HILine
import com.highsoft.highcharts.common.hichartsclasses.HIMarker
import com.highsoft.highcharts.common.hichartsclasses.HIMillisecond
import com.highsoft.highcharts.common.hichartsclasses.HIMinute
import com.highsoft.highcharts.common.hichartsclasses.HIMonth
import com.highsoft.highcharts.common.hichartsclasses.HINavigation
import com.highsoft.highcharts.common.hichartsclasses.HIOptions
import com.highsoft.highcharts.common.hichartsclasses.HIPlotOptions
import com.highsoft.highcharts.common.hichartsclasses.HISecond
import com.highsoft.highcharts.common.hichartsclasses.HISeries
import com.highsoft.highcharts.common.hichartsclasses.HISpline
import com.highsoft.highcharts.common.hichartsclasses.HIStates
import com.highsoft.highcharts.common.hichartsclasses.HITitle
import com.highsoft.highcharts.common.hichartsclasses.HITooltip
import com.highsoft.highcharts.common.hichartsclasses.HIWeek
import com.highsoft.highcharts.common.hichartsclasses.HIXAxis
import com.highsoft.highcharts.common.hichartsclasses.HIYAxis
import com.highsoft.highcharts.common.hichartsclasses.HIYear
import com.highsoft.highcharts.common.hichartsclasses.HIZones
import com.highsoft.highcharts.core.HIChartView
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.Util
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_TYPE
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.PlayData
import com.jalrilia.trainingapps.helper.activity.play.PlayInterface
import com.jalrilia.trainingapps.helper.activity.play.PlayManager
import com.jalrilia.trainingapps.helper.activity.play.PlayUtils
import com.jalrilia.trainingapps.helper.activity.play.ResistanceSoundManager
import com.jalrilia.trainingapps.helper.activity.play.SignageTrainingFragment
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import com.jalrilia.trainingapps.helper.activity.play.TrainingFragment
import com.jalrilia.trainingapps.helper.profile.ProfileManager

import java.util.ArrayList
import java.util.Timer

/**
 * Screen fragment that owns the chart objects and the per-session statistics, and registers a
 * FreeRidePlayInterface with the activity's PlayManager so play events reach it.
 */
class FreeRideFragment : TrainingFragment() {

    /**
     * Root view stored by onCreateView. Every view lookup in this class goes through it, so
     * nothing here may run before onCreateView returns.
     */
    internal lateinit var v: View
    private lateinit var viewModel: FreeRideViewModel
    private lateinit var playData: PlayData
    /**
     * Copied from playData.currentUserWatt on each data update and plotted on the power axis, both
     * as the line point and as the circle marker.
     */
    private var currentPower: Int = 0
    /**
     * Running elevation total in the raw unit. setCurrentElevation adds to it on each data update
     * and never resets it.
     */
    private var currentElevation: Float = 0F

    /**
     * Slope used for elevation gain and zone colours. Each update also copies it into
     * playManager.currentSlope.
     */
    internal var currentSlope: Float = 0F
    /**
     * Slope picked with the up/down buttons, kept between 0 and 15 in whole steps, and shown on
     * progressBarSlope.
     */
    internal var selectSlope: Float = 0F
    /**
     * Starting resistance from the init block. initResistance replaces it when a primary equipment
     * exists.
     */
    private var resistance = 0
    /**
     * Session second at which the current period began; updateTimePeriod subtracts it from the
     * session time.
     */
    internal var startTimePeriod = 0
    /**
     * Session distance at which the current period began; the period distance views subtract it
     * from userDistance.
     */
    internal var distancePeriod = 0
    private var isStarted = false
    /**
     * Toggled on each full-window update so the chart is redrawn only every other call while no
     * resistance change is pending.
     */
    private var indexUpdateChart = true
    /**
     * While above zero, each full-window update redraws the chart and decrements this, skipping
     * the every-other-call toggle.
     */
    internal var indexUpdateAfterChangeResistance = 0
    private val unitHelper = UnitHelper.getInstance()
    internal var darkMode = false
    internal var dialog: AlertDialog? = null
    /**
     * Session samples behind the average views. A value is appended only when it passes that
     * metric's validity test.
     */
    private var listPowerSession = arrayListOf<Int>()
    private var listRPMSession = arrayListOf<Int>()
    private var listBPMSession = arrayListOf<Int>()
    /**
     * Slope seen at the previous chart update. It starts at -1, so the first update creates a zone
     * unless the slope is exactly -1.
     */
    private var oldSlope = -1f
    /**
     * Read once in init from the profile's primary equipment. It is null when there is none, which
     * every equipment check below must allow for.
     */
    internal val equipment: Equipment?
    internal lateinit var resistanceType: PlayUtils.ResistanceType
    /**
     * currentElevation converted by UnitHelper.getElevationInt and turned back into a Float. This
     * is the value plotted and given to PlayManager.
     */
    private var currentElevationTranslate = 0F
    /**
     * levelMax taken from the profile when the resistance type is NON_INTERACTIVE.
     */
    private var levelMaxNonInteractive = 0
    /**
     * Whole seconds from playManager.elapsedTimeInMs, rewritten at the start of every
     * getDataInPlayManager call.
     */
    private var elapsedTimeInSecond = 0

    private var stringResistance = ""
    /**
     * Spoken-style resistance text built by updateNonInteractiveProgress. It is internal so other
     * classes in the module can read it.
     */
    internal var stringResistanceSignage = ""

    /**
     * Single options object handed to the chart. Later updates change its series and axes in
     * place.
     */
    private var optionsCharts = HIOptions()
    /**
     * Zone list given to series[0] in highChartSlope. updateLastZone indexes the series' zones by
     * this list's size, so both must stay the same list.
     */
    private var listZones = ArrayList<HIZones>()
    /**
     * Pairs of [second, elevation], seeded with [0, 0]. Once the window is full the oldest pair is
     * dropped on each update, so index 0 is the oldest elevation in view. That value drives the
     * lower elevation bound.
     */
    private var arrayListElevation = arrayListOf<ArrayList<Float>>()
    private var arrayListPower = arrayListOf<Any>()
    /**
     * Seconds of data kept in the chart window: 240 on phones, 120 on tablets.
     */
    private var maxTimeElapsed = 240
    /**
     * Width of the x axis in ms: 280000 on phones, 140000 on tablets. The extra 40 s or 20 s past
     * the data leaves empty room on the right.
     */
    private var maxTimeDisplay = 280000
    /**
     * True until the first updateDataChart call adds the zero seed points.
     */
    private var chartIsStarted = true
    private val states = HIStates()
    /**
     * Chart series 0: the elevation area on y axis 1, coloured by slope zones along x.
     */
    private val areaSpline = HIArea()
    /**
     * Chart series 1: the power line on y axis 0.
     */
    private val line = HISpline()
    /**
     * Chart series 2: a dashed step line on y axis 0. It holds only the newest sample, with a
     * circle marker.
     */
    private val lineCircle = HILine()
    private val series = arrayListOf<HISeries>()
    private val marker = HIMarker()

    /**
     * Bounds of the elevation axis. The maximum rises in steps of 60 and the minimum in steps of
     * 10 as the ride climbs. Neither is ever lowered.
     */
    private var maxElevation = 60
    private var minElevation = -10
    /**
     * Gate for updateProgress. While it is false, slope taps change only the display and schedule
     * nothing.
     */
    internal var periodIscChangeable = true
    /**
     * Timer created on the first updateProgress call and reused afterwards; onDestroy cancels it.
     */
    private var progressTimer: Timer? = null

    /**
     * Child fragment found by initSignageFragment.
     */
    internal lateinit var signageTrainingFragment: SignageTrainingFragment

    /**
     * Created at construction with this fragment. initPlayManager adds it to the PlayManager and
     * onViewCreated calls onPlayerReady on it.
     */
    private var playInterface: PlayInterface = FreeRidePlayInterface(this)

    internal var resistanceSoundManager: ResistanceSoundManager? = null

    /**
     * Picks an initial resistance from the primary equipment. Treadmills use 50 + levelOffset*5
     * and other equipment uses (5 + levelOffset)*10, both truncated to Int; no equipment gives 50.
     */
    init {
        val profile = ProfileManager.getInstance()
        equipment = profile.getPrimaryEquipment()
        resistance = if (equipment != null) {
            // With levelOffset 2, a treadmill gives 50 + 10 = 60 and a bike gives 7 * 10 = 70.
            // With levelOffset -1 they give 45 and 40.
            if (equipment.type == EQUIPMENT_TYPE.TYPE_TREADMILL) (50 + equipment.levelOffset * 5).toInt() else ((5 + equipment.levelOffset) * 10).toInt()
        } else 50
    }


    /**
     * Inflates the layout and keeps the root in v before any setup reads it.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(R.layout.free_ride_fragment, container, false)
        v = root
        return root
    }

    /**
     * Setup order matters. playData comes from the inherited playManager, checkNightMode and the
     * chart need v, and initResistance reads playManager, so it follows initPlayManager.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this).get(FreeRideViewModel::class.java)
        playInterface.onPlayerReady()
        playData = playManager.playData
        // Tablets halve both the kept data window and the axis width.
        if (resources.getBoolean(R.bool.isTablet)) {
            maxTimeDisplay = 140000
            maxTimeElapsed = 120
        }
        // Zero seed points, so the elevation history is never empty when the minimum-bound check
        // reads index 0.
        arrayListElevation.add(arrayListOf(0f, 0f))
        arrayListPower.add(arrayListOf(0, 0))
        checkNightMode()
        highChartSlope()
        initPlayManager()
        initSignageFragment()
        initResistance()
        onClickButtonStartOrPause()
        onClickSetting()
        val profile = ProfileManager.getInstance()
        // Clears the profile's difficulty rate at the start of each free ride.
        profile.difficultyRate = 0f
        resistanceSoundManager = playManager.resistanceSoundManager
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Stops the slope and resistance timer thread and releases the chart view. It reads v, so
     * onCreateView must have run.
     */
    override fun onDestroy() {
        progressTimer?.cancel()
        val highChart: HIChartView = v.findViewById(R.id.highchartFreeRide)
        highChart.destroy()
        super.onDestroy()
    }

    /**
     * The layout must host a SignageTrainingFragment at signageFragmentLayout; otherwise the cast
     * throws.
     */
    private fun initSignageFragment() {
        val signageFragment = childFragmentManager.findFragmentById(R.id.signageFragmentLayout)
        signageTrainingFragment = signageFragment as SignageTrainingFragment
    }

    /**
     * Builds the chart once: a transparent area chart with a datetime x axis, a power axis (index
     * 0) and an elevation axis (index 1) on the opposite side. The three series are set up with
     * animations disabled. Legend, tooltip, hover, credits, navigation and exporting are turned
     * off.
     */
    private fun highChartSlope() {
        val highChart: HIChartView = v.findViewById(R.id.highchartFreeRide)
        highChart.setLayerType(View.LAYER_TYPE_NONE, null);
        val chart = HIChart()
        chart.setType("area")
        chart.setBackgroundColor(HIColor.initWithName("transparent"))
        val title = HITitle()
        title.setText("")
        val legend = HILegend()
        legend.setEnabled(false)
        val xAxis = HIXAxis()
        xAxis.setVisible(true)
        // A tick every 30000 ms, so labels fall every 30 s of elapsed time.
        xAxis.setTickInterval(30000)
        xAxis.setType("datetime")
        // Every zoom level uses the same %H:%M:%S format. x values counted in ms from zero
        // therefore read as elapsed hours, minutes and seconds.
        xAxis.setDateTimeLabelFormats(HIDateTimeLabelFormats())
        xAxis.getDateTimeLabelFormats().setMillisecond(HIMillisecond())
        xAxis.getDateTimeLabelFormats().getMillisecond().setMain("%H:%M:%S")
        xAxis.getDateTimeLabelFormats().setSecond(HISecond())
        xAxis.getDateTimeLabelFormats().getSecond().setMain("%H:%M:%S")
        xAxis.getDateTimeLabelFormats().setMinute(HIMinute())
        xAxis.getDateTimeLabelFormats().getMinute().setMain("%H:%M:%S")
        xAxis.getDateTimeLabelFormats().setHour(HIHour())
        xAxis.getDateTimeLabelFormats().getHour().setMain("%H:%M:%S")
        xAxis.getDateTimeLabelFormats().setDay(HIDay())
        xAxis.getDateTimeLabelFormats().getDay().setMain("%H:%M:%S")
        xAxis.getDateTimeLabelFormats().setWeek(HIWeek())
        xAxis.getDateTimeLabelFormats().getWeek().setMain("%H:%M:%S")
        xAxis.getDateTimeLabelFormats().setMonth(HIMonth())
        xAxis.getDateTimeLabelFormats().getMonth().setMain("%H:%M:%S")
        xAxis.getDateTimeLabelFormats().setYear(HIYear())
        xAxis.getDateTimeLabelFormats().getYear().setMain("%H:%M:%S")
        xAxis.setLineColor(HIColor.initWithName("grey"))
        val unit = UnitHelper.getInstance()
        // The elevation axis title carries feet for imperial units and metres otherwise.
        val label: String? =
                if (unit.unitType == UnitHelper.UNIT_TYPE.IMPERIAL) getString(R.string.csv_altitude) + " (" + getString(
                        R.string.units_altitude_ft
                ) + ")" else getString(R.string.csv_altitude) + " (" + getString(R.string.units_altitude_m) + ")"
        val yAxis = HIYAxis()
        yAxis.setGridLineWidth(0)
        yAxis.setVisible(true)
        yAxis.setOpposite(true)
        val titleAxis = HITitle()
        titleAxis.setText(label)
        val styleAxis = HICSSObject()
        styleAxis.setColor("#A0A0A0")
        titleAxis.setStyle(styleAxis)
        yAxis.setTitle(titleAxis)
        // Overrides the zero grid width set just above, giving the elevation axis thin grey grid
        // lines.
        yAxis.setGridLineWidth(0.2f)
        yAxis.setGridLineColor(HIColor.initWithHexValue("A0A0A0"))
        yAxis.setLineColor(HIColor.initWithName("grey"))
        val labelStyleAxis = HILabels()
        val fontStyleAxis = HICSSObject()
        fontStyleAxis.setColor("#A0A0A0")
        labelStyleAxis.setStyle(fontStyleAxis)
        yAxis.setLabels(labelStyleAxis)
        val label2 = getString(R.string.csv_power) + " (" + getString(R.string.misc_watts) + ")"
        // Power axis in watts, set to a minimum of 0 further down.
        val yAxis2 = HIYAxis()
        yAxis2.setGridLineWidth(0)
        yAxis2.setVisible(true)
        val titleAxis2 = HITitle()
        titleAxis2.setText(label2)
        val styleAxis2 = HICSSObject()
        styleAxis2.setColor("#A0A0A0")
        titleAxis2.setStyle(styleAxis2)
        yAxis2.setTitle(titleAxis2)
        val labelStyleAxis2 = HILabels()
        val fontStyleAxis2 = HICSSObject()
        fontStyleAxis2.setColor("#A0A0A0")
        labelStyleAxis2.setStyle(fontStyleAxis2)
        yAxis2.setLabels(labelStyleAxis2)
        yAxis2.setLineColor(HIColor.initWithName("grey"))
        val exporting = HIExporting()
        exporting.setEnabled(false)
        val marker = HIMarker()
        marker.setEnabled(false)
        val navigation = HINavigation()
        navigation.setEnabled(false)
        val tooltip = HITooltip()
        tooltip.setEnabled(false)
        val credits = HICredits()
        credits.setEnabled(false)
        val plotOptions = HIPlotOptions()
        val splRange = HIAreaspline()
        splRange.setFillOpacity(0.5)
        plotOptions.setAreaspline(splRange)
        states.setHover(HIHover())
        states.getHover().setEnabled(false)
        areaSpline.setZoneAxis("x")
        areaSpline.setYAxis(1)
        areaSpline.setStates(states)
        // The area fills down to -100 rather than to zero, so slopes below zero still show a
        // filled band.
        areaSpline.setThreshold(-100)
        // Uses the local disabled marker. The current-power circle comes from the marker set on
        // each of its points instead.
        lineCircle.setMarker(marker)
        lineCircle.setStates(states)
        lineCircle.setLineWidth(2)
        lineCircle.setColor(HIColor.initWithHexValue("A0A0A0"))
        // Its two points share one x, so the dashed step line is drawn as a vertical mark at the
        // newest sample.
        lineCircle.setStep("left")
        lineCircle.setYAxis(0)
        lineCircle.setDashStyle("dash")
        lineCircle.setAnimation(HIAnimationOptionsObject().also { it.setDuration(0) })
        line.setZoneAxis("x")
        line.setYAxis(0)
        line.setStates(states)
        line.setAnimation(HIAnimationOptionsObject().also { it.setDuration(0) })
        // Order fixes the indices used elsewhere: 0 is elevation, 1 is power, 2 is the circle
        // line.
        series.add(areaSpline)
        series.add(line)
        series.add(lineCircle)
        optionsCharts.setSeries(series)
        // Disables the field marker. The series below receive the local marker declared above,
        // which shadows this field.
        this.marker.setEnabled(false)
        val animation = HIAnimationOptionsObject().also { it.setDuration(0) }
        // series[0] takes listZones itself, so zones added to the list later appear on the chart.
        series[0].also { it.setAnimation(animation) }
                .also { it.setMarker(marker) }.also { it.setZones(listZones) }
        series[1].also { it.setAnimation(animation) }
                .also { it.setMarker(marker) }.also { it.setColor(HIColor.initWithHexValue("A0A0A0")) }
        series[2].also { it.setAnimation(animation) }
                .also { it.setMarker(marker) }
        optionsCharts.setChart(chart)
        optionsCharts.setLegend(legend)
        optionsCharts.setTitle(title)
        optionsCharts.setXAxis(arrayListOf(xAxis))
        // Power axis first, elevation axis second, matching setYAxis(0) and setYAxis(1) on the
        // series.
        optionsCharts.setYAxis(arrayListOf(yAxis2, yAxis))
        optionsCharts.getYAxis().get(1).setMin(minElevation)
        optionsCharts.getYAxis().get(1).setMax(maxElevation)
        optionsCharts.getYAxis().get(0).setMin(0)
        optionsCharts.setTooltip(tooltip)
        optionsCharts.setCredits(credits)
        optionsCharts.setPlotOptions(plotOptions)
        optionsCharts.setNavigation(navigation)
        optionsCharts.setExporting(exporting)
        // Options are set and then applied with update.
        highChart.setOptions(optionsCharts)
        highChart.update(optionsCharts)
    }

    /**
     * Appends one sample to the chart. It first closes or extends the slope zone and moves the x
     * window. Then it grows the elevation maximum and adds elevation and power points, dropping
     * the oldest once past maxTimeElapsed. Last it moves the power circle. elapsedTimeInMsMin is
     * the window start: 0 until the window fills.
     */
    private fun updateDataChart(highChartView: HIChartView, elapsedTimeInMs: Int, elapsedTimeInMsMin: Int) {
        // Stays 0. It is the x and y of the seed points, the index removed from the front of each
        // series, and the base y of the circle line.
        val elapsedTimeInSec = 0

        // Drops the oldest zone once more than 20 exist, so at most 21 are kept after the add
        // below.
        if (listZones.size > 20) {
            listZones.removeAt(0)
        }
        // Rowing machines get no slope zones. Without primary equipment, zones are drawn.
        if (equipment?.type != EQUIPMENT_TYPE.TYPE_ROWING_MACHINE) {
            // A slope change opens a new zone ending at this time in the new colour. Otherwise the
            // last zone's end moves to this time, since each zone covers x values up to its value.
            if (oldSlope != currentSlope) {
                createLastZone(elapsedTimeInMs)
            } else {
                updateLastZone(elapsedTimeInMs)
            }
        }
        // With a window start of 60000 on a phone, the axis maximum is 340000 ms.
        optionsCharts.getXAxis().get(0).setMax(elapsedTimeInMsMin + maxTimeDisplay)

        // Only one 60 step per call. With a maximum of 60, an elevation of 61 raises it to 120; a
        // jump to 200 needs two more calls.
        if (currentElevationTranslate > maxElevation) {
            maxElevation += 60
            optionsCharts.getYAxis().get(1).setMax(maxElevation)
        }

        // Before the first real sample, a (0, 0) point is added to the power and elevation series.
        if (chartIsStarted) {
            line.addPoint(HIData().also { it.setX(elapsedTimeInSec) }
                    .also { it.setY(elapsedTimeInSec) }, false, false)
            areaSpline.addPoint(HIData().also { it.setX(elapsedTimeInSec) }
                    .also { it.setY(elapsedTimeInSec) }, false, false)
            chartIsStarted = false
        }

        // Newest power sample with its own enabled circle marker of radius 7.
        val dataCircle = HIData().also { it.setX(elapsedTimeInMs) }
                .also { it.setY(currentPower) }.also {
                    it.setMarker(HIMarker().also { marker ->
                        run {
                            marker.setEnabled(true)
                            marker.setSymbol("circle")
                            marker.setRadius(7)
                        }
                    })
                }
        val data = HIData().also { it.setX(elapsedTimeInMs) }
                .also { it.setY(currentPower) }
        val dataLine = HIData().also { it.setX(elapsedTimeInMs) }
                .also { it.setY(currentElevationTranslate) }
        // Window full: each of series 0 and 1 gains the new point and loses index 0, keeping a
        // constant point count. The elevation minimum may rise and the x minimum follows the
        // window start.
        if ((elapsedTimeInMs / 1000) > maxTimeElapsed) {
            optionsCharts.getSeries().get(0).getData()?.add(dataLine)
            optionsCharts.getSeries().get(0).getData()?.removeAt(elapsedTimeInSec)
            optionsCharts.getSeries().get(1).getData()?.add(data)
            optionsCharts.getSeries().get(1).getData()?.removeAt(elapsedTimeInSec)
            // Compares the oldest elevation still in the history with the minimum. With a minimum
            // of -10 and an oldest value of 5, 5 - 10 = -5 > -10, so the minimum becomes 0. Each
            // call moves it up by 10 at most.
            if ((arrayListElevation[0][1] - 10) > minElevation) {
                minElevation += 10
                optionsCharts.getYAxis().get(1).setMin(minElevation)
            }
            optionsCharts.getXAxis().get(0).setMin(elapsedTimeInMsMin)
        } else {
            // Until the window fills, points are only appended, and a series' data list is created
            // on its first point.
            if (optionsCharts.getSeries().get(0).getData() != null) {
                optionsCharts.getSeries().get(0).getData()?.add(dataLine)
            } else {
                optionsCharts.getSeries().get(0).setData(arrayListOf(dataLine))
            }

            if (optionsCharts.getSeries().get(1).getData() != null) {
                optionsCharts.getSeries().get(1).getData()?.add(data)
            } else {
                optionsCharts.getSeries().get(1).setData(arrayListOf(data))
            }
        }

        // Replaces series 2 with two points at the current time: y 0 and the circled current
        // power.
        lineCircle.setData(arrayListOf(arrayListOf(elapsedTimeInMs, elapsedTimeInSec), dataCircle))

        // Recorded after the zone step, so the next call compares against this sample's slope.
        oldSlope = currentSlope
    }

    /**
     * Moves the end of the newest zone to the given time. It reads the series' zones by listZones'
     * last index. An empty list or missing zones throws, which is caught and logged, and the chart
     * keeps its previous zones.
     */
    private fun updateLastZone(elapsedTimeInMs: Int) {
        Log.i("freeridefragment", "updateLastZone")
        try {
            optionsCharts.getSeries().get(0).getZones().get(listZones.size - 1).value = elapsedTimeInMs
        } catch (e: Exception) {
            Log.e("freeridefragment", "updateLastZone: Erreur zones", e)
        }
    }

    /**
     * Adds a zone ending at the given time, coloured by getZoneColorsForSlope(currentSlope).
     */
    private fun createLastZone(elapsedTimeInMs: Int) {
        Log.i("freeridefragment", "createLastZone")
        val zone = HIZones()
        zone.setValue(elapsedTimeInMs)
        zone.setColor(getZoneColorsForSlope(currentSlope))
        listZones.add(zone)
    }

    /**
     * Maps slope to one of five zone colours by bands: above 8, above 5, above 2, above -2, and
     * the rest. The checks run from the top, so a slope of exactly 5 falls in the above-2 band and
     * exactly 2 in the above -2 band.
     */
    private fun getZoneColorsForSlope(slop: Float): HIColor {
        return if (slop > 8) {
            HIColor.initWithHexValue("FF0A13")
        } else if (slop > 5) {
            HIColor.initWithHexValue("FFBC11")
        } else if (slop > 2) {
            HIColor.initWithHexValue("FFFF37")
        } else if (slop > -2) {
            HIColor.initWithHexValue("18AE56")
        } else {
            HIColor.initWithHexValue("106DBE")
        }
    }

    /**
     * Uses the same bands as the zone colours but returns resource colours. A slope of 9 gives
     * redSlopeDifficulty and a slope of -3 gives blueSlopeDifficulty.
     */
    internal fun getColorSlope(slop: Float): Int {
        // Rowing machines always get the blue slope color. Without primary equipment, the slope
        // bands apply.
        return if (equipment?.type != EQUIPMENT_TYPE.TYPE_ROWING_MACHINE) {
            if (slop > 8) {
                resources.getColor(R.color.redSlopeDifficulty)
            } else if (slop > 5) {
                resources.getColor(R.color.orangeSlopeDifficulty)
            } else if (slop > 2) {
                resources.getColor(R.color.yellowSlopeDifficulty)
            } else if (slop > -2) {
                resources.getColor(R.color.greenSlopeDifficulty)
            } else {
                resources.getColor(R.color.blueSlopeDifficulty)
            }
        } else {
            resources.getColor(R.color.blueSlopeDifficulty)
        }
    }

    /**
     * Resets the activity's PlayManager to local, not started and not paused, and adds this
     * screen's play interface to its listeners before the superclass setup.
     */
    override fun initPlayManager() {
        // The host activity must be a TrainingActivity, or this cast throws.
        val trainingActivity = requireActivity() as TrainingActivity
        val playManager: PlayManager = trainingActivity.playManagerInstance
        playManager.isRemote = false
        playManager.started = false
        playManager.paused = false
        playManager.playInterface.add(playInterface)
        onPostResume()
        Log.d("GREGPLAY", "init play manager free ride")
        super.initPlayManager()
    }

    /**
     * Posts the session time to its hour, minute and second views, but only while the fragment has
     * a context. Indices 0, 1 and 2 of the split array feed the three views.
     */
    fun updateTimeSession(elapsedTimeInSecond: Long) {
        context?.let { activity?.runOnUiThread {
            if (v != null) {
                v.findViewById<TextView>(R.id.valueTimeSessionHours)
                        .setText(Util.arrayHourMinuteSecondFromSeconds(elapsedTimeInSecond)[0])
                v.findViewById<TextView>(R.id.valueTimeSessionMinutes).setText(
                        Util.arrayHourMinuteSecondFromSeconds(elapsedTimeInSecond)[1]
                )
                v.findViewById<TextView>(R.id.valueTimeSessionSecondes).setText(
                        Util.arrayHourMinuteSecondFromSeconds(elapsedTimeInSecond)[2]
                )
            }
        } }
    }

    /**
     * Same as updateTimeSession, using time since the period began. With 125 s elapsed and a
     * period start of 100, it shows 25 s.
     */
    fun updateTimePeriod(elapsedTimeInSecond: Long) {
        context?.let { activity?.runOnUiThread {
            val test = startTimePeriod
            if (v != null) {
                v.findViewById<TextView>(R.id.valueTimePeriodHours)
                        .setText(Util.arrayHourMinuteSecondFromSeconds(elapsedTimeInSecond - startTimePeriod)[0])
                v.findViewById<TextView>(R.id.valueTimePeriodMinutes).setText(
                        Util.arrayHourMinuteSecondFromSeconds(elapsedTimeInSecond - startTimePeriod)[1]
                )
                v.findViewById<TextView>(R.id.valueTimePeriodSecondes).setText(
                        Util.arrayHourMinuteSecondFromSeconds(
                                elapsedTimeInSecond - startTimePeriod
                        )[2]
                )
            }
        } }
    }

    /**
     * Adds speed * 0.00027777778 * 1000 * slope/100 to the elevation. A speed of 36 and a slope of
     * 5 give 10 * 0.05 = 0.5 per call. The translated value is then pushed to PlayManager with the
     * raw one.
     */
    private fun setCurrentElevation() {
        currentElevation += (playManager.playData.currentUserSpeed * 0.00027777778f * 1000) * (currentSlope / 100)
        currentElevationTranslate = unitHelper.getElevationInt(currentElevation).toFloat()
        playManager.elevationTranslate = currentElevationTranslate
        playManager.elevation = currentElevation
    }

    /**
     * Per-tick refresh. It reads elapsed time, then on the UI thread (unless training is
     * READY_TO_START) updates slope, power and elevation and the chart window. It also updates
     * every stat and average text, the session and period times, and the admin slope readout.
     */
    internal fun getDataInPlayManager() {
        // Computed on the calling thread before posting. The UI block reads the field, which a
        // later call may have already changed.
        elapsedTimeInSecond = (playManager.elapsedTimeInMs / 1000).toInt()
        activity?.runOnUiThread {
            if (playManager.trainingStatus != PlayManager.TrainingStatus.READY_TO_START) {
                playManager.currentSlope = currentSlope
                currentPower = playData.currentUserWatt
                setCurrentElevation()
                // Elevation history grows by one pair per update.
                arrayListElevation.add(arrayListOf(elapsedTimeInSecond.toFloat(), currentElevationTranslate))
                // Past the window, the oldest history pair is dropped. The chart window starts at
                // (elapsed - maxTimeElapsed) s: 300 s elapsed on a phone gives 60000 ms.
                if (elapsedTimeInSecond > maxTimeElapsed) {
                    arrayListElevation.removeAt(0)
                    if (indexUpdateAfterChangeResistance == 0) {
                        // With no pending resistance update, the chart is redrawn on alternate
                        // calls and the flag flips each time.
                        indexUpdateChart = if (indexUpdateChart) {
                            updateDataChart(
                                    v.findViewById(R.id.highchartFreeRide),
                                    elapsedTimeInSecond * 1000,
                                    (elapsedTimeInSecond - maxTimeElapsed) * 1000
                            )
                            false
                        } else {
                            true
                        }
                    } else {
                        // Pending updates force a redraw on each call until the counter reaches 0.
                        indexUpdateAfterChangeResistance--
                        updateDataChart(
                                v.findViewById(R.id.highchartFreeRide),
                                elapsedTimeInSecond * 1000,
                                (elapsedTimeInSecond - maxTimeElapsed) * 1000
                        )
                    }

                } else {
                    // Before the window fills, every call redraws with a window start of 0.
                    updateDataChart(
                            v.findViewById(R.id.highchartFreeRide),
                            elapsedTimeInSecond * 1000,
                            0
                    )
                }


                // Negative watt readings show "--". Zero counts as valid here and in the average.
                v.findViewById<TextView>(R.id.valueWatts).text =
                    if (playData.currentUserWatt >= 0) playData.currentUserWatt.toString() else "--"

                // Watts are averaged over every valid sample of the session.
                if (playData.currentUserWatt >= 0) {
                    listPowerSession.add(playData.currentUserWatt)
                    v.findViewById<TextView>(R.id.valueWattsAVG).text = calculMedium(listPowerSession).toString()
                }

                v.findViewById<TextView>(R.id.valueSpeed).text =
                    if (playData.currentUserSpeed >= 0) playData.speedString else "--"

                // Average speed comes from PlayManager, not from a local list.
                val speedAVG = playManager.getAvgSpeed()
                v.findViewById<TextView>(R.id.valueSpeedAVG).text =
                    if (speedAVG >= 0) playData.getSpeedAVGString(speedAVG) else "--"

                v.findViewById<TextView>(R.id.valueSpeedUnit).text = UnitHelper.getUnitWithEquipmentType(
                    playManager.playData.equipmentType.toString()
                )

                v.findViewById<TextView>(R.id.valueRPM).text =
                    if (playData.profileStatistic.rpm >= 0) playData.profileStatistic.rpm.toString() else "--"
                // RPM and pulse samples count only when above zero. A zero RPM still shows "0",
                // but a zero pulse shows "--".
                if (playData.profileStatistic.rpm > 0) {
                    listRPMSession.add(playData.profileStatistic.rpm)
                    v.findViewById<TextView>(R.id.valueRPMAVG).text = calculMedium(listRPMSession).toString()
                }

                v.findViewById<TextView>(R.id.valueBPM).text =
                    if (playData.profileStatistic.pulse > 0) playData.profileStatistic.pulse.toString() else "--"
                if (playData.profileStatistic.pulse > 0) {
                    listBPMSession.add(playData.profileStatistic.pulse)
                    v.findViewById<TextView>(R.id.valueBPMAVG).text = calculMedium(listBPMSession).toString()
                }
                // Negative distance shows "0"; otherwise the unit helper formats the whole-number
                // distance and picks its unit.
                v.findViewById<TextView>(R.id.valueDistanceSession).text = if (playData.userDistance >= 0f ) {
                    unitHelper.getDistanceString(
                        playData.userDistance.toInt(), true) } else { "0" }
                v.findViewById<TextView>(R.id.textViewDistanceUnit).text =
                    unitHelper.getDistanceUnit(playData.userDistance.toInt())

                // Period distance is the session distance minus distancePeriod.
                v.findViewById<TextView>(R.id.valueDistancePeriod).text = if (playData.userDistance >= 0f ) {
                    unitHelper.getDistanceString((playData.userDistance.toInt() - distancePeriod), true)
                } else
                    "0"
                v.findViewById<TextView>(R.id.valueDistanceUnitPeriod).text =
                    unitHelper.getDistanceUnit(playData.userDistance.toInt() - distancePeriod)

                updateTimeSession(elapsedTimeInSecond.toLong())
                updateTimePeriod(elapsedTimeInSecond.toLong())
                val user = User.getInstance()
                // Only users with ROLE_ADMIN see the raw slope and difficulty readout.
                if (user.roles.contains(User.ROLE_TYPE.ROLE_ADMIN)) {
                    updateTestSlopeTextView()
                }
            }
        }
    }

    /**
     * Integer mean of the list, truncated: [100, 101] gives 201 / 2 = 100. Every caller appends a
     * value just before calling, so the list is never empty there.
     */
    private fun calculMedium(listPower: ArrayList<Int>): Int {
        var i = 0
        listPower.forEach {
            i += it
        }
        return i / listPower.size
    }

    /**
     * Logs, then defers to the base pause.
     */
    override fun pauseTraining(fromUser: Boolean, showPlaySettings: Boolean) {
        Log.d("GREGPLAY", "pause free ride training")
        super.pauseTraining(fromUser, showPlaySettings)
    }

    /**
     * Shows the pause icon again and marks the ride as started before the base resume.
     */
    override fun resumeTraining(fromUser: Boolean) {
        v.findViewById<ImageButton>(R.id.buttonPauseOrStart).setImageDrawable(
                resources.getDrawable(R.drawable.ic_baseline_pause_24)
        )
        if (!isStarted) {
            isStarted = true
        }
        super.resumeTraining(fromUser)
    }

    /**
     * With equipment, sets resistanceType and the display value and wires controls for that type.
     * Without equipment, resistanceType is never assigned. Rowing machines lose both the slope
     * buttons and the gradient gauge. The slope labels are then coloured from selectSlope.
     */
    private fun initResistance() {
        if (equipment != null) {
            resistanceType = PlayUtils.getResistanceTypeFromPrimaryEquipment(equipment)
            // The display value depends on the activity's training mode and the PlayManager.
            resistance =
                    PlayUtils.getValueToDisplay(getTrainingMod(), null, playManager)
            manageResistanceType()
        }
        if (equipment != null && equipment.type == EQUIPMENT_TYPE.TYPE_ROWING_MACHINE) {
            goneResistance()
            goneGradientFeel()
        }
        v.findViewById<TextView>(R.id.valueSlopePeriod).setTextColor(
                getColorSlope(selectSlope)
        )
        v.findViewById<TextView>(R.id.textView150).setTextColor(getColorSlope(selectSlope))

    }

    /**
     * Reads the training mode from the host TrainingActivity; the cast throws for any other
     * activity.
     */
    private fun getTrainingMod(): PlayManager.TrainingMode {
        val trainingActivity = requireActivity() as TrainingActivity
        return trainingActivity.trainingMode
    }

    /**
     * KETTLER and INTERACTIVE hide the gradient gauge and enable the slope buttons.
     * NON_INTERACTIVE keeps the gauge, records levelMax and enables the buttons. Any other type
     * wires no buttons.
     */
    private fun manageResistanceType() {
        when (resistanceType) {

            PlayUtils.ResistanceType.KETTLER -> {
                goneGradientFeel()
                manageResistance()
            }
            PlayUtils.ResistanceType.INTERACTIVE -> {
                goneGradientFeel()
                manageResistance()
            }
            PlayUtils.ResistanceType.NON_INTERACTIVE -> {
                val profile = ProfileManager.getInstance()
                Log.d("THOMASFREERIDE", "level max: ${profile.levelMax}")
                levelMaxNonInteractive = profile.levelMax
                manageResistance()
            }

            else -> {}
        }
    }

    /**
     * The up and down buttons move selectSlope by 1 within 0..15. Each accepted tap refreshes the
     * bar and goes through updateProgress.
     */
    private fun manageResistance() {
        v.findViewById<ImageButton>(R.id.buttonMoreResistance).setOnClickListener {
            if (selectSlope < 15) {
                selectSlope += 1
                updateProgressBarSlope()
                updateProgress()
            }

        }
        v.findViewById<ImageButton>(R.id.buttonLessResistance).setOnClickListener {
            if (selectSlope > 0) {
                selectSlope -= 1
                updateProgressBarSlope()
                updateProgress()
            }

        }
    }


    /**
     * Clamps the value to 0..100, then on the UI thread animates the gauge to it and builds two
     * texts. The gauge text uses the levels wording for home trainers, and for bikes with a
     * non-zero levelMax. The signage text depends on whether levelMax is set and whether the
     * equipment is a treadmill. Nothing happens without equipment.
     */
    internal fun updateNonInteractiveProgress(percentage: Int) {
        Log.d("THOMASSIGNAGE", "update non interactive")
        val newPercentage = checkPercentageValue(percentage)
        if (equipment != null) {
            activity?.runOnUiThread {
                // For those equipment types the gauge's maximum becomes levelMax. The value is
                // still clamped to 100 first, so 130 becomes 100 on any scale.
                if ((equipment.type == EQUIPMENT_TYPE.TYPE_HOME_TRAINER) || (equipment.type == EQUIPMENT_TYPE.TYPE_BIKE && ProfileManager.getInstance().levelMax != 0)) {
                    v.findViewById<ProgressBar>(R.id.freeRideResistanceNoInteractiveProgressBar).max =
                            ProfileManager.getInstance().levelMax
                }
                // Animates the bar's progress property from its current value to the new one.
                ObjectAnimator.ofInt(
                        v.findViewById<ProgressBar>(R.id.freeRideResistanceNoInteractiveProgressBar),
                        "progress",
                        v.findViewById<ProgressBar>(R.id.freeRideResistanceNoInteractiveProgressBar).progress,
                        newPercentage
                ).start()
                val progressGauge: String = if ((equipment.type == EQUIPMENT_TYPE.TYPE_HOME_TRAINER) || (equipment.type == EQUIPMENT_TYPE.TYPE_BIKE && ProfileManager.getInstance().levelMax != 0)) {
                    String.format(resources.getString(R.string.playVideo_into_resistance), newPercentage)
                } else {
                    String.format(resources.getString(R.string.chart_percentage_resistance), newPercentage)
                }
                // A non-zero levelMax picks the levels wording; otherwise the plain incline or
                // resistance wording is used. Treadmills get incline and everything else gets
                // resistance.
                val progressSignage = if (ProfileManager.getInstance().levelMax != 0) {
                    if (equipment.type == EQUIPMENT_TYPE.TYPE_TREADMILL) {
                        String.format(
                            resources.getString(R.string.text_to_speech_shift_incline_levels),
                            newPercentage
                        )
                    } else {
                        String.format(
                            resources.getString(R.string.text_to_speech_shift_resistance_levels),
                            newPercentage
                        )
                    }
                } else if (equipment.type == EQUIPMENT_TYPE.TYPE_TREADMILL) {
                    String.format(
                        resources.getString(R.string.text_to_speech_shift_incline),
                        newPercentage
                    )
                } else {
                    String.format(
                        resources.getString(R.string.text_to_speech_shift_resistance),
                        newPercentage
                    )
                }
                v.findViewById<TextView>(R.id.screenTrainingChartsPercentResistanceFreeRide).text =
                        progressGauge
                // Both texts are kept for later readers, the signage one through the internal
                // field.
                stringResistance = progressGauge
                stringResistanceSignage = progressSignage
                Log.d("THOMASSIGNAGE", "text progress: $progressGauge")
                Log.d("THOMASSIGNAGE", "text progress signage: $progressSignage")
            }
        }
    }

    /**
     * Hides the difficulty icon, gauge mask, resistance text and non-interactive progress bar.
     */
    private fun goneGradientFeel() {
        v.findViewById<ImageView>(R.id.freeRideDifficultyTypeIconImageView).visibility = View.GONE
        v.findViewById<ImageView>(R.id.imageViewBanana).visibility = View.GONE
        v.findViewById<TextView>(R.id.screenTrainingChartsPercentResistanceFreeRide).visibility =
                View.GONE
        v.findViewById<ProgressBar>(R.id.freeRideResistanceNoInteractiveProgressBar).visibility =
                View.GONE
    }

    /**
     * Hides the slope buttons, bar, icon and labels, so selectSlope can no longer change from the
     * screen.
     */
    private fun goneResistance() {
        v.findViewById<ImageButton>(R.id.buttonMoreResistance).visibility = View.GONE
        v.findViewById<ImageButton>(R.id.buttonLessResistance).visibility = View.GONE
        v.findViewById<ImageView>(R.id.entrainementBarreHandicap).visibility = View.GONE
        v.findViewById<ProgressBar>(R.id.progressBarSlope).visibility = View.GONE
        v.findViewById<ImageView>(R.id.imageViewSlope).visibility = View.GONE
        v.findViewById<TextView>(R.id.textViewSlope).visibility = View.GONE
        v.findViewById<TextView>(R.id.textView109).visibility = View.GONE
    }

    /**
     * Runs only when periodIscChangeable is true, and clears it at once. It saves free-ride
     * sections, then schedules the slope task after 3000 ms and the resistance task after 4000 ms.
     * Taps while it is false move only the local slope display.
     */
    private fun updateProgress() {
        if (periodIscChangeable) {
            periodIscChangeable = false
            playManager.saveSectionsFreeRide()
            // Both tasks share one non-daemon Timer thread. Their tasks run off the UI thread.
            val timer = progressTimer ?: Timer("periodIsChangeable", false).also { progressTimer = it }
            timer.schedule(FreeRideSlopeTimerTask(this), 3000)
            timer.schedule(FreeRideResistanceTimerTask(this), 4000)
        }
    }

    /**
     * The bar shows the truncated slope and the text shows the Float form, so 3 shows as "3.0".
     */
    private fun updateProgressBarSlope() {
        v.findViewById<ProgressBar>(R.id.progressBarSlope).progress = selectSlope.toInt()
        v.findViewById<TextView>(R.id.textViewSlope).text = selectSlope.toString()
    }

    /**
     * Shows slopeToSend + difficultyRate, then the rate itself with "+" when positive. A slope of
     * 4 and a rate of 1.5 show "5.5 +1.5"; a rate of 0 shows "4.0 0.0".
     */
    private fun updateTestSlopeTextView() {
        activity?.runOnUiThread {
            v.findViewById<TextView>(R.id.testSlopeTextViewFreeRide).visibility = View.VISIBLE
            val slopPlusForce = StringBuilder()
            slopPlusForce.append(ProfileManager.getInstance().slopeToSend + ProfileManager.getInstance().difficultyRate)
                    .append(" ")
            if (ProfileManager.getInstance().difficultyRate > 0) {
                slopPlusForce.append("+")
            }
            slopPlusForce.append(ProfileManager.getInstance().difficultyRate)
            v.findViewById<TextView>(R.id.testSlopeTextViewFreeRide).text = slopPlusForce.toString()
        }
    }

    /**
     * The button always calls pauseTraining. The icon goes back to pause in resumeTraining.
     */
    private fun onClickButtonStartOrPause() {
        v.findViewById<ImageButton>(R.id.buttonPauseOrStart).setOnClickListener {
            pauseTraining(true, false)
        }
    }

    private fun onClickSetting() {
        v.findViewById<ImageButton>(R.id.buttonSetting).setOnClickListener {
            showDialogSettings()
        }
    }

    /**
     * Opens the settings dialog with the dark mode and mute switches pre-set from default shared
     * preferences. Bitgym equipment also gets a camera switch. The OK button's listener gets the
     * view, preferences, context and this fragment.
     */
    @SuppressLint("UseCompatLoadingForColorStateLists", "UseRequireInsteadOfGet")
    private fun showDialogSettings() {

        context?.let { context ->
            val alertDialogBuilder = AlertDialog.Builder(context)
            View.inflate(context, R.layout.dialog_setting_freeride, null)
                    .let { view ->
                        val alert = alertDialogBuilder
                        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.requireContext())

                        // Switches start from the stored freeRideDarkMode and
                        // play_settings_mute_resistance_sound values, both false when absent.
                        view.findViewById<Switch>(R.id.switchDarkMode).isChecked = defaultSharedPreferences.getBoolean("freeRideDarkMode", false)
                        view.findViewById<Switch>(R.id.switchMute).isChecked = defaultSharedPreferences.getBoolean("play_settings_mute_resistance_sound", false)
                        alert
                                .setView(view)
                        view.findViewById<TextView>(R.id.textViewReset).setOnClickListener(FreeRideDarkModeResetListener(view))

                        if (ProfileManager.getInstance().primaryIsBitgym()) {
                            view.findViewById<TextView>(R.id.textViewCamera).visibility = View.VISIBLE
                            view.findViewById<Switch>(R.id.switchCamera).visibility = View.VISIBLE

                            // The camera switch is on when hide_bitgym is false or missing.
                            view.findViewById<Switch>(R.id.switchCamera).isChecked = !defaultSharedPreferences.getBoolean("hide_bitgym", false)
                        }

                        view.findViewById<Button>(R.id.buttonOk)
                                .setOnClickListener(FreeRideSettingsClickListener(view, defaultSharedPreferences, context, this))

                        // The dialog cannot be dismissed with back or an outside tap. It is kept
                        // in dialog so other code can reach it.
                        alert.setCancelable(false)
                        dialog = alert.create()
                        // A transparent window background lets the layout's own background show.
                        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        dialog?.show()

                    }
        }
    }

    /**
     * Applies the stored freeRideDarkMode preference, which is false when absent.
     */
    @SuppressLint("UseCompatLoadingForColorStateLists", "UseRequireInsteadOfGet")
    internal fun checkNightMode() {
        val defaultSharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this.requireContext())
        val isNightMode: Boolean = defaultSharedPreferences.getBoolean("freeRideDarkMode", false)
        if (isNightMode) {
            nightMode()
        } else {
            lightMode()
        }
    }

    /**
     * Sets darkMode and restyles the screen with white text and toolbarColor backgrounds, swapping
     * the gauge mask drawable.
     */
    private fun nightMode() {
        darkMode = true
        v.findViewById<ConstraintLayout>(R.id.free_ride).setBackgroundResource(R.color.toolbarColor)
        v.findViewById<TextView>(R.id.valueDistanceSession).setTextColor(resources.getColor(R.color.white))
        v.findViewById<TextView>(R.id.valueTimeSessionHours).setTextColor(resources.getColor(R.color.white))
        v.findViewById<TextView>(R.id.valueTimeSessionMinutes).setTextColor(resources.getColor(R.color.white))
        v.findViewById<TextView>(R.id.valueTimeSessionSecondes).setTextColor(resources.getColor(R.color.white))
        v.findViewById<TextView>(R.id.valueTimePeriodHours).setTextColor(resources.getColor(R.color.white))
        v.findViewById<TextView>(R.id.valueTimePeriodMinutes).setTextColor(resources.getColor(R.color.white))
        v.findViewById<TextView>(R.id.valueTimePeriodSecondes).setTextColor(resources.getColor(R.color.white))
        v.findViewById<TextView>(R.id.valueDistancePeriod).setTextColor(resources.getColor(R.color.white))
        v.findViewById<TextView>(R.id.valueWatts).setTextColor(resources.getColor(R.color.white))
        v.findViewById<TextView>(R.id.valueSpeed).setTextColor(resources.getColor(R.color.white))
        v.findViewById<TextView>(R.id.valueRPM).setTextColor(resources.getColor(R.color.white))
        v.findViewById<TextView>(R.id.valueBPM).setTextColor(resources.getColor(R.color.white))
        v.findViewById<ImageButton>(R.id.buttonMoreResistance).setColorFilter(resources.getColor(R.color.white))
        v.findViewById<ImageButton>(R.id.buttonLessResistance).setColorFilter(resources.getColor(R.color.white))
        v.findViewById<ImageView>(R.id.entrainementBarreHandicap).setColorFilter(resources.getColor(R.color.toolbarColor))
        v.findViewById<ConstraintLayout>(R.id.constraintLayout12).background = resources.getDrawable(R.drawable.rectangle_background_transparent_white)
        v.findViewById<TextView>(R.id.textView103).background = resources.getDrawable(R.color.toolbarColor)
        v.findViewById<TextView>(R.id.textView103).setTextColor(resources.getColor(R.color.white))
        v.findViewById<TextView>(R.id.screenTrainingChartsPercentResistanceFreeRide).setTextColor(resources.getColor(R.color.white))
        v.findViewById<ImageView>(R.id.imageViewBanana).setImageDrawable(resources.getDrawable(R.drawable.entrainement_masque_jauge_black))

    }

    /**
     * Reverses nightMode: toolbarColor text on white backgrounds, with the light gauge mask.
     */
    private fun lightMode() {
        darkMode = false
        v.findViewById<ConstraintLayout>(R.id.free_ride).setBackgroundResource(R.color.white)
        v.findViewById<TextView>(R.id.valueDistanceSession).setTextColor(resources.getColor(R.color.toolbarColor))
        v.findViewById<TextView>(R.id.valueTimeSessionHours).setTextColor(resources.getColor(R.color.toolbarColor))
        v.findViewById<TextView>(R.id.valueTimeSessionMinutes).setTextColor(resources.getColor(R.color.toolbarColor))
        v.findViewById<TextView>(R.id.valueTimeSessionSecondes).setTextColor(resources.getColor(R.color.toolbarColor))
        v.findViewById<TextView>(R.id.valueTimePeriodHours).setTextColor(resources.getColor(R.color.toolbarColor))
        v.findViewById<TextView>(R.id.valueTimePeriodMinutes).setTextColor(resources.getColor(R.color.toolbarColor))
        v.findViewById<TextView>(R.id.valueTimePeriodSecondes).setTextColor(resources.getColor(R.color.toolbarColor))
        v.findViewById<TextView>(R.id.valueDistancePeriod).setTextColor(resources.getColor(R.color.toolbarColor))
        v.findViewById<TextView>(R.id.valueWatts).setTextColor(resources.getColor(R.color.toolbarColor))
        v.findViewById<TextView>(R.id.valueSpeed).setTextColor(resources.getColor(R.color.toolbarColor))
        v.findViewById<TextView>(R.id.valueRPM).setTextColor(resources.getColor(R.color.toolbarColor))
        v.findViewById<TextView>(R.id.valueBPM).setTextColor(resources.getColor(R.color.toolbarColor))
        v.findViewById<TextView>(R.id.screenTrainingChartsPercentResistanceFreeRide).setTextColor(resources.getColor(R.color.toolbarColor))
        v.findViewById<ImageButton>(R.id.buttonMoreResistance).setColorFilter(resources.getColor(R.color.toolbarColor))
        v.findViewById<ImageButton>(R.id.buttonLessResistance).setColorFilter(resources.getColor(R.color.toolbarColor))
        v.findViewById<ImageView>(R.id.entrainementBarreHandicap).setColorFilter(resources.getColor(R.color.white))
        v.findViewById<ConstraintLayout>(R.id.constraintLayout12).background = resources.getDrawable(R.drawable.rectangle_background_transparent)
        v.findViewById<TextView>(R.id.textView103).background = resources.getDrawable(R.color.white)
        v.findViewById<TextView>(R.id.textView103).setTextColor(resources.getColor(R.color.toolbarColor))
        v.findViewById<ImageView>(R.id.imageViewBanana).setImageDrawable(resources.getDrawable(R.drawable.entrainement_masque_jauge))
    }

    /**
     * Clamps to 0..100: -5 gives 0, 130 gives 100 and 42 stays 42.
     */
    private fun checkPercentageValue(tmpValue: Int): Int {
        return when {
            tmpValue < 0 -> 0
            tmpValue > 100 -> 100
            else -> tmpValue
        }
    }

    /**
     * newInstance returns a fresh fragment with no arguments.
     */
    companion object {

        fun newInstance() = FreeRideFragment()

    }
}
