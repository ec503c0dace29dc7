// Stand-in for Highcharts Android (com.highsoft.highcharts), which no registry serves: the option
// classes the app fills, holding what is set; called members only. Nothing is rendered.
package com.highsoft.highcharts.common.hichartsclasses;

import com.highsoft.highcharts.common.HIColor;

public class HIZones {
    private Number value;
    public Number getValue() { return value; }
    public void setValue(Number value) { this.value = value; }
    private HIColor color;
    public HIColor getColor() { return color; }
    public void setColor(HIColor color) { this.color = color; }
}
