/*
 * Seeds a video difficulty range in the default shared preferences and opens the filter screen for
 * videos. It checks that the label shows the seeded range, and that showing results writes the
 * range back and returns the refresh result code.
 */
package com.jalrilia.trainingapps.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The video filter screen: its range sliders show the saved choices and save the chosen ones. */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    @Test
    public void theSlidersShowTheSavedRangeAndShowingResultsSavesIt() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt("filter_video_difficulty_min", 2).putInt("filter_video_difficulty_max", 4).commit();

        Intent intent = new Intent(context, FilterActivity.class).putExtra(FilterActivity.ARGS_TYPE_FILTER, FilterActivity.VIDEOS_FILTER);
        // setup() takes the activity through create, start and resume, so the sliders and their
        // label are already filled from the preferences when read.
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        // "%1s - %2s": the max is padded to two characters
        assertEquals("2 -  4", ((TextView) activity.findViewById(R.id.filterDifficulty)).getText().toString());

        // Clearing first proves that the values read afterwards were written by the tap, not left
        // over from the seed.
        prefs.edit().clear().commit();
        activity.findViewById(R.id.filterShowResults).performClick();
        assertEquals(FilterActivity.RESULT_CODE_REFRESH, shadowOf(activity).getResultCode());
        // the levels the search requests send
        assertEquals("2|3|4", FilterActivity.Companion.getDifficultyParams(prefs));
    }
}
