/*
 * Binds the map screen layout, whose root is a FrameLayout, to its collapsable container, inner
 * constraint layout and two image buttons. Callers reach bind either directly or through inflate.
 * bind looks up the four children in order and returns an instance only if all are found;
 * otherwise it throws with the name of the first missing id.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ScreenTrainingFragmentMapBinding implements ViewBinding {
  /**
   * bind casts the view it receives to FrameLayout, so the layout's root element must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout collapsableContainer;

  @NonNull
  public final ConstraintLayout rootConstraintLayout;

  @NonNull
  public final ImageButton screenTrainingMapFullscreenImageButton;

  @NonNull
  public final ImageButton slideButton;

  private ScreenTrainingFragmentMapBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout collapsableContainer, @NonNull ConstraintLayout rootConstraintLayout,
      @NonNull ImageButton screenTrainingMapFullscreenImageButton,
      @NonNull ImageButton slideButton) {
    this.rootView = rootView;
    this.collapsableContainer = collapsableContainer;
    this.rootConstraintLayout = rootConstraintLayout;
    this.screenTrainingMapFullscreenImageButton = screenTrainingMapFullscreenImageButton;
    this.slideButton = slideButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenTrainingFragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenTrainingFragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through the explicit addView below, and attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.screen_training_fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenTrainingFragmentMapBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that, after a break, it names the failing view. Lookups
    // stop at the first null, in the order collapsableContainer, rootConstraintLayout, fullscreen
    // button, slideButton.
    missingId: {
      id = R.id.collapsableContainer;
      FrameLayout collapsableContainer = rootView.findViewById(id);
      if (collapsableContainer == null) {
        break missingId;
      }

      id = R.id.rootConstraintLayout;
      ConstraintLayout rootConstraintLayout = rootView.findViewById(id);
      if (rootConstraintLayout == null) {
        break missingId;
      }

      id = R.id.screenTrainingMapFullscreenImageButton;
      ImageButton screenTrainingMapFullscreenImageButton = rootView.findViewById(id);
      if (screenTrainingMapFullscreenImageButton == null) {
        break missingId;
      }

      id = R.id.slideButton;
      ImageButton slideButton = rootView.findViewById(id);
      if (slideButton == null) {
        break missingId;
      }

      // A non-FrameLayout root fails here with ClassCastException, not with the missing-view
      // exception.
      return new ScreenTrainingFragmentMapBinding((FrameLayout) rootView, collapsableContainer,
          rootConstraintLayout, screenTrainingMapFullscreenImageButton, slideButton);
    }
    // Reached only through a break. getResourceName reports the id's full resource name, ending
    // in, for example, "id/slideButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
