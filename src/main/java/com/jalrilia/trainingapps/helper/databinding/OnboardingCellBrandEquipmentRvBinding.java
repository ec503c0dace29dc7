/*
 * Binds a list cell layout holding a card, a text view and an image view, and exposes them as
 * fields under a ConstraintLayout root. inflate builds the tree from
 * R.layout.onboarding_cell_brand_equipment_rv and hands it to bind. bind requires all three views
 * and throws a NullPointerException naming the first one missing.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class OnboardingCellBrandEquipmentRvBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found by ID, so this card is separate from rootView even though both hold the other two
     * views inside the same tree.
     */
    @NonNull
    public final CardView onboardingEquipmentCellBrand;

    @NonNull
    public final TextView onboardingEquipmentCellBrandTextView;

    @NonNull
    public final ImageView onboardingEquipmentCellLogoBrandImageView;

    /**
     * Called only from bind, after all three lookups returned non-null.
     */
    private OnboardingCellBrandEquipmentRvBinding(@NonNull ConstraintLayout rootView,
    @NonNull CardView onboardingEquipmentCellBrand,
    @NonNull TextView onboardingEquipmentCellBrandTextView,
    @NonNull ImageView onboardingEquipmentCellLogoBrandImageView) {
    this.rootView = rootView;
    this.onboardingEquipmentCellBrand = onboardingEquipmentCellBrand;
    this.onboardingEquipmentCellBrandTextView = onboardingEquipmentCellBrandTextView;
    this.onboardingEquipmentCellLogoBrandImageView = onboardingEquipmentCellLogoBrandImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingCellBrandEquipmentRvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingCellBrandEquipmentRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind always sees the cell root; a true attachToParent
    // then adds it manually and requires a non-null parent.
    View root = inflater.inflate(R.layout.onboarding_cell_brand_equipment_rv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingCellBrandEquipmentRvBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run card, text, then image; the first one that returns null breaks out, and id keeps
    // its resource for the error.
    missingId: {
      id = R.id.onboardingEquipment_cell_brand;
      CardView onboardingEquipmentCellBrand = (CardView) rootView.findViewById(id);
      if (onboardingEquipmentCellBrand == null) {
        break missingId;
      }

      // The resource ID mixes an underscore into camel case, while the field name drops it.
      id = R.id.onboardingEquipment_cellBrandTextView;
      TextView onboardingEquipmentCellBrandTextView = (TextView) rootView.findViewById(id);
      if (onboardingEquipmentCellBrandTextView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipment_cellLogoBrandImageView;
      ImageView onboardingEquipmentCellLogoBrandImageView = (ImageView) rootView.findViewById(id);
      if (onboardingEquipmentCellLogoBrandImageView == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout only at this point means a root of another class
      // fails after the lookups, with ClassCastException.
      return new OnboardingCellBrandEquipmentRvBinding((ConstraintLayout) rootView,
          onboardingEquipmentCellBrand, onboardingEquipmentCellBrandTextView,
          onboardingEquipmentCellLogoBrandImageView);
    }
    // Builds a package:type/entry name, for example one ending in
    // id/onboardingEquipment_cellBrandTextView when the text lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
