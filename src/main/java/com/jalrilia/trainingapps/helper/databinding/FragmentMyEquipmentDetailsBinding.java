/*
 * Inflates or binds the fragment_my_equipment_details layout and holds a typed, non-null reference
 * to each of its 76 child views plus its ScrollView root, so callers never call findViewById
 * themselves. Control runs one way: either inflate method builds the view tree with LayoutInflater
 * and may attach it to a parent, then hands the root to bind. bind looks up each id in a fixed
 * order and, only when all are found, passes them to the private constructor, which stores them in
 * public final fields. If any view is absent, no instance is made and a NullPointerException names
 * the first missing id. Each instance belongs to the one tree it was bound to and keeps no other
 * state.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * Callers get an instance only from inflate or bind, never from the constructor. All view fields
 * are public final and point to the same views for the life of the instance.
 */
public final class FragmentMyEquipmentDetailsBinding implements ViewBinding {
  /**
   * The outermost view of the layout, kept private and exposed through getRoot. bind casts to
   * ScrollView, so a layout whose root is not a ScrollView fails there.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button addSensorsButton;

  /**
   * A ConstraintLayout Group is a helper, not a container. Setting its visibility applies that
   * visibility to every view the Group references in the layout, which lets one call show or hide
   * a set of views together.
   */
  @NonNull
  public final Group additionalBottomGroup;

  @NonNull
  public final Group additionalHeadGroup;

  @NonNull
  public final TextView additionalSensorTexview;

  /**
   * One of three ConstraintLayout fields, one each for cadence, heart rate and power. The views
   * named with the same prefix are found separately by id, so reaching them does not depend on
   * where they sit in this layout's hierarchy.
   */
  @NonNull
  public final ConstraintLayout asCadenceConstraintLayout;

  /**
   * Declared as plain View, so the binding exposes only the View API here. Whatever subclass the
   * layout uses, a caller needs a cast to reach more, and bind's lookup can never fail on type for
   * this field.
   */
  @NonNull
  public final View asCadenceContainerAdapterView;

  @NonNull
  public final TextView asCadenceDataUnit;

  @NonNull
  public final TextView asCadenceDatafield;

  @NonNull
  public final ImageView asCadenceIconAdapterImageView;

  @NonNull
  public final TextView asCadenceOtherSensorsTextView;

  @NonNull
  public final TextView asCadenceOtherSensorsTitleTextView;

  @NonNull
  public final ImageView asCadenceRemoveAdapterImageView;

  @NonNull
  public final ImageView asCadenceSettingAdapterImageView;

  @NonNull
  public final TextView asCadenceTitleAdapterTextView;

  @NonNull
  public final TextView asHRDatafield;

  @NonNull
  public final ConstraintLayout asHeartRateConstraintLayout;

  @NonNull
  public final View asHeartRateContainerAdapterView;

  @NonNull
  public final ImageView asHeartRateIconAdapterImageView;

  @NonNull
  public final TextView asHeartRateOtherSensorsTitleTextView;

  @NonNull
  public final ImageView asHeartRateRemoveAdapterImageView;

  @NonNull
  public final TextView asHeartRateTitleAdapterTextView;

  @NonNull
  public final TextView asHeartRatetOtherSensorsTextView;

  @NonNull
  public final ConstraintLayout asPowerConstraintLayout;

  @NonNull
  public final View asPowerContainerAdapterView;

  @NonNull
  public final TextView asPowerDatafield;

  @NonNull
  public final ImageView asPowerIconAdapterImageView;

  @NonNull
  public final TextView asPowerOtherSensorsTextView;

  @NonNull
  public final TextView asPowerOtherSensorsTitleTextView;

  @NonNull
  public final ImageView asPowerRemoveAdapterImageView;

  @NonNull
  public final ImageView asPowerSettingAdapterImageView;

  @NonNull
  public final TextView asPowerTitleAdapterTextView;

  @NonNull
  public final TextView bikeTypeLabel;

  /**
   * A Spinner reports the user's choice through setOnItemSelectedListener or
   * getSelectedItemPosition. The binding does not give it an adapter or a selection.
   */
  @NonNull
  public final Spinner bikeTypeSpinner;

  @NonNull
  public final TextView bikeWeightLabel;

  @NonNull
  public final TextView bikeWeightValue;

  /**
   * A FrameLayout stacks its children on top of each other. The binding only holds the reference
   * and adds nothing to it.
   */
  @NonNull
  public final FrameLayout bitgymFragmentFrame;

  @NonNull
  public final TextView cadenceDataField;

