package com.jalrilia.trainingapps.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for R.layout.playlist_details_statistics, the block that fragment_playlist_details
 * includes twice (include17, include2). No caller reads a view of it, so it holds only its root.
 */
public final class PlaylistDetailsStatisticsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private PlaylistDetailsStatisticsBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistDetailsStatisticsBinding bind(@NonNull View rootView) {
    // The root must be a ConstraintLayout or this cast throws ClassCastException.
    return new PlaylistDetailsStatisticsBinding((ConstraintLayout) rootView);
  }
}
