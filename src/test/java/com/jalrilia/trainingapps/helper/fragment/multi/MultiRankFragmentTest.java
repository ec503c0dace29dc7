/*
 * Adds the rank fragment to an activity and puts a one-player list into the MultiViewModel
 * obtained with the fragment as its owner. It idles the main looper and then checks the list's
 * count and the user name shown in its first row.
 */
package com.jalrilia.trainingapps.helper.fragment.multi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.fragment.multi.model.DataPlayer;
import com.jalrilia.trainingapps.helper.fragment.multi.model.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The multiplayer rank: shown, it lists the players its view model holds. */
@RunWith(RobolectricTestRunner.class)
public class MultiRankFragmentTest {

    @Test
    public void theRankListsThePlayersOfItsViewModel() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MultiRankFragment rank = new MultiRankFragment();
        // The fragment must be attached, with its view built, before its view model store is used
        // and its views are looked up.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, rank).commitNow();

        ArrayList<Player> players = new ArrayList<>();
        // Of these arguments, only "bob" is checked below, as the user name the row shows.
        players.add(new Player(2, 1, "bob", "", false, "", false, new DataPlayer(), false, false, false, null, false, 0L));
        // With the fragment as owner, the provider returns the instance kept in that fragment's
        // store; the assertions pass only if the fragment observes the players of that same
        // instance.
        new ViewModelProvider(rank).get(MultiViewModel.class).getListPlayer().setValue(players);
        // Idling lets the list lay out its new row; before that, findViewByPosition(0) has nothing
        // to return.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = rank.requireView().findViewById(R.id.screenTrainingRankRecyclerList);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView name = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.screenTrainingRankAdapterUsernameTextview);
        assertEquals("bob", name.getText().toString());
    }
}
