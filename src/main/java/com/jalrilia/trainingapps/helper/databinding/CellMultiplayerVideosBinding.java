/*
 * Wraps the cell_multiplayer_videos layout, whose only exposed view is its ConstraintLayout root.
 * Because there are no child views to find, bind just rejects a null root and casts it.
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

public final class CellMultiplayerVideosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private CellMultiplayerVideosBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMultiplayerVideosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMultiplayerVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only provides layout parameters; attaching is done
    // explicitly.
    View root = inflater.inflate(R.layout.cell_multiplayer_videos, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMultiplayerVideosBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this check is the only guard, and it turns a null argument
    // into a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new CellMultiplayerVideosBinding((ConstraintLayout) rootView);
  }
}
