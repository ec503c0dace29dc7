/*
 * Binds include_timeline_interval, exposing a container, an image and a nested statistics binding.
 * bind looks up each required child and wraps the statistics view with
 * IncludeActivityStatisticsBlackBinding. It throws with the first missing id, and inflate creates
 * the tree and delegates to bind.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class IncludeTimelineIntervalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by R.id.container, so it is the same object as rootView only if the root itself
   * carries that id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView intervalModeImage;

  /**
   * Holds the nested binding built from the view found under R.id.statistics, not the raw View.
   */
  @NonNull
  public final IncludeActivityStatisticsBlackBinding statistics;

  private IncludeTimelineIntervalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView intervalModeImage,
      @NonNull IncludeActivityStatisticsBlackBinding statistics) {
    this.rootView = rootView;
    this.container = container;
    this.intervalModeImage = intervalModeImage;
    this.statistics = statistics;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTimelineIntervalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeTimelineIntervalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; attaching happens separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.include_timeline_interval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeTimelineIntervalBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.intervalModeImage;
      ImageView intervalModeImage = rootView.findViewById(id);
      if (intervalModeImage == null) {
        break missingId;
      }

      id = R.id.statistics;
      // Only existence is checked here; the statistics view's own children are resolved by the
      // nested bind.
      View statistics = rootView.findViewById(id);
      if (statistics == null) {
        break missingId;
      }
      IncludeActivityStatisticsBlackBinding binding_statistics = IncludeActivityStatisticsBlackBinding.bind(statistics);

      // The root is cast only here, after every required child was found; a root of another type
      // throws ClassCastException at this point.
      return new IncludeTimelineIntervalBinding((ConstraintLayout) rootView, container,
          intervalModeImage, binding_statistics);
    }
    // Reached via break. For example, a tree lacking intervalModeImage leaves id at
    // R.id.intervalModeImage, which becomes the full resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
