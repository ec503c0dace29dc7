/*
 * Finds and holds the views of the training_statistics layout, which has no data variables.
 * inflate creates the layout and passes its root to bind. bind resolves thirteen child views by id
 * and builds the instance, or throws when a child is missing. The root must be a ConstraintLayout
 * because bind casts it to one.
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

public final class TrainingStatisticsBinding implements ViewBinding {
  /**
   * Held privately and returned only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ascendContainer;

  @NonNull
  public final ConstraintLayout distanceContainer;

  @NonNull
  public final ImageView distanceIcon;

  @NonNull
  public final ConstraintLayout durationContainer;

  @NonNull
  public final ImageView durationIcon;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView trainingDistance;

  @NonNull
  public final TextView trainingDistanceUnit;

  @NonNull
  public final TextView trainingDuration;

  @NonNull
  public final TextView trainingDurationUnit;

  @NonNull
  public final TextView trainingMode;

  @NonNull
  public final ImageView trainingsModeIcon;

  /**
   * Private, so every instance comes from bind, which has already checked that no view is null.
   */
  private TrainingStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ascendContainer, @NonNull ConstraintLayout distanceContainer,
      @NonNull ImageView distanceIcon, @NonNull ConstraintLayout durationContainer,
      @NonNull ImageView durationIcon, @NonNull View line1, @NonNull View line2,
      @NonNull TextView trainingDistance, @NonNull TextView trainingDistanceUnit,
      @NonNull TextView trainingDuration, @NonNull TextView trainingDurationUnit,
      @NonNull TextView trainingMode, @NonNull ImageView trainingsModeIcon) {
    this.rootView = rootView;
    this.ascendContainer = ascendContainer;
    this.distanceContainer = distanceContainer;
    this.distanceIcon = distanceIcon;
    this.durationContainer = durationContainer;
    this.durationIcon = durationIcon;
    this.line1 = line1;
    this.line2 = line2;
    this.trainingDistance = trainingDistance;
    this.trainingDistanceUnit = trainingDistanceUnit;
    this.trainingDuration = trainingDuration;
    this.trainingDurationUnit = trainingDurationUnit;
    this.trainingMode = trainingMode;
    this.trainingsModeIcon = trainingsModeIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrainingStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add getRoot() to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrainingStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so the inflated root is returned rather than the
    // parent, and adds it by hand afterwards. When attachToParent is true, parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.training_statistics, parent, false);
    if (attachToParent) {
      // Adding the view before bind does not matter, because bind searches only under root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrainingStatisticsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each lookup first stores its id, and the first null result breaks out of the labeled block.
    // id then names the missing view; for example, if trainingMode is absent, id is
    // R.id.trainingMode and the later lookups are skipped.
    missingId: {
      id = R.id.ascendContainer;
      ConstraintLayout ascendContainer = rootView.findViewById(id);
      if (ascendContainer == null) {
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

      // The layout ids line_1 and line_2 map to the fields line1 and line2.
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

      id = R.id.trainingDistance;
      TextView trainingDistance = rootView.findViewById(id);
      if (trainingDistance == null) {
        break missingId;
      }

      id = R.id.trainingDistanceUnit;
      TextView trainingDistanceUnit = rootView.findViewById(id);
      if (trainingDistanceUnit == null) {
        break missingId;
      }

      id = R.id.trainingDuration;
      TextView trainingDuration = rootView.findViewById(id);
      if (trainingDuration == null) {
        break missingId;
      }

      id = R.id.trainingDurationUnit;
      TextView trainingDurationUnit = rootView.findViewById(id);
      if (trainingDurationUnit == null) {
        break missingId;
      }

      id = R.id.trainingMode;
      TextView trainingMode = rootView.findViewById(id);
      if (trainingMode == null) {
        break missingId;
      }

      id = R.id.trainingsModeIcon;
      ImageView trainingsModeIcon = rootView.findViewById(id);
      if (trainingsModeIcon == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new TrainingStatisticsBinding((ConstraintLayout) rootView, ascendContainer,
          distanceContainer, distanceIcon, durationContainer, durationIcon, line1, line2,
          trainingDistance, trainingDistanceUnit, trainingDuration, trainingDurationUnit,
          trainingMode, trainingsModeIcon);
    }
    // getResourceName gives the full resource name of the id, so the message identifies the view
    // even though the code only held an int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
