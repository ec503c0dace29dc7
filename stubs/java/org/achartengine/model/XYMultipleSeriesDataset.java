// Stand-in for AChartEngine (org.achartengine), which no registry serves: the data model and the
// renderer settings the interval-training chart uses; called members only. Nothing is drawn.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** The series of a chart, by index. */
public class XYMultipleSeriesDataset {
    private final List<XYSeries> series = new ArrayList<>();

    public synchronized void addSeries(XYSeries s) {
        series.add(s);
    }

    public synchronized void addSeries(int index, XYSeries s) {
        series.add(index, s);
    }

    public synchronized void removeSeries(int index) {
        series.remove(index);
    }

    public synchronized XYSeries getSeriesAt(int index) {
        return series.get(index);
    }
}
