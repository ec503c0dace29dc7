// Stand-in for Highcharts Android (com.highsoft.highcharts), which no registry serves: the option
// classes the app fills, holding what is set; called members only. Nothing is rendered.
package com.highsoft.highcharts.common.hichartsclasses;

import java.util.ArrayList;
import com.highsoft.highcharts.common.HIColor;

public class HIChart {
    private String type;
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    private HIColor backgroundColor;
    public HIColor getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(HIColor backgroundColor) { this.backgroundColor = backgroundColor; }
    private ArrayList<Number> margin;
    public ArrayList<Number> getMargin() { return margin; }
    public void setMargin(ArrayList<Number> margin) { this.margin = margin; }
}
