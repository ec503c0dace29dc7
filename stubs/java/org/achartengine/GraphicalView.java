// Stand-in for AChartEngine (org.achartengine), which no registry serves: the data model and the
// renderer settings the interval-training chart uses; called members only. Nothing is drawn.
package org.achartengine;

import android.content.Context;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** The chart view over a dataset and its renderer; it draws nothing. */
public class GraphicalView extends View {
    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
    }

    public void repaint() {
        postInvalidate();
    }
}
