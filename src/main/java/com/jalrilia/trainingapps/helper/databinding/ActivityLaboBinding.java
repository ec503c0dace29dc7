/*
 * Binds the activity_labo layout, where the one exposed container is the ConstraintLayout root
 * itself. Both inflate overloads end in bind, which performs no child lookups.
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

public final class ActivityLaboBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout laboContainerConstraintLayout;

  private ActivityLaboBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout laboContainerConstraintLayout) {
    this.rootView = rootView;
    this.laboContainerConstraintLayout = laboContainerConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLaboBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaboBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; when attachToParent is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_labo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaboBinding bind(@NonNull View rootView) {
    // Rejects a null root up front with the message rootView, because no lookup below would catch
    // it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This is a cast of the root, so laboContainerConstraintLayout and getRoot return the same
    // view; a root that is not a ConstraintLayout throws ClassCastException.
    ConstraintLayout laboContainerConstraintLayout = (ConstraintLayout) rootView;

    return new ActivityLaboBinding((ConstraintLayout) rootView, laboContainerConstraintLayout);
  }
}
