/*
 * Gives typed access to the views of include_schedule_video_statistics, whose fields hold text,
 * icon and unit views for distance, duration and elevation, plus guidelines and two line views.
 * inflate builds the view tree from the layout and passes its root to bind, and bind can also be
 * called directly on a tree inflated elsewhere. bind looks up each required child by id in a fixed
 * order. It either returns a fully populated binding or throws naming the first missing id, so no
 * field of a returned binding is null.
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

/**
 * Holds only the references resolved at bind time in final fields, and never queries the tree
 * again, so views swapped into the layout later are not reflected.
 */
public final class IncludeScheduleVideoStatisticsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView; bind assigns the root to both.
   */
  @NonNull
  public final ConstraintLayout cellVideoStatistique;

  @NonNull
  public final TextView distance;

  @NonNull
  public final ImageView distanceIcon;

  @NonNull
  public final TextView distanceUnit;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView durationIcon;

  @NonNull
  public final TextView durationUnit;

  @NonNull
  public final TextView elevationAscent;

  @NonNull
  public final ImageView elevationIcon;

  @NonNull
  public final TextView elevationUnit;

  @NonNull
  public final Guideline guideline0;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  private IncludeScheduleVideoStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cellVideoStatistique, @NonNull TextView distance,
      @NonNull ImageView distanceIcon, @NonNull TextView distanceUnit, @NonNull TextView duration,
      @NonNull ImageView durationIcon, @NonNull TextView durationUnit,
      @NonNull TextView elevationAscent, @NonNull ImageView elevationIcon,
      @NonNull TextView elevationUnit, @NonNull Guideline guideline0, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull Guideline guideline4, @NonNull View line1,
      @NonNull View line2) {
    this.rootView = rootView;
    this.cellVideoStatistique = cellVideoStatistique;
    this.distance = distance;
    this.distanceIcon = distanceIcon;
    this.distanceUnit = distanceUnit;
    this.duration = duration;
    this.durationIcon = durationIcon;
    this.durationUnit = durationUnit;
    this.elevationAscent = elevationAscent;
    this.elevationIcon = elevationIcon;
    this.elevationUnit = elevationUnit;
    this.guideline0 = guideline0;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline4 = guideline4;
    this.line1 = line1;
    this.line2 = line2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeScheduleVideoStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching, so the root lacks layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeScheduleVideoStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // parent; a given parent still supplies layout params. Attaching afterwards needs a non-null
    // parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.include_schedule_video_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so if bind throws, the new root has already been added to
    // parent and stays there.
    return bind(root);
  }

  @NonNull
  public static IncludeScheduleVideoStatisticsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type fails with ClassCastException
      // before any id is checked.
      ConstraintLayout cellVideoStatistique = (ConstraintLayout) rootView;

      // Each required lookup assigns id first, so a break leaves the failing id in place for the
      // error message below.
      id = R.id.distance;
      TextView distance = rootView.findViewById(id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.distanceIcon;
      ImageView distanceIcon = rootView.findViewById(id);
      if (distanceIcon == null) {
        break missingId;
      }

      id = R.id.distanceUnit;
      TextView distanceUnit = rootView.findViewById(id);
      if (distanceUnit == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = rootView.findViewById(id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.durationIcon;
      ImageView durationIcon = rootView.findViewById(id);
      if (durationIcon == null) {
        break missingId;
      }

      id = R.id.durationUnit;
      TextView durationUnit = rootView.findViewById(id);
      if (durationUnit == null) {
        break missingId;
      }

      id = R.id.elevationAscent;
      TextView elevationAscent = rootView.findViewById(id);
      if (elevationAscent == null) {
        break missingId;
      }

      id = R.id.elevationIcon;
      ImageView elevationIcon = rootView.findViewById(id);
      if (elevationIcon == null) {
        break missingId;
      }

      id = R.id.elevationUnit;
      TextView elevationUnit = rootView.findViewById(id);
      if (elevationUnit == null) {
        break missingId;
      }

      // Resource ids here use underscores (guideline_0, line_1) while the fields use camel case,
      // so search the layout for the underscored form.
      id = R.id.guideline_0;
      Guideline guideline0 = rootView.findViewById(id);
      if (guideline0 == null) {
        break missingId;
      }

      id = R.id.guideline_1;
      Guideline guideline1 = rootView.findViewById(id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline_2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline_4;
      Guideline guideline4 = rootView.findViewById(id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.line_1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line_2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      return new IncludeScheduleVideoStatisticsBinding((ConstraintLayout) rootView,
          cellVideoStatistique, distance, distanceIcon, distanceUnit, duration, durationIcon,
          durationUnit, elevationAscent, elevationIcon, elevationUnit, guideline0, guideline1,
          guideline2, guideline4, line1, line2);
    }
    // Reached only via break, with id holding the first missing view's resource. For example, a
    // tree that has every view except line_2 yields a message ending in the full name of that
    // resource, in the package:id/line_2 form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
