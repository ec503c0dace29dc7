/*
 * Maps Android layout resource ids to data binding classes for this module's layouts, and converts
 * between layout tags, layout ids and binding variable names. A caller passes a view and its
 * R.layout id to getDataBinder. The id is first turned into a small local code through
 * INTERNAL_LAYOUT_ID_LOOKUP, and the switch on that code then checks the root view's tag string to
 * choose which binding class to build. This lets layouts with landscape or sw600dp variants map
 * one id to several classes. getLayoutId runs the reverse path, from tag string back to R.layout
 * id, through InnerLayoutIdLookup, and convertBrIdToString reads names from InnerBrLookup. All
 * tables are filled in static initializers and only read afterwards, so the public methods need no
 * call order, and collectDependencies returns two further mapper instances from other packages.
 */
package com.jalrilia.trainingapps.helper;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.trainingapps.helper.databinding.BrowseVideoFragmentBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.FragmentBrowseAllVideosBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.FragmentBrowsePlayListBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.FragmentBrowseVideoBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.FragmentHeartRateBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.FragmentMultiRankBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.FragmentRankAllBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.FragmentSignageTrainingBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.FragmentTrainingDetailsBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.IncludeMapSearchResultStatisticsBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.IncludeVideoMultiStatisticsBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.ItemButtonBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.ItemButtonPlaylistBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.ItemButtonPlaylistWhiteBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.ItemButtonWhiteBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.ItemListPlaylistBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.ItemListVideoBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.ItemListVideoCoachingBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.ItemMultiplayersSessionBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.ItemPlayerBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.ItemPlayerBindingLandImpl;
import com.jalrilia.trainingapps.helper.databinding.ItemPlayerBindingSw600dpImpl;
import com.jalrilia.trainingapps.helper.databinding.ItemPlayerFinishedBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.ItemPlayerFinishedBindingSw600dpImpl;
import com.jalrilia.trainingapps.helper.databinding.ItemSearchResultBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.ItemTopRankBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.PillMultiTimeBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.ProfileFamilyOfferFragmentBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.ScreenTrainingFragmentRankBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.ScreenTrainingFragmentRankBindingSw600dpImpl;
import com.jalrilia.trainingapps.helper.databinding.ScreenTrainingFragmentRankBindingSw600dpLandImpl;
import com.jalrilia.trainingapps.helper.databinding.SearchMapFragmentBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.SearchMapResultsListFragmentBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.TrainingLogHeaderBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.TrainingLogItemBindingImpl;
import com.jalrilia.trainingapps.helper.databinding.TrainingsEmptyPlaceholderBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the data binding library's DataBinderMapper and overrides its lookup methods; it holds
 * no instance fields, so all state lives in static tables and any instance behaves the same as
 * another.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local layout codes run from 1 to 31 without gaps; 0 is never used because SparseIntArray.get
     * returns 0 for a missing key, and getDataBinder treats any code above 0 as a known layout. A
     * new layout needs an unused code here, a matching put in the static block and its own switch
     * case.
     */
    private static final int LAYOUT_BROWSEVIDEOFRAGMENT = 1;
    private static final int LAYOUT_FRAGMENTBROWSEALLVIDEOS = 2;
    private static final int LAYOUT_FRAGMENTBROWSEPLAYLIST = 3;
    private static final int LAYOUT_FRAGMENTBROWSEVIDEO = 4;
    private static final int LAYOUT_FRAGMENTHEARTRATE = 5;
    private static final int LAYOUT_FRAGMENTMULTIRANK = 6;
    private static final int LAYOUT_FRAGMENTRANKALL = 7;
    private static final int LAYOUT_FRAGMENTSIGNAGETRAINING = 8;
    private static final int LAYOUT_FRAGMENTTRAININGDETAILS = 9;
    private static final int LAYOUT_INCLUDEMAPSEARCHRESULTSTATISTICS = 10;
    private static final int LAYOUT_INCLUDEVIDEOMULTISTATISTICS = 11;
    private static final int LAYOUT_ITEMBUTTON = 12;
    private static final int LAYOUT_ITEMBUTTONPLAYLIST = 13;
    private static final int LAYOUT_ITEMBUTTONPLAYLISTWHITE = 14;
    private static final int LAYOUT_ITEMBUTTONWHITE = 15;
    private static final int LAYOUT_ITEMLISTPLAYLIST = 16;
    private static final int LAYOUT_ITEMLISTVIDEO = 17;
    private static final int LAYOUT_ITEMLISTVIDEOCOACHING = 18;
    private static final int LAYOUT_ITEMMULTIPLAYERSSESSION = 19;
    private static final int LAYOUT_ITEMPLAYER = 20;
    private static final int LAYOUT_ITEMPLAYERFINISHED = 21;
    private static final int LAYOUT_ITEMSEARCHRESULT = 22;
    private static final int LAYOUT_ITEMTOPRANK = 23;
    private static final int LAYOUT_PILLMULTITIME = 24;
    private static final int LAYOUT_PROFILEFAMILYOFFERFRAGMENT = 25;
    private static final int LAYOUT_SCREENTRAININGFRAGMENTRANK = 26;
    private static final int LAYOUT_SEARCHMAPFRAGMENT = 27;
    private static final int LAYOUT_SEARCHMAPRESULTSLISTFRAGMENT = 28;
    private static final int LAYOUT_TRAININGLOGHEADER = 29;
    private static final int LAYOUT_TRAININGLOGITEM = 30;
    private static final int LAYOUT_TRAININGSEMPTYPLACEHOLDER = 31;

    /**
     * Keyed by R.layout resource id and valued by the local codes above; the initial capacity of
     * 31 equals the number of puts, so filling it needs no growth.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(31);

    static {
        // Runs once when the class is initialized, before any method can read the table, so
        // getDataBinder never sees a partly filled map. Each R.layout id is put exactly once,
        // including item_player, item_player_finished and screen_training_fragment_rank, whose
        // resource-folder variants share a single id.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.browse_video_fragment, LAYOUT_BROWSEVIDEOFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_browse_all_videos, LAYOUT_FRAGMENTBROWSEALLVIDEOS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_browse_play_list, LAYOUT_FRAGMENTBROWSEPLAYLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_browse_video, LAYOUT_FRAGMENTBROWSEVIDEO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_heart_rate, LAYOUT_FRAGMENTHEARTRATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_multi_rank, LAYOUT_FRAGMENTMULTIRANK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rank_all, LAYOUT_FRAGMENTRANKALL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_signage_training, LAYOUT_FRAGMENTSIGNAGETRAINING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_training_details, LAYOUT_FRAGMENTTRAININGDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_map_search_result_statistics, LAYOUT_INCLUDEMAPSEARCHRESULTSTATISTICS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_video_multi_statistics, LAYOUT_INCLUDEVIDEOMULTISTATISTICS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_button, LAYOUT_ITEMBUTTON);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_button_playlist, LAYOUT_ITEMBUTTONPLAYLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_button_playlist_white, LAYOUT_ITEMBUTTONPLAYLISTWHITE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_button_white, LAYOUT_ITEMBUTTONWHITE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_playlist, LAYOUT_ITEMLISTPLAYLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_video, LAYOUT_ITEMLISTVIDEO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_video_coaching, LAYOUT_ITEMLISTVIDEOCOACHING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_multiplayers_session, LAYOUT_ITEMMULTIPLAYERSSESSION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_player, LAYOUT_ITEMPLAYER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_player_finished, LAYOUT_ITEMPLAYERFINISHED);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_result, LAYOUT_ITEMSEARCHRESULT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_top_rank, LAYOUT_ITEMTOPRANK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pill_multi_time, LAYOUT_PILLMULTITIME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_family_offer_fragment, LAYOUT_PROFILEFAMILYOFFERFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.screen_training_fragment_rank, LAYOUT_SCREENTRAININGFRAGMENTRANK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_map_fragment, LAYOUT_SEARCHMAPFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_map_results_list_fragment, LAYOUT_SEARCHMAPRESULTSLISTFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.training_log_header, LAYOUT_TRAININGLOGHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.training_log_item, LAYOUT_TRAININGLOGITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.trainings_empty_placeholder, LAYOUT_TRAININGSEMPTYPLACEHOLDER);
    }

    /**
     * Builds the binding for one inflated root view, or returns null when layoutId is not in this
     * module's table. Example: layoutId R.layout.item_player maps to code 20, and a tag of
     * "layout-land/item_player_0" then selects ItemPlayerBindingLandImpl, while
     * "layout/item_player_0" would select ItemPlayerBindingImpl.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An unknown layoutId yields 0 here, which skips the whole block and falls through to the
        // null return without reading the view at all.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Since every local code is positive, this single test is enough to tell a layout of this
        // module from any other.
        if(localizedLayoutId > 0) {
            // The tag is read only for known layouts, so views of other layouts are never required
            // to carry one; for a known layout a missing tag raises a RuntimeException instead of
            // giving a null result.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case compares its expected tag strings by calling equals on the literal, so a
            // non-String tag or a tag from another layout never matches and the case ends in
            // IllegalArgumentException naming the layout and the tag received; no case falls
            // through to the next.
            switch(localizedLayoutId) {
                // The "layout/" prefix, the layout name and the "_0" suffix together form the full
                // tag that must sit on the root view; renaming the layout or its folder changes
                // the string this case expects.
                case  LAYOUT_BROWSEVIDEOFRAGMENT: {
                    if ("layout/browse_video_fragment_0".equals(tag)) {
                        return new BrowseVideoFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for browse_video_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTBROWSEALLVIDEOS: {
                    if ("layout/fragment_browse_all_videos_0".equals(tag)) {
                        return new FragmentBrowseAllVideosBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_browse_all_videos is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTBROWSEPLAYLIST: {
                    if ("layout/fragment_browse_play_list_0".equals(tag)) {
                        return new FragmentBrowsePlayListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_browse_play_list is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTBROWSEVIDEO: {
                    if ("layout/fragment_browse_video_0".equals(tag)) {
                        return new FragmentBrowseVideoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_browse_video is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTHEARTRATE: {
                    if ("layout/fragment_heart_rate_0".equals(tag)) {
                        return new FragmentHeartRateBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_heart_rate is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMULTIRANK: {
                    if ("layout/fragment_multi_rank_0".equals(tag)) {
                        return new FragmentMultiRankBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_multi_rank is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTRANKALL: {
                    if ("layout/fragment_rank_all_0".equals(tag)) {
                        return new FragmentRankAllBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_rank_all is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSIGNAGETRAINING: {
                    if ("layout/fragment_signage_training_0".equals(tag)) {
                        return new FragmentSignageTrainingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_signage_training is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTTRAININGDETAILS: {
                    if ("layout/fragment_training_details_0".equals(tag)) {
                        return new FragmentTrainingDetailsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_training_details is invalid. Received: " + tag);
                }
                case  LAYOUT_INCLUDEMAPSEARCHRESULTSTATISTICS: {
                    if ("layout/include_map_search_result_statistics_0".equals(tag)) {
                        return new IncludeMapSearchResultStatisticsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for include_map_search_result_statistics is invalid. Received: " + tag);
                }
                case  LAYOUT_INCLUDEVIDEOMULTISTATISTICS: {
                    if ("layout/include_video_multi_statistics_0".equals(tag)) {
                        return new IncludeVideoMultiStatisticsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for include_video_multi_statistics is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMBUTTON: {
                    if ("layout/item_button_0".equals(tag)) {
                        return new ItemButtonBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_button is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMBUTTONPLAYLIST: {
                    if ("layout/item_button_playlist_0".equals(tag)) {
                        return new ItemButtonPlaylistBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_button_playlist is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMBUTTONPLAYLISTWHITE: {
                    if ("layout/item_button_playlist_white_0".equals(tag)) {
                        return new ItemButtonPlaylistWhiteBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_button_playlist_white is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMBUTTONWHITE: {
                    if ("layout/item_button_white_0".equals(tag)) {
                        return new ItemButtonWhiteBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_button_white is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMLISTPLAYLIST: {
                    if ("layout/item_list_playlist_0".equals(tag)) {
                        return new ItemListPlaylistBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_list_playlist is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMLISTVIDEO: {
                    if ("layout/item_list_video_0".equals(tag)) {
                        return new ItemListVideoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_list_video is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMLISTVIDEOCOACHING: {
                    if ("layout/item_list_video_coaching_0".equals(tag)) {
                        return new ItemListVideoCoachingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_list_video_coaching is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMMULTIPLAYERSSESSION: {
                    if ("layout/item_multiplayers_session_0".equals(tag)) {
                        return new ItemMultiplayersSessionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_multiplayers_session is invalid. Received: " + tag);
                }
                // item_player has three tags, one per resource folder, all sharing code 20 but
                // each building a different binding class; the first matching test returns, and
                // since the three strings differ, the order of the tests does not change the
                // result.
                case  LAYOUT_ITEMPLAYER: {
                    if ("layout/item_player_0".equals(tag)) {
                        return new ItemPlayerBindingImpl(component, view);
                    }
                    if ("layout-land/item_player_0".equals(tag)) {
                        return new ItemPlayerBindingLandImpl(component, view);
                    }
                    if ("layout-sw600dp/item_player_0".equals(tag)) {
                        return new ItemPlayerBindingSw600dpImpl(component, view);
                    }
                    // Reached when the tag matches none of the three folders, for instance a
                    // string such as "layout-sw600dp-land/item_player_0", which has no test here.
                    throw new IllegalArgumentException("The tag for item_player is invalid. Received: " + tag);
                }
                // Two variants here: the sw600dp tag is tested first, then the default folder; a
                // landscape tag for this layout is not accepted and ends in the exception below.
                case  LAYOUT_ITEMPLAYERFINISHED: {
                    if ("layout-sw600dp/item_player_finished_0".equals(tag)) {
                        return new ItemPlayerFinishedBindingSw600dpImpl(component, view);
                    }
                    if ("layout/item_player_finished_0".equals(tag)) {
                        return new ItemPlayerFinishedBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_player_finished is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMSEARCHRESULT: {
                    if ("layout/item_search_result_0".equals(tag)) {
                        return new ItemSearchResultBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_search_result is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMTOPRANK: {
                    if ("layout/item_top_rank_0".equals(tag)) {
                        return new ItemTopRankBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_top_rank is invalid. Received: " + tag);
                }
                case  LAYOUT_PILLMULTITIME: {
                    if ("layout/pill_multi_time_0".equals(tag)) {
                        return new PillMultiTimeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pill_multi_time is invalid. Received: " + tag);
                }
                case  LAYOUT_PROFILEFAMILYOFFERFRAGMENT: {
                    if ("layout/profile_family_offer_fragment_0".equals(tag)) {
                        return new ProfileFamilyOfferFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for profile_family_offer_fragment is invalid. Received: " + tag);
                }
                // Three tags map to code 26, for the sw600dp-land, default and sw600dp folders,
                // each constructing its own binding class; a tag such as
                // "layout-land/screen_training_fragment_rank_0" matches none of them and throws.
                case  LAYOUT_SCREENTRAININGFRAGMENTRANK: {
                    if ("layout-sw600dp-land/screen_training_fragment_rank_0".equals(tag)) {
                        return new ScreenTrainingFragmentRankBindingSw600dpLandImpl(component, view);
                    }
                    if ("layout/screen_training_fragment_rank_0".equals(tag)) {
                        return new ScreenTrainingFragmentRankBindingImpl(component, view);
                    }
                    if ("layout-sw600dp/screen_training_fragment_rank_0".equals(tag)) {
                        return new ScreenTrainingFragmentRankBindingSw600dpImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for screen_training_fragment_rank is invalid. Received: " + tag);
                }
                case  LAYOUT_SEARCHMAPFRAGMENT: {
                    if ("layout/search_map_fragment_0".equals(tag)) {
                        return new SearchMapFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for search_map_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_SEARCHMAPRESULTSLISTFRAGMENT: {
                    if ("layout/search_map_results_list_fragment_0".equals(tag)) {
                        return new SearchMapResultsListFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for search_map_results_list_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_TRAININGLOGHEADER: {
                    if ("layout/training_log_header_0".equals(tag)) {
                        return new TrainingLogHeaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for training_log_header is invalid. Received: " + tag);
                }
                case  LAYOUT_TRAININGLOGITEM: {
                    if ("layout/training_log_item_0".equals(tag)) {
                        return new TrainingLogItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for training_log_item is invalid. Received: " + tag);
                }
                case  LAYOUT_TRAININGSEMPTYPLACEHOLDER: {
                    if ("layout/trainings_empty_placeholder_0".equals(tag)) {
                        return new TrainingsEmptyPlaceholderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for trainings_empty_placeholder is invalid. Received: " + tag);
                }
            }
        }
        // Only reached when the lookup gave 0, because every case above either returns or throws
        // and every code from 1 to 31 has a case.
        return null;
    }

    /**
     * Variant taking several root views for one layout. It returns null for a null or empty array
     * and for unknown layouts; for known layouts it reads the first view's tag, throws
     * RuntimeException when that tag is null, and otherwise also returns null, since no case here
     * builds a binding.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Guarding null and length 0 first keeps the views[0] access below from going out of
        // range.
        if(views == null || views.length == 0) {
            return null;
        }
        // Same lookup as in the single-view method; 0 for an unknown id skips the tag check.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is inspected; the other views in the array are not read.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // The same null is returned for unknown layouts and for known layouts whose first view
        // carries a tag.
        return null;
    }

    /**
     * Reverse of the tag test in getDataBinder: turns a tag string such as
     * "layout-sw600dp/item_player_0" into R.layout.item_player. Several tags give the same id, so
     * the folder cannot be recovered from the result.
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0 before the map is touched, the same value given for tags that are
        // not in the map.
        if (tag == null) {
            return 0;
        }
        // The first reference to InnerLayoutIdLookup initializes that nested class, so its map is
        // built on the first call here, not when the outer class loads.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // Unboxing only a non-null Integer avoids a NullPointerException for tags missing from the
        // map; 0 stands for not found.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Returns the binding variable name for a local id from 0 to 25, so 12 gives "player" and 0
     * gives "_all"; SparseArray.get returns null for any other id, and that null is passed to the
     * caller unchanged.
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Builds a new list with fresh instances of two other mappers on every call, the base adapters
     * mapper first; the list is sized 2 for exactly these entries.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.jalrilia.api.helper.DataBinderMapperImpl());
        return result;
    }

    /**
     * Id-to-name table for binding variables, loaded only when convertBrIdToString first reads it.
     */
    private static class InnerBrLookup {
        /**
         * Capacity 26 equals the number of puts, keys 0 through 25 with no gaps.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(26);

        static {
            // Id 0 holds "_all"; ids 1 to 25 follow the names in character-code order, which is
            // why "userParent" comes before "usernameConnected".
            sKeys.put(0, "_all");
            sKeys.put(1, "callback");
            sKeys.put(2, "clickListener");
            sKeys.put(3, "equipmentType");
            sKeys.put(4, "familyOfferClicks");
            sKeys.put(5, "isAudioAvailable");
            sKeys.put(6, "isFeature");
            sKeys.put(7, "isFirstVisibleItem");
            sKeys.put(8, "isHighlight");
            sKeys.put(9, "month");
            sKeys.put(10, "multiEvent");
            sKeys.put(11, "playListModel");
            sKeys.put(12, "player");
            sKeys.put(13, "playerFinished");
            sKeys.put(14, "showPlaceholder");
            sKeys.put(15, "topRank");
            sKeys.put(16, "trainingType");
            sKeys.put(17, "userParent");
            sKeys.put(18, "usernameConnected");
            sKeys.put(19, "usersChilds");
            sKeys.put(20, "video");
            sKeys.put(21, "videoModel");
            sKeys.put(22, "view");
            sKeys.put(23, "viewModel");
            sKeys.put(24, "viewModelCoaching");
            sKeys.put(25, "year");
        }
    }

    /**
     * Tag-to-layout-id table behind getLayoutId; each key matches one tag accepted by
     * getDataBinder, 36 entries for 31 layouts because item_player and
     * screen_training_fragment_rank add two extra tags each and item_player_finished adds one.
     */
    private static class InnerLayoutIdLookup {
        /**
         * Keys are the full tag strings, so lookups are exact and case-sensitive; a tag lacking
         * its folder prefix or "_0" suffix is not found.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(36);

        static {
            // Values come from this package's R class, the same ids INTERNAL_LAYOUT_ID_LOOKUP is
            // keyed by, so a result of getLayoutId can be passed straight back into getDataBinder
            // as layoutId.
            sKeys.put("layout/browse_video_fragment_0", com.jalrilia.trainingapps.helper.R.layout.browse_video_fragment);
            sKeys.put("layout/fragment_browse_all_videos_0", com.jalrilia.trainingapps.helper.R.layout.fragment_browse_all_videos);
            sKeys.put("layout/fragment_browse_play_list_0", com.jalrilia.trainingapps.helper.R.layout.fragment_browse_play_list);
            sKeys.put("layout/fragment_browse_video_0", com.jalrilia.trainingapps.helper.R.layout.fragment_browse_video);
            sKeys.put("layout/fragment_heart_rate_0", com.jalrilia.trainingapps.helper.R.layout.fragment_heart_rate);
            sKeys.put("layout/fragment_multi_rank_0", com.jalrilia.trainingapps.helper.R.layout.fragment_multi_rank);
            sKeys.put("layout/fragment_rank_all_0", com.jalrilia.trainingapps.helper.R.layout.fragment_rank_all);
            sKeys.put("layout/fragment_signage_training_0", com.jalrilia.trainingapps.helper.R.layout.fragment_signage_training);
            sKeys.put("layout/fragment_training_details_0", com.jalrilia.trainingapps.helper.R.layout.fragment_training_details);
            sKeys.put("layout/include_map_search_result_statistics_0", com.jalrilia.trainingapps.helper.R.layout.include_map_search_result_statistics);
            sKeys.put("layout/include_video_multi_statistics_0", com.jalrilia.trainingapps.helper.R.layout.include_video_multi_statistics);
            sKeys.put("layout/item_button_0", com.jalrilia.trainingapps.helper.R.layout.item_button);
            sKeys.put("layout/item_button_playlist_0", com.jalrilia.trainingapps.helper.R.layout.item_button_playlist);
            sKeys.put("layout/item_button_playlist_white_0", com.jalrilia.trainingapps.helper.R.layout.item_button_playlist_white);
            sKeys.put("layout/item_button_white_0", com.jalrilia.trainingapps.helper.R.layout.item_button_white);
            sKeys.put("layout/item_list_playlist_0", com.jalrilia.trainingapps.helper.R.layout.item_list_playlist);
            sKeys.put("layout/item_list_video_0", com.jalrilia.trainingapps.helper.R.layout.item_list_video);
            sKeys.put("layout/item_list_video_coaching_0", com.jalrilia.trainingapps.helper.R.layout.item_list_video_coaching);
            sKeys.put("layout/item_multiplayers_session_0", com.jalrilia.trainingapps.helper.R.layout.item_multiplayers_session);
            // These three entries, like the two for item_player_finished and the three for
            // screen_training_fragment_rank, must stay in step with the tag tests in
            // getDataBinder's switch, or a tag would resolve here but be rejected there.
            sKeys.put("layout/item_player_0", com.jalrilia.trainingapps.helper.R.layout.item_player);
            sKeys.put("layout-land/item_player_0", com.jalrilia.trainingapps.helper.R.layout.item_player);
            sKeys.put("layout-sw600dp/item_player_0", com.jalrilia.trainingapps.helper.R.layout.item_player);
            // Listing order has no effect on a HashMap lookup, so the sw600dp entry coming before
            // the default one changes nothing here.
            sKeys.put("layout-sw600dp/item_player_finished_0", com.jalrilia.trainingapps.helper.R.layout.item_player_finished);
            sKeys.put("layout/item_player_finished_0", com.jalrilia.trainingapps.helper.R.layout.item_player_finished);
            sKeys.put("layout/item_search_result_0", com.jalrilia.trainingapps.helper.R.layout.item_search_result);
            sKeys.put("layout/item_top_rank_0", com.jalrilia.trainingapps.helper.R.layout.item_top_rank);
            sKeys.put("layout/pill_multi_time_0", com.jalrilia.trainingapps.helper.R.layout.pill_multi_time);
            sKeys.put("layout/profile_family_offer_fragment_0", com.jalrilia.trainingapps.helper.R.layout.profile_family_offer_fragment);
            // Three folder variants resolve to the one screen_training_fragment_rank id;
            // getLayoutId cannot tell them apart, while getDataBinder separates them through the
            // tag.
            sKeys.put("layout-sw600dp-land/screen_training_fragment_rank_0", com.jalrilia.trainingapps.helper.R.layout.screen_training_fragment_rank);
            sKeys.put("layout/screen_training_fragment_rank_0", com.jalrilia.trainingapps.helper.R.layout.screen_training_fragment_rank);
            sKeys.put("layout-sw600dp/screen_training_fragment_rank_0", com.jalrilia.trainingapps.helper.R.layout.screen_training_fragment_rank);
            sKeys.put("layout/search_map_fragment_0", com.jalrilia.trainingapps.helper.R.layout.search_map_fragment);
            sKeys.put("layout/search_map_results_list_fragment_0", com.jalrilia.trainingapps.helper.R.layout.search_map_results_list_fragment);
            sKeys.put("layout/training_log_header_0", com.jalrilia.trainingapps.helper.R.layout.training_log_header);
            sKeys.put("layout/training_log_item_0", com.jalrilia.trainingapps.helper.R.layout.training_log_item);
            sKeys.put("layout/trainings_empty_placeholder_0", com.jalrilia.trainingapps.helper.R.layout.trainings_empty_placeholder);
        }
    }
}
