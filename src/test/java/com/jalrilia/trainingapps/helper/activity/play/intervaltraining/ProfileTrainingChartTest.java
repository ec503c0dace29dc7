/*
 * Builds a ProfileTrainingChart from warm-up, middle and cool-down minute lists and has it draw
 * into a proxy view that only captures the dataset and renderer handed to createChart. The tests
 * then count the items of the four series in that captured dataset, before and after
 * changeChartSize resizes the middle block for a new training time.
 */
package com.jalrilia.trainingapps.helper.activity.play.intervaltraining;

import static org.junit.Assert.assertEquals;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProfileTrainingChartTest {
    private XYMultipleSeriesDataset dataset;
    private XYMultipleSeriesRenderer renderer;

    /** The programme is drawn as warm-up, middle, cool-down and the user's bars, one bar a minute. */
    @Test
    public void programmeIsDrawnMinuteByMinute() {
        new ProfileTrainingChart(list(20, 30), list(60, 40, 60), list(30, 20), 0, -1).makeChart(view());
        assertEquals(2, dataset.getSeriesAt(0).getItemCount());
        assertEquals(3, dataset.getSeriesAt(1).getItemCount());
        assertEquals(2, dataset.getSeriesAt(2).getItemCount());
        // The fourth series spans the whole programme, one bar a minute: 2 + 3 + 2 = 7.
        assertEquals(7, dataset.getSeriesAt(3).getItemCount());
    }

    /** A longer training repeats the middle block a minute at a time; a shorter one drops minutes of it. */
    @Test
    public void trainingTimeResizesTheMiddleBlock() {
        ProfileTrainingChart chart = new ProfileTrainingChart(list(20, 30), list(60, 40, 60), list(30, 20), 0, -1);
        chart.makeChart(view());
        // The graph is built on the captured dataset and renderer, so the resizing below changes
        // the same series the assertions read.
        GraphicalView graph = ChartFactory.getBarChartView(RuntimeEnvironment.getApplication(), dataset, renderer, BarChart.Type.STACKED);

        // Eight minutes less the 2 warm-up and 2 cool-down minutes leaves 8 - 2 - 2 = 4 middle
        // minutes.
        chart.changeChartSize(graph, 8 * 60);
        assertEquals(4, dataset.getSeriesAt(1).getItemCount());
        chart.changeChartSize(graph, 6 * 60);
        // The second call asks for the six minutes the chart already has: the middle stays at 6 -
        // 2 - 2 = 2.
        chart.changeChartSize(graph, 6 * 60);
        assertEquals(2, dataset.getSeriesAt(1).getItemCount());
        assertEquals(2, dataset.getSeriesAt(2).getItemCount());
    }

    private ProfileTrainingView view() {
        // Every call on the proxy returns null, so only methods returning void or an object can be
        // called on it; one returning a primitive would throw on unboxing.
        return (ProfileTrainingView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ProfileTrainingView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("createChart")) {
                        dataset = (XYMultipleSeriesDataset) args[0];
                        renderer = (XYMultipleSeriesRenderer) args[1];
                    }
                    return null;
                });
    }

    private static ArrayList<Integer> list(Integer... values) {
        // A growable copy, since the list Arrays.asList returns is fixed-size and throws on add or
        // remove.
        return new ArrayList<>(Arrays.asList(values));
    }
}
