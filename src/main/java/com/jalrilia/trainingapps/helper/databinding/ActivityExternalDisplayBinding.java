/*
 * Binds the activity_external_display layout, whose only referenced view is its ConstraintLayout
 * root. inflate leads to bind, which does no ID lookups, so the only failures are a null root or a
 * root of another type.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ActivityExternalDisplayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout externalDisplayContainerFragment;

  private ActivityExternalDisplayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout externalDisplayContainerFragment) {
    this.rootView = rootView;
    this.externalDisplayContainerFragment = externalDisplayContainerFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExternalDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExternalDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; with attachToParent true, a null parent would fail at addView.
    View root = inflater.inflate(R.layout.activity_external_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExternalDisplayBinding bind(@NonNull View rootView) {
    // Enforces the @NonNull contract explicitly, since no findViewById call below would otherwise
    // fail fast on a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container field and rootView are the same object, obtained by casting the root rather
    // than searching by ID.
    ConstraintLayout externalDisplayContainerFragment = (ConstraintLayout) rootView;

    return new ActivityExternalDisplayBinding((ConstraintLayout) rootView,
        externalDisplayContainerFragment);
  }
}
