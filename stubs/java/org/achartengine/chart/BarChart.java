// Stand-in for AChartEngine (org.achartengine), which no registry serves: the data model and the
// renderer settings the interval-training chart uses; called members only. Nothing is drawn.
package org.achartengine.chart;

public class BarChart {
    public enum Type { STACKED }
}
