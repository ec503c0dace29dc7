// Stand-in for Highcharts Android (com.highsoft.highcharts), which no registry serves: the option
// classes the app fills, holding what is set; called members only. Nothing is rendered.
package com.highsoft.highcharts.common.hichartsclasses;

import java.util.ArrayList;
import com.highsoft.highcharts.common.HIColor;

/**
 * The setters only keep what they are given, and an option set after setOptions reaches no chart.
 * In the library, each setter also notifies the series' observers so that the shown chart updates.
 */
public class HISeries {
    private String name;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    private ArrayList data;
    public ArrayList getData() { return data; }
    public void setData(ArrayList data) { this.data = data; }
    private ArrayList<HIZones> zones;
    public ArrayList<HIZones> getZones() { return zones; }
    public void setZones(ArrayList<HIZones> zones) { this.zones = zones; }
    private String zoneAxis;
    public String getZoneAxis() { return zoneAxis; }
    public void setZoneAxis(String zoneAxis) { this.zoneAxis = zoneAxis; }
    private HIAnimationOptionsObject animation;
    public HIAnimationOptionsObject getAnimation() { return animation; }
    public void setAnimation(HIAnimationOptionsObject animation) { this.animation = animation; }
    private Number lineWidth;
    public Number getLineWidth() { return lineWidth; }
    public void setLineWidth(Number lineWidth) { this.lineWidth = lineWidth; }
    private String step;
    public String getStep() { return step; }
    public void setStep(String step) { this.step = step; }
    private Object yAxis;
    public Object getYAxis() { return yAxis; }
    public void setYAxis(Object yAxis) { this.yAxis = yAxis; }
    private HIColor color;
    public HIColor getColor() { return color; }
    public void setColor(HIColor color) { this.color = color; }
    private HIStates states;
    public HIStates getStates() { return states; }
    public void setStates(HIStates states) { this.states = states; }
    private HIMarker marker;
    public HIMarker getMarker() { return marker; }
    public void setMarker(HIMarker marker) { this.marker = marker; }
    private Number threshold;
    public Number getThreshold() { return threshold; }
    public void setThreshold(Number threshold) { this.threshold = threshold; }
    private String dashStyle;
    public String getDashStyle() { return dashStyle; }
    public void setDashStyle(String dashStyle) { this.dashStyle = dashStyle; }

    /** Appends the point to the data (the view redraws nothing; shift drops the first point). */
    public void addPoint(Object point, boolean redraw, boolean shift) {
        if (data == null) data = new ArrayList();
        data.add(point);
        if (shift) data.remove(0);
    }
}
