/*
 * Binds the include_video_statistics_yellow layout to sixteen typed view fields. inflate produces
 * the tree, and bind finds each id in order and fills the private constructor. The fields, their
 * types and the lookup order are identical to IncludeVideoStatisticsMiniBinding, so code using one
 * can switch to the other by changing only the class. The two layouts must still each define all
 * sixteen ids. Failure on any id raises a NullPointerException naming it.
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
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class IncludeVideoStatisticsYellowBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept for getRoot. Both the constructor parameter and this field
   * require a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Container ids here follow the same names as in the mini binding, including ascendContainer for
   * the elevation group.
   */
  @NonNull
  public final ConstraintLayout ascendContainer;

  @NonNull
  public final ConstraintLayout averageInfoContainer;

  @NonNull
  public final TextView averageInfoData;

  @NonNull
  public final ImageView averageInfoIcon;

  @NonNull
  public final TextView averageInfoUnit;

  @NonNull
  public final TextView distance;

  @NonNull
  public final ConstraintLayout distanceContainer;

  @NonNull
  public final ImageView distanceIcon;

  @NonNull
  public final TextView distanceUnit;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ConstraintLayout durationContainer;

  @NonNull
  public final ImageView durationIcon;

  @NonNull
  public final TextView durationUnit;

  @NonNull
  public final TextView elevationAscent;

  /**
   * Uses elevationAscentIcon rather than the elevationIcon name in IncludeVideoStatisticsBinding,
   * so the two are not interchangeable.
   */
  @NonNull
  public final ImageView elevationAscentIcon;

  @NonNull
  public final TextView elevationUnit;

  /**
   * Private so that bindings exist only through bind, which guarantees every argument was found.
   */
  private IncludeVideoStatisticsYellowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ascendContainer,
      @NonNull ConstraintLayout averageInfoContainer, @NonNull TextView averageInfoData,
      @NonNull ImageView averageInfoIcon, @NonNull TextView averageInfoUnit,
      @NonNull TextView distance, @NonNull ConstraintLayout distanceContainer,
      @NonNull ImageView distanceIcon, @NonNull TextView distanceUnit, @NonNull TextView duration,
      @NonNull ConstraintLayout durationContainer, @NonNull ImageView durationIcon,
      @NonNull TextView durationUnit, @NonNull TextView elevationAscent,
      @NonNull ImageView elevationAscentIcon, @NonNull TextView elevationUnit) {
    this.rootView = rootView;
    this.ascendContainer = ascendContainer;
    this.averageInfoContainer = averageInfoContainer;
    this.averageInfoData = averageInfoData;
    this.averageInfoIcon = averageInfoIcon;
    this.averageInfoUnit = averageInfoUnit;
    this.distance = distance;
    this.distanceContainer = distanceContainer;
    this.distanceIcon = distanceIcon;
    this.distanceUnit = distanceUnit;
    this.duration = duration;
    this.durationContainer = durationContainer;
    this.durationIcon = durationIcon;
    this.durationUnit = durationUnit;
    this.elevationAscent = elevationAscent;
    this.elevationAscentIcon = elevationAscentIcon;
    this.elevationUnit = elevationUnit;
  }

  /**
   * Returns the stored root directly; it is the same view bind received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflated without a parent, so no layout params come from the root's layout_* attributes; the
   * caller places the view itself.
   */
  @NonNull
  public static IncludeVideoStatisticsYellowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeVideoStatisticsYellowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; parent is passed only so layout params can be
    // generated for the root.
    View root = inflater.inflate(R.layout.include_video_statistics_yellow, parent, false);
    // Calling with attachToParent true and a null parent fails at addView, so both must be
    // supplied together.
    if (attachToParent) {
      parent.addView(root);
    }
    // Passes the freshly inflated root straight to bind, so inflation and binding share one
    // failure path.
    return bind(root);
  }

  /**
   * Usable on a tree inflated elsewhere, provided its root is a ConstraintLayout and every id
   * below exists beneath it.
   */
  @NonNull
  public static IncludeVideoStatisticsYellowBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Each step records the id before looking it up, so when a lookup fails, id still holds the
    // failing value for the message below the block.
    missingId: {
      id = R.id.ascendContainer;
      ConstraintLayout ascendContainer = rootView.findViewById(id);
      if (ascendContainer == null) {
        break missingId;
      }

      id = R.id.averageInfoContainer;
      ConstraintLayout averageInfoContainer = rootView.findViewById(id);
      if (averageInfoContainer == null) {
        break missingId;
      }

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

      id = R.id.distanceContainer;
      ConstraintLayout distanceContainer = rootView.findViewById(id);
      if (distanceContainer == null) {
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

      id = R.id.durationContainer;
      ConstraintLayout durationContainer = rootView.findViewById(id);
      if (durationContainer == null) {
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

      id = R.id.elevationAscentIcon;
      ImageView elevationAscentIcon = rootView.findViewById(id);
      if (elevationAscentIcon == null) {
        break missingId;
      }

      id = R.id.elevationUnit;
      TextView elevationUnit = rootView.findViewById(id);
      if (elevationUnit == null) {
        break missingId;
      }

      // Reached only when all sixteen views were found. The cast to ConstraintLayout happens here,
      // after every lookup.
      return new IncludeVideoStatisticsYellowBinding((ConstraintLayout) rootView, ascendContainer,
          averageInfoContainer, averageInfoData, averageInfoIcon, averageInfoUnit, distance,
          distanceContainer, distanceIcon, distanceUnit, duration, durationContainer, durationIcon,
          durationUnit, elevationAscent, elevationAscentIcon, elevationUnit);
    }
    // getResourceName converts the failing id to its package:type/entry string.
    String missingId = rootView.getResources().getResourceName(id);
    // Propagates uncaught to the bind or inflate caller, stopping the binding entirely; no partial
    // binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
