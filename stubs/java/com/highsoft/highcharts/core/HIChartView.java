// Stand-in for Highcharts Android (com.highsoft.highcharts), which no registry serves: the option
// classes the app fills, holding what is set; called members only. Nothing is rendered.
package com.highsoft.highcharts.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.highsoft.highcharts.common.hichartsclasses.HIOptions;

/** The chart view: keeps the options it is given; draws nothing. */
public class HIChartView extends View {
    private HIOptions options;

    public HIChartView(Context context) { super(context); }

    public HIChartView(Context context, AttributeSet attrs) { super(context, attrs); }

    public HIOptions getOptions() { return options; }

    public void setOptions(HIOptions options) { this.options = options; }

    public void update(HIOptions options) { this.options = options; }

    public void update(HIOptions options, boolean redraw) { this.options = options; }

    public void update(HIOptions options, boolean redraw, boolean oneToOne) { this.options = options; }

    public void redraw() { invalidate(); }

    public void destroy() { options = null; }
}
