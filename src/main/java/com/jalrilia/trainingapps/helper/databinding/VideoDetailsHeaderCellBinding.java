/*
 * Binds the video_details_header_cell layout. Each inflate overload builds the view tree and
 * passes its root to bind. bind finds every child by ID, fails on the first one absent and returns
 * a holder whose fields are final. The includePillTimer subtree is itself wrapped by
 * PillMultiTimeBinding.bind, so callers reach its children through that nested binding rather than
 * through this class. Every field is checked before construction, so a successful bind yields no
 * null fields.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class VideoDetailsHeaderCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group cellMultiGroup;

  /**
   * Holds a nested binding, not a raw view; it is built from the view found under
   * R.id.includePillTimer.
   */
  @NonNull
  public final PillMultiTimeBinding includePillTimer;

  @NonNull
  public final TextView multiPlayersTitle;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final ImageView videoDetailsDifficultImageView;

  @NonNull
  public final ImageView videoDetailsIconUserImageView;

  @NonNull
  public final TextView videoDetailsNameUserTextView;

  @NonNull
  public final TextView videoDetailsTitleTextView;

  @NonNull
  public final View view22;

  private VideoDetailsHeaderCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group cellMultiGroup, @NonNull PillMultiTimeBinding includePillTimer,
      @NonNull TextView multiPlayersTitle, @NonNull TextView textView23,
      @NonNull ImageView videoDetailsDifficultImageView,
      @NonNull ImageView videoDetailsIconUserImageView,
      @NonNull TextView videoDetailsNameUserTextView, @NonNull TextView videoDetailsTitleTextView,
      @NonNull View view22) {
    this.rootView = rootView;
    this.cellMultiGroup = cellMultiGroup;
    this.includePillTimer = includePillTimer;
    this.multiPlayersTitle = multiPlayersTitle;
    this.textView23 = textView23;
    this.videoDetailsDifficultImageView = videoDetailsDifficultImageView;
    this.videoDetailsIconUserImageView = videoDetailsIconUserImageView;
    this.videoDetailsNameUserTextView = videoDetailsNameUserTextView;
    this.videoDetailsTitleTextView = videoDetailsTitleTextView;
    this.view22 = view22;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDetailsHeaderCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoDetailsHeaderCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes inflate return the layout's own root, which bind needs, while a
    // given parent still supplies layout params. Attaching is done here by hand, so a true flag
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.video_details_header_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoDetailsHeaderCellBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported.
    int id;
    // When a lookup fails, control leaves this block with id still holding the ID just searched.
    // For example, a missing textView23 leaves id equal to R.id.textView23, and the message below
    // ends with its resource name in the form package:id/textView23.
    missingId: {
      id = R.id.cellMultiGroup;
      Group cellMultiGroup = rootView.findViewById(id);
      if (cellMultiGroup == null) {
        break missingId;
      }

      id = R.id.includePillTimer;
      View includePillTimer = rootView.findViewById(id);
      if (includePillTimer == null) {
        break missingId;
      }
      // The nested bind runs only after the include's root has been found and before the later
      // lookups, so if it throws, that exception surfaces before multiPlayersTitle and the rest
      // are checked.
      PillMultiTimeBinding binding_includePillTimer = PillMultiTimeBinding.bind(includePillTimer);

      id = R.id.multiPlayersTitle;
      TextView multiPlayersTitle = rootView.findViewById(id);
      if (multiPlayersTitle == null) {
        break missingId;
      }

      id = R.id.textView23;
      TextView textView23 = rootView.findViewById(id);
      if (textView23 == null) {
        break missingId;
      }

      id = R.id.videoDetailsDifficultImageView;
      ImageView videoDetailsDifficultImageView = rootView.findViewById(id);
      if (videoDetailsDifficultImageView == null) {
        break missingId;
      }

      id = R.id.videoDetailsIconUserImageView;
      ImageView videoDetailsIconUserImageView = rootView.findViewById(id);
      if (videoDetailsIconUserImageView == null) {
        break missingId;
      }

      id = R.id.videoDetailsNameUserTextView;
      TextView videoDetailsNameUserTextView = rootView.findViewById(id);
      if (videoDetailsNameUserTextView == null) {
        break missingId;
      }

      id = R.id.videoDetailsTitleTextView;
      TextView videoDetailsTitleTextView = rootView.findViewById(id);
      if (videoDetailsTitleTextView == null) {
        break missingId;
      }

      id = R.id.view22;
      View view22 = rootView.findViewById(id);
      if (view22 == null) {
        break missingId;
      }

      // The cast requires the root view to be a ConstraintLayout; any other type gives a
      // ClassCastException here rather than the missing-view exception.
      return new VideoDetailsHeaderCellBinding((ConstraintLayout) rootView, cellMultiGroup,
          binding_includePillTimer, multiPlayersTitle, textView23, videoDetailsDifficultImageView,
          videoDetailsIconUserImageView, videoDetailsNameUserTextView, videoDetailsTitleTextView,
          view22);
    }
    // Turns the failed integer ID into its package:type/entry resource name so the message
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