  @NonNull
  public final ImageView cadenceDataIcon;

  @NonNull
  public final TextView cadenceDataUnit;

  /**
   * Typed as Button, so it takes click listeners. Because Button extends TextView, its label is
   * still changed with setText.
   */
  @NonNull
  public final Button customWheelCircumText;

  @NonNull
  public final TextView equipmentStateTextView;

  /**
   * A Guideline is a positioning helper that other views in a ConstraintLayout constrain against.
   * Calling setGuidelinePercent or setGuidelineBegin on it moves every view tied to it.
   */
  @NonNull
  public final Guideline guideline27;

  @NonNull
  public final Guideline guideline28;

  @NonNull
  public final Guideline guideline29;

  @NonNull
  public final Guideline guideline47;

  @NonNull
  public final TextView heartRateDataField;

  @NonNull
  public final ImageView heartRateDataIcon;

  @NonNull
  public final TextView heartRateDataUnit;

  @NonNull
  public final ImageView imageView36;

  @NonNull
  public final ImageView imageView37;

  @NonNull
  public final ImageView imageView38;

  @NonNull
  public final TextView powerDataField;

  @NonNull
  public final ImageView powerDataIcon;

  @NonNull
  public final TextView powerDataUnit;

  @NonNull
  public final TextView primaryEquipmentManufacturer;

  @NonNull
  public final TextView primaryEquipmentModel;

  @NonNull
  public final TextView primaryEquipmentName;

  @NonNull
  public final TextView profileName;

  /**
   * EditText.getText returns an Editable rather than a String, so callers must call toString
   * before comparing or storing the value.
   */
  @NonNull
  public final EditText profileNameField;

  @NonNull
  public final TextView speedDataField;

  @NonNull
  public final ImageView speedDataIcon;

  @NonNull
  public final TextView speedDataUnit;

  /**
   * A SeekBar's progress is an int clamped between its min and max. Any fractional value shown
   * next to it must be computed by the caller from that int.
   */
  @NonNull
  public final SeekBar strideEffortCoefficient;

  @NonNull
  public final TextView strideEffortCoefficientLabel;

  @NonNull
  public final TextView strideEffortCoefficientValue;

  /**
   * android.widget.Switch, read with isChecked and observed with setOnCheckedChangeListener.
   */
  @NonNull
  public final Switch switchRowingSpeedByStroke;

  @NonNull
  public final TextView textView69;

  @NonNull
  public final TextView textView70;

  @NonNull
  public final TextView textView74;

  @NonNull
  public final TextView textView76;

  @NonNull
  public final TextView textView78;

  @NonNull
  public final TextView textView80;

  @NonNull
  public final TextView textView85;

  @NonNull
  public final TextView textView86;

  @NonNull
  public final TextView wheelCircumferenceLabel;

  /**
   * The last field in the alphabetical id order that bind also follows.
   */
  @NonNull
  public final Spinner wheelCircumferenceSpinner;

