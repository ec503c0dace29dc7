/*
 * Wraps the inflated video_details_coaching_cell layout in an object that holds direct references
 * to its child views, so callers avoid repeated findViewById calls. Either inflate overload
 * creates the view tree and hands its root to bind. bind can also be called on a view inflated
 * elsewhere. It looks up each child by ID, wraps the optional include12 subtree in its own binding
 * and builds the instance. The fields are final, so the references never change after
 * construction, and getRoot returns the top ConstraintLayout.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class VideoDetailsCoachingCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * May be null, because bind stores null here when no view with this ID exists under the root, so
   * callers must check it before reaching into the nested binding.
   */
  @Nullable
  public final IncludeVideoCoachingStatisticsWhiteBinding include12;

  @NonNull
  public final LinearLayout testContainer;

  @NonNull
  public final ImageView videoDetailsQualityImageView;

  @NonNull
  public final ImageView videoDetailsTrainingImageView;

  @NonNull
  public final View view8;

  private VideoDetailsCoachingCellBinding(@NonNull ConstraintLayout rootView,
      @Nullable IncludeVideoCoachingStatisticsWhiteBinding include12,
      @NonNull LinearLayout testContainer, @NonNull ImageView videoDetailsQualityImageView,
      @NonNull ImageView videoDetailsTrainingImageView, @NonNull View view8) {
    this.rootView = rootView;
    this.include12 = include12;
    this.testContainer = testContainer;
    this.videoDetailsQualityImageView = videoDetailsQualityImageView;
    this.videoDetailsTrainingImageView = videoDetailsTrainingImageView;
    this.view8 = view8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDetailsCoachingCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the new root receives no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoDetailsCoachingCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes inflate return the layout's own root rather than the parent,
    // which is the view bind needs; a given parent still supplies layout params. Attaching is then
    // done by hand, so a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.video_details_coaching_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoDetailsCoachingCellBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported.
    int id;
    missingId: {
      View include12;
      id = R.id.include12;
      include12 = rootView.findViewById(id);
      IncludeVideoCoachingStatisticsWhiteBinding binding_include12;
      // Unlike the other children, an absent include12 does not break out of the block, so a
      // layout without it still binds and only the nested binding is null.
      if (include12 != null) {
        binding_include12 = IncludeVideoCoachingStatisticsWhiteBinding.bind(include12);
      } else {
        binding_include12 = null;
      }

      id = R.id.testContainer;
      LinearLayout testContainer = rootView.findViewById(id);
      if (testContainer == null) {
        break missingId;
      }

      id = R.id.videoDetailsQualityImageView;
      ImageView videoDetailsQualityImageView = rootView.findViewById(id);
      if (videoDetailsQualityImageView == null) {
        break missingId;
      }

      id = R.id.videoDetailsTrainingImageView;
      ImageView videoDetailsTrainingImageView = rootView.findViewById(id);
      if (videoDetailsTrainingImageView == null) {
        break missingId;
      }

      id = R.id.view8;
      View view8 = rootView.findViewById(id);
      if (view8 == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other type raises
      // ClassCastException here instead of the missing-view exception.
      return new VideoDetailsCoachingCellBinding((ConstraintLayout) rootView, binding_include12,
          testContainer, videoDetailsQualityImageView, videoDetailsTrainingImageView, view8);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
