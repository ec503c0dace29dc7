/*
 * Builds and refreshes Highcharts charts inside an HIChartView for training screens: an altitude
 * area chart (`initHightChartFreeRide` then `updateDataChart`), a generic area-spline chart
 * (`initHightChartTrainingDetails` then `reloadHighChart`) and a column chart of power over
 * duration categories (`initHightChartTrainingDetailsProfilPower` then
 * `reloadHighChartProfilPower`). Each init method fills the caller's HIOptions with chart, axes,
 * title and disabled extras, pushes it to the view and sets `setWillNotDraw(true)`, so the view
 * skips its own drawing while it has no data. The matching update method must then receive the
 * same HIOptions, because it adds series to that object and reads the axes created by init. It
 * pushes the result and sets `setWillNotDraw(false)`.
 */
package com.jalrilia.trainingapps.helper

import android.content.Context

import com.highsoft.highcharts.common.HIColor
import com.highsoft.highcharts.common.hichartsclasses.HIAnimationOptionsObject
import com.highsoft.highcharts.common.hichartsclasses.HIAreaspline
import com.highsoft.highcharts.common.hichartsclasses.HICSSObject
import com.highsoft.highcharts.common.hichartsclasses.HIChart
import com.highsoft.highcharts.common.hichartsclasses.HIColumn
import com.highsoft.highcharts.common.hichartsclasses.HICredits
import com.highsoft.highcharts.common.hichartsclasses.HIDateTimeLabelFormats
import com.highsoft.highcharts.common.hichartsclasses.HIDay
import com.highsoft.highcharts.common.hichartsclasses.HIExporting
import com.highsoft.highcharts.common.hichartsclasses.HIHour
import com.highsoft.highcharts.common.hichartsclasses.HIHover
import com.highsoft.highcharts.common.hichartsclasses.HILabels
import com.highsoft.highcharts.common.hichartsclasses.HILegend
import com.highsoft.highcharts.common.hichartsclasses.HIMarker
import com.highsoft.highcharts.common.hichartsclasses.HIMillisecond
import com.highsoft.highcharts.common.hichartsclasses.HIMinute
import com.highsoft.highcharts.common.hichartsclasses.HIMonth
import com.highsoft.highcharts.common.hichartsclasses.HINavigation
import com.highsoft.highcharts.common.hichartsclasses.HIOptions
import com.highsoft.highcharts.common.hichartsclasses.HIPlotOptions
import com.highsoft.highcharts.common.hichartsclasses.HISecond
import com.highsoft.highcharts.common.hichartsclasses.HISeries
import com.highsoft.highcharts.common.hichartsclasses.HIStates
import com.highsoft.highcharts.common.hichartsclasses.HITitle
import com.highsoft.highcharts.common.hichartsclasses.HITooltip
import com.highsoft.highcharts.common.hichartsclasses.HIWeek
import com.highsoft.highcharts.common.hichartsclasses.HIXAxis
import com.highsoft.highcharts.common.hichartsclasses.HIYAxis
import com.highsoft.highcharts.common.hichartsclasses.HIYear
import com.highsoft.highcharts.common.hichartsclasses.HIZones
import com.highsoft.highcharts.core.HIChartView
import com.jalrilia.api.helper.util.UnitHelper

import java.util.ArrayList

class ChartTrainingDetails {

