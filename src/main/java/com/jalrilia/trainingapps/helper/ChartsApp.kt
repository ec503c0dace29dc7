/*
 * Draws a training profile on a Highcharts view in one of two layouts: an elevation area coloured
 * by slope over route sections, or a stepped coaching chart of intervals with a resistance line on
 * a second y axis. The caller fills lesSections or lesIntervals and the flags, then calls
 * initSectionCharts or initCoachingCharts to write axes into the shared options, then the matching
 * reload method. The first reload builds the point and zone lists, sets y bounds and series, and
 * re-enables drawing through updateChart. Later reloads only reassign the stored lists to the
 * existing series. zoomIn and zoomOut rewrite the x-axis bounds on the same options and push them
 * back to the view.
 */
package com.jalrilia.trainingapps.helper

import android.content.res.Resources
import android.util.Log
import com.highsoft.highcharts.common.HIColor
import com.highsoft.highcharts.common.hichartsclasses.HIAnimationOptionsObject
import com.highsoft.highcharts.common.hichartsclasses.HIArea
import com.highsoft.highcharts.common.hichartsclasses.HIAreaspline
import com.highsoft.highcharts.common.hichartsclasses.HIButtonOptions
import com.highsoft.highcharts.common.hichartsclasses.HIChart
import com.highsoft.highcharts.common.hichartsclasses.HICredits
import com.highsoft.highcharts.common.hichartsclasses.HIExporting
import com.highsoft.highcharts.common.hichartsclasses.HIHover
import com.highsoft.highcharts.common.hichartsclasses.HILegend
import com.highsoft.highcharts.common.hichartsclasses.HILine
import com.highsoft.highcharts.common.hichartsclasses.HIMarker
import com.highsoft.highcharts.common.hichartsclasses.HINavigation
import com.highsoft.highcharts.common.hichartsclasses.HIOptions
import com.highsoft.highcharts.common.hichartsclasses.HISeries
import com.highsoft.highcharts.common.hichartsclasses.HIStates
import com.highsoft.highcharts.common.hichartsclasses.HITitle
import com.highsoft.highcharts.common.hichartsclasses.HITooltip
import com.highsoft.highcharts.common.hichartsclasses.HIXAxis
import com.highsoft.highcharts.common.hichartsclasses.HIYAxis
import com.highsoft.highcharts.common.hichartsclasses.HIZones
import com.highsoft.highcharts.core.HIChartView
import com.jalrilia.api.helper.Section
import com.jalrilia.api.helper.model.CoachingInterval
import com.jalrilia.api.helper.model.CoachingInterval.COACHING_INTERVAL_TYPE
import com.jalrilia.trainingapps.helper.activity.play.PlayManager.TrainingMode

/**
 * Resources is read only to pick axis visibility from the isTablet boolean in coaching mode.
 */
