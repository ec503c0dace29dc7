/*
 * Binds the interval_training_empty_adapter layout, a ConstraintLayout root holding one
 * ProgressBar, to a typed holder. Both inflate overloads build the view tree and hand its root to
 * bind. bind looks the progress bar up by ID and either returns a holder or throws, so an instance
 * only exists with a non-null progressBar4.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

@SuppressWarnings("unused")
public final class IntervalTrainingEmptyAdapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar4;

  private IntervalTrainingEmptyAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar4) {
    this.rootView = rootView;
    this.progressBar4 = progressBar4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntervalTrainingEmptyAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntervalTrainingEmptyAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so inflate returns the layout's own root rather than parent,
    // and parent only supplies layout params; when attachToParent is true, parent must be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.interval_training_empty_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntervalTrainingEmptyAdapterBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and reaches the throw, with id still
    // holding the ID that was not found.
    missingId: {
      id = R.id.progressBar4;
      ProgressBar progressBar4 = rootView.findViewById(id);
      if (progressBar4 == null) {
        break missingId;
      }

      // The root is cast without a check, so calling bind on a view that is not a ConstraintLayout
      // throws ClassCastException.
      return new IntervalTrainingEmptyAdapterBinding((ConstraintLayout) rootView, progressBar4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
