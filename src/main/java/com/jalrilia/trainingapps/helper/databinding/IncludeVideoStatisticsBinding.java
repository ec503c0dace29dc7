/*
 * Turns the include_video_statistics layout into typed, non-null view references so callers avoid
 * repeated lookups. Either inflate overload builds the view tree and hands its root to bind. bind
 * resolves each child id in a fixed order and passes the results to the private constructor. bind
 * can also be called directly on a tree inflated elsewhere. The binding only stores final
 * references set once, so it always points at the tree it was bound to and never queries it again.
 * A missing child stops binding with a NullPointerException that names the first absent id.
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
 * Implements the androidx ViewBinding contract, whose one required method is getRoot returning the
 * top view of the bound tree.
 */
public final class IncludeVideoStatisticsBinding implements ViewBinding {
  /**
   * Top of the bound tree, exposed through getRoot. bind casts it to ConstraintLayout, so the
   * layout's root element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView averageInfoData;

  @NonNull
  public final ImageView averageInfoIcon;

  @NonNull
  public final TextView averageInfoUnit;

  /**
   * Holds the same object as rootView. bind assigns the cast root here instead of finding a child
   * by id.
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

  /**
   * The five guidelines and three line views are required like every other field, so bind fails if
   * the layout drops any of them.
   */
  @NonNull
  public final Guideline guideline0;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so each public
   * field is non-null for the binding's lifetime.
   */
  private IncludeVideoStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView averageInfoData, @NonNull ImageView averageInfoIcon,
      @NonNull TextView averageInfoUnit, @NonNull ConstraintLayout cellVideoStatistique,
      @NonNull TextView distance, @NonNull ImageView distanceIcon, @NonNull TextView distanceUnit,
      @NonNull TextView duration, @NonNull ImageView durationIcon, @NonNull TextView durationUnit,
      @NonNull TextView elevationAscent, @NonNull ImageView elevationIcon,
      @NonNull TextView elevationUnit, @NonNull Guideline guideline0, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull Guideline guideline3, @NonNull Guideline guideline4,
      @NonNull View line1, @NonNull View line2, @NonNull View line3) {
    this.rootView = rootView;
    this.averageInfoData = averageInfoData;
    this.averageInfoIcon = averageInfoIcon;
    this.averageInfoUnit = averageInfoUnit;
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
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
  }

  /**
   * Returns the stored reference itself, so changes made through it show in the live tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_* attributes on the root get no parent layout params.
   * The caller adds the returned root to a hierarchy itself.
   */
  @NonNull
  public static IncludeVideoStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeVideoStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned View is the layout's own root and
    // not parent. Passing parent still lets the inflater build layout params for the root from its
    // layout_* attributes.
    View root = inflater.inflate(R.layout.include_video_statistics, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a ConstraintLayout containing views with all of these ids,
   * whoever inflated it.
   */
  @NonNull
  public static IncludeVideoStatisticsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Ids are checked in declaration order, so only the first missing one is reported. If both
    // distance and line_3 were absent, the message would name distance.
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

      // The cast runs after the first three lookups. A root that is not a ConstraintLayout
      // therefore throws ClassCastException only when averageInfoData, averageInfoIcon and
      // averageInfoUnit were all found.
      ConstraintLayout cellVideoStatistique = (ConstraintLayout) rootView;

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

      // The resource ids use underscores (guideline_0, line_1) while the fields drop them, so an
      // error message shows the underscored name.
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

      id = R.id.guideline_3;
      Guideline guideline3 = rootView.findViewById(id);
      if (guideline3 == null) {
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

      id = R.id.line_3;
      View line3 = rootView.findViewById(id);
      if (line3 == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The root is cast a second time for the
      // private rootView field.
      return new IncludeVideoStatisticsBinding((ConstraintLayout) rootView, averageInfoData,
          averageInfoIcon, averageInfoUnit, cellVideoStatistique, distance, distanceIcon,
          distanceUnit, duration, durationIcon, durationUnit, elevationAscent, elevationIcon,
          elevationUnit, guideline0, guideline1, guideline2, guideline3, guideline4, line1, line2,
          line3);
    }
    // getResourceName yields the package:type/entry form of the id, so the message identifies the
    // exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches this exception, so it propagates to whichever inflate or bind caller
    // started the binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
