/*
 * Drives VideoListAdapter and PlaylistListAdapter without a screen and checks that getItemViewType
 * returns a layout resource id for each entry. For videos, the entry's type string picks either a
 * card or a button layout. For playlists, whether the entry has a name and what its id is decide
 * between the playlist card and the two button layouts. The video test waits for the diff of later
 * submits to be applied before reading the types.
 */
package com.jalrilia.trainingapps.helper.fragment.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalrilia.api.helper.model.playlist.PlaylistModel;
import com.jalrilia.api.helper.model.video.DataVideoList;
import com.jalrilia.api.helper.model.video.VideoListModel;
import com.jalrilia.trainingapps.helper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/** The browse lists' cards: which layout each entry gets, as the browse fragments fill them. */
@RunWith(RobolectricTestRunner.class)
public class BrowseListAdaptersTest {

    /**
     * Only the type and the id vary between calls; the id also appears in the "v"+id field, and
     * every other field stays blank, zero or null.
     */
    private static VideoListModel video(String type, int id) {
        return new VideoListModel(type, new DataVideoList(id, "", "v" + id, "", 0, 0, 0, 0f, 0f, "", null, null, null, "", null, 0f));
    }

    /** A second submit is diffed off the main thread, then applied on it. */
    private static void settle(androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter, int count) throws InterruptedException {
        // Makes at most 100 tries, 20 ms apart (about 2 s in all), and idles the main looper each
        // time so a result posted there gets applied. It returns silently on timeout, which leaves
        // the count assertion that follows to report the failure.
        for (int i = 0; i < 100 && adapter.getItemCount() != count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void videoEntriesGetTheirCardAndTheTrailingEntriesTheirButtons() throws InterruptedException {
        VideoListAdapter adapter = new VideoListAdapter(new VideoListListener(video -> Unit.INSTANCE));
        List<VideoListModel> list = new ArrayList<>(Arrays.asList(video("section", 3), video("coaching", 4)));
        adapter.submitList(list);
        // the fragments append their "see all" entry to the list they submitted, then submit it again
        list.add(video("BUTTON", 0));
        adapter.submitList(list);
        // Waits until the appended "BUTTON" entry is counted, 2 → 3, before any view type is read.
        settle(adapter, 3);

        assertEquals(3, adapter.getItemCount());
        // The mapping, traced by these asserts: "section" gives item_list_video, "coaching" gives
        // item_list_video_coaching and "BUTTON" gives item_button.
        assertEquals(R.layout.item_list_video, adapter.getItemViewType(0));
        assertEquals(R.layout.item_list_video_coaching, adapter.getItemViewType(1));
        assertEquals(R.layout.item_button, adapter.getItemViewType(2));
        // A fresh list with a single "BUTTON_WHITE" entry; settle waits for the count to fall from
        // 3 to 1 before its type is read.
        adapter.submitList(Arrays.asList(video("BUTTON_WHITE", 0)));
        settle(adapter, 1);
        assertEquals(R.layout.item_button_white, adapter.getItemViewType(0));
    }

    @Test
    public void onlyNamelessPlaylistsZeroAndOneAreButtons() {
        PlaylistListAdapter adapter = new PlaylistListAdapter(new PlaylistListListener(playlist -> Unit.INSTANCE));
        // No id and no name are set, so this playlist keeps the model's defaults.
        PlaylistModel all = new PlaylistModel();
        PlaylistModel recommended = new PlaylistModel();
        recommended.setId(1);
        // This playlist has the same id 1 as recommended but also carries a name, and it still
        // gets the ordinary card: the id only picks a button layout for playlists without a name.
        PlaylistModel named = new PlaylistModel(1, "Alps", "", 3, null, null);
        // No settle is needed here; the view types are read right after this first submit.
        adapter.submitList(Arrays.asList(named, all, recommended));

        assertEquals(R.layout.item_list_playlist, adapter.getItemViewType(0));
        assertEquals(R.layout.item_button_playlist, adapter.getItemViewType(1));
        assertEquals(R.layout.item_button_playlist_white, adapter.getItemViewType(2));
    }
}
