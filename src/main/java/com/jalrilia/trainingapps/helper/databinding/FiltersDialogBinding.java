/*
 * Binds the filters_dialog layout, a LinearLayout root with three buttons, so callers can reach
 * them without their own lookups. inflate creates the view tree, and bind checks the buttons in
 * cycling, rowing, running order. A missing button raises a NullPointerException that names it.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class FiltersDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button filterDialogCyclingButton;

  @NonNull
  public final Button filterDialogRowingButton;

  @NonNull
  public final Button filterDialogRunningButton;

  /**
   * Called only by bind, once all three buttons have been found.
   */
  private FiltersDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button filterDialogCyclingButton, @NonNull Button filterDialogRowingButton,
      @NonNull Button filterDialogRunningButton) {
    this.rootView = rootView;
    this.filterDialogCyclingButton = filterDialogCyclingButton;
    this.filterDialogRowingButton = filterDialogRowingButton;
    this.filterDialogRunningButton = filterDialogRunningButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FiltersDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent; the view is added after inflation so bind gets
   * the layout root rather than parent.
   */
  @NonNull
  public static FiltersDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.filters_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, or the cast in the return statement throws ClassCastException
   * after all lookups pass.
   */
  @NonNull
  public static FiltersDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // A missing filterDialogRowingButton, for instance, breaks out with id still set to
    // R.id.filterDialogRowingButton, because the cycling button was already found.
    missingId: {
      id = R.id.filterDialogCyclingButton;
      Button filterDialogCyclingButton = rootView.findViewById(id);
      if (filterDialogCyclingButton == null) {
        break missingId;
      }

      id = R.id.filterDialogRowingButton;
      Button filterDialogRowingButton = rootView.findViewById(id);
      if (filterDialogRowingButton == null) {
        break missingId;
      }

      id = R.id.filterDialogRunningButton;
      Button filterDialogRunningButton = rootView.findViewById(id);
      if (filterDialogRunningButton == null) {
        break missingId;
      }

      return new FiltersDialogBinding((LinearLayout) rootView, filterDialogCyclingButton,
          filterDialogRowingButton, filterDialogRunningButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