    /**
     * Sets up the altitude chart without data; the y-axis title is built from string resources and
     * the unit chosen in UnitHelper.
     */
    fun initHightChartFreeRide(chartView: HIChartView, optionsChart: HIOptions, context: Context, isTimer: Boolean) {
        val chart = HIChart().apply {
            type = "area"
            backgroundColor = HIColor.initWithName("transparent")
        }
        val title = HITitle().apply {
            text = ""
        }
        val legend = HILegend().apply {
            enabled = false
        }

        val x = HIXAxis().apply {
            visible = true
            // With isTimer the x values are read as milliseconds: a tick every 30000 ms, so one
            // label per 30 s, and every date granularity is printed as hours:minutes:seconds.
            if (isTimer) {
                tickInterval = 30000
                type = "datetime"
                dateTimeLabelFormats = HIDateTimeLabelFormats().apply {
                    millisecond = HIMillisecond().apply {
                        main = "%H:%M:%S"
                    }
                    second = HISecond().apply {
                        main = "%H:%M:%S"
                    }
                    minute = HIMinute().apply {
                        main = "%H:%M:%S"
                    }
                    hour = HIHour().apply {
                        main = "%H:%M:%S"
                    }
                    day = HIDay().apply {
                        main = "%H:%M:%S"
                    }
                    week = HIWeek().apply {
                        main = "%H:%M:%S"
                    }
                    month = HIMonth().apply {
                        main = "%H:%M:%S"
                    }
                    year = HIYear().apply {
                        main = "%H:%M:%S"
                    }
                }
            }
            lineColor = HIColor.initWithName("grey")
        }

        // The unit suffix is feet only for the imperial unit type; every other unit type gets
        // metres.
        val title1 = if (UnitHelper.getInstance().unitType == UnitHelper.UNIT_TYPE.IMPERIAL) {
            context.getString(R.string.csv_altitude) + " (" + context.getString(R.string.units_altitude_ft) + ")"
        } else {
            context.getString(R.string.csv_altitude) + " (" + context.getString(R.string.units_altitude_m) + ")"
        }

        val y = HIYAxis().apply {
            gridLineWidth = 0
            visible = true
            this.title = HITitle().apply {
                text = title1.toString()
                style = HICSSObject().apply {
                    color = "#A0A0A0"
                }
            }
            // This later assignment is the grid line width the axis keeps.
            gridLineWidth = 0.2f
            gridLineColor = HIColor.initWithHexValue("A0A0A0")
            lineColor = HIColor.initWithName("grey")

            labels = HILabels().apply {
                style = HICSSObject().apply {
                    color = "#A0A0A0"
                }
            }
        }

        val exporting = HIExporting()
        exporting.enabled = false

        val navigation = HINavigation()
        navigation.enabled = false

        val tooltip = HITooltip()
        tooltip.enabled = false

        val credits = HICredits()
        credits.enabled = false

        optionsChart.chart = chart
        optionsChart.legend = legend
        optionsChart.title = title
        optionsChart.setXAxis(arrayListOf(x))
        optionsChart.setYAxis(arrayListOf(y))
        (optionsChart.getYAxis()[0] as HIYAxis).min = 0
        optionsChart.tooltip = tooltip
        optionsChart.credits = credits
        optionsChart.setNavigation(navigation)
        optionsChart.exporting = exporting
        chartView.options = optionsChart
        chartView.update(optionsChart)
        chartView.setWillNotDraw(true)
    }

    /**
     * Each inner list of arrayListAltitude is one point whose first element is the x value;
     * arrayListSlope holds one slope per point and is only read when isRowing is false.
     */
    fun updateDataChart(chartView: HIChartView, optionsChart: HIOptions, arrayListAltitude: ArrayList<ArrayList<Float>>, arrayListSlope: ArrayList<Int>, isRowing: Boolean) {
        val state = HIStates()
        state.hover = HIHover()
        // Hover highlighting and point markers are turned off and animation runs for 0 ms, so each
        // refresh redraws at once without effects.
        state.hover.enabled = false

        val animation = HIAnimationOptionsObject()
        animation.duration = 0
        val marker = HIMarker()
        marker.enabled = false
        val areaSpline = HIAreaspline()
        // Zones are matched against x values, so colour changes follow position along the x-axis
        // rather than altitude.
        areaSpline.zoneAxis = "x"
        areaSpline.yAxis = 0
        areaSpline.states = state
        areaSpline.data = arrayListAltitude

        // Replaces any plot options already on optionsChart, giving area-spline series
        // half-transparent fill.
        val plotOpions = HIPlotOptions()
        val areaSpline1 = HIAreaspline()
        areaSpline1.fillOpacity = 0.5
        plotOpions.areaspline = areaSpline1

        optionsChart.plotOptions = plotOpions

        val series = ArrayList<HISeries>()
        series.add(areaSpline)
        series[0].animation = animation
        series[0].marker = marker
        // Rowing draws the whole area in one colour; other activities colour each stretch by its
        // slope.
        if (isRowing) {
            series[0].color = HIColor.initWithHexValue("106DBE")
        } else {
            series[0].zones = createZones(arrayListAltitude, arrayListSlope)
        }

        optionsChart.series = series
        chartView.options = optionsChart

        chartView.update(optionsChart)
        chartView.setWillNotDraw(false)
    }

