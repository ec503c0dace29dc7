/*
 * Binds a layout with a required button and name text view, plus three views that may be absent,
 * and exposes all of them as fields. inflate builds the tree from
 * R.layout.onboarding_fragment_congrat and passes it to bind. bind stores a null for each optional
 * view it cannot find and builds the binding only if both required views exist. Otherwise it
 * throws a NullPointerException that names the missing ID.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class OnboardingFragmentCongratBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * May be null, like the next two fields, whenever the inflated layout lacks this ID, so
     * callers must check before use.
     */
    @Nullable
    public final ImageView confettisImageView;

    @Nullable
    public final TextView congratsTextView;

    @Nullable
    public final ImageView imageView52;

    /**
     * Always non-null once the binding exists, because bind throws when it is missing.
     */
    @NonNull
    public final Button onboardingCongratsButton;

    @NonNull
    public final TextView onboardingCongratsNameTextView;

    /**
     * Accepts nulls for the three optional views; the two required ones have already been checked
     * by bind.
     */
    private OnboardingFragmentCongratBinding(@NonNull ConstraintLayout rootView,
    @Nullable ImageView confettisImageView, @Nullable TextView congratsTextView,
    @Nullable ImageView imageView52, @NonNull Button onboardingCongratsButton,
    @NonNull TextView onboardingCongratsNameTextView) {
    this.rootView = rootView;
    this.confettisImageView = confettisImageView;
    this.congratsTextView = congratsTextView;
    this.imageView52 = imageView52;
    this.onboardingCongratsButton = onboardingCongratsButton;
    this.onboardingCongratsNameTextView = onboardingCongratsNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root detached.
   */
  @NonNull
  public static OnboardingFragmentCongratBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingFragmentCongratBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind gets this layout's root; a true attachToParent then adds
    // it and needs a non-null parent.
    View root = inflater.inflate(R.layout.onboarding_fragment_congrat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingFragmentCongratBinding bind(@NonNull View rootView) {
    // These views are optional and may be absent from some layout variants.
    ImageView confettisImageView = (ImageView) rootView.findViewById(R.id.confettisImageView);
    // These lookups sit outside the labelled block, so a null result is stored in the field
    // instead of being reported.
    TextView congratsTextView = (TextView) rootView.findViewById(R.id.congratsTextView);
    ImageView imageView52 = (ImageView) rootView.findViewById(R.id.imageView52);

    // Set only by the two required lookups, so the error message can never name an optional view.
    int id;
    missingId: {
      id = R.id.onboardingCongratsButton;
      Button onboardingCongratsButton = (Button) rootView.findViewById(id);
      if (onboardingCongratsButton == null) {
        break missingId;
      }

      id = R.id.onboardingCongratsNameTextView;
      TextView onboardingCongratsNameTextView = (TextView) rootView.findViewById(id);
      if (onboardingCongratsNameTextView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException after all
      // lookups pass.
      return new OnboardingFragmentCongratBinding((ConstraintLayout) rootView, confettisImageView,
          congratsTextView, imageView52, onboardingCongratsButton, onboardingCongratsNameTextView);
    }
    // Names the button's or the name text view's resource in package:type/entry form, whichever
    // lookup broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
