/*
 * Binds a model cell layout with an icon and three text views inside a LinearLayout under a
 * ConstraintLayout root, and exposes each view as a field. inflate builds the tree from
 * R.layout.onboarding_cell_model_equipment and passes the root to bind. bind looks up five views
 * in order and constructs the binding only if none is missing; otherwise it throws a
 * NullPointerException that names the failed ID.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class OnboardingCellModelEquipmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A child found by ID, not the root: bind looks it up like the other views, so it is not the
     * same object as rootView.
     */
    @NonNull
    public final LinearLayout onboardingEquipmentCellModel;

    @NonNull
    public final ImageView onboardingEquipmentModelCellModelIconeEquipmentImageView;

    @NonNull
    public final TextView onboardingEquipmentModelCellModelIdModelTextView;

    @NonNull
    public final TextView onboardingEquipmentModelCellModelNomModelTextView;

    @NonNull
    public final TextView onboardingEquipmentModelCellModelTechnosTextView;

    /**
     * Only bind calls this, once all five lookups have succeeded, so no field is null.
     */
    private OnboardingCellModelEquipmentBinding(@NonNull ConstraintLayout rootView,
    @NonNull LinearLayout onboardingEquipmentCellModel,
    @NonNull ImageView onboardingEquipmentModelCellModelIconeEquipmentImageView,
    @NonNull TextView onboardingEquipmentModelCellModelIdModelTextView,
    @NonNull TextView onboardingEquipmentModelCellModelNomModelTextView,
    @NonNull TextView onboardingEquipmentModelCellModelTechnosTextView) {
    this.rootView = rootView;
    this.onboardingEquipmentCellModel = onboardingEquipmentCellModel;
    this.onboardingEquipmentModelCellModelIconeEquipmentImageView = onboardingEquipmentModelCellModelIconeEquipmentImageView;
    this.onboardingEquipmentModelCellModelIdModelTextView = onboardingEquipmentModelCellModelIdModelTextView;
    this.onboardingEquipmentModelCellModelNomModelTextView = onboardingEquipmentModelCellModelNomModelTextView;
    this.onboardingEquipmentModelCellModelTechnosTextView = onboardingEquipmentModelCellModelTechnosTextView;
  }

  /**
   * Returns the ConstraintLayout root, which contains onboardingEquipmentCellModel rather than
   * being it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root's XML layout params are not applied
   * to any container.
   */
  @NonNull
  public static OnboardingCellModelEquipmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingCellModelEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the cell root; attaching, if asked, happens below and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.onboarding_cell_model_equipment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingCellModelEquipmentBinding bind(@NonNull View rootView) {
    int id;
    // A null result from any lookup breaks out of this block with id set to that view's resource,
    // which the error message below then names.
    missingId: {
      id = R.id.onboardingEquipment_cell_model;
      LinearLayout onboardingEquipmentCellModel = (LinearLayout) rootView.findViewById(id);
      if (onboardingEquipmentCellModel == null) {
        break missingId;
      }

      // The resource IDs use underscores between parts, while the fields join them in camel case,
      // e.g. onboardingEquipmentModel_cellModel_NomModelTextView becomes
      // onboardingEquipmentModelCellModelNomModelTextView.
      id = R.id.onboardingEquipmentModel_cellModel_iconeEquipmentImageView;
      ImageView onboardingEquipmentModelCellModelIconeEquipmentImageView = (ImageView) rootView.findViewById(id);
      if (onboardingEquipmentModelCellModelIconeEquipmentImageView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentModel_cellModel_idModelTextView;
      // A view of another class under this ID fails the cast with ClassCastException rather than
      // the missing-ID error.
      TextView onboardingEquipmentModelCellModelIdModelTextView = (TextView) rootView.findViewById(id);
      if (onboardingEquipmentModelCellModelIdModelTextView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentModel_cellModel_NomModelTextView;
      TextView onboardingEquipmentModelCellModelNomModelTextView = (TextView) rootView.findViewById(id);
      if (onboardingEquipmentModelCellModelNomModelTextView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentModel_cellModel_technosTextView;
      TextView onboardingEquipmentModelCellModelTechnosTextView = (TextView) rootView.findViewById(id);
      if (onboardingEquipmentModelCellModelTechnosTextView == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout fails after all five
      // lookups have passed.
      return new OnboardingCellModelEquipmentBinding((ConstraintLayout) rootView,
          onboardingEquipmentCellModel, onboardingEquipmentModelCellModelIconeEquipmentImageView,
          onboardingEquipmentModelCellModelIdModelTextView,
          onboardingEquipmentModelCellModelNomModelTextView,
          onboardingEquipmentModelCellModelTechnosTextView);
    }
    // Reached only via a break, so id is always the resource of the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
