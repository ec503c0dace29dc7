/*
 * Wraps the registration screen's layout, a FrameLayout root with a country Spinner, five EditText
 * fields, a terms TextView, an ImageButton and a create-account Button, in one object whose public
 * fields reach each view directly. Either inflate overload inflates
 * R.layout.onboarding_fragment_register and hands the root to bind. A caller can also call bind on
 * a view it inflated itself. bind finds every child once, so later code reads the fields instead
 * of repeating findViewById, and the private constructor means bind is the only place an instance
 * is built.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * Every field is final and set once in bind, so a freshly inflated layout needs a new binding.
 */
public final class OnboardingFragmentRegisterBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it was given to FrameLayout, so a layout whose top
   * element is another type fails there with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Spinner onboardingRegisterCountrySpinner;

  @NonNull
  public final Button onboardingRegisterCreatAccountButton;

  @NonNull
  public final EditText onboardingRegisterEmailEditText;

  @NonNull
  public final EditText onboardingRegisterFirstnameEditText;

  @NonNull
  public final TextView onboardingRegisterGoToTermsTextView;

  @NonNull
  public final ImageButton onboardingRegisterHideSwitchPasswordImageButton;

  @NonNull
  public final EditText onboardingRegisterLastNameEditText;

  @NonNull
  public final EditText onboardingRegisterPasswordEditText;

  @NonNull
  public final EditText onboardingRegisterUsernameEditText;

  private OnboardingFragmentRegisterBinding(@NonNull FrameLayout rootView,
      @NonNull Spinner onboardingRegisterCountrySpinner,
      @NonNull Button onboardingRegisterCreatAccountButton,
      @NonNull EditText onboardingRegisterEmailEditText,
      @NonNull EditText onboardingRegisterFirstnameEditText,
      @NonNull TextView onboardingRegisterGoToTermsTextView,
      @NonNull ImageButton onboardingRegisterHideSwitchPasswordImageButton,
      @NonNull EditText onboardingRegisterLastNameEditText,
      @NonNull EditText onboardingRegisterPasswordEditText,
      @NonNull EditText onboardingRegisterUsernameEditText) {
    this.rootView = rootView;
    this.onboardingRegisterCountrySpinner = onboardingRegisterCountrySpinner;
    this.onboardingRegisterCreatAccountButton = onboardingRegisterCreatAccountButton;
    this.onboardingRegisterEmailEditText = onboardingRegisterEmailEditText;
    this.onboardingRegisterFirstnameEditText = onboardingRegisterFirstnameEditText;
    this.onboardingRegisterGoToTermsTextView = onboardingRegisterGoToTermsTextView;
    this.onboardingRegisterHideSwitchPasswordImageButton = onboardingRegisterHideSwitchPasswordImageButton;
    this.onboardingRegisterLastNameEditText = onboardingRegisterLastNameEditText;
    this.onboardingRegisterPasswordEditText = onboardingRegisterPasswordEditText;
    this.onboardingRegisterUsernameEditText = onboardingRegisterUsernameEditText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingFragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingFragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater returns the inflated FrameLayout itself rather than
    // parent, which is the view bind must receive; parent is still passed so the root gets layout
    // parameters suited to it.
    View root = inflater.inflate(R.layout.onboarding_fragment_register, parent, false);
    // Attaching is done by hand afterwards, so when attachToParent is true parent must be non-null
    // or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingFragmentRegisterBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return and reaching the
    // exception below. Lookups run in field order and stop at the first miss.
    missingId: {
      id = R.id.onboardingRegisterCountrySpinner;
      // Assigning the result to a Spinner variable casts it, so a view with this id but another
      // type throws ClassCastException here instead of returning null.
      Spinner onboardingRegisterCountrySpinner = rootView.findViewById(id);
      if (onboardingRegisterCountrySpinner == null) {
        break missingId;
      }

      id = R.id.onboardingRegisterCreatAccountButton;
      Button onboardingRegisterCreatAccountButton = rootView.findViewById(id);
      if (onboardingRegisterCreatAccountButton == null) {
        break missingId;
      }

      id = R.id.onboardingRegisterEmailEditText;
      EditText onboardingRegisterEmailEditText = rootView.findViewById(id);
      if (onboardingRegisterEmailEditText == null) {
        break missingId;
      }

      id = R.id.onboardingRegisterFirstnameEditText;
      EditText onboardingRegisterFirstnameEditText = rootView.findViewById(id);
      if (onboardingRegisterFirstnameEditText == null) {
        break missingId;
      }

      id = R.id.onboardingRegisterGoToTermsTextView;
      TextView onboardingRegisterGoToTermsTextView = rootView.findViewById(id);
      if (onboardingRegisterGoToTermsTextView == null) {
        break missingId;
      }

      id = R.id.onboardingRegisterHideSwitchPasswordImageButton;
      ImageButton onboardingRegisterHideSwitchPasswordImageButton = rootView.findViewById(id);
      if (onboardingRegisterHideSwitchPasswordImageButton == null) {
        break missingId;
      }

      id = R.id.onboardingRegisterLastNameEditText;
      EditText onboardingRegisterLastNameEditText = rootView.findViewById(id);
      if (onboardingRegisterLastNameEditText == null) {
        break missingId;
      }

      id = R.id.onboardingRegisterPasswordEditText;
      EditText onboardingRegisterPasswordEditText = rootView.findViewById(id);
      if (onboardingRegisterPasswordEditText == null) {
        break missingId;
      }

      id = R.id.onboardingRegisterUsernameEditText;
      EditText onboardingRegisterUsernameEditText = rootView.findViewById(id);
      if (onboardingRegisterUsernameEditText == null) {
        break missingId;
      }

      return new OnboardingFragmentRegisterBinding((FrameLayout) rootView,
          onboardingRegisterCountrySpinner, onboardingRegisterCreatAccountButton,
          onboardingRegisterEmailEditText, onboardingRegisterFirstnameEditText,
          onboardingRegisterGoToTermsTextView, onboardingRegisterHideSwitchPasswordImageButton,
          onboardingRegisterLastNameEditText, onboardingRegisterPasswordEditText,
          onboardingRegisterUsernameEditText);
    }
    // For example, if the layout lacks the email field, id still holds
    // R.id.onboardingRegisterEmailEditText and the message ends with that id's full resource name
    // in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
