/*
 * Gives typed access to the training dashboard layout: a ConstraintLayout root with text views for
 * metrics and units, two Guidelines, four ImageViews, and a LinearLayout. Both inflate overloads
 * create the tree and pass it to bind. bind resolves seventeen children by id in the field order
 * and exits at the first one it cannot find. It returns a new holder only when every lookup
 * succeeds; otherwise it throws a NullPointerException naming the missing id.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ScreenTrainingFragmentDashboardBinding implements ViewBinding {
  /**
   * This is the root the binding was built from; getRoot returns it, and bind casts its argument
   * to ConstraintLayout to fill it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cadenceTextView;

  @NonNull
  public final TextView caloriesTextView;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final TextView distanceUnitTextView;

  @NonNull
  public final Guideline guideline16;

  @NonNull
  public final Guideline guideline17;

  @NonNull
  public final TextView heartRateTextView;

  @NonNull
  public final ImageView imageView40;

  @NonNull
  public final ImageView imageView41;

  @NonNull
  public final ImageView imageView42;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final TextView powerTextView;

  @NonNull
  public final ImageView slopeImageView;

  @NonNull
  public final TextView slopeTextView;

  @NonNull
  public final TextView speedTextView;

  @NonNull
  public final TextView speedUnitTextView;

  @NonNull
  public final TextView textView71;

  /**
   * The constructor only stores its arguments. It is private, so instances come only through bind,
   * directly or via inflate.
   */
  private ScreenTrainingFragmentDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cadenceTextView, @NonNull TextView caloriesTextView,
      @NonNull TextView distanceTextView, @NonNull TextView distanceUnitTextView,
      @NonNull Guideline guideline16, @NonNull Guideline guideline17,
      @NonNull TextView heartRateTextView, @NonNull ImageView imageView40,
      @NonNull ImageView imageView41, @NonNull ImageView imageView42,
      @NonNull LinearLayout linearLayout5, @NonNull TextView powerTextView,
      @NonNull ImageView slopeImageView, @NonNull TextView slopeTextView,
      @NonNull TextView speedTextView, @NonNull TextView speedUnitTextView,
      @NonNull TextView textView71) {
    this.rootView = rootView;
    this.cadenceTextView = cadenceTextView;
    this.caloriesTextView = caloriesTextView;
    this.distanceTextView = distanceTextView;
    this.distanceUnitTextView = distanceUnitTextView;
    this.guideline16 = guideline16;
    this.guideline17 = guideline17;
    this.heartRateTextView = heartRateTextView;
    this.imageView40 = imageView40;
    this.imageView41 = imageView41;
    this.imageView42 = imageView42;
    this.linearLayout5 = linearLayout5;
    this.powerTextView = powerTextView;
    this.slopeImageView = slopeImageView;
    this.slopeTextView = slopeTextView;
    this.speedTextView = speedTextView;
    this.speedUnitTextView = speedUnitTextView;
    this.textView71 = textView71;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenTrainingFragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload uses no parent and no attach, so the root is created without container layout
    // params and the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenTrainingFragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false still lets the inflater create layout params for
    // the root. The explicit addView then attaches it, so the value given to bind is always the
    // inflated root.
    View root = inflater.inflate(R.layout.screen_training_fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenTrainingFragmentDashboardBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so on a break it names the failed view. For example,
    // if cadenceTextView through guideline16 exist but guideline17 does not, the message gives
    // guideline17's resource name.
    missingId: {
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

      id = R.id.guideline16;
      // Guidelines are looked up and checked like the visible views, so removing one from the
      // layout makes bind throw even though the holder only stores the reference.
      Guideline guideline16 = rootView.findViewById(id);
      if (guideline16 == null) {
        break missingId;
      }

      id = R.id.guideline17;
      Guideline guideline17 = rootView.findViewById(id);
      if (guideline17 == null) {
        break missingId;
      }

      id = R.id.heartRateTextView;
      TextView heartRateTextView = rootView.findViewById(id);
      if (heartRateTextView == null) {
        break missingId;
      }

      id = R.id.imageView40;
      ImageView imageView40 = rootView.findViewById(id);
      if (imageView40 == null) {
        break missingId;
      }

      id = R.id.imageView41;
      ImageView imageView41 = rootView.findViewById(id);
      if (imageView41 == null) {
        break missingId;
      }

      id = R.id.imageView42;
      ImageView imageView42 = rootView.findViewById(id);
      if (imageView42 == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = rootView.findViewById(id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.powerTextView;
      TextView powerTextView = rootView.findViewById(id);
      if (powerTextView == null) {
        break missingId;
      }

      id = R.id.slopeImageView;
      ImageView slopeImageView = rootView.findViewById(id);
      if (slopeImageView == null) {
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

      id = R.id.textView71;
      TextView textView71 = rootView.findViewById(id);
      if (textView71 == null) {
        break missingId;
      }

      // This is reached only when all seventeen lookups returned non-null views. The root must be
      // a ConstraintLayout or this cast throws ClassCastException.
      return new ScreenTrainingFragmentDashboardBinding((ConstraintLayout) rootView,
          cadenceTextView, caloriesTextView, distanceTextView, distanceUnitTextView, guideline16,
          guideline17, heartRateTextView, imageView40, imageView41, imageView42, linearLayout5,
          powerTextView, slopeImageView, slopeTextView, speedTextView, speedUnitTextView,
          textView71);
    }
    // The id still holds the value from the step that broke out of the block, and getResourceName
    // expands it into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
