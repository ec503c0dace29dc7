/*
 * Binds the new-password screen, which has two password fields, each with its own ImageButton,
 * plus a reset button and an image, to typed, final references. Both inflate overloads build the
 * tree and defer to bind. bind resolves all six ids in order and constructs the object only after
 * all of them are found. Otherwise it throws a NullPointerException naming the first id it could
 * not find.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * Instances are built only by bind, because the constructor is private; the fields are final and
 * refer to the views inside one inflated tree.
 */
public final class OnboardingFragmentNewPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final EditText onboardingConfirmLostPasswordEditText;

  @NonNull
  public final ImageButton onboardingConfirmPasswordHideSwitchPasswordImageButton;

  @NonNull
  public final EditText onboardingLostPasswordEditText;

  /**
   * Each password field has a separate ImageButton field, so any toggle logic must be wired to
   * both buttons on its own.
   */
  @NonNull
  public final ImageButton onboardingLostPasswordHideSwitchPasswordImageButton;

  @NonNull
  public final Button onboardingResetLostPasswordButton;

  private OnboardingFragmentNewPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull EditText onboardingConfirmLostPasswordEditText,
      @NonNull ImageButton onboardingConfirmPasswordHideSwitchPasswordImageButton,
      @NonNull EditText onboardingLostPasswordEditText,
      @NonNull ImageButton onboardingLostPasswordHideSwitchPasswordImageButton,
      @NonNull Button onboardingResetLostPasswordButton) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.onboardingConfirmLostPasswordEditText = onboardingConfirmLostPasswordEditText;
    this.onboardingConfirmPasswordHideSwitchPasswordImageButton = onboardingConfirmPasswordHideSwitchPasswordImageButton;
    this.onboardingLostPasswordEditText = onboardingLostPasswordEditText;
    this.onboardingLostPasswordHideSwitchPasswordImageButton = onboardingLostPasswordHideSwitchPasswordImageButton;
    this.onboardingResetLostPasswordButton = onboardingResetLostPasswordButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingFragmentNewPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingFragmentNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false here, so the call returns the layout root rather than parent; when
    // attachToParent is true, parent must not be null, since it receives addView.
    View root = inflater.inflate(R.layout.onboarding_fragment_new_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is called after any attach, so a missing view throws after the root has already joined
    // parent.
    return bind(root);
  }

  @NonNull
  public static OnboardingFragmentNewPasswordBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The first failing lookup in this order decides the message. If imageView and the reset
      // button are both missing, only imageView is named.
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.onboardingConfirmLostPasswordEditText;
      EditText onboardingConfirmLostPasswordEditText = rootView.findViewById(id);
      if (onboardingConfirmLostPasswordEditText == null) {
        break missingId;
      }

      id = R.id.onboardingConfirmPasswordHideSwitchPasswordImageButton;
      ImageButton onboardingConfirmPasswordHideSwitchPasswordImageButton = rootView.findViewById(id);
      if (onboardingConfirmPasswordHideSwitchPasswordImageButton == null) {
        break missingId;
      }

      id = R.id.onboardingLostPasswordEditText;
      EditText onboardingLostPasswordEditText = rootView.findViewById(id);
      if (onboardingLostPasswordEditText == null) {
        break missingId;
      }

      id = R.id.onboardingLostPasswordHideSwitchPasswordImageButton;
      ImageButton onboardingLostPasswordHideSwitchPasswordImageButton = rootView.findViewById(id);
      if (onboardingLostPasswordHideSwitchPasswordImageButton == null) {
        break missingId;
      }

      id = R.id.onboardingResetLostPasswordButton;
      Button onboardingResetLostPasswordButton = rootView.findViewById(id);
      if (onboardingResetLostPasswordButton == null) {
        break missingId;
      }

      // Reached only when all six views are found; the cast fails with ClassCastException unless
      // the view given to bind is this layout's ConstraintLayout root.
      return new OnboardingFragmentNewPasswordBinding((ConstraintLayout) rootView, imageView,
          onboardingConfirmLostPasswordEditText, onboardingConfirmPasswordHideSwitchPasswordImageButton,
          onboardingLostPasswordEditText, onboardingLostPasswordHideSwitchPasswordImageButton,
          onboardingResetLostPasswordButton);
    }
    // At this point id is the value of the lookup that broke out, and getResourceName converts it
    // to a package:type/name string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