  private FragmentMyEquipmentDetailsBinding(@NonNull ScrollView rootView,
      @NonNull Button addSensorsButton, @NonNull Group additionalBottomGroup,
      @NonNull Group additionalHeadGroup, @NonNull TextView additionalSensorTexview,
      @NonNull ConstraintLayout asCadenceConstraintLayout,
      @NonNull View asCadenceContainerAdapterView, @NonNull TextView asCadenceDataUnit,
      @NonNull TextView asCadenceDatafield, @NonNull ImageView asCadenceIconAdapterImageView,
      @NonNull TextView asCadenceOtherSensorsTextView,
      @NonNull TextView asCadenceOtherSensorsTitleTextView,
      @NonNull ImageView asCadenceRemoveAdapterImageView,
      @NonNull ImageView asCadenceSettingAdapterImageView,
      @NonNull TextView asCadenceTitleAdapterTextView, @NonNull TextView asHRDatafield,
      @NonNull ConstraintLayout asHeartRateConstraintLayout,
      @NonNull View asHeartRateContainerAdapterView,
      @NonNull ImageView asHeartRateIconAdapterImageView,
      @NonNull TextView asHeartRateOtherSensorsTitleTextView,
      @NonNull ImageView asHeartRateRemoveAdapterImageView,
      @NonNull TextView asHeartRateTitleAdapterTextView,
      @NonNull TextView asHeartRatetOtherSensorsTextView,
      @NonNull ConstraintLayout asPowerConstraintLayout,
      @NonNull View asPowerContainerAdapterView, @NonNull TextView asPowerDatafield,
      @NonNull ImageView asPowerIconAdapterImageView,
      @NonNull TextView asPowerOtherSensorsTextView,
      @NonNull TextView asPowerOtherSensorsTitleTextView,
      @NonNull ImageView asPowerRemoveAdapterImageView,
      @NonNull ImageView asPowerSettingAdapterImageView,
      @NonNull TextView asPowerTitleAdapterTextView, @NonNull TextView bikeTypeLabel,
      @NonNull Spinner bikeTypeSpinner, @NonNull TextView bikeWeightLabel,
      @NonNull TextView bikeWeightValue, @NonNull FrameLayout bitgymFragmentFrame,
      @NonNull TextView cadenceDataField, @NonNull ImageView cadenceDataIcon,
      @NonNull TextView cadenceDataUnit, @NonNull Button customWheelCircumText,
      @NonNull TextView equipmentStateTextView, @NonNull Guideline guideline27,
      @NonNull Guideline guideline28, @NonNull Guideline guideline29, @NonNull Guideline guideline47,
      @NonNull TextView heartRateDataField, @NonNull ImageView heartRateDataIcon,
      @NonNull TextView heartRateDataUnit, @NonNull ImageView imageView36,
      @NonNull ImageView imageView37, @NonNull ImageView imageView38,
      @NonNull TextView powerDataField, @NonNull ImageView powerDataIcon,
      @NonNull TextView powerDataUnit, @NonNull TextView primaryEquipmentManufacturer,
      @NonNull TextView primaryEquipmentModel, @NonNull TextView primaryEquipmentName,
      @NonNull TextView profileName, @NonNull EditText profileNameField,
      @NonNull TextView speedDataField, @NonNull ImageView speedDataIcon,
      @NonNull TextView speedDataUnit, @NonNull SeekBar strideEffortCoefficient,
      @NonNull TextView strideEffortCoefficientLabel, @NonNull TextView strideEffortCoefficientValue,
      @NonNull Switch switchRowingSpeedByStroke, @NonNull TextView textView69,
      @NonNull TextView textView70, @NonNull TextView textView74, @NonNull TextView textView76,
      @NonNull TextView textView78, @NonNull TextView textView80, @NonNull TextView textView85,
      @NonNull TextView textView86, @NonNull TextView wheelCircumferenceLabel,
      @NonNull Spinner wheelCircumferenceSpinner) {
    // Each final field is assigned exactly once here. The order of these assignments has no
    // effect, because none reads another.
    this.rootView = rootView;
    this.addSensorsButton = addSensorsButton;
    this.additionalBottomGroup = additionalBottomGroup;
    this.additionalHeadGroup = additionalHeadGroup;
    this.additionalSensorTexview = additionalSensorTexview;
    this.asCadenceConstraintLayout = asCadenceConstraintLayout;
    this.asCadenceContainerAdapterView = asCadenceContainerAdapterView;
    this.asCadenceDataUnit = asCadenceDataUnit;
    this.asCadenceDatafield = asCadenceDatafield;
    this.asCadenceIconAdapterImageView = asCadenceIconAdapterImageView;
    this.asCadenceOtherSensorsTextView = asCadenceOtherSensorsTextView;
    this.asCadenceOtherSensorsTitleTextView = asCadenceOtherSensorsTitleTextView;
    this.asCadenceRemoveAdapterImageView = asCadenceRemoveAdapterImageView;
    this.asCadenceSettingAdapterImageView = asCadenceSettingAdapterImageView;
    this.asCadenceTitleAdapterTextView = asCadenceTitleAdapterTextView;
    this.asHRDatafield = asHRDatafield;
    this.asHeartRateConstraintLayout = asHeartRateConstraintLayout;
    this.asHeartRateContainerAdapterView = asHeartRateContainerAdapterView;
    this.asHeartRateIconAdapterImageView = asHeartRateIconAdapterImageView;
    this.asHeartRateOtherSensorsTitleTextView = asHeartRateOtherSensorsTitleTextView;
    this.asHeartRateRemoveAdapterImageView = asHeartRateRemoveAdapterImageView;
    this.asHeartRateTitleAdapterTextView = asHeartRateTitleAdapterTextView;
    this.asHeartRatetOtherSensorsTextView = asHeartRatetOtherSensorsTextView;
    this.asPowerConstraintLayout = asPowerConstraintLayout;
    this.asPowerContainerAdapterView = asPowerContainerAdapterView;
    this.asPowerDatafield = asPowerDatafield;
    this.asPowerIconAdapterImageView = asPowerIconAdapterImageView;
    this.asPowerOtherSensorsTextView = asPowerOtherSensorsTextView;
    this.asPowerOtherSensorsTitleTextView = asPowerOtherSensorsTitleTextView;
    this.asPowerRemoveAdapterImageView = asPowerRemoveAdapterImageView;
    this.asPowerSettingAdapterImageView = asPowerSettingAdapterImageView;
    this.asPowerTitleAdapterTextView = asPowerTitleAdapterTextView;
    this.bikeTypeLabel = bikeTypeLabel;
    this.bikeTypeSpinner = bikeTypeSpinner;
    this.bikeWeightLabel = bikeWeightLabel;
    this.bikeWeightValue = bikeWeightValue;
    this.bitgymFragmentFrame = bitgymFragmentFrame;
    this.cadenceDataField = cadenceDataField;
    this.cadenceDataIcon = cadenceDataIcon;
    this.cadenceDataUnit = cadenceDataUnit;
    this.customWheelCircumText = customWheelCircumText;
    this.equipmentStateTextView = equipmentStateTextView;
    this.guideline27 = guideline27;
    this.guideline28 = guideline28;
    this.guideline29 = guideline29;
    this.guideline47 = guideline47;
    this.heartRateDataField = heartRateDataField;
    this.heartRateDataIcon = heartRateDataIcon;
    this.heartRateDataUnit = heartRateDataUnit;
    this.imageView36 = imageView36;
    this.imageView37 = imageView37;
    this.imageView38 = imageView38;
    this.powerDataField = powerDataField;
    this.powerDataIcon = powerDataIcon;
    this.powerDataUnit = powerDataUnit;
    this.primaryEquipmentManufacturer = primaryEquipmentManufacturer;
    this.primaryEquipmentModel = primaryEquipmentModel;
    this.primaryEquipmentName = primaryEquipmentName;
    this.profileName = profileName;
    this.profileNameField = profileNameField;
    this.speedDataField = speedDataField;
    this.speedDataIcon = speedDataIcon;
    this.speedDataUnit = speedDataUnit;
    this.strideEffortCoefficient = strideEffortCoefficient;
    this.strideEffortCoefficientLabel = strideEffortCoefficientLabel;
    this.strideEffortCoefficientValue = strideEffortCoefficientValue;
    this.switchRowingSpeedByStroke = switchRowingSpeedByStroke;
    this.textView69 = textView69;
    this.textView70 = textView70;
    this.textView74 = textView74;
    this.textView76 = textView76;
    this.textView78 = textView78;
    this.textView80 = textView80;
    this.textView85 = textView85;
    this.textView86 = textView86;
    this.wheelCircumferenceLabel = wheelCircumferenceLabel;
    this.wheelCircumferenceSpinner = wheelCircumferenceSpinner;
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView, so callers can use ScrollView methods
   * such as scrollTo or fullScroll without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false. With no parent, LayoutInflater builds no LayoutParams for the
   * root, so the root's layout_ attributes from the XML take effect only once a container that
   * supplies params adds it.
   */
  @NonNull
  public static FragmentMyEquipmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. When it is true, parent is dereferenced
   * directly by addView.
   */
  @NonNull
  public static FragmentMyEquipmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, even when attaching. The parent is still passed so LayoutInflater can
    // build LayoutParams of the parent's type from the root's layout_ attributes. Passing true
    // would make inflate return the parent instead of the inflated root, and bind needs the
    // ScrollView root itself.
    View root = inflater.inflate(R.layout.fragment_my_equipment_details, parent, false);
    // Attaching by hand keeps the returned root as the inflated view. addView appends it after the
    // parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here after attachToParent was true, the root has already been added to
    // parent.
    return bind(root);
  }

