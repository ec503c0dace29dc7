/*
 * Holds typed references to the views of the fragment_video_multiplayers_coming_adapter layout.
 * Either inflate overload inflates that layout and hands its root to bind, which checks each view
 * in turn. bind also wraps one included sub-layout in its own binding. Every view, including the
 * guideline and the include, is required, so any missing view makes bind throw with that view's
 * name.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class FragmentVideoMultiplayersComingAdapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline11;

  @NonNull
  public final ImageView imageView12;

  /**
   * Binding for the included layout, not the included view itself; bind creates it from the view
   * found under include8.
   */
  @NonNull
  public final IncludeActivityStatisticsBlackBinding include8;

  @NonNull
  public final ImageView videoMultiComingAvatarImageView;

  @NonNull
  public final TextView videoMultiComingDateTextView;

  @NonNull
  public final TextView videoMultiComingNameTextView;

  @NonNull
  public final TextView videoMultiComingTitleTextView;

  @NonNull
  public final View view7;

  private FragmentVideoMultiplayersComingAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline11, @NonNull ImageView imageView12,
      @NonNull IncludeActivityStatisticsBlackBinding include8,
      @NonNull ImageView videoMultiComingAvatarImageView,
      @NonNull TextView videoMultiComingDateTextView, @NonNull TextView videoMultiComingNameTextView,
      @NonNull TextView videoMultiComingTitleTextView, @NonNull View view7) {
    this.rootView = rootView;
    this.guideline11 = guideline11;
    this.imageView12 = imageView12;
    this.include8 = include8;
    this.videoMultiComingAvatarImageView = videoMultiComingAvatarImageView;
    this.videoMultiComingDateTextView = videoMultiComingDateTextView;
    this.videoMultiComingNameTextView = videoMultiComingNameTextView;
    this.videoMultiComingTitleTextView = videoMultiComingTitleTextView;
    this.view7 = view7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoMultiplayersComingAdapterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent, so the root receives no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoMultiplayersComingAdapterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is passed false, so attachment happens only in the addView call below, and that
    // call needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_video_multiplayers_coming_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoMultiplayersComingAdapterBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id.
    int id;
    // Each lookup stores its id in id first, so when a check breaks out, id names the view that
    // was missing.
    missingId: {
      id = R.id.guideline11;
      Guideline guideline11 = (Guideline) rootView.findViewById(id);
      if (guideline11 == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = (ImageView) rootView.findViewById(id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.include8;
      // The local holds the include's root view, while binding_include8 below holds its binding;
      // only the binding is stored.
      View include8 = rootView.findViewById(id);
      if (include8 == null) {
        break missingId;
      }
      // Runs only after the include's root view is confirmed present; failures inside the nested
      // bind propagate.
      IncludeActivityStatisticsBlackBinding binding_include8 = IncludeActivityStatisticsBlackBinding.bind(include8);

      id = R.id.videoMultiComingAvatarImageView;
      ImageView videoMultiComingAvatarImageView = (ImageView) rootView.findViewById(id);
      if (videoMultiComingAvatarImageView == null) {
        break missingId;
      }

      id = R.id.videoMultiComingDateTextView;
      TextView videoMultiComingDateTextView = (TextView) rootView.findViewById(id);
      if (videoMultiComingDateTextView == null) {
        break missingId;
      }

      id = R.id.videoMultiComingNameTextView;
      TextView videoMultiComingNameTextView = (TextView) rootView.findViewById(id);
      if (videoMultiComingNameTextView == null) {
        break missingId;
      }

      id = R.id.videoMultiComingTitleTextView;
      TextView videoMultiComingTitleTextView = (TextView) rootView.findViewById(id);
      if (videoMultiComingTitleTextView == null) {
        break missingId;
      }

      id = R.id.view7;
      // A plain View, with no cast needed, and still required like every other view here.
      View view7 = rootView.findViewById(id);
      if (view7 == null) {
        break missingId;
      }

      // Reached only when all eight lookups are non-null; the root is cast to ConstraintLayout
      // here.
      return new FragmentVideoMultiplayersComingAdapterBinding((ConstraintLayout) rootView,
          guideline11, imageView12, binding_include8, videoMultiComingAvatarImageView,
          videoMultiComingDateTextView, videoMultiComingNameTextView, videoMultiComingTitleTextView,
          view7);
    }
    // The resource name of the failing id becomes the message of the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
