/*
 * Wraps the inflated end_training_statistics layout and keeps direct references to nineteen views
 * found by ID, plus the root, so callers skip repeated lookups. Either inflate overload builds the
 * view tree and passes it to bind. bind resolves each required view by ID in a fixed order and
 * throws on the first one that is absent, so an instance exists only when every field is non-null.
 * The root must be a ConstraintLayout. It is stored twice: in the private rootView that getRoot
 * returns, and in the public includeActivityStatisticConstrainteLayout field.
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

public final class EndTrainingStatisticsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView avgSpeed;

  @NonNull
  public final TextView avgSpeedUnit;

  @NonNull
  public final TextView distance;

  @NonNull
  public final ConstraintLayout distanceContainer;

  @NonNull
  public final ImageView distanceOnYellowIcon;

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

  /**
   * Not looked up by ID: bind assigns the root view itself here, so this is the same object that
   * getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout includeActivityStatisticConstrainteLayout;

  @NonNull
  public final ConstraintLayout kcalContainer;

  @NonNull
  public final ImageView kcalIcon;

  @NonNull
  public final TextView kcalNumber;

  @NonNull
  public final TextView kcalUnit;

  @NonNull
  public final ImageView latitudeIcon;

  /**
   * line1 to line3 are typed as plain View, so bind only needs views with these IDs to exist,
   * whatever their concrete class.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final ConstraintLayout wattsContainer;

  /**
   * Private, so instances come only from bind, which passes views it has already checked; the
   * constructor just stores the references.
   */
  private EndTrainingStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView avgSpeed, @NonNull TextView avgSpeedUnit, @NonNull TextView distance,
      @NonNull ConstraintLayout distanceContainer, @NonNull ImageView distanceOnYellowIcon,
      @NonNull TextView distanceUnit, @NonNull TextView duration,
      @NonNull ConstraintLayout durationContainer, @NonNull ImageView durationIcon,
      @NonNull TextView durationUnit,
      @NonNull ConstraintLayout includeActivityStatisticConstrainteLayout,
      @NonNull ConstraintLayout kcalContainer, @NonNull ImageView kcalIcon,
      @NonNull TextView kcalNumber, @NonNull TextView kcalUnit, @NonNull ImageView latitudeIcon,
      @NonNull View line1, @NonNull View line2, @NonNull View line3,
      @NonNull ConstraintLayout wattsContainer) {
    this.rootView = rootView;
    this.avgSpeed = avgSpeed;
    this.avgSpeedUnit = avgSpeedUnit;
    this.distance = distance;
    this.distanceContainer = distanceContainer;
    this.distanceOnYellowIcon = distanceOnYellowIcon;
    this.distanceUnit = distanceUnit;
    this.duration = duration;
    this.durationContainer = durationContainer;
    this.durationIcon = durationIcon;
    this.durationUnit = durationUnit;
    this.includeActivityStatisticConstrainteLayout = includeActivityStatisticConstrainteLayout;
    this.kcalContainer = kcalContainer;
    this.kcalIcon = kcalIcon;
    this.kcalNumber = kcalNumber;
    this.kcalUnit = kcalUnit;
    this.latitudeIcon = latitudeIcon;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.wattsContainer = wattsContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches nothing, so the caller must add getRoot() to a view
   * hierarchy itself.
   */
  @NonNull
  public static EndTrainingStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static EndTrainingStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, while a
    // non-null parent still supplies layout params; attaching by hand below keeps bind working on
    // that root.
    View root = inflater.inflate(R.layout.end_training_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the required IDs; the root must be a ConstraintLayout, or
   * the casts below throw ClassCastException.
   */
  @NonNull
  public static EndTrainingStatisticsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the view not
    // found; for example, if kcalIcon is absent, every check through kcalContainer passes and the
    // message names the kcalIcon resource.
    missingId: {
      id = R.id.avgSpeed;
      TextView avgSpeed = rootView.findViewById(id);
      if (avgSpeed == null) {
        break missingId;
      }

      id = R.id.avgSpeedUnit;
      TextView avgSpeedUnit = rootView.findViewById(id);
      if (avgSpeedUnit == null) {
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

      id = R.id.distanceOnYellowIcon;
      ImageView distanceOnYellowIcon = rootView.findViewById(id);
      if (distanceOnYellowIcon == null) {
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

      // Needs no null check because rootView is non-null; this cast runs before kcalContainer and
      // the later IDs are checked, so a root of another type fails here.
      ConstraintLayout includeActivityStatisticConstrainteLayout = (ConstraintLayout) rootView;

      id = R.id.kcalContainer;
      ConstraintLayout kcalContainer = rootView.findViewById(id);
      if (kcalContainer == null) {
        break missingId;
      }

      id = R.id.kcalIcon;
      ImageView kcalIcon = rootView.findViewById(id);
      if (kcalIcon == null) {
        break missingId;
      }

      id = R.id.kcalNumber;
      TextView kcalNumber = rootView.findViewById(id);
      if (kcalNumber == null) {
        break missingId;
      }

      id = R.id.kcalUnit;
      TextView kcalUnit = rootView.findViewById(id);
      if (kcalUnit == null) {
        break missingId;
      }

      id = R.id.latitudeIcon;
      ImageView latitudeIcon = rootView.findViewById(id);
      if (latitudeIcon == null) {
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

      id = R.id.wattsContainer;
      ConstraintLayout wattsContainer = rootView.findViewById(id);
      if (wattsContainer == null) {
        break missingId;
      }

      return new EndTrainingStatisticsBinding((ConstraintLayout) rootView, avgSpeed, avgSpeedUnit,
          distance, distanceContainer, distanceOnYellowIcon, distanceUnit, duration,
          durationContainer, durationIcon, durationUnit, includeActivityStatisticConstrainteLayout,
          kcalContainer, kcalIcon, kcalNumber, kcalUnit, latitudeIcon, line1, line2, line3,
          wattsContainer);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as an exception rather than a null return, so callers never get a partly
    // bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
