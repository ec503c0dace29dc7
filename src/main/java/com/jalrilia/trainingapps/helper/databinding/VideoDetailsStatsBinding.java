/*
 * Binds the video_details_stats layout, which is built mostly from included sub-layouts. Five of
 * its fields are nested bindings, each made by handing the included view to that binding class's
 * own bind. include10 uses VideoDetailsHeaderCellBinding and videoDetailsIncludeHeaderMulti uses
 * VideoDetailsHeaderMultiCellBinding, so callers reach header title or badge text through those
 * nested objects. Binding runs depth first: each include's root is checked here, then its children
 * are checked by the nested bind before the next include is looked up.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class VideoDetailsStatsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the full header binding, so its views are reached as, for example,
   * include10.videoDetailsTitleTextView.
   */
  @NonNull
  public final VideoDetailsHeaderCellBinding include10;

  @NonNull
  public final IncludeVideoSportFlagBinding include13;

  @NonNull
  public final IncludeVideoStatisticsBinding include14;

  @NonNull
  public final ButtonsLikeCommentVideoBinding include15;

  @NonNull
  public final VideoDetailsHeaderMultiCellBinding videoDetailsIncludeHeaderMulti;

  @NonNull
  public final View view10;

  @NonNull
  public final View view11;

  private VideoDetailsStatsBinding(@NonNull ConstraintLayout rootView,
      @NonNull VideoDetailsHeaderCellBinding include10,
      @NonNull IncludeVideoSportFlagBinding include13,
      @NonNull IncludeVideoStatisticsBinding include14,
      @NonNull ButtonsLikeCommentVideoBinding include15,
      @NonNull VideoDetailsHeaderMultiCellBinding videoDetailsIncludeHeaderMulti,
      @NonNull View view10, @NonNull View view11) {
    this.rootView = rootView;
    this.include10 = include10;
    this.include13 = include13;
    this.include14 = include14;
    this.include15 = include15;
    this.videoDetailsIncludeHeaderMulti = videoDetailsIncludeHeaderMulti;
    this.view10 = view10;
    this.view11 = view11;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDetailsStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoDetailsStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root for bind; attaching is manual, so a true flag needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.video_details_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoDetailsStatsBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.include10;
      View include10 = rootView.findViewById(id);
      if (include10 == null) {
        break missingId;
      }
      // If the header include is present but one of its own children is missing,
      // VideoDetailsHeaderCellBinding.bind throws with that child's ID. The message may therefore
      // name a view that this class never looks up directly, such as textView23.
      VideoDetailsHeaderCellBinding binding_include10 = VideoDetailsHeaderCellBinding.bind(include10);

      id = R.id.include13;
      View include13 = rootView.findViewById(id);
      if (include13 == null) {
        break missingId;
      }
      IncludeVideoSportFlagBinding binding_include13 = IncludeVideoSportFlagBinding.bind(include13);

      id = R.id.include14;
      View include14 = rootView.findViewById(id);
      if (include14 == null) {
        break missingId;
      }
      IncludeVideoStatisticsBinding binding_include14 = IncludeVideoStatisticsBinding.bind(include14);

      id = R.id.include15;
      View include15 = rootView.findViewById(id);
      if (include15 == null) {
        break missingId;
      }
      ButtonsLikeCommentVideoBinding binding_include15 = ButtonsLikeCommentVideoBinding.bind(include15);

      id = R.id.videoDetailsIncludeHeaderMulti;
      View videoDetailsIncludeHeaderMulti = rootView.findViewById(id);
      if (videoDetailsIncludeHeaderMulti == null) {
        break missingId;
      }
      // The same rule applies to the multi header: its bind requires guideline23, textView28,
      // videoDetailsBadgeStateMultiTextView and view12 inside the included view.
      VideoDetailsHeaderMultiCellBinding binding_videoDetailsIncludeHeaderMulti = VideoDetailsHeaderMultiCellBinding.bind(videoDetailsIncludeHeaderMulti);

      id = R.id.view10;
      View view10 = rootView.findViewById(id);
      if (view10 == null) {
        break missingId;
      }

      id = R.id.view11;
      View view11 = rootView.findViewById(id);
      if (view11 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException before any
      // instance exists.
      return new VideoDetailsStatsBinding((ConstraintLayout) rootView, binding_include10,
          binding_include13, binding_include14, binding_include15,
          binding_videoDetailsIncludeHeaderMulti, view10, view11);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
