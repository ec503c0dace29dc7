/*
 * The views are final fields, filled once by the subclass constructor in the parameter order of
 * the constructor below. mViewModel is written only through the subclass's setViewModel and read
 * back by getViewModel.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.jalrilia.trainingapps.helper.fragment.browse.BrowseSoloViewModel;

/**
 * Binding for fragment_browse_play_list: the favourites button, the two playlist lists and their
 * "see more" buttons; the browse view model is its variable.
 */
public abstract class FragmentBrowsePlayListBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonFavorites;

  @NonNull
  public final Button playlistAllSeeMore;

  @NonNull
  public final Button playlistAllSeeMoreRecommended;

  @NonNull
  public final RecyclerView recyclerViewAllPlaylist;

  @NonNull
  public final RecyclerView recyclerViewPlaylistRecommended;

  @Bindable
  protected BrowseSoloViewModel mViewModel;

  /**
   * The three buttons share a type, so swapping their order would still compile but would bind the
   * wrong views.
   */
  protected FragmentBrowsePlayListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonFavorites, Button playlistAllSeeMore, Button playlistAllSeeMoreRecommended,
      RecyclerView recyclerViewAllPlaylist, RecyclerView recyclerViewPlaylistRecommended) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonFavorites = buttonFavorites;
    this.playlistAllSeeMore = playlistAllSeeMore;
    this.playlistAllSeeMoreRecommended = playlistAllSeeMoreRecommended;
    this.recyclerViewAllPlaylist = recyclerViewAllPlaylist;
    this.recyclerViewPlaylistRecommended = recyclerViewPlaylistRecommended;
  }

  public abstract void setViewModel(@Nullable BrowseSoloViewModel viewModel);

  @Nullable
  public BrowseSoloViewModel getViewModel() {
    // This stays null until a view model is set.
    return mViewModel;
  }
}