    /**
     * Builds one zone per point from index 1 on; point 0 gets no zone of its own. Highcharts
     * colours the series up to each zone's value with that zone's colour, so the stretch ending at
     * point i takes the colour of slope i. arrayListAltitude must have at least as many points as
     * arrayListSlope, or indexing fails.
     */
    private fun createZones(arrayListAltitude: ArrayList<ArrayList<Float>>, arrayListSlope: ArrayList<Int>): ArrayList<HIZones> {
        val zones = ArrayList<HIZones>()

        // When arrayListSlope has zero or one entry, the list is empty and the series keeps its
        // default colour.
        for (index in 1 until arrayListSlope.size) {
            val zone = HIZones()
            zone.value = arrayListAltitude[index][0]
            zone.color = getZoneColorsForSlope(arrayListSlope[index])
            zones.add(zone)
        }

        return zones
    }

    /**
     * Maps an integer slope to one of five colour bands, checked in order: up to -2, -1 to 2, 3 to
     * 5, 6 to 8, and above 8. For example 4 fails the first two tests and matches the third.
     */
    private fun getZoneColorsForSlope(slope: Int): HIColor {
        return when {
            slope <= -2 -> HIColor.initWithHexValue("106DBE")
            slope <= 2 -> HIColor.initWithHexValue("18AE56")
            slope <= 5 -> HIColor.initWithHexValue("FFFF37")
            slope <= 8 -> HIColor.initWithHexValue("FFBC11")
            else -> HIColor.initWithHexValue("FF0A13")
        }
    }

    /**
     * Sets up an area-spline chart with the caller's title, blank axis titles and a tooltip whose
     * values end in the unit.
     */
    fun initHightChartTrainingDetails(chartView: HIChartView, titleChart: String, optionsChart: HIOptions, unit: String) {
        val chart = HIChart().apply {
            type = "areaspline"
            backgroundColor = HIColor.initWithName("transparent")
        }
        val title = HITitle().apply {
            text = titleChart
        }
        val legend = HILegend().apply {
            enabled = false
        }

        val x = HIXAxis().apply {
            this.title = HITitle().apply {
                text = ""
            }
        }

        val y = HIYAxis().apply {
            this.title = HITitle().apply {
                text = ""
            }
        }

        val exporting = HIExporting()
        exporting.enabled = false

        val navigation = HINavigation()
        navigation.enabled = false

        val tooltip = HITooltip()
        tooltip.enabled = true
        // A space is put before the unit, so with unit "W" a value of 250 shows as "250 W".
        tooltip.valueSuffix = " $unit"

        val credits = HICredits()
        credits.enabled = false

        val plotOpions = HIPlotOptions()
        // Half-transparent fill for area-spline series, matching the altitude chart.
        plotOpions.areaspline = HIAreaspline()
        plotOpions.areaspline.fillOpacity = 0.5

        optionsChart.chart = chart
        optionsChart.title = title
        optionsChart.legend = legend
        optionsChart.setXAxis(arrayListOf(x))
        optionsChart.setYAxis(arrayListOf(y))
        optionsChart.tooltip = tooltip
        optionsChart.credits = credits
        optionsChart.setPlotOptions(plotOpions)
        optionsChart.setNavigation(navigation)
        optionsChart.exporting = exporting
        chartView.options = optionsChart
        chartView.update(optionsChart)
        chartView.setWillNotDraw(true)
    }

