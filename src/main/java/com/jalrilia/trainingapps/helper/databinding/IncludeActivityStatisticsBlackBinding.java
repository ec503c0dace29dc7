/*
 * Looks up fifteen child views of the include_activity_statistics_black layout once and keeps them
 * in public final fields, along with the root itself, so callers reach them without repeated
 * findViewById calls. Either inflate overload builds the layout and hands its root to bind, while
 * bind alone wraps a root that already exists. bind checks every id in a fixed order and throws on
 * the first one it can't find, so a constructed instance holds no null view. The root must be a
 * ConstraintLayout, because bind casts it.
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

public final class IncludeActivityStatisticsBlackBinding implements ViewBinding {
  /**
   * Root of the bound layout, returned by getRoot; it is the same object that bind stores in
   * includeActivityStatisticConstrainteLayout.
   */
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView averageInfoDataOnYellow;

  @NonNull
  public final ImageView averageInfoIconOnYellow;

  @NonNull
  public final TextView averageInfoUnitOnYellow;

  @NonNull
  public final TextView distanceOnYellow;

  @NonNull
  public final ImageView distanceOnYellowIcon;

  @NonNull
  public final TextView distanceUnitOnYellow;

  @NonNull
  public final ImageView durationIcon;

  @NonNull
  public final TextView durationOnYellow;

  @NonNull
  public final TextView durationUnitOnYellow;

  @NonNull
  public final Guideline guideline0;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline6;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it and getRoot() return the
   * same object.
   */
  @NonNull
  public final ConstraintLayout includeActivityStatisticConstrainteLayout;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  /**
   * Private so that instances come only from bind, which has already checked that no argument is
   * null.
   */
  private IncludeActivityStatisticsBlackBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView averageInfoDataOnYellow, @NonNull ImageView averageInfoIconOnYellow,
      @NonNull TextView averageInfoUnitOnYellow, @NonNull TextView distanceOnYellow,
      @NonNull ImageView distanceOnYellowIcon, @NonNull TextView distanceUnitOnYellow,
      @NonNull ImageView durationIcon, @NonNull TextView durationOnYellow,
      @NonNull TextView durationUnitOnYellow, @NonNull Guideline guideline0,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2, @NonNull Guideline guideline6,
      @NonNull ConstraintLayout includeActivityStatisticConstrainteLayout, @NonNull View line1,
      @NonNull View line2) {
    this.rootView = rootView;
    this.averageInfoDataOnYellow = averageInfoDataOnYellow;
    this.averageInfoIconOnYellow = averageInfoIconOnYellow;
    this.averageInfoUnitOnYellow = averageInfoUnitOnYellow;
    this.distanceOnYellow = distanceOnYellow;
    this.distanceOnYellowIcon = distanceOnYellowIcon;
    this.distanceUnitOnYellow = distanceUnitOnYellow;
    this.durationIcon = durationIcon;
    this.durationOnYellow = durationOnYellow;
    this.durationUnitOnYellow = durationUnitOnYellow;
    this.guideline0 = guideline0;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline6 = guideline6;
    this.includeActivityStatisticConstrainteLayout = includeActivityStatisticConstrainteLayout;
    this.line1 = line1;
    this.line2 = line2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeActivityStatisticsBlackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout params from a parent, so the
    // caller must add it to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeActivityStatisticsBlackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent while still returning the inflated root, not parent, which is the view bind expects;
    // attaching by hand below does the rest.
    View root = inflater.inflate(R.layout.include_activity_statistics_black, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeActivityStatisticsBlackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the missing view; for
    // example, if line_1 is absent, every earlier check has passed and id holds R.id.line_1.
    missingId: {
      id = R.id.averageInfoDataOnYellow;
      TextView averageInfoDataOnYellow = rootView.findViewById(id);
      if (averageInfoDataOnYellow == null) {
        break missingId;
      }

      id = R.id.averageInfoIconOnYellow;
      ImageView averageInfoIconOnYellow = rootView.findViewById(id);
      if (averageInfoIconOnYellow == null) {
        break missingId;
      }

      id = R.id.averageInfoUnitOnYellow;
      TextView averageInfoUnitOnYellow = rootView.findViewById(id);
      if (averageInfoUnitOnYellow == null) {
        break missingId;
      }

      id = R.id.distanceOnYellow;
      TextView distanceOnYellow = rootView.findViewById(id);
      if (distanceOnYellow == null) {
        break missingId;
      }

      id = R.id.distanceOnYellowIcon;
      ImageView distanceOnYellowIcon = rootView.findViewById(id);
      if (distanceOnYellowIcon == null) {
        break missingId;
      }

      id = R.id.distanceUnitOnYellow;
      TextView distanceUnitOnYellow = rootView.findViewById(id);
      if (distanceUnitOnYellow == null) {
        break missingId;
      }

      id = R.id.durationIcon;
      ImageView durationIcon = rootView.findViewById(id);
      if (durationIcon == null) {
        break missingId;
      }

      id = R.id.durationOnYellow;
      TextView durationOnYellow = rootView.findViewById(id);
      if (durationOnYellow == null) {
        break missingId;
      }

      id = R.id.durationUnitOnYellow;
      TextView durationUnitOnYellow = rootView.findViewById(id);
      if (durationUnitOnYellow == null) {
        break missingId;
      }

      // The ids guideline_0, guideline_1, guideline_2, line_1 and line_2 carry underscores that
      // their fields drop, while guideline6 has none in either name.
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

      // No lookup and no null check here: the root fills this field directly, and the cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout includeActivityStatisticConstrainteLayout = (ConstraintLayout) rootView;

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

      // Reached only when all fifteen lookups found a view, so every argument is non-null.
      return new IncludeActivityStatisticsBlackBinding((ConstraintLayout) rootView,
          averageInfoDataOnYellow, averageInfoIconOnYellow, averageInfoUnitOnYellow,
          distanceOnYellow, distanceOnYellowIcon, distanceUnitOnYellow, durationIcon,
          durationOnYellow, durationUnitOnYellow, guideline0, guideline1, guideline2,
          guideline6, includeActivityStatisticConstrainteLayout, line1, line2);
    }
    // Runs only after a break; getResourceName turns the int id into its full resource name, so
    // the message shows a readable name instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks one of these ids fails here at bind time, with its name in the message,
    // rather than later at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
