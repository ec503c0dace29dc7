/*
 * Binds the pre_onboarding_page_06 layout, holding its root ConstraintLayout and four child views
 * (two ImageViews and two TextViews) found by ID. Each inflate overload ends in the three-argument
 * form, which inflates the layout and passes its root to bind. bind looks up every child and calls
 * the private constructor only when all of them are found; otherwise it throws, naming the first
 * ID it could not find.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class PreOnboardingPage06Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView7;

  private PreOnboardingPage06Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView5, @NonNull ImageView imageView8, @NonNull TextView textView5,
      @NonNull TextView textView7) {
    this.rootView = rootView;
    this.imageView5 = imageView5;
    this.imageView8 = imageView8;
    this.textView5 = textView5;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreOnboardingPage06Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreOnboardingPage06Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pre_onboarding_page_06, parent, false);
    // The parent went to the inflater only for layout params, and attaching happens here, so
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreOnboardingPage06Binding bind(@NonNull View rootView) {
    // Holds the ID of the most recent lookup, so after any break it still names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.imageView5;
      ImageView imageView5 = (ImageView) rootView.findViewById(id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = (ImageView) rootView.findViewById(id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = (TextView) rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = (TextView) rootView.findViewById(id);
      if (textView7 == null) {
        break missingId;
      }

      return new PreOnboardingPage06Binding((ConstraintLayout) rootView, imageView5, imageView8,
          textView5, textView7);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
