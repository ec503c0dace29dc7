/*
 * Wraps the view tree of the training activity layout, holding a nested binding for the included
 * message view and two fragment container views. Both inflate overloads end in bind, and bind can
 * also be called on a root that is already inflated. bind resolves each child by ID once and hands
 * the references to the private constructor, so the final fields keep pointing at the views the
 * binding was built from.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ActivityTrainingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding built from the found child view, not the raw view itself.
   */
  @NonNull
  public final PlayMessageBinding playMessage;

  @NonNull
  public final FragmentContainerView trainingContainerFragment;

  @NonNull
  public final FragmentContainerView trainingPauseContainerFragment;

  private ActivityTrainingBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlayMessageBinding playMessage,
      @NonNull FragmentContainerView trainingContainerFragment,
      @NonNull FragmentContainerView trainingPauseContainerFragment) {
    this.rootView = rootView;
    this.playMessage = playMessage;
    this.trainingContainerFragment = trainingContainerFragment;
    this.trainingPauseContainerFragment = trainingPauseContainerFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrainingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrainingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params without adding the
    // view; the view is added below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_training, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrainingBinding bind(@NonNull View rootView) {
    // Holds the ID of the latest lookup so that, on a break, the error names the first view not
    // found in lookup order.
    int id;
    missingId: {
      id = R.id.playMessage;
      View playMessage = rootView.findViewById(id);
      if (playMessage == null) {
        break missingId;
      }
      PlayMessageBinding binding_playMessage = PlayMessageBinding.bind(playMessage);

      id = R.id.trainingContainerFragment;
      FragmentContainerView trainingContainerFragment = rootView.findViewById(id);
      if (trainingContainerFragment == null) {
        break missingId;
      }

      id = R.id.trainingPauseContainerFragment;
      FragmentContainerView trainingPauseContainerFragment = rootView.findViewById(id);
      if (trainingPauseContainerFragment == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityTrainingBinding((ConstraintLayout) rootView, binding_playMessage,
          trainingContainerFragment, trainingPauseContainerFragment);
    }
    // Reached only through a break, so id is the resource whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