  /**
   * Also usable on a tree inflated by other means, but rootView must be the ScrollView root of
   * this layout itself. Passing one of its children or another view type gets through every lookup
   * and then fails with ClassCastException at the constructor call. findViewById searches rootView
   * and all its descendants, so each view can sit at any depth. If an id appears more than once,
   * it returns whichever match it finds first.
   */
  @NonNull
  public static FragmentMyEquipmentDetailsBinding bind(@NonNull View rootView) {
    // Looks up every required view in order; the first one missing is reported by its ID.
    int id;
    // The labeled block ends in a return, so it can never complete normally. The code after it
    // runs only when a break skips that return, which happens on a missing view.
    missingId: {
      // id is set before each lookup so that, when a break happens, it still holds the id that
      // failed. For example, if addSensorsButton and wheelCircumferenceSpinner are both absent,
      // the first break leaves id as R.id.addSensorsButton and only that name is reported.
      id = R.id.addSensorsButton;
      // findViewById is generic, and its result is cast to the type of this local. If a view with
      // this id exists but is not a Button, a ClassCastException is thrown here instead of the
      // missing-view message.
      Button addSensorsButton = rootView.findViewById(id);
      if (addSensorsButton == null) {
        break missingId;
      }

      // A Group is a View subclass that stays in the tree, so findViewById finds it like any other
      // view.
      id = R.id.additionalBottomGroup;
      Group additionalBottomGroup = rootView.findViewById(id);
      if (additionalBottomGroup == null) {
        break missingId;
      }

      id = R.id.additionalHeadGroup;
      Group additionalHeadGroup = rootView.findViewById(id);
      if (additionalHeadGroup == null) {
        break missingId;
      }

      id = R.id.additionalSensorTexview;
      TextView additionalSensorTexview = rootView.findViewById(id);
      if (additionalSensorTexview == null) {
        break missingId;
      }

      // The lookups run in ASCII order of the ids, not in screen order. For example,
      // asCadenceDataUnit comes before asCadenceDatafield because uppercase 'U' sorts before
      // lowercase 'f'.
      id = R.id.asCadenceConstraintLayout;
      ConstraintLayout asCadenceConstraintLayout = rootView.findViewById(id);
      if (asCadenceConstraintLayout == null) {
        break missingId;
      }

      // The target type is View, so any view class with this id passes. Only absence can stop the
      // lookup here.
      id = R.id.asCadenceContainerAdapterView;
      View asCadenceContainerAdapterView = rootView.findViewById(id);
      if (asCadenceContainerAdapterView == null) {
        break missingId;
      }

      id = R.id.asCadenceDataUnit;
      TextView asCadenceDataUnit = rootView.findViewById(id);
      if (asCadenceDataUnit == null) {
        break missingId;
      }

      id = R.id.asCadenceDatafield;
      TextView asCadenceDatafield = rootView.findViewById(id);
      if (asCadenceDatafield == null) {
        break missingId;
      }

      id = R.id.asCadenceIconAdapterImageView;
      ImageView asCadenceIconAdapterImageView = rootView.findViewById(id);
      if (asCadenceIconAdapterImageView == null) {
        break missingId;
      }

      id = R.id.asCadenceOtherSensorsTextView;
      TextView asCadenceOtherSensorsTextView = rootView.findViewById(id);
      if (asCadenceOtherSensorsTextView == null) {
        break missingId;
      }

      id = R.id.asCadenceOtherSensorsTitleTextView;
      TextView asCadenceOtherSensorsTitleTextView = rootView.findViewById(id);
      if (asCadenceOtherSensorsTitleTextView == null) {
        break missingId;
      }

      id = R.id.asCadenceRemoveAdapterImageView;
      ImageView asCadenceRemoveAdapterImageView = rootView.findViewById(id);
      if (asCadenceRemoveAdapterImageView == null) {
        break missingId;
      }

      id = R.id.asCadenceSettingAdapterImageView;
      ImageView asCadenceSettingAdapterImageView = rootView.findViewById(id);
      if (asCadenceSettingAdapterImageView == null) {
        break missingId;
      }

      id = R.id.asCadenceTitleAdapterTextView;
      TextView asCadenceTitleAdapterTextView = rootView.findViewById(id);
      if (asCadenceTitleAdapterTextView == null) {
        break missingId;
      }

      // By the same ASCII ordering, asHRDatafield is looked up before every asHeartRate id,
      // because uppercase 'R' sorts before lowercase 'e'.
      id = R.id.asHRDatafield;
      TextView asHRDatafield = rootView.findViewById(id);
      if (asHRDatafield == null) {
        break missingId;
      }

      id = R.id.asHeartRateConstraintLayout;
      ConstraintLayout asHeartRateConstraintLayout = rootView.findViewById(id);
      if (asHeartRateConstraintLayout == null) {
        break missingId;
      }

      id = R.id.asHeartRateContainerAdapterView;
      View asHeartRateContainerAdapterView = rootView.findViewById(id);
      if (asHeartRateContainerAdapterView == null) {
        break missingId;
      }

      id = R.id.asHeartRateIconAdapterImageView;
      ImageView asHeartRateIconAdapterImageView = rootView.findViewById(id);
      if (asHeartRateIconAdapterImageView == null) {
        break missingId;
      }

      id = R.id.asHeartRateOtherSensorsTitleTextView;
      TextView asHeartRateOtherSensorsTitleTextView = rootView.findViewById(id);
      if (asHeartRateOtherSensorsTitleTextView == null) {
        break missingId;
      }

      id = R.id.asHeartRateRemoveAdapterImageView;
      ImageView asHeartRateRemoveAdapterImageView = rootView.findViewById(id);
      if (asHeartRateRemoveAdapterImageView == null) {
        break missingId;
      }

      id = R.id.asHeartRateTitleAdapterTextView;
      TextView asHeartRateTitleAdapterTextView = rootView.findViewById(id);
      if (asHeartRateTitleAdapterTextView == null) {
        break missingId;
      }

      id = R.id.asHeartRatetOtherSensorsTextView;
      TextView asHeartRatetOtherSensorsTextView = rootView.findViewById(id);
      if (asHeartRatetOtherSensorsTextView == null) {
        break missingId;
      }

      // The power lookups mirror the cadence ones, including a settings ImageView that has no
      // heart-rate counterpart. A missing view in any of the three sets stops bind the same way.
      id = R.id.asPowerConstraintLayout;
      ConstraintLayout asPowerConstraintLayout = rootView.findViewById(id);
      if (asPowerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.asPowerContainerAdapterView;
      View asPowerContainerAdapterView = rootView.findViewById(id);
      if (asPowerContainerAdapterView == null) {
        break missingId;
      }

      id = R.id.asPowerDatafield;
      TextView asPowerDatafield = rootView.findViewById(id);
      if (asPowerDatafield == null) {
        break missingId;
      }

      id = R.id.asPowerIconAdapterImageView;
      ImageView asPowerIconAdapterImageView = rootView.findViewById(id);
      if (asPowerIconAdapterImageView == null) {
        break missingId;
      }

      id = R.id.asPowerOtherSensorsTextView;
      TextView asPowerOtherSensorsTextView = rootView.findViewById(id);
      if (asPowerOtherSensorsTextView == null) {
        break missingId;
      }

      id = R.id.asPowerOtherSensorsTitleTextView;
      TextView asPowerOtherSensorsTitleTextView = rootView.findViewById(id);
      if (asPowerOtherSensorsTitleTextView == null) {
        break missingId;
      }

      id = R.id.asPowerRemoveAdapterImageView;
      ImageView asPowerRemoveAdapterImageView = rootView.findViewById(id);
      if (asPowerRemoveAdapterImageView == null) {
        break missingId;
      }

      id = R.id.asPowerSettingAdapterImageView;
      ImageView asPowerSettingAdapterImageView = rootView.findViewById(id);
      if (asPowerSettingAdapterImageView == null) {
        break missingId;
      }

      id = R.id.asPowerTitleAdapterTextView;
      TextView asPowerTitleAdapterTextView = rootView.findViewById(id);
      if (asPowerTitleAdapterTextView == null) {
        break missingId;
      }

      id = R.id.bikeTypeLabel;
      TextView bikeTypeLabel = rootView.findViewById(id);
      if (bikeTypeLabel == null) {
        break missingId;
      }

      id = R.id.bikeTypeSpinner;
      Spinner bikeTypeSpinner = rootView.findViewById(id);
      if (bikeTypeSpinner == null) {
        break missingId;
      }

      id = R.id.bikeWeightLabel;
      TextView bikeWeightLabel = rootView.findViewById(id);
      if (bikeWeightLabel == null) {
        break missingId;
      }

      id = R.id.bikeWeightValue;
      TextView bikeWeightValue = rootView.findViewById(id);
      if (bikeWeightValue == null) {
        break missingId;
      }

      // FrameLayout extends ViewGroup. Its children can be searched as well, so an id inside it
      // could also be matched by the other lookups.
      id = R.id.bitgymFragmentFrame;
      FrameLayout bitgymFragmentFrame = rootView.findViewById(id);
      if (bitgymFragmentFrame == null) {
        break missingId;
      }

      id = R.id.cadenceDataField;
      TextView cadenceDataField = rootView.findViewById(id);
      if (cadenceDataField == null) {
        break missingId;
      }

      id = R.id.cadenceDataIcon;
      ImageView cadenceDataIcon = rootView.findViewById(id);
      if (cadenceDataIcon == null) {
        break missingId;
      }

      id = R.id.cadenceDataUnit;
      TextView cadenceDataUnit = rootView.findViewById(id);
      if (cadenceDataUnit == null) {
        break missingId;
      }

      id = R.id.customWheelCircumText;
      Button customWheelCircumText = rootView.findViewById(id);
      if (customWheelCircumText == null) {
        break missingId;
      }

      id = R.id.equipmentStateTextView;
      TextView equipmentStateTextView = rootView.findViewById(id);
      if (equipmentStateTextView == null) {
        break missingId;
      }

      // Guidelines are looked up and stored like drawn views, so removing one from the layout also
      // makes bind fail.
      id = R.id.guideline27;
      Guideline guideline27 = rootView.findViewById(id);
      if (guideline27 == null) {
        break missingId;
      }

      id = R.id.guideline28;
      Guideline guideline28 = rootView.findViewById(id);
      if (guideline28 == null) {
        break missingId;
      }

      id = R.id.guideline29;
      Guideline guideline29 = rootView.findViewById(id);
      if (guideline29 == null) {
        break missingId;
      }

      id = R.id.guideline47;
      Guideline guideline47 = rootView.findViewById(id);
      if (guideline47 == null) {
        break missingId;
      }

      id = R.id.heartRateDataField;
      TextView heartRateDataField = rootView.findViewById(id);
      if (heartRateDataField == null) {
        break missingId;
      }

      id = R.id.heartRateDataIcon;
      ImageView heartRateDataIcon = rootView.findViewById(id);
      if (heartRateDataIcon == null) {
        break missingId;
      }

      id = R.id.heartRateDataUnit;
      TextView heartRateDataUnit = rootView.findViewById(id);
      if (heartRateDataUnit == null) {
        break missingId;
      }

      // Plain ImageView lookups. Any ImageView subclass with this id satisfies the cast, but a
      // View that is not an ImageView throws ClassCastException.
      id = R.id.imageView36;
      ImageView imageView36 = rootView.findViewById(id);
      if (imageView36 == null) {
        break missingId;
      }

      id = R.id.imageView37;
      ImageView imageView37 = rootView.findViewById(id);
      if (imageView37 == null) {
        break missingId;
      }

      id = R.id.imageView38;
      ImageView imageView38 = rootView.findViewById(id);
      if (imageView38 == null) {
        break missingId;
      }

      id = R.id.powerDataField;
      TextView powerDataField = rootView.findViewById(id);
      if (powerDataField == null) {
        break missingId;
      }

      id = R.id.powerDataIcon;
      ImageView powerDataIcon = rootView.findViewById(id);
      if (powerDataIcon == null) {
        break missingId;
      }

      id = R.id.powerDataUnit;
      TextView powerDataUnit = rootView.findViewById(id);
      if (powerDataUnit == null) {
        break missingId;
      }

      id = R.id.primaryEquipmentManufacturer;
      TextView primaryEquipmentManufacturer = rootView.findViewById(id);
      if (primaryEquipmentManufacturer == null) {
        break missingId;
      }

      id = R.id.primaryEquipmentModel;
      TextView primaryEquipmentModel = rootView.findViewById(id);
      if (primaryEquipmentModel == null) {
        break missingId;
      }

      id = R.id.primaryEquipmentName;
      TextView primaryEquipmentName = rootView.findViewById(id);
      if (primaryEquipmentName == null) {
        break missingId;
      }

      id = R.id.profileName;
      TextView profileName = rootView.findViewById(id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profileNameField;
      EditText profileNameField = rootView.findViewById(id);
      if (profileNameField == null) {
        break missingId;
      }

      id = R.id.speedDataField;
      TextView speedDataField = rootView.findViewById(id);
      if (speedDataField == null) {
        break missingId;
      }

      id = R.id.speedDataIcon;
      ImageView speedDataIcon = rootView.findViewById(id);
      if (speedDataIcon == null) {
        break missingId;
      }

      id = R.id.speedDataUnit;
      TextView speedDataUnit = rootView.findViewById(id);
      if (speedDataUnit == null) {
        break missingId;
      }

      id = R.id.strideEffortCoefficient;
      SeekBar strideEffortCoefficient = rootView.findViewById(id);
      if (strideEffortCoefficient == null) {
        break missingId;
      }

      id = R.id.strideEffortCoefficientLabel;
      TextView strideEffortCoefficientLabel = rootView.findViewById(id);
      if (strideEffortCoefficientLabel == null) {
        break missingId;
      }

      id = R.id.strideEffortCoefficientValue;
      TextView strideEffortCoefficientValue = rootView.findViewById(id);
      if (strideEffortCoefficientValue == null) {
        break missingId;
      }

      id = R.id.switchRowingSpeedByStroke;
      Switch switchRowingSpeedByStroke = rootView.findViewById(id);
      if (switchRowingSpeedByStroke == null) {
        break missingId;
      }

      // The numbered TextView ids follow the same rule. If one is absent, the message names it in
      // the form package:id/textView74.
      id = R.id.textView69;
      TextView textView69 = rootView.findViewById(id);
      if (textView69 == null) {
        break missingId;
      }

      id = R.id.textView70;
      TextView textView70 = rootView.findViewById(id);
      if (textView70 == null) {
        break missingId;
      }

      id = R.id.textView74;
      TextView textView74 = rootView.findViewById(id);
      if (textView74 == null) {
        break missingId;
      }

      id = R.id.textView76;
      TextView textView76 = rootView.findViewById(id);
      if (textView76 == null) {
        break missingId;
      }

      id = R.id.textView78;
      TextView textView78 = rootView.findViewById(id);
      if (textView78 == null) {
        break missingId;
      }

      id = R.id.textView80;
      TextView textView80 = rootView.findViewById(id);
      if (textView80 == null) {
        break missingId;
      }

      id = R.id.textView85;
      TextView textView85 = rootView.findViewById(id);
      if (textView85 == null) {
        break missingId;
      }

      id = R.id.textView86;
      TextView textView86 = rootView.findViewById(id);
      if (textView86 == null) {
        break missingId;
      }

      id = R.id.wheelCircumferenceLabel;
      TextView wheelCircumferenceLabel = rootView.findViewById(id);
      if (wheelCircumferenceLabel == null) {
        break missingId;
      }

      // The last lookup. Only when it succeeds does control reach the constructor, so callers
      // never get an object with some fields unset.
      id = R.id.wheelCircumferenceSpinner;
      Spinner wheelCircumferenceSpinner = rootView.findViewById(id);
      if (wheelCircumferenceSpinner == null) {
        break missingId;
      }

      // The cast to ScrollView is the only type check on the root. The arguments are passed by
      // position, so their order must match the constructor's parameter list exactly.
      return new FragmentMyEquipmentDetailsBinding((ScrollView) rootView, addSensorsButton,
          additionalBottomGroup, additionalHeadGroup, additionalSensorTexview,
          asCadenceConstraintLayout, asCadenceContainerAdapterView, asCadenceDataUnit,
          asCadenceDatafield, asCadenceIconAdapterImageView, asCadenceOtherSensorsTextView,
          asCadenceOtherSensorsTitleTextView, asCadenceRemoveAdapterImageView,
          asCadenceSettingAdapterImageView, asCadenceTitleAdapterTextView, asHRDatafield,
          asHeartRateConstraintLayout, asHeartRateContainerAdapterView,
          asHeartRateIconAdapterImageView, asHeartRateOtherSensorsTitleTextView,
          asHeartRateRemoveAdapterImageView, asHeartRateTitleAdapterTextView,
          asHeartRatetOtherSensorsTextView, asPowerConstraintLayout, asPowerContainerAdapterView,
          asPowerDatafield, asPowerIconAdapterImageView, asPowerOtherSensorsTextView,
          asPowerOtherSensorsTitleTextView, asPowerRemoveAdapterImageView,
          asPowerSettingAdapterImageView, asPowerTitleAdapterTextView, bikeTypeLabel,
          bikeTypeSpinner, bikeWeightLabel, bikeWeightValue, bitgymFragmentFrame, cadenceDataField,
          cadenceDataIcon, cadenceDataUnit, customWheelCircumText, equipmentStateTextView,
          guideline27, guideline28, guideline29, guideline47, heartRateDataField, heartRateDataIcon,
          heartRateDataUnit, imageView36, imageView37, imageView38, powerDataField, powerDataIcon,
          powerDataUnit, primaryEquipmentManufacturer, primaryEquipmentModel,
          primaryEquipmentName, profileName, profileNameField, speedDataField, speedDataIcon,
          speedDataUnit, strideEffortCoefficient, strideEffortCoefficientLabel,
          strideEffortCoefficientValue, switchRowingSpeedByStroke, textView69, textView70,
          textView74, textView76, textView78, textView80, textView85, textView86,
          wheelCircumferenceLabel, wheelCircumferenceSpinner);
    }
    // Reached only through a break, with id holding the failing lookup. getResourceName returns a
    // string in the form package:type/entry. It throws Resources.NotFoundException for an unknown
    // id, but every id here comes from R.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a layout missing a required view fails at bind time
    // rather than at a later field access. For example, a missing guideline28 gives the message
    // "Missing required view with ID: " followed by package:id/guideline28.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
