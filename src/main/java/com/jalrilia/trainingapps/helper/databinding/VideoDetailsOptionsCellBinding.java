/*
 * Binds the video_details_options_cell layout, whose children include containers, buttons and
 * title texts for favorites, download and share, plus two guidelines. inflate creates the tree and
 * passes its root to bind. bind resolves all fourteen children by ID in a fixed order and stops at
 * the first absent one. The constructor stores them with the root in final fields. Every field is
 * checked before construction, so a returned instance never holds null.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class VideoDetailsOptionsCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so only View methods, such as setting a click listener or visibility,
   * are available without a cast.
   */
  @NonNull
  public final View downloadButtonView;

  @NonNull
  public final View favoriteButtonView;

  @NonNull
  public final Guideline guideline54;

  @NonNull
  public final Guideline guideline55;

  @NonNull
  public final View shareButtonView;

  /**
   * The favorite and share actions each have an ImageButton here. No ImageButton is bound for
   * download, which is reached through downloadButtonView and videoDetailsDownloadContainer.
   */
  @NonNull
  public final ImageButton videoDetailsAddFavorisButton;

  @NonNull
  public final ConstraintLayout videoDetailsDownloadContainer;

  @NonNull
  public final TextView videoDetailsDownloadTitleTextView;

  @NonNull
  public final TextView videoDetailsFavTitleTextview;

  @NonNull
  public final ConstraintLayout videoDetailsFavoritesContainer;

  /**
   * Found by ID like any child. findViewById also matches the root itself, so if the root carried
   * this ID, both this field and rootView would point to one view.
   */
  @NonNull
  public final ConstraintLayout videoDetailsOptionsCellConstraintsLayout;

  @NonNull
  public final ImageButton videoDetailsShareButton;

  @NonNull
  public final ConstraintLayout videoDetailsShareContainer;

  @NonNull
  public final TextView videoDetailsShareTitleTextView;

  private VideoDetailsOptionsCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull View downloadButtonView, @NonNull View favoriteButtonView,
      @NonNull Guideline guideline54, @NonNull Guideline guideline55, @NonNull View shareButtonView,
      @NonNull ImageButton videoDetailsAddFavorisButton,
      @NonNull ConstraintLayout videoDetailsDownloadContainer,
      @NonNull TextView videoDetailsDownloadTitleTextView,
      @NonNull TextView videoDetailsFavTitleTextview,
      @NonNull ConstraintLayout videoDetailsFavoritesContainer,
      @NonNull ConstraintLayout videoDetailsOptionsCellConstraintsLayout,
      @NonNull ImageButton videoDetailsShareButton,
      @NonNull ConstraintLayout videoDetailsShareContainer,
      @NonNull TextView videoDetailsShareTitleTextView) {
    this.rootView = rootView;
    this.downloadButtonView = downloadButtonView;
    this.favoriteButtonView = favoriteButtonView;
    this.guideline54 = guideline54;
    this.guideline55 = guideline55;
    this.shareButtonView = shareButtonView;
    this.videoDetailsAddFavorisButton = videoDetailsAddFavorisButton;
    this.videoDetailsDownloadContainer = videoDetailsDownloadContainer;
    this.videoDetailsDownloadTitleTextView = videoDetailsDownloadTitleTextView;
    this.videoDetailsFavTitleTextview = videoDetailsFavTitleTextview;
    this.videoDetailsFavoritesContainer = videoDetailsFavoritesContainer;
    this.videoDetailsOptionsCellConstraintsLayout = videoDetailsOptionsCellConstraintsLayout;
    this.videoDetailsShareButton = videoDetailsShareButton;
    this.videoDetailsShareContainer = videoDetailsShareContainer;
    this.videoDetailsShareTitleTextView = videoDetailsShareTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDetailsOptionsCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoDetailsOptionsCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root for bind, while a given parent
    // still supplies layout params. Attaching happens by hand, so a true flag requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.video_details_options_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoDetailsOptionsCellBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported.
    int id;
    // Each lookup first stores its ID in id, so a break reports exactly the view that failed. For
    // example, if every view up to videoDetailsFavTitleTextview is found but
    // videoDetailsFavoritesContainer is missing, id holds R.id.videoDetailsFavoritesContainer when
    // the break runs.
    missingId: {
      id = R.id.downloadButtonView;
      View downloadButtonView = rootView.findViewById(id);
      if (downloadButtonView == null) {
        break missingId;
      }

      id = R.id.favoriteButtonView;
      View favoriteButtonView = rootView.findViewById(id);
      if (favoriteButtonView == null) {
        break missingId;
      }

      id = R.id.guideline54;
      Guideline guideline54 = rootView.findViewById(id);
      if (guideline54 == null) {
        break missingId;
      }

      id = R.id.guideline55;
      Guideline guideline55 = rootView.findViewById(id);
      if (guideline55 == null) {
        break missingId;
      }

      id = R.id.shareButtonView;
      View shareButtonView = rootView.findViewById(id);
      if (shareButtonView == null) {
        break missingId;
      }

      id = R.id.videoDetailsAddFavorisButton;
      ImageButton videoDetailsAddFavorisButton = rootView.findViewById(id);
      if (videoDetailsAddFavorisButton == null) {
        break missingId;
      }

      id = R.id.videoDetailsDownloadContainer;
      // findViewById is generic and the result type is taken from this assignment, so a view with
      // this ID but of another type causes a ClassCastException here rather than a null.
      ConstraintLayout videoDetailsDownloadContainer = rootView.findViewById(id);
      if (videoDetailsDownloadContainer == null) {
        break missingId;
      }

      id = R.id.videoDetailsDownloadTitleTextView;
      TextView videoDetailsDownloadTitleTextView = rootView.findViewById(id);
      if (videoDetailsDownloadTitleTextView == null) {
        break missingId;
      }

      id = R.id.videoDetailsFavTitleTextview;
      TextView videoDetailsFavTitleTextview = rootView.findViewById(id);
      if (videoDetailsFavTitleTextview == null) {
        break missingId;
      }

      id = R.id.videoDetailsFavoritesContainer;
      ConstraintLayout videoDetailsFavoritesContainer = rootView.findViewById(id);
      if (videoDetailsFavoritesContainer == null) {
        break missingId;
      }

      id = R.id.videoDetailsOptionsCellConstraintsLayout;
      ConstraintLayout videoDetailsOptionsCellConstraintsLayout = rootView.findViewById(id);
      if (videoDetailsOptionsCellConstraintsLayout == null) {
        break missingId;
      }

      id = R.id.videoDetailsShareButton;
      ImageButton videoDetailsShareButton = rootView.findViewById(id);
      if (videoDetailsShareButton == null) {
        break missingId;
      }

      id = R.id.videoDetailsShareContainer;
      ConstraintLayout videoDetailsShareContainer = rootView.findViewById(id);
      if (videoDetailsShareContainer == null) {
        break missingId;
      }

      id = R.id.videoDetailsShareTitleTextView;
      TextView videoDetailsShareTitleTextView = rootView.findViewById(id);
      if (videoDetailsShareTitleTextView == null) {
        break missingId;
      }

      // The cast requires the root view to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new VideoDetailsOptionsCellBinding((ConstraintLayout) rootView, downloadButtonView,
          favoriteButtonView, guideline54, guideline55, shareButtonView,
          videoDetailsAddFavorisButton, videoDetailsDownloadContainer,
          videoDetailsDownloadTitleTextView, videoDetailsFavTitleTextview,
          videoDetailsFavoritesContainer, videoDetailsOptionsCellConstraintsLayout,
          videoDetailsShareButton, videoDetailsShareContainer, videoDetailsShareTitleTextView);
    }
    // The message names only the first missing view. Views further down may also be absent,
    // because the lookups stop at the break and never reach them.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
