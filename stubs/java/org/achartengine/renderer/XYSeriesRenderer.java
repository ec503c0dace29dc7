// Stand-in for AChartEngine (org.achartengine), which no registry serves: the data model and the
// renderer settings the interval-training chart uses; called members only. Nothing is drawn.
package org.achartengine.renderer;

/** How one series is drawn (kept for a renderer; none draws here). */
public class XYSeriesRenderer {
    public void setDisplayBoundingPoints(boolean display) {
    }

    public void setColor(int color) {
    }

    public void setFillPoints(boolean fill) {
    }
}
