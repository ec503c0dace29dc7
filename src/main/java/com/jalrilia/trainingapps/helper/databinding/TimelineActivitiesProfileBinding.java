/*
 * Holds typed references to the timeline_activities_profile layout: six TextViews under a
 * ConstraintLayout root. inflate creates the tree without attaching it, optionally adds it to a
 * parent, then calls bind. bind looks up the six views in order and, if all are present, returns
 * them through the private constructor. The first ID that returns null ends the search, and bind
 * throws a NullPointerException carrying that ID's resource name.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class TimelineActivitiesProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activitiesCountTextView;

  @NonNull
  public final TextView activitiesCountTitle;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final TextView distanceUnitTextView;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final TextView durationUnitTextView;

  /**
   * The constructor is private, so instances come only from bind, which passes only views that
   * were actually found.
   */
  private TimelineActivitiesProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activitiesCountTextView, @NonNull TextView activitiesCountTitle,
      @NonNull TextView distanceTextView, @NonNull TextView distanceUnitTextView,
      @NonNull TextView durationTextView, @NonNull TextView durationUnitTextView) {
    this.rootView = rootView;
    this.activitiesCountTextView = activitiesCountTextView;
    this.activitiesCountTitle = activitiesCountTitle;
    this.distanceTextView = distanceTextView;
    this.distanceUnitTextView = distanceUnitTextView;
    this.durationTextView = durationTextView;
    this.durationUnitTextView = durationUnitTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimelineActivitiesProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimelineActivitiesProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached means inflate returns the layout root, which is what bind needs even
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.timeline_activities_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimelineActivitiesProfileBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it names exactly the view that failed.
    int id;
    missingId: {
      // The lookups follow the field order, from activitiesCountTextView to durationUnitTextView,
      // so only the earliest missing view is reported.
      id = R.id.activitiesCountTextView;
      TextView activitiesCountTextView = rootView.findViewById(id);
      if (activitiesCountTextView == null) {
        break missingId;
      }

      id = R.id.activitiesCountTitle;
      TextView activitiesCountTitle = rootView.findViewById(id);
      if (activitiesCountTitle == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      TextView distanceTextView = rootView.findViewById(id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.distanceUnitTextView;
      TextView distanceUnitTextView = rootView.findViewById(id);
      if (distanceUnitTextView == null) {
        break missingId;
      }

      id = R.id.durationTextView;
      TextView durationTextView = rootView.findViewById(id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.durationUnitTextView;
      TextView durationUnitTextView = rootView.findViewById(id);
      if (durationUnitTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws.
      return new TimelineActivitiesProfileBinding((ConstraintLayout) rootView,
          activitiesCountTextView, activitiesCountTitle, distanceTextView, distanceUnitTextView,
          durationTextView, durationUnitTextView);
    }
    // Reached only through a break inside the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
