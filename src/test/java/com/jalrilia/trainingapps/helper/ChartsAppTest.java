/*
 * Checks the Highcharts options ChartsApp puts on its view from a list of Sections: the y-axis
 * range, the first data point and the series' colour zones. In challenge mode zone limits follow
 * each section's first value. In the mode used without setTrainingMode they follow its third
 * value. Each zone ends where the next section begins and takes its colour from the section's
 * slope, the last argument. With the rowing flag set, every zone takes one colour whatever the
 * slope.
 */
package com.jalrilia.trainingapps.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.highsoft.highcharts.common.hichartsclasses.HIOptions;
import com.highsoft.highcharts.common.hichartsclasses.HISeries;
import com.highsoft.highcharts.common.hichartsclasses.HIYAxis;
import com.highsoft.highcharts.core.HIChartView;
import com.jalrilia.api.helper.Section;
import com.jalrilia.trainingapps.helper.activity.play.PlayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChartsAppTest {

    /** The route profile spans its elevations; each stretch is coloured by its slope up to the next section. */
    @Test
    public void sectionChartFollowsTheRoute() {
        HIChartView view = new HIChartView(RuntimeEnvironment.getApplication());
        // The chart is built on a real view so its options can be read back after the reload.
        ChartsApp charts = new ChartsApp(view, RuntimeEnvironment.getApplication().getResources());
        charts.setTrainingMode(PlayManager.TrainingMode.CHALLENGE);
        charts.setLesSections(new ArrayList<>(Arrays.asList(
                new Section(0, 100f, 0f, -3f), new Section(500, 90f, 60f, 1f), new Section(900, 130f, 90f, 9f))));
        charts.initSectionCharts();
        charts.reloadSectionChart();

        HIOptions options = view.getOptions();
        HIYAxis y = options.getYAxis().get(0);
        // The axis spans only the elevations given, 90 to 130, and does not start at zero.
        assertEquals(90f, y.getMin());
        assertEquals(130f, y.getMax());
        HISeries series = options.getSeries().get(0);
        // The first point pairs the first section's distance 0 with its elevation 100.
        assertEquals(Arrays.asList(0, 100f), series.getData().get(0));
        // The first zone ends at 500, where the second section starts, and is coloured for the
        // slope -3.
        assertEquals(500, series.getZones().get(0).getValue());
        assertEquals("#106DBE", series.getZones().get(0).getColor().toString());
        assertEquals("#18AE56", series.getZones().get(1).getColor().toString());
        // The last zone has no end value, so it runs to the end of the series with the colour for
        // slope 9.
        assertNull(series.getZones().get(2).getValue());
        assertEquals("#FF0A13", series.getZones().get(2).getColor().toString());
    }

    /** Discovery plots by video position; a rowing machine gets one colour whatever the slope. */
    @Test
    public void discoveryUsesPositionsAndRowingOneColour() {
        HIChartView view = new HIChartView(RuntimeEnvironment.getApplication());
        ChartsApp charts = new ChartsApp(view, RuntimeEnvironment.getApplication().getResources());
        // Rowing replaces the slope colours with one.
        charts.setRowing(true);
        // No training mode is set here, so the zones follow the third values, 0 and 60, as video
        // positions.
        charts.setLesSections(new ArrayList<>(Arrays.asList(new Section(0, 10f, 0f, 9f), new Section(500, 20f, 60f, -5f))));
        charts.initSectionCharts();
        charts.reloadSectionChart();

        HISeries series = view.getOptions().getSeries().get(0);
        // The zone ends at 60, the second section's video position, not at its 500.
        assertEquals(60f, series.getZones().get(0).getValue());
        assertEquals("#106DBE", series.getZones().get(0).getColor().toString());
        // Both zones share the colour the first test gives slope -3, although the slopes here are
        // 9 and -5.
        assertEquals("#106DBE", series.getZones().get(1).getColor().toString());
    }
}
