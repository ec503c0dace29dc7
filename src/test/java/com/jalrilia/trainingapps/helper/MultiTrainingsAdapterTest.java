/*
 * Builds sessions from a JSON template with Gson and drives the adapter by hand, creating and
 * binding one holder per position. With no sessions the count is one, and that cell shows the
 * placeholder and hides the session container. After updateList with two sessions, each row shows
 * the video's name, and the edit button shows for the personal_event session but not for the
 * following_event one.
 */
package com.jalrilia.trainingapps.helper;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent;
import com.jalrilia.trainingapps.helper.databinding.ItemMultiplayersSessionBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The multiplayer sessions list: one placeholder cell while there is no session, then a cell per
 * session, with the edit button only on a session the user may edit.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiTrainingsAdapterTest {
    /**
     * The session JSON, with a %s slot for its type, the only field that differs between the
     * sessions built here.
     */
    private static final String EVENT = "{\"id\":5,\"room_id\":\"r5\",\"start_time\":4102444800,\"sport\":\"cycling\","
            + "\"status\":\"scheduled\",\"equipment_type\":\"\",\"video_type\":\"section\",\"type\":\"%s\","
            + "\"event_type\":\"public\",\"author\":{\"id\":1,\"username\":\"alice\",\"avatar_url\":\"\"},"
            + "\"video\":{\"id\":9,\"name\":\"Col du Galibier\",\"duration\":1800,\"distance\":12000,"
            + "\"thumbnails\":{\"small\":\"\",\"medium\":\"\",\"large\":\"\"},"
            + "\"author\":{\"id\":2,\"username\":\"bob\",\"avatar_url\":\"\"}},\"followers\":[]}";

    /**
     * A themed FrameLayout is the parent that the adapter inflates each cell against.
     */
    private final FrameLayout parent = new FrameLayout(new ContextThemeWrapper(
            RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light));

    private ItemMultiplayersSessionBinding bind(MultiTrainingsAdapter adapter, int position) {
        // View type 0 is passed for every position; the holder's binding exposes the cell's views
        // to the assertions.
        MultiTrainingsAdapter.SessionHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return holder.getBinding();
    }

    private static MultiplayerEvent event(String type) {
        return new Gson().fromJson(String.format(EVENT, type), MultiplayerEvent.class);
    }

    @Test
    public void aPlaceholderThenACellPerSession() {
        MultiTrainingsAdapter adapter = new MultiTrainingsAdapter();
        assertEquals(1, adapter.getItemCount());
        ItemMultiplayersSessionBinding placeholder = bind(adapter, 0);
        assertEquals(View.VISIBLE, placeholder.placeholderInclude.getRoot().getVisibility());
        assertEquals(View.GONE, placeholder.cellContainer.getVisibility());

        // The first session is of type personal_event and the second of type following_event,
        // which decides whether each cell shows the edit button.
        adapter.updateList(List.of(event("personal_event"), event("following_event")));
        assertEquals(2, adapter.getItemCount());
        ItemMultiplayersSessionBinding mine = bind(adapter, 0);
        assertEquals(View.VISIBLE, mine.cellContainer.getVisibility());
        assertEquals("Col du Galibier", mine.trainingTitle.getText().toString());
        assertEquals(View.VISIBLE, mine.editedSessionMultiButton.getVisibility());
        assertEquals(View.GONE, bind(adapter, 1).editedSessionMultiButton.getVisibility());
    }
}
