/*
 * Builds a MultiplayerJoinViewModel while the app's feature name is set to "btwinTraining", then
 * restores the name before reading the view model's filter. The test then calls
 * updateJoinableSessionsFilters twice with seven flags and reads the sports and running-type
 * choices back from the default shared preferences, along with the activity type and state held by
 * the filter obtained at the start.
 */
package com.jalrilia.trainingapps.helper.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalrilia.api.helper.retrofit.repositories.MultiPlayersEventRepository;
import com.jalrilia.trainingapps.helper.ApplicationParams;
import com.jalrilia.trainingapps.helper.filters.MultiplayerJoinFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sessions filter: the app's sports bound what can be selected, and the user's choice is
 * stored for the next visit (no sport chosen means every sport).
 */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerJoinViewModelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The framework's default preferences, the file whose filter keys the test reads back.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void theAppsSportsBoundTheSelectionAndTheChoiceIsStored() {
        String feature = ApplicationParams.getInstance().getJalriliaFeatureName();
        ApplicationParams.getInstance().setJalriliaFeatureName("btwinTraining");
        MultiplayerJoinViewModel viewModel = new MultiplayerJoinViewModel(app);
        // The name is restored before the filter is read, so the selection asserted below comes
        // from what the view model saw while the name was set.
        ApplicationParams.getInstance().setJalriliaFeatureName(feature);
        MultiplayerJoinFilter filter = viewModel.getMultiplayerJointFilter();
        assertTrue(filter.getCyclingSelected());
        assertFalse(filter.getRunningSelected() || filter.getRowingSelected());
        assertFalse(filter.getMultipleSportFilters());

        // With the first three flags false, true, true, the stored sports are "running|rowing".
        viewModel.updateJoinableSessionsFilters(false, true, true, true, false, true, false);
        assertEquals("running|rowing", prefs.getString("join_multiplayer_session_sports_filter", null));
        assertEquals("treadmill", prefs.getString("join_multiplayer_session_running_type_filter", null));
        // The filter was fetched before this update and still shows its result, so the update
        // changes that same object.
        assertEquals(MultiPlayersEventRepository.Type.OFFICIAL_SECTION, filter.getActivityTypeFilter());

        viewModel.updateJoinableSessionsFilters(false, false, false, true, true, false, false);
        // With the first three flags all false, every sport is stored: no sport chosen means all
        // three.
        assertEquals("cycling|running|rowing", prefs.getString("join_multiplayer_session_sports_filter", null));
        assertEquals(MultiPlayersEventRepository.Type.OFFICIAL, filter.getActivityTypeFilter());
        assertFalse(filter.getFilterStateActive());
    }
}
