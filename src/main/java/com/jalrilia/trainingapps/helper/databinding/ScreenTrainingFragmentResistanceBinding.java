/*
 * Holds typed references to the views of the screen_training_fragment_resistance layout: a
 * FrameLayout root, a wrapped include and four required child views. Both inflate overloads build
 * the view hierarchy and pass it to bind. bind looks up each required id in a fixed order and
 * either builds the object or throws an exception naming the first id it could not find. Children
 * of the include are reached through the nested IncludeGradientFeelBinding, not through this
 * class.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ScreenTrainingFragmentResistanceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds a binding object for the included layout, built from the view found under
   * R.id.includeGradientfeel, rather than the raw view itself.
   */
  @NonNull
  public final IncludeGradientFeelBinding includeGradientfeel;

  @NonNull
  public final ConstraintLayout rootConstraintLayout;

  @NonNull
  public final ConstraintLayout screenTrainingChartsContainerFrameLayout;

  @NonNull
  public final ImageButton slideButton;

  @NonNull
  public final TextView testSlopeTextView;

  /**
   * Private, so instances come only from bind, which has already checked that each argument was
   * found.
   */
  private ScreenTrainingFragmentResistanceBinding(@NonNull FrameLayout rootView,
      @NonNull IncludeGradientFeelBinding includeGradientfeel,
      @NonNull ConstraintLayout rootConstraintLayout,
      @NonNull ConstraintLayout screenTrainingChartsContainerFrameLayout,
      @NonNull ImageButton slideButton, @NonNull TextView testSlopeTextView) {
    this.rootView = rootView;
    this.includeGradientfeel = includeGradientfeel;
    this.rootConstraintLayout = rootConstraintLayout;
    this.screenTrainingChartsContainerFrameLayout = screenTrainingChartsContainerFrameLayout;
    this.slideButton = slideButton;
    this.testSlopeTextView = testSlopeTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenTrainingFragmentResistanceBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenTrainingFragmentResistanceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view afterwards when asked; the parent
    // is still passed so the root's layout params are generated for it. If attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.screen_training_fragment_resistance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenTrainingFragmentResistanceBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. When a lookup fails, the labelled block is left
    // while id still names the missing view, and the error message reports that id.
    int id;
    missingId: {
      id = R.id.includeGradientfeel;
      View includeGradientfeel = rootView.findViewById(id);
      if (includeGradientfeel == null) {
        break missingId;
      }
      // The include is wrapped only after its null check, so a missing include reports its own id
      // rather than failing inside the nested bind.
      IncludeGradientFeelBinding binding_includeGradientfeel = IncludeGradientFeelBinding.bind(includeGradientfeel);

      id = R.id.rootConstraintLayout;
      ConstraintLayout rootConstraintLayout = (ConstraintLayout) rootView.findViewById(id);
      if (rootConstraintLayout == null) {
        break missingId;
      }

      id = R.id.screenTrainingChartsContainerFrameLayout;
      ConstraintLayout screenTrainingChartsContainerFrameLayout = (ConstraintLayout) rootView.findViewById(id);
      if (screenTrainingChartsContainerFrameLayout == null) {
        break missingId;
      }

      id = R.id.slideButton;
      ImageButton slideButton = (ImageButton) rootView.findViewById(id);
      if (slideButton == null) {
        break missingId;
      }

      id = R.id.testSlopeTextView;
      TextView testSlopeTextView = (TextView) rootView.findViewById(id);
      if (testSlopeTextView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so passing any other view type throws ClassCastException.
      return new ScreenTrainingFragmentResistanceBinding((FrameLayout) rootView,
          binding_includeGradientfeel, rootConstraintLayout,
          screenTrainingChartsContainerFrameLayout, slideButton, testSlopeTextView);
    }
    // Reached only through break; getResourceName turns the numeric id into its readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
