// Stand-in for Highcharts Android (com.highsoft.highcharts), which no registry serves: the option
// classes the app fills, holding what is set; called members only. Nothing is rendered.
package com.highsoft.highcharts.common.hichartsclasses;

public class HIData {
    private Number x;
    public Number getX() { return x; }
    public void setX(Number x) { this.x = x; }
    private Number y;
    public Number getY() { return y; }
    public void setY(Number y) { this.y = y; }
    private HIMarker marker;
    public HIMarker getMarker() { return marker; }
    public void setMarker(HIMarker marker) { this.marker = marker; }
}
