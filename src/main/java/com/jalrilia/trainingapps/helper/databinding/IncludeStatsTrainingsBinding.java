/*
 * Binds the include_stats_trainings layout and exposes typed references to its text views, image
 * views, guidelines and nested containers. inflate creates the tree and forwards its root to bind,
 * which can also wrap an existing tree. Most children are required: bind checks them in
 * declaration order and throws on the first one absent. Four children (constraintLayout6,
 * constraintLayout7, powerConstraintLayout and textView6) are looked up without a check, so their
 * fields may be null and callers must test them before use.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class IncludeStatsTrainingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final AppCompatImageView appCompatImageView2;

  @NonNull
  public final AppCompatImageView appCompatImageView3;

  @NonNull
  public final AppCompatImageView appCompatImageView4;

  @NonNull
  public final TextView cadenceTextView;

  @NonNull
  public final TextView caloriesTextView;

  /**
   * May be null, because bind stores whatever findViewById returned without checking it.
   */
  @Nullable
  public final ConstraintLayout constraintLayout6;

  @Nullable
  public final ConstraintLayout constraintLayout7;

  @NonNull
  public final View dashboardBigNumber;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final TextView distanceUnitTextView;

  @NonNull
  public final Guideline guideline31;

  @NonNull
  public final Guideline guideline32;

  @NonNull
  public final Guideline guideline33;

  @NonNull
  public final TextView heartRateTextView;

  @NonNull
  public final ImageView imageView31;

  /**
   * Optional like constraintLayout6, so a null here does not stop binding. Code touching it must
   * null-check it, while powerTextView is still required.
   */
  @Nullable
  public final ConstraintLayout powerConstraintLayout;

  @NonNull
  public final TextView powerTextView;

  @NonNull
  public final View remoteControlleSmallNumberLinearLayout;

  /**
   * Found by an id lookup rather than taken from the root, so it is the same object as rootView
   * only if the root itself carries this id.
   */
  @NonNull
  public final ConstraintLayout remoteControllerStats;

  @NonNull
  public final TextView slopeTextView;

  @NonNull
  public final TextView speedTextView;

  @NonNull
  public final TextView speedUnitTextView;

  @NonNull
  public final TextView textView55;

  /**
   * Optional: unlike textView55 and textView64 through textView66, its absence does not make bind
   * fail.
   */
  @Nullable
  public final TextView textView6;

  @NonNull
  public final TextView textView64;

  @NonNull
  public final TextView textView65;

  @NonNull
  public final TextView textView66;

  private IncludeStatsTrainingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView, @NonNull AppCompatImageView appCompatImageView2,
      @NonNull AppCompatImageView appCompatImageView3, @NonNull AppCompatImageView appCompatImageView4,
      @NonNull TextView cadenceTextView, @NonNull TextView caloriesTextView,
      @Nullable ConstraintLayout constraintLayout6, @Nullable ConstraintLayout constraintLayout7,
      @NonNull View dashboardBigNumber, @NonNull TextView distanceTextView,
      @NonNull TextView distanceUnitTextView, @NonNull Guideline guideline31,
      @NonNull Guideline guideline32, @NonNull Guideline guideline33, @NonNull TextView heartRateTextView,
      @NonNull ImageView imageView31, @Nullable ConstraintLayout powerConstraintLayout,
      @NonNull TextView powerTextView, @NonNull View remoteControlleSmallNumberLinearLayout,
      @NonNull ConstraintLayout remoteControllerStats, @NonNull TextView slopeTextView,
      @NonNull TextView speedTextView, @NonNull TextView speedUnitTextView,
      @NonNull TextView textView55, @Nullable TextView textView6, @NonNull TextView textView64,
      @NonNull TextView textView65, @NonNull TextView textView66) {
    this.rootView = rootView;
    this.appCompatImageView = appCompatImageView;
    this.appCompatImageView2 = appCompatImageView2;
    this.appCompatImageView3 = appCompatImageView3;
    this.appCompatImageView4 = appCompatImageView4;
    this.cadenceTextView = cadenceTextView;
    this.caloriesTextView = caloriesTextView;
    this.constraintLayout6 = constraintLayout6;
    this.constraintLayout7 = constraintLayout7;
    this.dashboardBigNumber = dashboardBigNumber;
    this.distanceTextView = distanceTextView;
    this.distanceUnitTextView = distanceUnitTextView;
    this.guideline31 = guideline31;
    this.guideline32 = guideline32;
    this.guideline33 = guideline33;
    this.heartRateTextView = heartRateTextView;
    this.imageView31 = imageView31;
    this.powerConstraintLayout = powerConstraintLayout;
    this.powerTextView = powerTextView;
    this.remoteControlleSmallNumberLinearLayout = remoteControlleSmallNumberLinearLayout;
    this.remoteControllerStats = remoteControllerStats;
    this.slopeTextView = slopeTextView;
    this.speedTextView = speedTextView;
    this.speedUnitTextView = speedUnitTextView;
    this.textView55 = textView55;
    this.textView6 = textView6;
    this.textView64 = textView64;
    this.textView65 = textView65;
    this.textView66 = textView66;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeStatsTrainingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeStatsTrainingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root itself, which the next step may
    // add to parent. That step needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.include_stats_trainings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing required view throws while the new root stays
    // attached to parent.
    return bind(root);
  }

  @NonNull
  public static IncludeStatsTrainingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing;
    // optional views may stay null.
    int id;
    missingId: {
      // Each required lookup sets id before searching, so the break leaves the failing id for the
      // error message.
      id = R.id.appCompatImageView;
      AppCompatImageView appCompatImageView = rootView.findViewById(id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = R.id.appCompatImageView2;
      AppCompatImageView appCompatImageView2 = rootView.findViewById(id);
      if (appCompatImageView2 == null) {
        break missingId;
      }

      id = R.id.appCompatImageView3;
      AppCompatImageView appCompatImageView3 = rootView.findViewById(id);
      if (appCompatImageView3 == null) {
        break missingId;
      }

      id = R.id.appCompatImageView4;
      AppCompatImageView appCompatImageView4 = rootView.findViewById(id);
      if (appCompatImageView4 == null) {
        break missingId;
      }

      id = R.id.cadenceTextView;
      TextView cadenceTextView = rootView.findViewById(id);
      if (cadenceTextView == null) {
        break missingId;
      }

      id = R.id.caloriesTextView;
      TextView caloriesTextView = rootView.findViewById(id);
      if (caloriesTextView == null) {
        break missingId;
      }

      // Optional views are fetched with the id constant directly and never touch id. A missing one
      // neither breaks out nor changes which id a later failure reports.
      ConstraintLayout constraintLayout6 = rootView.findViewById(R.id.constraintLayout6);

      ConstraintLayout constraintLayout7 = rootView.findViewById(R.id.constraintLayout7);

      id = R.id.dashboardBigNumber;
      View dashboardBigNumber = rootView.findViewById(id);
      if (dashboardBigNumber == null) {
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

      id = R.id.guideline31;
      Guideline guideline31 = rootView.findViewById(id);
      if (guideline31 == null) {
        break missingId;
      }

      id = R.id.guideline32;
      Guideline guideline32 = rootView.findViewById(id);
      if (guideline32 == null) {
        break missingId;
      }

      id = R.id.guideline33;
      Guideline guideline33 = rootView.findViewById(id);
      if (guideline33 == null) {
        break missingId;
      }

      id = R.id.heartRateTextView;
      TextView heartRateTextView = rootView.findViewById(id);
      if (heartRateTextView == null) {
        break missingId;
      }

      id = R.id.imageView31;
      ImageView imageView31 = rootView.findViewById(id);
      if (imageView31 == null) {
        break missingId;
      }

      // Same optional pattern: the result is passed to the constructor as is, null included.
      ConstraintLayout powerConstraintLayout = rootView.findViewById(R.id.powerConstraintLayout);

      id = R.id.powerTextView;
      TextView powerTextView = rootView.findViewById(id);
      if (powerTextView == null) {
        break missingId;
      }

      id = R.id.remoteControlleSmallNumberLinearLayout;
      // Typed as View, so only View methods are available on this field without a cast.
      View remoteControlleSmallNumberLinearLayout = rootView.findViewById(id);
      if (remoteControlleSmallNumberLinearLayout == null) {
        break missingId;
      }

      id = R.id.remoteControllerStats;
      ConstraintLayout remoteControllerStats = rootView.findViewById(id);
      if (remoteControllerStats == null) {
        break missingId;
      }

      id = R.id.slopeTextView;
      TextView slopeTextView = rootView.findViewById(id);
      if (slopeTextView == null) {
        break missingId;
      }

      id = R.id.speedTextView;
      TextView speedTextView = rootView.findViewById(id);
      if (speedTextView == null) {
        break missingId;
      }

      id = R.id.speedUnitTextView;
      TextView speedUnitTextView = rootView.findViewById(id);
      if (speedUnitTextView == null) {
        break missingId;
      }

      id = R.id.textView55;
      TextView textView55 = rootView.findViewById(id);
      if (textView55 == null) {
        break missingId;
      }

      // textView6 is optional and unchecked; the required checks resume with textView64.
      TextView textView6 = rootView.findViewById(R.id.textView6);

      id = R.id.textView64;
      TextView textView64 = rootView.findViewById(id);
      if (textView64 == null) {
        break missingId;
      }

      id = R.id.textView65;
      TextView textView65 = rootView.findViewById(id);
      if (textView65 == null) {
        break missingId;
      }

      id = R.id.textView66;
      TextView textView66 = rootView.findViewById(id);
      if (textView66 == null) {
        break missingId;
      }

      // The root is cast here rather than at the start, so a root that is not a ConstraintLayout
      // causes ClassCastException only after every required view was found.
      return new IncludeStatsTrainingsBinding((ConstraintLayout) rootView, appCompatImageView,
          appCompatImageView2, appCompatImageView3, appCompatImageView4, cadenceTextView,
          caloriesTextView, constraintLayout6, constraintLayout7, dashboardBigNumber, distanceTextView,
          distanceUnitTextView, guideline31, guideline32, guideline33, heartRateTextView, imageView31,
          powerConstraintLayout, powerTextView, remoteControlleSmallNumberLinearLayout,
          remoteControllerStats, slopeTextView, speedTextView, speedUnitTextView, textView55, textView6,
          textView64, textView65, textView66);
    }
    // Only reached by a break. For instance, a tree lacking slopeTextView but having all earlier
    // required views leaves id at R.id.slopeTextView, and getResourceName turns it into the full
    // package:id/slopeTextView name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
