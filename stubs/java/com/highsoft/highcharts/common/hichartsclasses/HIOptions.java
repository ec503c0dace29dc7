// Stand-in for Highcharts Android (com.highsoft.highcharts), which no registry serves: the option
// classes the app fills, holding what is set; called members only. Nothing is rendered.
package com.highsoft.highcharts.common.hichartsclasses;

import java.util.ArrayList;

/**
 * The setters here only store the value. In Highcharts Android they also notify the chart view, so
 * options edited after being shown update the chart; this stub never does that.
 */
public class HIOptions {
    private HIChart chart;
    public HIChart getChart() { return chart; }
    public void setChart(HIChart chart) { this.chart = chart; }
    private HITitle title;
    public HITitle getTitle() { return title; }
    public void setTitle(HITitle title) { this.title = title; }
    private ArrayList<HIXAxis> xAxis;
    public ArrayList<HIXAxis> getXAxis() { return xAxis; }
    public void setXAxis(ArrayList<HIXAxis> xAxis) { this.xAxis = xAxis; }
    private ArrayList<HIYAxis> yAxis;
    public ArrayList<HIYAxis> getYAxis() { return yAxis; }
    public void setYAxis(ArrayList<HIYAxis> yAxis) { this.yAxis = yAxis; }
    private ArrayList<HISeries> series;
    public ArrayList<HISeries> getSeries() { return series; }
    public void setSeries(ArrayList<HISeries> series) { this.series = series; }
    private HIExporting exporting;
    public HIExporting getExporting() { return exporting; }
    public void setExporting(HIExporting exporting) { this.exporting = exporting; }
    private HINavigation navigation;
    public HINavigation getNavigation() { return navigation; }
    public void setNavigation(HINavigation navigation) { this.navigation = navigation; }
    private HITooltip tooltip;
    public HITooltip getTooltip() { return tooltip; }
    public void setTooltip(HITooltip tooltip) { this.tooltip = tooltip; }
    private HILegend legend;
    public HILegend getLegend() { return legend; }
    public void setLegend(HILegend legend) { this.legend = legend; }
    private HICredits credits;
    public HICredits getCredits() { return credits; }
    public void setCredits(HICredits credits) { this.credits = credits; }
    private HIPlotOptions plotOptions;
    public HIPlotOptions getPlotOptions() { return plotOptions; }
    public void setPlotOptions(HIPlotOptions plotOptions) { this.plotOptions = plotOptions; }
}
