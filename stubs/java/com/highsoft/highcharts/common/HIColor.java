// Stand-in for Highcharts Android (com.highsoft.highcharts), which no registry serves: the option
// classes the app fills, holding what is set; called members only. Nothing is rendered.
package com.highsoft.highcharts.common;

/** A colour given by name ("grey", "transparent") or by hex value ("A0A0A0"). */
public class HIColor {
    private final String value;

    private HIColor(String value) { this.value = value; }

    public static HIColor initWithName(String name) { return new HIColor(name); }

    public static HIColor initWithHexValue(String hex) { return new HIColor("#" + hex); }

    @Override
    public String toString() { return value; }
}
