/*
 * Binds the onboarding_fragment_equipment_bitgym layout, whose root must be a ConstraintLayout, to
 * eight typed fields: two FrameLayouts, four Buttons, a ProgressBar and a TextView. The inflate
 * overloads create the tree and pass its root to bind. bind looks up each id in turn and either
 * builds the binding with all eight views or throws, naming the first id it could not find, so a
 * returned binding never holds a null field.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class OnboardingFragmentEquipmentBitgymBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final Button onboardingEquipmentBitgymAllowCameraButton;

  @NonNull
  public final Button onboardingEquipmentBitgymBackButton;

  @NonNull
  public final Button onboardingEquipmentBitgymCloseButton;

  /**
   * A second FrameLayout, separate from frameLayout; bind requires both ids, and this binding puts
   * nothing inside either.
   */
  @NonNull
  public final FrameLayout onboardingEquipmentBitgymContainerView;

  @NonNull
  public final Button onboardingEquipmentBitgymContinueButton;

  @NonNull
  public final ProgressBar onboardingEquipmentBitgymLoardingCamera;

  @NonNull
  public final TextView onboardingEquipmentBitgymTypeEquipmentTextView;

  private OnboardingFragmentEquipmentBitgymBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayout,
      @NonNull Button onboardingEquipmentBitgymAllowCameraButton,
      @NonNull Button onboardingEquipmentBitgymBackButton,
      @NonNull Button onboardingEquipmentBitgymCloseButton,
      @NonNull FrameLayout onboardingEquipmentBitgymContainerView,
      @NonNull Button onboardingEquipmentBitgymContinueButton,
      @NonNull ProgressBar onboardingEquipmentBitgymLoardingCamera,
      @NonNull TextView onboardingEquipmentBitgymTypeEquipmentTextView) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.onboardingEquipmentBitgymAllowCameraButton = onboardingEquipmentBitgymAllowCameraButton;
    this.onboardingEquipmentBitgymBackButton = onboardingEquipmentBitgymBackButton;
    this.onboardingEquipmentBitgymCloseButton = onboardingEquipmentBitgymCloseButton;
    this.onboardingEquipmentBitgymContainerView = onboardingEquipmentBitgymContainerView;
    this.onboardingEquipmentBitgymContinueButton = onboardingEquipmentBitgymContinueButton;
    this.onboardingEquipmentBitgymLoardingCamera = onboardingEquipmentBitgymLoardingCamera;
    this.onboardingEquipmentBitgymTypeEquipmentTextView = onboardingEquipmentBitgymTypeEquipmentTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout passed to bind, the root under which all eight fields were
    // found.
    return rootView;
  }

  @NonNull
  public static OnboardingFragmentEquipmentBitgymBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_ attributes are not resolved into layout params; the caller
    // sets them when it adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingFragmentEquipmentBitgymBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent together with false lets the inflater build layout params for the root from
    // parent while still returning the layout's root, which bind requires.
    View root = inflater.inflate(R.layout.onboarding_fragment_equipment_bitgym, parent, false);
    // When true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingFragmentEquipmentBitgymBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id for the error message.
    int id;
    missingId: {
      // frameLayout is checked first, so a tree built from a different layout usually fails on
      // this id before any other.
      id = R.id.frameLayout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentBitgymAllowCameraButton;
      Button onboardingEquipmentBitgymAllowCameraButton = rootView.findViewById(id);
      if (onboardingEquipmentBitgymAllowCameraButton == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentBitgymBackButton;
      Button onboardingEquipmentBitgymBackButton = rootView.findViewById(id);
      if (onboardingEquipmentBitgymBackButton == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentBitgymCloseButton;
      Button onboardingEquipmentBitgymCloseButton = rootView.findViewById(id);
      if (onboardingEquipmentBitgymCloseButton == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentBitgymContainerView;
      FrameLayout onboardingEquipmentBitgymContainerView = rootView.findViewById(id);
      if (onboardingEquipmentBitgymContainerView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentBitgymContinueButton;
      Button onboardingEquipmentBitgymContinueButton = rootView.findViewById(id);
      if (onboardingEquipmentBitgymContinueButton == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentBitgymLoardingCamera;
      ProgressBar onboardingEquipmentBitgymLoardingCamera = rootView.findViewById(id);
      if (onboardingEquipmentBitgymLoardingCamera == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentBitgymTypeEquipmentTextView;
      TextView onboardingEquipmentBitgymTypeEquipmentTextView = rootView.findViewById(id);
      if (onboardingEquipmentBitgymTypeEquipmentTextView == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs after all eight lookups succeed, so a root of another class
      // throws ClassCastException here, not the missing-view error.
      return new OnboardingFragmentEquipmentBitgymBinding((ConstraintLayout) rootView, frameLayout,
          onboardingEquipmentBitgymAllowCameraButton, onboardingEquipmentBitgymBackButton,
          onboardingEquipmentBitgymCloseButton, onboardingEquipmentBitgymContainerView,
          onboardingEquipmentBitgymContinueButton, onboardingEquipmentBitgymLoardingCamera,
          onboardingEquipmentBitgymTypeEquipmentTextView);
    }
    // Resolves the int id to its resource name, so a missing close button, for example, gives a
    // message ending in :id/onboardingEquipmentBitgymCloseButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
