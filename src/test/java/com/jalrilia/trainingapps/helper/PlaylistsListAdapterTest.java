/*
 * Checks that a playlists adapter built with false for its header flag, and given no playlists,
 * still reports three fixed row types at positions 0 to 2, a title header, a recommended strip and
 * a filter header, and a dynamic playlist row at position 3.
 */
package com.jalrilia.trainingapps.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The playlists list: three fixed rows, then a row per playlist. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsListAdapterTest {

    @Test
    public void anAdapterBuiltWithoutTheHeaderFlagStillShowsItsPlaylistsBelowTheFixedRows() {
        PlaylistsListAdapter adapter = new PlaylistsListAdapter(false);

        assertEquals(PlaylistsListAdapter.HEADER_TITLE_SUBTITLE, adapter.getItemViewType(0));
        assertEquals(PlaylistsListAdapter.PLAYLISTS_RECOMMENDED, adapter.getItemViewType(1));
        assertEquals(PlaylistsListAdapter.HEADER_FILTER, adapter.getItemViewType(2));
        assertEquals(PlaylistsListAdapter.PLAYLIST_ITEM_DYNAMIC, adapter.getItemViewType(3));
    }
}