    /**
     * Fills the chart set up by `initHightChartTrainingDetails` with one coloured series named
     * nameUnit. The type argument picks the data source: "distance" uses arrayList, "time" uses
     * arrayListFloat, and any other value leaves the series without data.
     */
    fun reloadHighChart(chartView: HIChartView, arrayList: ArrayList<Any>, optionsChart: HIOptions, exadecimal: String, nameUnit: String, arrayListFloat: ArrayList<Float>, type: String) {
        val areaSpline = HIAreaspline()
        // exadecimal is passed as a hex colour value without a leading hash, in the same form as
        // the literals above.
        areaSpline.color = HIColor.initWithHexValue(exadecimal)
        if (type == "distance") {
            areaSpline.data = arrayList
        } else if (type == "time") {
            areaSpline.data = arrayListFloat
        }
        areaSpline.name = nameUnit

        val series = ArrayList<HISeries>()
        series.add(areaSpline)
        (optionsChart.yAxis[0] as HIYAxis).min = arrayListFloat.min()
        optionsChart.xAxis[0]
        val animation = HIAnimationOptionsObject()
        // Zero-length animation so reloading replaces the curve without a transition.
        animation.duration = 0
        optionsChart.series = series
        series[0].animation = animation
        chartView.options = optionsChart
        chartView.update(optionsChart)
        chartView.setWillNotDraw(false)
    }

    /**
     * Sets up a column chart whose x-axis has fixed duration categories instead of numeric values.
     */
    fun initHightChartTrainingDetailsProfilPower(chartView: HIChartView, titleChart: String, optionsChart: HIOptions, unit: String) {
        val chart = HIChart().apply {
            type = "column"
            backgroundColor = HIColor.initWithName("transparent")
        }
        val title = HITitle().apply {
            text = titleChart
        }
        val legend = HILegend().apply {
            enabled = false
        }

        val x = HIXAxis().apply {
            this.title = HITitle().apply {
                text = ""
            }
            // There are 27 labels, from 1 second to 5 hours. Data values map to them by position,
            // so the first value is drawn at "1s" and a 28th value would get no label.
            categories = arrayListOf("1s", "3s", "5s", "10s", "15s", "20s", "30s", "45s",
                    "1m","2m", "3m", "4m", "5m", "6m", "7m","8m", "9m", "10m", "15m","20m", "30m", "45m",
                    "1h","2h", "3h", "4h", "5h")
        }

        val y = HIYAxis().apply {
            this.title = HITitle().apply {
                text = ""
            }
        }

        val exporting = HIExporting()
        exporting.enabled = false

        val navigation = HINavigation()
        navigation.enabled = false

        val tooltip = HITooltip()
        tooltip.enabled = true
        tooltip.valueSuffix = " $unit"

        val credits = HICredits()
        credits.enabled = false

        optionsChart.chart = chart
        optionsChart.title = title
        optionsChart.legend = legend
        optionsChart.setXAxis(arrayListOf(x))
        optionsChart.setYAxis(arrayListOf(y))
        optionsChart.tooltip = tooltip
        optionsChart.credits = credits
        optionsChart.setNavigation(navigation)
        optionsChart.exporting = exporting
        chartView.options = optionsChart
        chartView.update(optionsChart)
        chartView.setWillNotDraw(true)
    }

    /**
     * Draws the values as a single column series in the given colour, named nameUnit, on the
     * categories set by `initHightChartTrainingDetailsProfilPower`.
     */
    fun reloadHighChartProfilPower(chartView: HIChartView, arrayList: ArrayList<Float>, optionsChart: HIOptions, exadecimal: String, nameUnit: String) {
        val areaSpline = HIColumn()
        areaSpline.color = HIColor.initWithHexValue(exadecimal)
        areaSpline.data = arrayList
        areaSpline.name = nameUnit

        val series = ArrayList<HISeries>()
        series.add(areaSpline)
        (optionsChart.yAxis[0] as HIYAxis).min = arrayList.min()
        optionsChart.xAxis[0]
        optionsChart.series = series
        chartView.options = optionsChart
        chartView.update(optionsChart)
        chartView.setWillNotDraw(false)
    }
}
