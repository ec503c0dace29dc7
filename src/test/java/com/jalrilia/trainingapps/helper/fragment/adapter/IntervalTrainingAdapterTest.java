/*
 * Places a RecyclerView with a linear layout manager in an activity and gives its adapter an empty
 * list, then two programmes, then an empty list again. After each step the main looper is idled so
 * the list lays out before views are looked up by position.
 */
package com.jalrilia.trainingapps.helper.fragment.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.api.helper.model.IntervalTraining;
import com.jalrilia.trainingapps.helper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** The interval programmes' list: its placeholder row while there is none, then a row per programme. */
@RunWith(RobolectricTestRunner.class)
public class IntervalTrainingAdapterTest {

    @Test
    public void theProgrammesTakeThePlaceholdersPlaceAndGiveItBackWhenTheListEmpties() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        IntervalTrainingAdapter adapter = new IntervalTrainingAdapter(new ArrayList<>());
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Before the main looper runs the layout pass, findViewByPosition(0) has no view to
        // return.
        shadowOf(Looper.getMainLooper()).idle();
        // progressBar4 belongs to the placeholder row, so finding it at position 0 shows that the
        // placeholder fills the list.
        assertNotNull(list.getLayoutManager().findViewByPosition(0).findViewById(R.id.progressBar4));

        adapter.updateList(Arrays.asList(new IntervalTraining(1, "Pyramid", true, ""), new IntervalTraining(2, "Sprints", true, "")));
        shadowOf(Looper.getMainLooper()).idle();
        // Two items, not three: the placeholder is dropped as soon as there are programmes.
        assertEquals(2, adapter.getItemCount());
        TextView first = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.intervalTrainingTitleTextView);
        // The rows keep the order of the list handed to updateList, so "Pyramid" comes first.
        assertEquals("Pyramid", first.getText().toString());

        adapter.updateList(Collections.emptyList());
        shadowOf(Looper.getMainLooper()).idle();
        // An emptied list brings back the single placeholder row instead of a count of zero.
        assertEquals(1, adapter.getItemCount());
        assertNotNull(list.getLayoutManager().findViewByPosition(0).findViewById(R.id.progressBar4));
    }
}
