/*
 * Binds the playlist list layout, whose root is a CoordinatorLayout holding a ProgressBar and a
 * RecyclerView. bind finds the two children by id and reuses the root itself as
 * listPlaylistParent, so that field and getRoot() return the same object.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class FragmentListPlaylistsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout listPlaylistParent;

  @NonNull
  public final ProgressBar listPlaylistsLoader;

  @NonNull
  public final RecyclerView listPlaylistsRecyclerView;

  private FragmentListPlaylistsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout listPlaylistParent, @NonNull ProgressBar listPlaylistsLoader,
      @NonNull RecyclerView listPlaylistsRecyclerView) {
    this.rootView = rootView;
    this.listPlaylistParent = listPlaylistParent;
    this.listPlaylistsLoader = listPlaylistsLoader;
    this.listPlaylistsRecyclerView = listPlaylistsRecyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListPlaylistsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListPlaylistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for its layout parameters without attaching. If attachToParent is
    // true, the root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_list_playlists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListPlaylistsBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      // listPlaylistParent is not looked up: the root view is cast and used directly. No
      // missing-view check covers it, and a root of another type throws ClassCastException here,
      // before any lookup.
      CoordinatorLayout listPlaylistParent = (CoordinatorLayout) rootView;

      id = R.id.listPlaylistsLoader;
      ProgressBar listPlaylistsLoader = rootView.findViewById(id);
      if (listPlaylistsLoader == null) {
        break missingId;
      }

      id = R.id.listPlaylistsRecyclerView;
      RecyclerView listPlaylistsRecyclerView = rootView.findViewById(id);
      if (listPlaylistsRecyclerView == null) {
        break missingId;
      }

      return new FragmentListPlaylistsBinding((CoordinatorLayout) rootView, listPlaylistParent,
          listPlaylistsLoader, listPlaylistsRecyclerView);
    }
    // Reached only by a break, with id naming the lookup that returned null; getResourceName
    // renders it as a full resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
