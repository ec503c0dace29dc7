/*
 * Binds the profile screen to typed, final references. It covers radio groups and buttons,
 * spinners, text views, four plain views and two included sub-layouts, which are exposed as their
 * own binding objects rather than as raw views. Both inflate overloads build the tree and call
 * bind. bind resolves the ids in a fixed order, binds each include as soon as its root is found,
 * and constructs the object only when every lookup has succeeded. The first missing id ends the
 * walk with a NullPointerException naming that resource.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * Construction goes only through bind, because the constructor is private, so each field points
 * into the single view tree passed to it.
 */
public final class OnboardingFragmentProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioGroup activityMainRadioGroup;

  /**
   * Holds the binding of the included sub-layout, not its root view; reach into the include
   * through this object's own fields.
   */
  @NonNull
  public final CellSettingsProfileBinding cellSettingsInclude;

  @NonNull
  public final TextView onboardingEquipmentProfileFrequencyBeginnerTextView;

  @NonNull
  public final TextView onboardingEquipmentProfileFrequencyMediumTextView;

  @NonNull
  public final TextView onboardingEquipmentProfileFrequencyProTextView;

  @NonNull
  public final RadioButton onboardingProfilBeginnerButton;

  /**
   * Declared and looked up as TextView despite its name, so only TextView methods are available on
   * it without a cast.
   */
  @NonNull
  public final TextView onboardingProfilBirthdateSpinner;

  @NonNull
  public final RadioButton onboardingProfilConfirmedButton;

  @NonNull
  public final RadioButton onboardingProfilCyclingButton;

  @NonNull
  public final Spinner onboardingProfilGenderSpinner;

  @NonNull
  public final Spinner onboardingProfilHeightSpinner;

  @NonNull
  public final RadioButton onboardingProfilIntermediateButton;

  @NonNull
  public final RadioButton onboardingProfilRowingButton;

  @NonNull
  public final RadioButton onboardingProfilRunningButton;

  @NonNull
  public final Spinner onboardingProfilWeightSpinner;

  @NonNull
  public final TextView onboardingProfileInfoTextView;

  /**
   * A second RadioGroup, separate from activityMainRadioGroup; the two groups keep independent
   * checked states.
   */
  @NonNull
  public final RadioGroup onboardingProfileLevel;

  @NonNull
  public final ImageView onboardingProfileLogoImageView;

  @NonNull
  public final TextView onboardingProfileMyProfileTitleTextView;

  /**
   * Like cellSettingsInclude, this is the binding of an included layout found by id in bind, not
   * the raw view.
   */
  @NonNull
  public final IncludeToolbarOnboardingBinding onboardingProfileToolbar;

  @NonNull
  public final Button onboardingSaveProfilButton;

  /**
   * The four views are held as plain View, since bind looks them up without any narrower type;
   * only View methods apply without a cast.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  @NonNull
  public final View view5;

  private OnboardingFragmentProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioGroup activityMainRadioGroup, @NonNull CellSettingsProfileBinding cellSettingsInclude,
      @NonNull TextView onboardingEquipmentProfileFrequencyBeginnerTextView,
      @NonNull TextView onboardingEquipmentProfileFrequencyMediumTextView,
      @NonNull TextView onboardingEquipmentProfileFrequencyProTextView,
      @NonNull RadioButton onboardingProfilBeginnerButton,
      @NonNull TextView onboardingProfilBirthdateSpinner,
      @NonNull RadioButton onboardingProfilConfirmedButton,
      @NonNull RadioButton onboardingProfilCyclingButton, @NonNull Spinner onboardingProfilGenderSpinner,
      @NonNull Spinner onboardingProfilHeightSpinner,
      @NonNull RadioButton onboardingProfilIntermediateButton,
      @NonNull RadioButton onboardingProfilRowingButton,
      @NonNull RadioButton onboardingProfilRunningButton,
      @NonNull Spinner onboardingProfilWeightSpinner,
      @NonNull TextView onboardingProfileInfoTextView, @NonNull RadioGroup onboardingProfileLevel,
      @NonNull ImageView onboardingProfileLogoImageView,
      @NonNull TextView onboardingProfileMyProfileTitleTextView,
      @NonNull IncludeToolbarOnboardingBinding onboardingProfileToolbar,
      @NonNull Button onboardingSaveProfilButton, @NonNull View view, @NonNull View view3,
      @NonNull View view4, @NonNull View view5) {
    this.rootView = rootView;
    this.activityMainRadioGroup = activityMainRadioGroup;
    this.cellSettingsInclude = cellSettingsInclude;
    this.onboardingEquipmentProfileFrequencyBeginnerTextView = onboardingEquipmentProfileFrequencyBeginnerTextView;
    this.onboardingEquipmentProfileFrequencyMediumTextView = onboardingEquipmentProfileFrequencyMediumTextView;
    this.onboardingEquipmentProfileFrequencyProTextView = onboardingEquipmentProfileFrequencyProTextView;
    this.onboardingProfilBeginnerButton = onboardingProfilBeginnerButton;
    this.onboardingProfilBirthdateSpinner = onboardingProfilBirthdateSpinner;
    this.onboardingProfilConfirmedButton = onboardingProfilConfirmedButton;
    this.onboardingProfilCyclingButton = onboardingProfilCyclingButton;
    this.onboardingProfilGenderSpinner = onboardingProfilGenderSpinner;
    this.onboardingProfilHeightSpinner = onboardingProfilHeightSpinner;
    this.onboardingProfilIntermediateButton = onboardingProfilIntermediateButton;
    this.onboardingProfilRowingButton = onboardingProfilRowingButton;
    this.onboardingProfilRunningButton = onboardingProfilRunningButton;
    this.onboardingProfilWeightSpinner = onboardingProfilWeightSpinner;
    this.onboardingProfileInfoTextView = onboardingProfileInfoTextView;
    this.onboardingProfileLevel = onboardingProfileLevel;
    this.onboardingProfileLogoImageView = onboardingProfileLogoImageView;
    this.onboardingProfileMyProfileTitleTextView = onboardingProfileMyProfileTitleTextView;
    this.onboardingProfileToolbar = onboardingProfileToolbar;
    this.onboardingSaveProfilButton = onboardingSaveProfilButton;
    this.view = view;
    this.view3 = view3;
    this.view4 = view4;
    this.view5 = view5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root given to bind, so it is the exact ConstraintLayout whose children fill the
    // other fields.
    return rootView;
  }

  @NonNull
  public static OnboardingFragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the XML root's layout params are dropped; pass the real container to the
    // three-argument form to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingFragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the call returns this layout's root rather than parent; attaching
    // is done below, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.onboarding_fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a lookup failure throws after the root has already been added
    // to parent.
    return bind(root);
  }

  /**
   * findViewById searches rootView and every descendant, so ids inside the included layouts are
   * visible too; with duplicate ids, the first match in traversal order wins.
   */
  @NonNull
  public static OnboardingFragmentProfileBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Order matters for the error: only the first absent id is reported. With both view3 and
      // onboardingProfilGenderSpinner missing, the message names onboardingProfilGenderSpinner,
      // since it is checked earlier.
      id = R.id.activityMainRadioGroup;
      RadioGroup activityMainRadioGroup = rootView.findViewById(id);
      if (activityMainRadioGroup == null) {
        break missingId;
      }

      id = R.id.cellSettingsInclude;
      // The include is found by the id it carries in this layout and held as a plain View, because
      // its concrete root type is left to the included binding.
      View cellSettingsInclude = rootView.findViewById(id);
      if (cellSettingsInclude == null) {
        break missingId;
      }
      // The included binding is built right away, before the remaining lookups, and only its
      // result is passed to the constructor; the raw include view is not kept.
      CellSettingsProfileBinding binding_cellSettingsInclude = CellSettingsProfileBinding.bind(cellSettingsInclude);

      // The resource id contains an underscore, while the field and local names drop it, so
      // searching the layout for the field name will not match this id.
      id = R.id.onboardingEquipmentProfile_frequencyBeginnerTextView;
      TextView onboardingEquipmentProfileFrequencyBeginnerTextView = rootView.findViewById(id);
      if (onboardingEquipmentProfileFrequencyBeginnerTextView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentProfile_frequencyMediumTextView;
      TextView onboardingEquipmentProfileFrequencyMediumTextView = rootView.findViewById(id);
      if (onboardingEquipmentProfileFrequencyMediumTextView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentProfile_frequencyProTextView;
      TextView onboardingEquipmentProfileFrequencyProTextView = rootView.findViewById(id);
      if (onboardingEquipmentProfileFrequencyProTextView == null) {
        break missingId;
      }

      id = R.id.onboardingProfilBeginnerButton;
      RadioButton onboardingProfilBeginnerButton = rootView.findViewById(id);
      if (onboardingProfilBeginnerButton == null) {
        break missingId;
      }

      id = R.id.onboardingProfilBirthdateSpinner;
      // Looked up as TextView, matching the field type; the layout must hold a TextView or a
      // subclass under this id.
      TextView onboardingProfilBirthdateSpinner = rootView.findViewById(id);
      if (onboardingProfilBirthdateSpinner == null) {
        break missingId;
      }

      id = R.id.onboardingProfilConfirmedButton;
      RadioButton onboardingProfilConfirmedButton = rootView.findViewById(id);
      if (onboardingProfilConfirmedButton == null) {
        break missingId;
      }

      id = R.id.onboardingProfilCyclingButton;
      RadioButton onboardingProfilCyclingButton = rootView.findViewById(id);
      if (onboardingProfilCyclingButton == null) {
        break missingId;
      }

      id = R.id.onboardingProfilGenderSpinner;
      Spinner onboardingProfilGenderSpinner = rootView.findViewById(id);
      if (onboardingProfilGenderSpinner == null) {
        break missingId;
      }

      id = R.id.onboardingProfilHeightSpinner;
      Spinner onboardingProfilHeightSpinner = rootView.findViewById(id);
      if (onboardingProfilHeightSpinner == null) {
        break missingId;
      }

      id = R.id.onboardingProfilIntermediateButton;
      RadioButton onboardingProfilIntermediateButton = rootView.findViewById(id);
      if (onboardingProfilIntermediateButton == null) {
        break missingId;
      }

      id = R.id.onboardingProfilRowingButton;
      RadioButton onboardingProfilRowingButton = rootView.findViewById(id);
      if (onboardingProfilRowingButton == null) {
        break missingId;
      }

      id = R.id.onboardingProfilRunningButton;
      RadioButton onboardingProfilRunningButton = rootView.findViewById(id);
      if (onboardingProfilRunningButton == null) {
        break missingId;
      }

      id = R.id.onboardingProfilWeightSpinner;
      Spinner onboardingProfilWeightSpinner = rootView.findViewById(id);
      if (onboardingProfilWeightSpinner == null) {
        break missingId;
      }

      id = R.id.onboardingProfileInfoTextView;
      TextView onboardingProfileInfoTextView = rootView.findViewById(id);
      if (onboardingProfileInfoTextView == null) {
        break missingId;
      }

      id = R.id.onboardingProfileLevel;
      RadioGroup onboardingProfileLevel = rootView.findViewById(id);
      if (onboardingProfileLevel == null) {
        break missingId;
      }

      id = R.id.onboardingProfileLogoImageView;
      ImageView onboardingProfileLogoImageView = rootView.findViewById(id);
      if (onboardingProfileLogoImageView == null) {
        break missingId;
      }

      id = R.id.onboardingProfileMyProfileTitleTextView;
      TextView onboardingProfileMyProfileTitleTextView = rootView.findViewById(id);
      if (onboardingProfileMyProfileTitleTextView == null) {
        break missingId;
      }

      id = R.id.onboardingProfileToolbar;
      // Found as a plain View, just like cellSettingsInclude, and handed on to the toolbar
      // include's binding in the next step.
      View onboardingProfileToolbar = rootView.findViewById(id);
      if (onboardingProfileToolbar == null) {
        break missingId;
      }
      IncludeToolbarOnboardingBinding binding_onboardingProfileToolbar = IncludeToolbarOnboardingBinding.bind(onboardingProfileToolbar);

      id = R.id.onboardingSaveProfilButton;
      Button onboardingSaveProfilButton = rootView.findViewById(id);
      if (onboardingSaveProfilButton == null) {
        break missingId;
      }

      id = R.id.view;
      // The last four lookups take any View type, so these ids accept any widget in the layout.
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = rootView.findViewById(id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view5;
      View view5 = rootView.findViewById(id);
      if (view5 == null) {
        break missingId;
      }

      // Reached only when every lookup and both include bindings have finished. The cast throws
      // ClassCastException unless the view passed to bind is this layout's ConstraintLayout root.
      return new OnboardingFragmentProfileBinding((ConstraintLayout) rootView,
          activityMainRadioGroup, binding_cellSettingsInclude,
          onboardingEquipmentProfileFrequencyBeginnerTextView,
          onboardingEquipmentProfileFrequencyMediumTextView,
          onboardingEquipmentProfileFrequencyProTextView, onboardingProfilBeginnerButton,
          onboardingProfilBirthdateSpinner, onboardingProfilConfirmedButton,
          onboardingProfilCyclingButton, onboardingProfilGenderSpinner,
          onboardingProfilHeightSpinner, onboardingProfilIntermediateButton,
          onboardingProfilRowingButton, onboardingProfilRunningButton,
          onboardingProfilWeightSpinner, onboardingProfileInfoTextView, onboardingProfileLevel,
          onboardingProfileLogoImageView, onboardingProfileMyProfileTitleTextView,
          binding_onboardingProfileToolbar, onboardingSaveProfilButton, view, view3, view4, view5);
    }
    // id still holds the value set just before the failed lookup; getResourceName turns it into a
    // package:type/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
