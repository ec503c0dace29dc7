/*
 * Gives typed access to the three views of the onboarding_fragment_forgotten_password layout,
 * whose root is a FrameLayout. inflate builds that layout and passes the root to bind. bind finds
 * each view by id in order, throws naming the first one missing, and otherwise builds the
 * immutable binding.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class OnboardingFragmentForgottenPasswordBinding implements ViewBinding {
  /**
   * The root is a FrameLayout here. bind's cast fails for a root of any other type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView onboardingForgottenPasswordInfoTextView;

  @NonNull
  public final Button onboardingForgottenPasswordResetButton;

  @NonNull
  public final EditText onboardingForgottenPasswordUsernameEditText;

  private OnboardingFragmentForgottenPasswordBinding(@NonNull FrameLayout rootView,
      @NonNull TextView onboardingForgottenPasswordInfoTextView,
      @NonNull Button onboardingForgottenPasswordResetButton,
      @NonNull EditText onboardingForgottenPasswordUsernameEditText) {
    this.rootView = rootView;
    this.onboardingForgottenPasswordInfoTextView = onboardingForgottenPasswordInfoTextView;
    this.onboardingForgottenPasswordResetButton = onboardingForgottenPasswordResetButton;
    this.onboardingForgottenPasswordUsernameEditText = onboardingForgottenPasswordUsernameEditText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingFragmentForgottenPasswordBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies LayoutParams for the root, but false keeps the inflater from attaching it.
   * Attaching is done below, so a null parent with attachToParent true throws
   * NullPointerException.
   */
  @NonNull
  public static OnboardingFragmentForgottenPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboarding_fragment_forgotten_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the info text, then the reset button, then the username field, stopping at the first
   * null. For example, if the reset button is absent, the username field is never searched for,
   * and the error names the reset button.
   */
  @NonNull
  public static OnboardingFragmentForgottenPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in 'id'.
    int id;
    missingId: {
      id = R.id.onboardingForgottenPasswordInfoTextView;
      TextView onboardingForgottenPasswordInfoTextView = rootView.findViewById(id);
      if (onboardingForgottenPasswordInfoTextView == null) {
        break missingId;
      }

      id = R.id.onboardingForgottenPasswordResetButton;
      Button onboardingForgottenPasswordResetButton = rootView.findViewById(id);
      if (onboardingForgottenPasswordResetButton == null) {
        break missingId;
      }

      id = R.id.onboardingForgottenPasswordUsernameEditText;
      EditText onboardingForgottenPasswordUsernameEditText = rootView.findViewById(id);
      if (onboardingForgottenPasswordUsernameEditText == null) {
        break missingId;
      }

      // Reached only when all three views were found. The cast throws ClassCastException if
      // rootView is not a FrameLayout.
      return new OnboardingFragmentForgottenPasswordBinding((FrameLayout) rootView,
          onboardingForgottenPasswordInfoTextView, onboardingForgottenPasswordResetButton,
          onboardingForgottenPasswordUsernameEditText);
    }
    // Turns the numeric id into its package:id/entryName form so the error names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