class ChartsApp(
    private val chartview: HIChartView,
    val resources: Resources
) {

    var isZooming = false
    var showMarkers = false
    var lesSections = ArrayList<Section>()
    var lesIntervals = ArrayList<CoachingInterval>()
    /**
     * Picks the branch in zoomOut; initSectionCharts derives isDiscovery from it, and
     * initCoachingCharts forces it to COACHING.
     */
    var trainingMode: TrainingMode = TrainingMode.DISCOVERY


    /**
     * False until the first reload has built the data lists; once true, reloads skip rebuilding
     * and only reassign series data.
     */
    private var isInit = false
    /**
     * When true, every section zone gets the same colour whatever its slope.
     */
    var isRowing = false
    /**
     * Read only while the default options are built, so it must be set before either init method
     * is called.
     */
    var withMargin = false
    var withoutAnimation = false

    /**
     * Shared by init, reload and zoom methods; reloads after the first read series from it, so it
     * must be the object handed to the view by setOptions.
     */
    private var options: HIOptions = HIOptions()

    // Charts
    private val dataZonesSeconde = ArrayList<HIZones>()
    /**
     * One zone per section or interval, each bounded by the x value where the next one starts; the
     * Seconde list is keyed by position or time, this one by distance.
     */
    private val dataZonesDistance = ArrayList<HIZones>()

    /**
     * Holds [position, elevation] pairs in section mode and [time, value] pairs in coaching mode.
     */
    private val lineDataTime = ArrayList<Any>()
    /**
     * Holds [distance, elevation] pairs in section mode and [time, resistancePercentage] pairs in
     * coaching mode.
     */
    private val lineDataDistance = ArrayList<Any>()

    /**
     * In section mode, true plots against position with time zones, false against distance with
     * distance zones.
     */
    var isDiscovery = true

    /**
     * Hides title, background, export buttons, tooltip, legend and credits so only the series
     * show; both init methods call it before adding axes.
     */
    private fun initDefaultOptionsCharts() {
        with(options) {
            title = HITitle().apply {
                text = ""
            }
            chart = HIChart().apply {
                backgroundColor = HIColor.initWithName("transparent")
                if (withMargin)
                    // Highcharts margin order is top, right, bottom, left, so this leaves 7.5 on
                    // each side only.
                    margin = arrayListOf(0, 7.5, 0, 7.5)
            }
            exporting = HIExporting().apply {
                enabled = false
            }
            navigation = HINavigation().apply {
                buttonOptions = HIButtonOptions().apply {
                    enabled = false
                }
            }
            tooltip = HITooltip().apply {
                enabled = false
            }
            legend = HILegend().apply {
                enabled = false
            }
            credits = HICredits().apply {
                enabled = false
            }
        }
    }

    fun initSectionCharts() {

        // Must run before reloadSectionChart, which uses this flag to choose the data and zone
        // lists.
        isDiscovery = trainingMode == TrainingMode.DISCOVERY

        initDefaultOptionsCharts()

        // Define the X Axis
        val xAxis = HIXAxis().apply {
            visible = false
            tickInterval = 1
        }

        val yAxis = (HIYAxis()).apply {
            gridLineWidth = 0
            title = HITitle().apply {
                text = ""
            }
            visible = true
            tickInterval = 1
        }

        with(chartview) {
            // Keeps the view from drawing empty axes; updateChart clears the flag once data is
            // loaded.
            setWillNotDraw(true)
            this@ChartsApp.options.apply {
                chart.type = "areaspline"
                this.xAxis = arrayListOf(xAxis)
                this.yAxis = arrayListOf(yAxis)
            }.also {
                setOptions(it)
                update(this@ChartsApp.options)
            }
        }
    }

    /**
     * Builds two y axes: index 0 for interval values and index 1, on the opposite side, for
     * resistance, matching the yAxis indexes of the two series.
     */
    fun initCoachingCharts() {
        trainingMode = TrainingMode.COACHING
        initDefaultOptionsCharts()

        val title = HITitle().apply { text = "" }

        val xAxis = HIXAxis().apply {
            visible = false
        }

        val yAxis = HIYAxis().apply {
            gridLineWidth = 0
            visible = resources.getBoolean(R.bool.isTablet)
            this.title = title
        }

        val yAxisRight = HIYAxis().apply {
            gridLineWidth = 0
            visible = resources.getBoolean(R.bool.isTablet)
            this.title = title
            opposite = true
        }

        with(chartview) {
            setWillNotDraw(true)
            this@ChartsApp.options.apply {
                chart.type = "area"
                this.xAxis = arrayListOf(xAxis)
                this.yAxis = arrayListOf(yAxis, yAxisRight)
            }.also {
                setOptions(it)
                update(this@ChartsApp.options)
            }
        }
    }

    /**
     * Needs a non-empty lesSections: minBy returns null on an empty list and the !! then throws.
     */
    fun reloadSectionChart() {
        if (!isInit) {
            getSectionsData()
            val optionsTemp = chartview.options

            (optionsTemp.yAxis[0] as HIYAxis).min = lesSections.minBy { it.elevation }!!.elevation

            (optionsTemp.yAxis[0] as HIYAxis).max = lesSections.maxBy { it.elevation }!!.elevation

            // on charge
            optionsTemp.series = (arrayListOf(getSectionAreaspline()) as ArrayList<HISeries>)

            // Flips false to true, so the next call takes the lighter branch.
            isInit = isInit.not()

            updateChart()
        } else {
            (options.series[0] as HISeries).apply {
                data = if (isDiscovery) lineDataTime else lineDataDistance
                zones = if (isDiscovery) dataZonesSeconde else dataZonesDistance
                animation = HIAnimationOptionsObject().apply {
                    // Animation is off when requested or when there are more than 20 zones, one
                    // per section: 21 sections give 0 ms, 20 give 500 ms.
                    duration = if (withoutAnimation || dataZonesSeconde.size > 20) 0 else 500
                }
            }
        }
    }

    /**
     * Appends to the lists without clearing them, which is why it runs only under the isInit
     * guard.
     */
    private fun getSectionsData() {
        var iterator = 0
        for (section in lesSections) {
            val zoneTime = HIZones()
            val zoneDistance = HIZones()

            // Incremented before the check so it indexes the next section; zone i therefore ends
            // where section i+1 starts, and the last zone has no value and runs to the end.
            // Positions 0, 30, 60 give bounds 30, 60 and none.
            iterator++

            if (iterator < lesSections.size) {
                zoneTime.value = lesSections[iterator].position
                zoneDistance.value = lesSections[iterator].distance
            }

            // Both zone lists share the colour chosen from this section's slope.
            zoneDistance.color = getActivityZoneColorsForSlope(section.slope)
            zoneTime.color = zoneDistance.color

            lineDataDistance.add(
                arrayListOf(
                    section.distance,
                    section.elevation
                )
            )

            lineDataTime.add(
                arrayListOf(
                    section.position,
                    section.elevation
                )
            )

            dataZonesSeconde.add(zoneTime)
            dataZonesDistance.add(zoneDistance)
        }
    }

    private fun getSectionAreaspline(): HIAreaspline? {
        return HIAreaspline().apply {
            with(HIStates()) {
                this.hover = HIHover().apply {
                    enabled = false
                }
                states = this
            }
            animation = HIAnimationOptionsObject().apply {
                duration = if (withoutAnimation || dataZonesSeconde.size > 20) 0 else 500
            }
            with(HIMarker()) {
                enabled = false
                marker = this
            }
            data = if (isDiscovery) lineDataTime else lineDataDistance
            // Zone values are compared with x (position or distance), not with elevation.
            zoneAxis = "x"
            zones = if (isDiscovery) dataZonesSeconde else dataZonesDistance
            lineWidth = 2
        }
    }

    /**
     * Needs a non-empty lesIntervals for the same minBy and !! reason as reloadSectionChart.
     */
    fun reloadCoachingChart() {
        if (!isInit) {
            getDataCoaching()

            val states = HIStates()
            states.hover = HIHover()
            states.hover.enabled = false

            val optionsAnimation = HIAnimationOptionsObject().apply {
                duration = 0
            }

            // 1st dataset : progression d'intervalle AREA View
            val dataSet1 = HIArea().apply {
                animation = optionsAnimation
                data = lineDataTime
                zoneAxis = "x"
                zones = dataZonesSeconde
                lineWidth = 0
                // Left steps hold each interval's value flat until the next interval's time.
                step = "left"
                yAxis = 0
                this.states = states
                marker = HIMarker().apply { enabled = false }
            }

            // 2nd dataset : progression d'intervalle LINE View
            val dataSet2 = HILine().apply {
                animation = optionsAnimation
                data = lineDataDistance
                lineWidth = 2
                step = "left"
                yAxis = 1
                color = HIColor.initWithHexValue("F28DB5")
                this.states = states
                marker = HIMarker().apply { enabled = false }
            }

            // Min et Max axe Y
            val optionsTemp = chartview.options
            (optionsTemp.yAxis[0] as HIYAxis).min = lesIntervals.minBy { it.value }!!.value

            (optionsTemp.yAxis[0] as HIYAxis).max = lesIntervals.maxBy { it.value }!!.value

            (optionsTemp.yAxis[1] as HIYAxis).min = lesIntervals.minBy { it.resistancePercentage }!!.resistancePercentage

            (optionsTemp.yAxis[1] as HIYAxis).max = lesIntervals.maxBy { it.resistancePercentage }!!.resistancePercentage

            // on charge
            optionsTemp.series = arrayListOf(
                dataSet1,
                dataSet2
            )

            isInit = isInit.not()

            updateChart()
        } else {
            // Animation is always zero here, and as in reloadSectionChart no update is sent.
            options.apply {
                val optionsTemp = HIAnimationOptionsObject().apply {
                    duration = 0
                }

                (series[0] as HISeries).apply {
                    data = lineDataTime
                    zones = dataZonesSeconde
                    animation = optionsTemp
                }

                (series[1] as HISeries).apply {
                    data = lineDataDistance
                    animation = optionsTemp
                }
            }
        }
    }

    /**
     * Uses the same next-start bound rule as getSectionsData, keyed by interval time, with colour
     * from the interval type.
     */
    private fun getDataCoaching() {
        var iterator = 0
        for (interval in lesIntervals) {
            dataZonesSeconde.add(
                HIZones().apply {
                    iterator++
                    if (iterator < lesIntervals.size)
                        value = lesIntervals[iterator].time
                    color = getZoneColorsForTypeCoaching(type = interval.type)
                }
            )

            lineDataTime.add(
                arrayListOf(
                    interval.time,
                    interval.value
                )
            )

            lineDataDistance.add(
                arrayListOf(
                    interval.time,
                    interval.resistancePercentage
                )
            )
        }
    }

    /**
     * Resets the x range to the first and last element, not the min and max, so the lists must be
     * in ascending x order; first() throws on an empty list.
     */
    fun zoomOut() {
        isZooming = false
        Log.i("JDOEDEV", "$trainingMode ZOOMOUT")
        if (trainingMode == TrainingMode.COACHING) {
            (options.xAxis[0] as HIXAxis).min = lesIntervals.first().time
            (options.xAxis[0] as HIXAxis).max = lesIntervals.last().time
        } else {
            (options.xAxis[0] as HIXAxis).min = if (isDiscovery) lesSections.first().position else lesSections.first().distance.toFloat()
            (options.xAxis[0] as HIXAxis).max = if (isDiscovery) lesSections.last().position else lesSections.last().distance.toFloat()
        }
        chartview.update(options, false)
    }

    /**
     * The caller's bounds are applied as given, with no check that min is below max.
     */
    fun zoomIn(minXValue: Float, maxXValue: Float) {
        Log.i("JDOEDEV", "$trainingMode ZOOMIN = $minXValue/$maxXValue")
        options.apply {
            (xAxis[0] as HIXAxis).min = minXValue
            (xAxis[0] as HIXAxis).max = maxXValue
        }
        chartview.update(options, false)
    }

    fun clear() {
        chartview.destroy()
    }

    fun redraw() {
        chartview.redraw()
    }

    /**
     * Clears the no-draw flag set in the init methods before pushing options.
     */
    private fun updateChart() {
        with(chartview) {
            if (willNotDraw()) {
                setWillNotDraw(false)
            }
            update(options, true, false)
        }
    }

    /**
     * Five bands, each band's upper bound inclusive: at most -2, 2, 5, 8, then above 8; a slope of
     * 3.5 fails the 2 test and lands in the third band.
     */
    private fun getActivityZoneColorsForSlope(slope: Float): HIColor? {
        return if (isRowing)
            HIColor.initWithHexValue("106DBE")
        else
            if (slope <= -2)
                HIColor.initWithHexValue("106DBE")
            else if (slope <= 2)
                HIColor.initWithHexValue("18AE56")
            else if (slope <= 5)
                HIColor.initWithHexValue("FFFF37")
            else if (slope <= 8)
                HIColor.initWithHexValue("FFBC11")
            else
                HIColor.initWithHexValue("FF0A13")
    }

    /**
     * COOL_DOWN and RECOVERY share a colour, as do ACTIVE and STRETCHING, and WARM_UP matches the
     * fallback.
     */
    private fun getZoneColorsForTypeCoaching(type: COACHING_INTERVAL_TYPE): HIColor? {
        return when (type) {
            COACHING_INTERVAL_TYPE.WARM_UP -> HIColor.initWithHexValue("98E6EA") // 1
            COACHING_INTERVAL_TYPE.COOL_DOWN -> HIColor.initWithHexValue("1893B2") // 2
            COACHING_INTERVAL_TYPE.ACTIVE -> HIColor.initWithHexValue("00BEF0") // 3
            COACHING_INTERVAL_TYPE.RECOVERY -> HIColor.initWithHexValue("1893B2") // 4
            COACHING_INTERVAL_TYPE.STRETCHING -> HIColor.initWithHexValue("00BEF0") // 5
            COACHING_INTERVAL_TYPE.MUSCLE_STREGTHENING -> HIColor.initWithHexValue("BBB7B7") // 6
            else -> HIColor.initWithHexValue("98E6EA")
        }
    }
}
