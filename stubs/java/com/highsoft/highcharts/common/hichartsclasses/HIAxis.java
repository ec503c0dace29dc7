// Stand-in for Highcharts Android (com.highsoft.highcharts), which no registry serves: the option
// classes the app fills, holding what is set; called members only. Nothing is rendered.
package com.highsoft.highcharts.common.hichartsclasses;

import java.util.ArrayList;
import com.highsoft.highcharts.common.HIColor;

public abstract class HIAxis {
    private Boolean visible;
    public Boolean getVisible() { return visible; }
    /**
     * Each setter in this stub only stores its value and nothing reads it to draw a chart, unlike
     * Highcharts Android, whose axis options become part of a rendered chart's configuration.
     */
    public void setVisible(Boolean visible) { this.visible = visible; }
    private String type;
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    private Number tickInterval;
    public Number getTickInterval() { return tickInterval; }
    public void setTickInterval(Number tickInterval) { this.tickInterval = tickInterval; }
    private Number min;
    public Number getMin() { return min; }
    public void setMin(Number min) { this.min = min; }
    private Number max;
    public Number getMax() { return max; }
    public void setMax(Number max) { this.max = max; }
    private HITitle title;
    public HITitle getTitle() { return title; }
    public void setTitle(HITitle title) { this.title = title; }
    private Number gridLineWidth;
    public Number getGridLineWidth() { return gridLineWidth; }
    public void setGridLineWidth(Number gridLineWidth) { this.gridLineWidth = gridLineWidth; }
    private HIColor gridLineColor;
    public HIColor getGridLineColor() { return gridLineColor; }
    public void setGridLineColor(HIColor gridLineColor) { this.gridLineColor = gridLineColor; }
    private HIColor lineColor;
    public HIColor getLineColor() { return lineColor; }
    public void setLineColor(HIColor lineColor) { this.lineColor = lineColor; }
    private HILabels labels;
    public HILabels getLabels() { return labels; }
    public void setLabels(HILabels labels) { this.labels = labels; }
    private Boolean opposite;
    public Boolean getOpposite() { return opposite; }
    public void setOpposite(Boolean opposite) { this.opposite = opposite; }
    private HIDateTimeLabelFormats dateTimeLabelFormats;
    public HIDateTimeLabelFormats getDateTimeLabelFormats() { return dateTimeLabelFormats; }
    public void setDateTimeLabelFormats(HIDateTimeLabelFormats dateTimeLabelFormats) { this.dateTimeLabelFormats = dateTimeLabelFormats; }
    private ArrayList<String> categories;
    public ArrayList<String> getCategories() { return categories; }
    public void setCategories(ArrayList<String> categories) { this.categories = categories; }
}
