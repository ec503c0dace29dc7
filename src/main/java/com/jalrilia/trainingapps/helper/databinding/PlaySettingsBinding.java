/*
 * Binds the play_settings layout, a ConstraintLayout with a background View and an included layout
 * found under qualitySwitchLayout. The included layout is exposed through its own
 * IncludeVideoCellBinding rather than as a raw view. bind finds both ids in order, throws a
 * NullPointerException naming the first id it cannot find, and then builds the binding.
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

public final class PlaySettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View playSettingsBackgroundView;

  /**
   * Nested binding of the included layout; its own fields reach the views inside it.
   */
  @NonNull
  public final IncludeVideoCellBinding qualitySwitchLayout;

  private PlaySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View playSettingsBackgroundView,
      @NonNull IncludeVideoCellBinding qualitySwitchLayout) {
    this.rootView = rootView;
    this.playSettingsBackgroundView = playSettingsBackgroundView;
    this.qualitySwitchLayout = qualitySwitchLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the ConstraintLayout itself; when attachToParent is true, addView
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.play_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaySettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.playSettingsBackgroundView;
      View playSettingsBackgroundView = rootView.findViewById(id);
      if (playSettingsBackgroundView == null) {
        break missingId;
      }

      id = R.id.qualitySwitchLayout;
      // Looked up as a plain View and only checked for presence here; IncludeVideoCellBinding.bind
      // then finds the views inside it.
      View qualitySwitchLayout = rootView.findViewById(id);
      if (qualitySwitchLayout == null) {
        break missingId;
      }
      IncludeVideoCellBinding binding_qualitySwitchLayout = IncludeVideoCellBinding.bind(qualitySwitchLayout);

      return new PlaySettingsBinding((ConstraintLayout) rootView, playSettingsBackgroundView,
          binding_qualitySwitchLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
