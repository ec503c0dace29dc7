/*
 * Binds the activity_manage_equipment layout: a LinearLayout root holding a FrameLayout fragment
 * container and an included toolbar. Inflation goes through bind, which checks the container first
 * and then the toolbar. It throws a NullPointerException with the resource name of whichever one
 * is missing first. The toolbar view is wrapped in its own JalriliaToolbarBinding, so callers
 * reach its children through that nested object.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ActivityManageEquipmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout manageEquipmentFragmentContainer;

  /**
   * Nested binding built from the view found under R.id.toolbar, not the raw view.
   */
  @NonNull
  public final JalriliaToolbarBinding toolbar;

  private ActivityManageEquipmentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout manageEquipmentFragmentContainer, @NonNull JalriliaToolbarBinding toolbar) {
    this.rootView = rootView;
    this.manageEquipmentFragmentContainer = manageEquipmentFragmentContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManageEquipmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManageEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_manage_equipment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManageEquipmentBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the error after the block names the first missing
    // child.
    missingId: {
      id = R.id.manageEquipmentFragmentContainer;
      FrameLayout manageEquipmentFragmentContainer = rootView.findViewById(id);
      if (manageEquipmentFragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Built only after the toolbar view is known to be non-null, so null is never passed here.
      JalriliaToolbarBinding binding_toolbar = JalriliaToolbarBinding.bind(toolbar);

      return new ActivityManageEquipmentBinding((LinearLayout) rootView,
          manageEquipmentFragmentContainer, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
