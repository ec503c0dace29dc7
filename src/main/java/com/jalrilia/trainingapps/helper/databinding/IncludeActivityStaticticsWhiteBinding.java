/*
 * Binds the include_activity_statictics_white layout: three groups of data TextView, ImageView and
 * unit TextView, four Guidelines and two plain Views become final fields beside the
 * ConstraintLayout root. Both inflate overloads end in bind, which looks up all fifteen children
 * in field order and builds the binding only when each is found. The first absent child ends the
 * search with a NullPointerException naming its resource, so callers never receive a binding with
 * a null field.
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

public final class IncludeActivityStaticticsWhiteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView averageInfoData;

  @NonNull
  public final ImageView averageInfoIcon;

  @NonNull
  public final TextView averageInfoUnit;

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

  /**
   * The four Guidelines only place other views within the ConstraintLayout, but bind still
   * requires each of them.
   */
  @NonNull
  public final Guideline guideline0;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline6;

  /**
   * line1 and line2 are typed as plain View, so any view class with that id satisfies bind.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  private IncludeActivityStaticticsWhiteBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView averageInfoData, @NonNull ImageView averageInfoIcon,
      @NonNull TextView averageInfoUnit, @NonNull TextView distance,
      @NonNull ImageView distanceIcon, @NonNull TextView distanceUnit, @NonNull TextView duration,
      @NonNull ImageView durationIcon, @NonNull TextView durationUnit, @NonNull Guideline guideline0,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2, @NonNull Guideline guideline6,
      @NonNull View line1, @NonNull View line2) {
    this.rootView = rootView;
    this.averageInfoData = averageInfoData;
    this.averageInfoIcon = averageInfoIcon;
    this.averageInfoUnit = averageInfoUnit;
    this.distance = distance;
    this.distanceIcon = distanceIcon;
    this.distanceUnit = distanceUnit;
    this.duration = duration;
    this.durationIcon = durationIcon;
    this.durationUnit = durationUnit;
    this.guideline0 = guideline0;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline6 = guideline6;
    this.line1 = line1;
    this.line2 = line2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeActivityStaticticsWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeActivityStaticticsWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the inflated root itself, which bind needs; the parent,
    // if given, only supplies LayoutParams. The manual addView then requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.include_activity_statictics_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeActivityStaticticsWhiteBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id is updated before each of the fifteen lookups, so after a break it names the failing
    // view; the lines after the block can be reached only through a break, as the block ends in a
    // return.
    missingId: {
      id = R.id.averageInfoData;
      TextView averageInfoData = rootView.findViewById(id);
      if (averageInfoData == null) {
        break missingId;
      }

      id = R.id.averageInfoIcon;
      ImageView averageInfoIcon = rootView.findViewById(id);
      if (averageInfoIcon == null) {
        break missingId;
      }

      id = R.id.averageInfoUnit;
      TextView averageInfoUnit = rootView.findViewById(id);
      if (averageInfoUnit == null) {
        break missingId;
      }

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

      // Resource ids carry underscores (guideline_0, line_1) while fields drop them, so a missing
      // guideline0 is reported as "<package>:id/guideline_0".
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

      id = R.id.guideline6;
      Guideline guideline6 = rootView.findViewById(id);
      if (guideline6 == null) {
        break missingId;
      }

      // line_1 and line_2 are the last two checks, so they are reported only when all thirteen
      // earlier views were found.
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

      // The cast requires rootView to be a ConstraintLayout; another root type throws
      // ClassCastException only after all lookups have succeeded.
      return new IncludeActivityStaticticsWhiteBinding((ConstraintLayout) rootView, averageInfoData,
          averageInfoIcon, averageInfoUnit, distance, distanceIcon, distanceUnit, duration,
          durationIcon, durationUnit, guideline0, guideline1, guideline2, guideline6, line1, line2);
    }
    // getResourceName returns the package:type/entry form, giving messages like "Missing required
    // view with ID: <package>:id/durationUnit".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
