/*
 * Binds a layout whose ConstraintLayout root holds one required text view, and exposes both as
 * fields. inflate builds the tree from R.layout.my_equipment_empty_adapter and hands it to bind,
 * which throws a NullPointerException naming the text view's ID if that view is absent.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class MyEquipmentEmptyAdapterBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView equipmentEmptyCellTextView;

    @NonNull
    public final ConstraintLayout linearLayout9;

    /**
     * Receives the root twice, as rootView and as linearLayout9.
     */
    private MyEquipmentEmptyAdapterBinding(@NonNull ConstraintLayout rootView,
    @NonNull TextView equipmentEmptyCellTextView,
    @NonNull ConstraintLayout linearLayout9) {
    this.rootView = rootView;
    this.equipmentEmptyCellTextView = equipmentEmptyCellTextView;
    this.linearLayout9 = linearLayout9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyEquipmentEmptyAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyEquipmentEmptyAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind gets the row root; addView runs only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.my_equipment_empty_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyEquipmentEmptyAdapterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.equipmentEmptyCellTextView;
      TextView equipmentEmptyCellTextView = (TextView) rootView.findViewById(id);
      if (equipmentEmptyCellTextView == null) {
        break missingId;
      }

      // linearLayout9 is not looked up: it is the root itself, so only the text view can trigger
      // the missing-ID error.
      ConstraintLayout linearLayout9 = (ConstraintLayout) rootView;

      return new MyEquipmentEmptyAdapterBinding((ConstraintLayout) rootView,
          equipmentEmptyCellTextView, linearLayout9);
    }
    // Reached only when the text view lookup broke out of the block, so id still holds its
    // resource ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
