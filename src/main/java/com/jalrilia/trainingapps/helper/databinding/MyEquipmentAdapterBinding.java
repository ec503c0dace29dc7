/*
 * Wraps one inflated equipment row layout and exposes each of its views as a final field, so
 * callers use the views directly instead of searching by ID. Both inflate methods build the tree
 * from R.layout.my_equipment_adapter and pass its root to bind. bind looks up every required view
 * and calls the private constructor only when all of them are present. A missing view stops
 * binding with a NullPointerException that names the resource. The root must be a
 * ConstraintLayout, because bind casts it before any lookup.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class MyEquipmentAdapterBinding implements ViewBinding {
    /**
     * Backs getRoot. bind passes the same root view here and into
     * equipmentCellAdapterConstraintLayout, so the two fields point to one object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This view is not found by ID: it is the root view cast to ConstraintLayout, so a root of any
     * other class fails with ClassCastException before any lookup runs.
     */
    @NonNull
    public final ConstraintLayout equipmentCellAdapterConstraintLayout;

    @NonNull
    public final View equipmentContainerAdapterView;

    @NonNull
    public final ImageView equipmentIconAdapterImageView;

    @NonNull
    public final TextView equipmentOtherSensorsTextView;

    @NonNull
    public final TextView equipmentOtherSensorsTitleTextView;

    @NonNull
    public final ImageView equipmentRemoveAdapterImageView;

    @NonNull
    public final ImageView equipmentSettingAdapterImageView;

    @NonNull
    public final TextView equipmentTitleAdapterTextView;

    @NonNull
    public final Guideline guideline27;

    /**
     * Only bind calls this, and only after every lookup succeeded, so each field gets a non-null
     * view.
     */
    private MyEquipmentAdapterBinding(@NonNull ConstraintLayout rootView,
    @NonNull ConstraintLayout equipmentCellAdapterConstraintLayout,
    @NonNull View equipmentContainerAdapterView, @NonNull ImageView equipmentIconAdapterImageView,
    @NonNull TextView equipmentOtherSensorsTextView,
    @NonNull TextView equipmentOtherSensorsTitleTextView,
    @NonNull ImageView equipmentRemoveAdapterImageView,
    @NonNull ImageView equipmentSettingAdapterImageView,
    @NonNull TextView equipmentTitleAdapterTextView, @NonNull Guideline guideline27) {
    this.rootView = rootView;
    this.equipmentCellAdapterConstraintLayout = equipmentCellAdapterConstraintLayout;
    this.equipmentContainerAdapterView = equipmentContainerAdapterView;
    this.equipmentIconAdapterImageView = equipmentIconAdapterImageView;
    this.equipmentOtherSensorsTextView = equipmentOtherSensorsTextView;
    this.equipmentOtherSensorsTitleTextView = equipmentOtherSensorsTitleTextView;
    this.equipmentRemoveAdapterImageView = equipmentRemoveAdapterImageView;
    this.equipmentSettingAdapterImageView = equipmentSettingAdapterImageView;
    this.equipmentTitleAdapterTextView = equipmentTitleAdapterTextView;
    this.guideline27 = guideline27;
  }

  /**
   * Returns the top of the inflated tree, the view to add to a parent container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot build layout params for the root, and the row stays
   * detached.
   */
  @NonNull
  public static MyEquipmentAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyEquipmentAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the row itself rather than the parent;
    // the parent only supplies layout params. Attaching is done separately below so that bind
    // always receives the row root.
    View root = inflater.inflate(R.layout.my_equipment_adapter, parent, false);
    // A true flag requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyEquipmentAdapterBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing ID is reported.
    ConstraintLayout equipmentCellAdapterConstraintLayout = (ConstraintLayout) rootView;

    // Holds the ID of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // Any failed lookup breaks out of this labelled block to the error code after it; reaching the
    // return means every view was found.
    missingId: {
      id = R.id.equipmentContainerAdapterView;
      View equipmentContainerAdapterView = rootView.findViewById(id);
      if (equipmentContainerAdapterView == null) {
        break missingId;
      }

      id = R.id.equipmentIconAdapterImageView;
      // A view that exists under this ID but is not an ImageView fails the cast with
      // ClassCastException, not with the missing-ID error.
      ImageView equipmentIconAdapterImageView = (ImageView) rootView.findViewById(id);
      if (equipmentIconAdapterImageView == null) {
        break missingId;
      }

      id = R.id.equipmentOtherSensorsTextView;
      TextView equipmentOtherSensorsTextView = (TextView) rootView.findViewById(id);
      if (equipmentOtherSensorsTextView == null) {
        break missingId;
      }

      id = R.id.equipmentOtherSensorsTitleTextView;
      TextView equipmentOtherSensorsTitleTextView = (TextView) rootView.findViewById(id);
      if (equipmentOtherSensorsTitleTextView == null) {
        break missingId;
      }

      id = R.id.equipmentRemoveAdapterImageView;
      ImageView equipmentRemoveAdapterImageView = (ImageView) rootView.findViewById(id);
      if (equipmentRemoveAdapterImageView == null) {
        break missingId;
      }

      id = R.id.equipmentSettingAdapterImageView;
      ImageView equipmentSettingAdapterImageView = (ImageView) rootView.findViewById(id);
      if (equipmentSettingAdapterImageView == null) {
        break missingId;
      }

      id = R.id.equipmentTitleAdapterTextView;
      TextView equipmentTitleAdapterTextView = (TextView) rootView.findViewById(id);
      if (equipmentTitleAdapterTextView == null) {
        break missingId;
      }

      id = R.id.guideline27;
      Guideline guideline27 = (Guideline) rootView.findViewById(id);
      if (guideline27 == null) {
        break missingId;
      }

      return new MyEquipmentAdapterBinding((ConstraintLayout) rootView,
          equipmentCellAdapterConstraintLayout, equipmentContainerAdapterView,
          equipmentIconAdapterImageView, equipmentOtherSensorsTextView,
          equipmentOtherSensorsTitleTextView, equipmentRemoveAdapterImageView,
          equipmentSettingAdapterImageView, equipmentTitleAdapterTextView, guideline27);
    }
    // getResourceName gives the full package:type/entry name, so a failed last lookup reports a
    // name ending in id/guideline27.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
