// Stand-in for Highcharts Android (com.highsoft.highcharts), which no registry serves: the option
// classes the app fills, holding what is set; called members only. Nothing is rendered.
package com.highsoft.highcharts.common.hichartsclasses;

public class HIAreaspline extends HISeries {
    private Number fillOpacity;
    public Number getFillOpacity() { return fillOpacity; }
    public void setFillOpacity(Number fillOpacity) { this.fillOpacity = fillOpacity; }
}
