/*
 * Hosts the equipment fragment in a bare activity and counts its list's items on an empty
 * database. It then writes two profiles, each with an equipment flagged primary, through the
 * shared database singleton. Finally it pauses and resumes the activity and counts the items
 * again.
 */
package com.jalrilia.trainingapps.helper.fragment;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.api.helper.model.JalriliaEquipment;
import com.jalrilia.api.helper.model.JalriliaProfile;
import com.jalrilia.trainingapps.helper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The saved equipment: one row per profile (with its primary equipment) in the database, or the single "add" cell when there
 * is none; the list is read again each time the screen comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class MyEquipmentFragmentTest {

    @Test
    public void listsTheSavedProfilesOrTheAddCell() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        MyEquipmentFragment fragment = new MyEquipmentFragment();
        // commitNow attaches the fragment and builds its view before returning, so requireView on
        // the next line already has a view to search.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.equipmentRecyclerView);
        // One item rather than zero: with no profile stored, the adapter still reports a cell.
        assertEquals(1, list.getAdapter().getItemCount());

        for (String name : new String[]{"Home bike", "Rower"}) {
            JalriliaProfile profile = new JalriliaProfile();
            profile.setName(name);
            // insert returns the new row's id, which is set on the equipment so that the equipment
            // belongs to this profile.
            long id = JalriliaDatabase.getInstance(activity).getJalriliaProfileDao().insert(profile);
            JalriliaEquipment equipment = new JalriliaEquipment();
            equipment.setProfileId(id);
            equipment.setPrimaryForAProfile(true);
            equipment.setEquipmentType("TYPE_BIKE");
            JalriliaDatabase.getInstance(activity).getJalriliaEquipmentDao().insert(equipment);
        }
        // Passing the activity through pause and resume makes the fragment come back to the
        // screen; the second count depends on the list being read again at that point.
        controller.pause().resume();
        // Two and not three: once profiles exist, the add cell is no longer counted.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
