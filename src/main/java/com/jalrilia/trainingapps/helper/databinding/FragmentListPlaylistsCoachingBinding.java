/*
 * Binds the coaching playlists layout: a ConstraintLayout root with two Buttons, three TextViews,
 * a Guideline, a ProgressBar, a RecyclerView, a plain View and a nested ConstraintLayout. bind
 * looks each of the ten views up by id, in the order of the fields, and builds the binding only
 * when all are found. Both inflate overloads end in bind, so every instance made through them
 * passes the same checks.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class FragmentListPlaylistsCoachingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnFilterPlaylistsCoaching;

  /**
   * Typed as TextView, so the view with id button4 must be a TextView or a subclass of it; Button
   * is such a subclass, so either works.
   */
  @NonNull
  public final TextView button4;

  @NonNull
  public final Button buttonFavorites;

  /**
   * A Guideline is a ConstraintLayout helper that positions other views and draws nothing itself.
   */
  @NonNull
  public final Guideline guideline69;

  @NonNull
  public final TextView playlistCoachingTitle;

  @NonNull
  public final TextView playlistsCoachingFilterTitle;

  @NonNull
  public final ProgressBar playlistsCoachingLoader;

  @NonNull
  public final RecyclerView playlistsCoachingRecyclerView;

  @NonNull
  public final View shadow;

  /**
   * A nested ConstraintLayout found by id, separate from the private root.
   */
  @NonNull
  public final ConstraintLayout videosCoachingFilterToolbar;

  private FragmentListPlaylistsCoachingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnFilterPlaylistsCoaching, @NonNull TextView button4,
      @NonNull Button buttonFavorites, @NonNull Guideline guideline69,
      @NonNull TextView playlistCoachingTitle, @NonNull TextView playlistsCoachingFilterTitle,
      @NonNull ProgressBar playlistsCoachingLoader,
      @NonNull RecyclerView playlistsCoachingRecyclerView, @NonNull View shadow,
      @NonNull ConstraintLayout videosCoachingFilterToolbar) {
    this.rootView = rootView;
    this.btnFilterPlaylistsCoaching = btnFilterPlaylistsCoaching;
    this.button4 = button4;
    this.buttonFavorites = buttonFavorites;
    this.guideline69 = guideline69;
    this.playlistCoachingTitle = playlistCoachingTitle;
    this.playlistsCoachingFilterTitle = playlistsCoachingFilterTitle;
    this.playlistsCoachingLoader = playlistsCoachingLoader;
    this.playlistsCoachingRecyclerView = playlistsCoachingRecyclerView;
    this.shadow = shadow;
    this.videosCoachingFilterToolbar = videosCoachingFilterToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListPlaylistsCoachingBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; the caller adds getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListPlaylistsCoachingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. Passing true to the inflater would return the parent
    // rather than this root, so attaching is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_list_playlists_coaching, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListPlaylistsCoachingBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Each lookup writes id before calling findViewById. When a lookup returns null, the break
    // leaves id naming exactly that view, and later views are not searched.
    missingId: {
      id = R.id.btnFilterPlaylistsCoaching;
      Button btnFilterPlaylistsCoaching = rootView.findViewById(id);
      if (btnFilterPlaylistsCoaching == null) {
        break missingId;
      }

      id = R.id.button4;
      TextView button4 = rootView.findViewById(id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.buttonFavorites;
      Button buttonFavorites = rootView.findViewById(id);
      if (buttonFavorites == null) {
        break missingId;
      }

      id = R.id.guideline69;
      Guideline guideline69 = rootView.findViewById(id);
      if (guideline69 == null) {
        break missingId;
      }

      id = R.id.playlistCoachingTitle;
      TextView playlistCoachingTitle = rootView.findViewById(id);
      if (playlistCoachingTitle == null) {
        break missingId;
      }

      id = R.id.playlistsCoachingFilterTitle;
      TextView playlistsCoachingFilterTitle = rootView.findViewById(id);
      if (playlistsCoachingFilterTitle == null) {
        break missingId;
      }

      id = R.id.playlistsCoachingLoader;
      ProgressBar playlistsCoachingLoader = rootView.findViewById(id);
      if (playlistsCoachingLoader == null) {
        break missingId;
      }

      id = R.id.playlistsCoachingRecyclerView;
      RecyclerView playlistsCoachingRecyclerView = rootView.findViewById(id);
      if (playlistsCoachingRecyclerView == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = rootView.findViewById(id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.videosCoachingFilterToolbar;
      ConstraintLayout videosCoachingFilterToolbar = rootView.findViewById(id);
      if (videosCoachingFilterToolbar == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the root cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new FragmentListPlaylistsCoachingBinding((ConstraintLayout) rootView,
          btnFilterPlaylistsCoaching, button4, buttonFavorites, guideline69, playlistCoachingTitle,
          playlistsCoachingFilterTitle, playlistsCoachingLoader, playlistsCoachingRecyclerView,
          shadow, videosCoachingFilterToolbar);
    }
    // For example, if only shadow is missing, the first eight lookups pass, id is R.id.shadow, and
    // the message ends with the full resource name of shadow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
