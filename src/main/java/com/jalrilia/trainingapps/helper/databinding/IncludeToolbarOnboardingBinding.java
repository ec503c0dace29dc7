/*
 * Binds the two text views of the include_toolbar_onboarding layout, whose root is a FrameLayout.
 * inflate creates the tree and hands it to bind, which looks up the ignore view and then the save
 * view. bind returns an instance only when both exist; otherwise it throws a NullPointerException
 * naming the first id it could not find.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class IncludeToolbarOnboardingBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, cast to FrameLayout, so that layout's root must be a
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView onboardingProfilIgnoreTextView;

  @NonNull
  public final TextView onboardingProfilSaveTextView;

  private IncludeToolbarOnboardingBinding(@NonNull FrameLayout rootView,
      @NonNull TextView onboardingProfilIgnoreTextView,
      @NonNull TextView onboardingProfilSaveTextView) {
    this.rootView = rootView;
    this.onboardingProfilIgnoreTextView = onboardingProfilIgnoreTextView;
    this.onboardingProfilSaveTextView = onboardingProfilSaveTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeToolbarOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeToolbarOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, because addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.include_toolbar_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeToolbarOnboardingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.onboardingProfilIgnoreTextView;
      // The result is assigned straight to a TextView. A view with this id but another class fails
      // with a ClassCastException rather than reaching the missing-id path.
      TextView onboardingProfilIgnoreTextView = rootView.findViewById(id);
      if (onboardingProfilIgnoreTextView == null) {
        break missingId;
      }

      id = R.id.onboardingProfilSaveTextView;
      TextView onboardingProfilSaveTextView = rootView.findViewById(id);
      if (onboardingProfilSaveTextView == null) {
        break missingId;
      }

      // Both lookups succeeded at this point, so the constructor never receives a null view.
      return new IncludeToolbarOnboardingBinding((FrameLayout) rootView,
          onboardingProfilIgnoreTextView, onboardingProfilSaveTextView);
    }
    // id holds whichever of the two ids was checked last, so the message names exactly the view
    // that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
