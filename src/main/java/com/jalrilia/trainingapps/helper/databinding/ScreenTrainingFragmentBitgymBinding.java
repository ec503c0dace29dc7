/*
 * Wraps a layout whose root FrameLayout is also the only view it exposes. inflate builds the tree
 * and delegates to bind, which makes no id lookup. bind checks for null and then uses the root
 * itself as the container.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ScreenTrainingFragmentBitgymBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout screenTrainingBitgymContainerFrameLayout;

  private ScreenTrainingFragmentBitgymBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout screenTrainingBitgymContainerFrameLayout) {
    this.rootView = rootView;
    this.screenTrainingBitgymContainerFrameLayout = screenTrainingBitgymContainerFrameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenTrainingFragmentBitgymBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenTrainingFragmentBitgymBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_training_fragment_bitgym, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenTrainingFragmentBitgymBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException carrying the message "rootView", before
    // either cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container field and the root field hold the same FrameLayout object, so work done
    // through either one affects that single view. A root of any other type throws
    // ClassCastException.
    FrameLayout screenTrainingBitgymContainerFrameLayout = (FrameLayout) rootView;

    return new ScreenTrainingFragmentBitgymBinding((FrameLayout) rootView,
        screenTrainingBitgymContainerFrameLayout);
  }
}
