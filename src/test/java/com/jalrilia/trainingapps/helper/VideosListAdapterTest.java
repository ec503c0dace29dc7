/*
 * Builds VideosListAdapter instances directly and checks their row counts, view types and insert
 * notifications. A recording observer captures each onItemRangeInserted call, so the test can
 * check that each page is appended after what is already listed.
 */
package com.jalrilia.trainingapps.helper;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.api.helper.model.VideoObject;
import com.jalrilia.api.helper.model.VideoSection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The videos list: three fixed rows, then a row per video, the videos appended page by page. */
@RunWith(RobolectricTestRunner.class)
public class VideosListAdapterTest {

    /**
     * Sets only the id; the adapter tests need nothing more on a video.
     */
    private static VideoObject video(int id) {
        VideoObject video = new VideoObject();
        video.setId(id);
        return video;
    }

    @Test
    public void aNextPageIsInsertedBelowTheVideosAlreadyListed() {
        VideosListAdapter adapter = new VideosListAdapter(true);
        List<int[]> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(new int[]{positionStart, itemCount});
            }
        });
        adapter.update(Arrays.asList(video(1), video(2)));
        adapter.update(Arrays.asList(video(3)));

        // Three fixed rows plus two videos plus one video gives 6.
        assertEquals(6, adapter.getItemCount());
        assertEquals(2, inserted.size());
        // The first page starts at position 3, right after the fixed rows at 0 to 2.
        assertEquals(3, inserted.get(0)[0]);
        // The second page starts at 5, which is 3 fixed rows plus the 2 videos already listed, and
        // it inserts 1 row.
        assertEquals(5, inserted.get(1)[0]);
        assertEquals(1, inserted.get(1)[1]);
    }

    @Test
    public void anAdapterBuiltWithoutTheHeaderFlagStillShowsItsVideosBelowTheFixedRows() {
        VideosListAdapter adapter = new VideosListAdapter(false);
        // A VideoSection is accepted by update just like a video and is placed in the first row
        // after the fixed ones.
        adapter.update(Arrays.asList(new VideoSection()));

        assertEquals(VideosListAdapter.HEADER_TITLE_SUBTITLE, adapter.getItemViewType(0));
        assertEquals(VideosListAdapter.LIST_RECOMMENDED, adapter.getItemViewType(1));
        assertEquals(VideosListAdapter.HEADER_FILTER, adapter.getItemViewType(2));
        assertEquals(VideosListAdapter.VIDEO_ITEM_DYNAMIC, adapter.getItemViewType(3));
    }
}
