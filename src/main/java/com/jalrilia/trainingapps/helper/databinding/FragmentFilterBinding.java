/*
 * Holds typed, final references to the views of an inflated fragment_filter layout: a reset
 * button, text labels, switches, check boxes, seek bars, a horizontal scroll view and separators,
 * so callers need not look them up again. Callers either use inflate, which builds the view tree
 * and hands it to bind, or call bind on a tree they already have. bind checks every required ID in
 * a fixed order and constructs the binding only when all of them are found. Otherwise it throws an
 * exception naming the first ID that was absent.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; an instance has no
 * mutable state, since every reference is final and set once in the private constructor.
 */
public final class FragmentFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public and final, like the other view fields: callers read the view directly, and the field
   * keeps pointing at the view found at bind time even if the view tree is changed later.
   */
  @NonNull
  public final Button btnFilterReset;

  @NonNull
  public final TextView filterAverageSpeed;

  @NonNull
  public final TextView filterAverageSpeedSubtitle;

  @NonNull
  public final TextView filterAverageWatt;

  @NonNull
  public final TextView filterAverageWattSubitle;

  @NonNull
  public final TextView filterDistance;

  @NonNull
  public final TextView filterDistanceSubtitle;

  @NonNull
  public final TextView filterDuration;

  @NonNull
  public final Switch filterHdQualitySwitch;

  @NonNull
  public final TextView filterHdQualityTitle;

  @NonNull
  public final Switch filterHideCompletedVideosSwitch;

  @NonNull
  public final TextView filterHideCompletedVideosTitle;

  @NonNull
  public final TextView filterOrderByTitle;

  @NonNull
  public final TextView filterPositiveSlope;

  @NonNull
  public final TextView filterPositiveSlopeSubtitle;

  /**
   * The type of each field decides the cast in bind, so the layout must declare a CheckBox (or
   * subclass) under this ID; a view of another type makes binding fail with ClassCastException.
   */
  @NonNull
  public final CheckBox filterRadioRowing;

  @NonNull
  public final HorizontalScrollView filterScroll;

  @NonNull
  public final SeekBar filterSeekBarAverageSpeed;

  @NonNull
  public final SeekBar filterSeekBarAverageWatt;

  @NonNull
  public final SeekBar filterSeekBarDistance;

  @NonNull
  public final SeekBar filterSeekBarDuration;

  @NonNull
  public final SeekBar filterSeekBarPositiveSlope;

  @NonNull
  public final SeekBar filterSeekBarVideoQuality;

  @NonNull
  public final TextView filterSettingsSubtitle;

  @NonNull
  public final TextView filterSettingsTitle;

  @NonNull
  public final TextView filterTrainingTypeTitle;

  @NonNull
  public final TextView filterVideoQuality;

  @NonNull
  public final TextView filterVideoQualitySubtitle;

  @NonNull
  public final TextView filterVideoQualityTitle;

  @NonNull
  public final CheckBox radioButton;

  @NonNull
  public final CheckBox radioButton2;

  /**
   * The separators are held as plain View, so bind applies no cast to them and accepts any view
   * type under their IDs.
   */
  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final View separator3;

  @NonNull
  public final TextView textView23;

  /**
   * Private, so instances come only from bind, directly or through inflate, which has already
   * checked every argument for null. Many parameters share a type, so the argument order in bind
   * must match this list exactly; swapping two TextViews would still compile but would wire the
   * wrong views.
   */
  private FragmentFilterBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnFilterReset,
      @NonNull TextView filterAverageSpeed, @NonNull TextView filterAverageSpeedSubtitle,
      @NonNull TextView filterAverageWatt, @NonNull TextView filterAverageWattSubitle,
      @NonNull TextView filterDistance, @NonNull TextView filterDistanceSubtitle,
      @NonNull TextView filterDuration, @NonNull Switch filterHdQualitySwitch,
      @NonNull TextView filterHdQualityTitle, @NonNull Switch filterHideCompletedVideosSwitch,
      @NonNull TextView filterHideCompletedVideosTitle, @NonNull TextView filterOrderByTitle,
      @NonNull TextView filterPositiveSlope, @NonNull TextView filterPositiveSlopeSubtitle,
      @NonNull CheckBox filterRadioRowing, @NonNull HorizontalScrollView filterScroll,
      @NonNull SeekBar filterSeekBarAverageSpeed, @NonNull SeekBar filterSeekBarAverageWatt,
      @NonNull SeekBar filterSeekBarDistance, @NonNull SeekBar filterSeekBarDuration,
      @NonNull SeekBar filterSeekBarPositiveSlope, @NonNull SeekBar filterSeekBarVideoQuality,
      @NonNull TextView filterSettingsSubtitle, @NonNull TextView filterSettingsTitle,
      @NonNull TextView filterTrainingTypeTitle, @NonNull TextView filterVideoQuality,
      @NonNull TextView filterVideoQualitySubtitle, @NonNull TextView filterVideoQualityTitle,
      @NonNull CheckBox radioButton, @NonNull CheckBox radioButton2, @NonNull View separator1,
      @NonNull View separator2, @NonNull View separator3, @NonNull TextView textView23) {
    this.rootView = rootView;
    this.btnFilterReset = btnFilterReset;
    this.filterAverageSpeed = filterAverageSpeed;
    this.filterAverageSpeedSubtitle = filterAverageSpeedSubtitle;
    this.filterAverageWatt = filterAverageWatt;
    this.filterAverageWattSubitle = filterAverageWattSubitle;
    this.filterDistance = filterDistance;
    this.filterDistanceSubtitle = filterDistanceSubtitle;
    this.filterDuration = filterDuration;
    this.filterHdQualitySwitch = filterHdQualitySwitch;
    this.filterHdQualityTitle = filterHdQualityTitle;
    this.filterHideCompletedVideosSwitch = filterHideCompletedVideosSwitch;
    this.filterHideCompletedVideosTitle = filterHideCompletedVideosTitle;
    this.filterOrderByTitle = filterOrderByTitle;
    this.filterPositiveSlope = filterPositiveSlope;
    this.filterPositiveSlopeSubtitle = filterPositiveSlopeSubtitle;
    this.filterRadioRowing = filterRadioRowing;
    this.filterScroll = filterScroll;
    this.filterSeekBarAverageSpeed = filterSeekBarAverageSpeed;
    this.filterSeekBarAverageWatt = filterSeekBarAverageWatt;
    this.filterSeekBarDistance = filterSeekBarDistance;
    this.filterSeekBarDuration = filterSeekBarDuration;
    this.filterSeekBarPositiveSlope = filterSeekBarPositiveSlope;
    this.filterSeekBarVideoQuality = filterSeekBarVideoQuality;
    this.filterSettingsSubtitle = filterSettingsSubtitle;
    this.filterSettingsTitle = filterSettingsTitle;
    this.filterTrainingTypeTitle = filterTrainingTypeTitle;
    this.filterVideoQuality = filterVideoQuality;
    this.filterVideoQualitySubtitle = filterVideoQualitySubtitle;
    this.filterVideoQualityTitle = filterVideoQualityTitle;
    this.radioButton = radioButton;
    this.radioButton2 = radioButton2;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.separator3 = separator3;
    this.textView23 = textView23;
  }

  /**
   * Returns the exact view passed to bind, typed as ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the root gets no layout params from a parent, and
   * the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent so the root receives layout params generated by that parent, then
   * binds the result; a missing ID raises the same exception as bind.
   */
  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false because with true the inflater returns parent rather than the
    // inflated layout, and bind would then receive parent as its root.
    View root = inflater.inflate(R.layout.fragment_filter, parent, false);
    // Attaching is done here instead; when attachToParent is true, parent must be non-null, or
    // addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each of the 35 required children under rootView one at a time; findViewById searches
   * rootView and all its descendants and returns the first match. If every child is present, it
   * returns a new binding. If not, it leaves the labeled block and throws. The method only reads
   * the tree, so binding the same view twice gives two bindings over the same views.
   */
  @NonNull
  public static FragmentFilterBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that it survives the break; each step overwrites it
    // before the lookup, so after a break it holds exactly the ID that was not found.
    int id;
    // Labeled block used as a single exit for every failed lookup: each null check breaks out past
    // the return, so control reaches the throw below only when some view is missing.
    missingId: {
      id = R.id.btnFilterReset;
      // Only null leads to the missing-ID path; a view under this ID that is not a Button makes
      // the cast throw ClassCastException instead.
      Button btnFilterReset = (Button) rootView.findViewById(id);
      if (btnFilterReset == null) {
        break missingId;
      }

      // Example: if the layout lacks filterAverageSpeed, id becomes R.id.filterAverageSpeed,
      // findViewById returns null, and the break skips every later lookup. The message names
      // filterAverageSpeed even if later views are missing too.
      id = R.id.filterAverageSpeed;
      TextView filterAverageSpeed = (TextView) rootView.findViewById(id);
      if (filterAverageSpeed == null) {
        break missingId;
      }

      id = R.id.filterAverageSpeedSubtitle;
      TextView filterAverageSpeedSubtitle = (TextView) rootView.findViewById(id);
      if (filterAverageSpeedSubtitle == null) {
        break missingId;
      }

      id = R.id.filterAverageWatt;
      TextView filterAverageWatt = (TextView) rootView.findViewById(id);
      if (filterAverageWatt == null) {
        break missingId;
      }

      id = R.id.filterAverageWattSubitle;
      TextView filterAverageWattSubitle = (TextView) rootView.findViewById(id);
      if (filterAverageWattSubitle == null) {
        break missingId;
      }

      id = R.id.filterDistance;
      TextView filterDistance = (TextView) rootView.findViewById(id);
      if (filterDistance == null) {
        break missingId;
      }

      id = R.id.filterDistanceSubtitle;
      TextView filterDistanceSubtitle = (TextView) rootView.findViewById(id);
      if (filterDistanceSubtitle == null) {
        break missingId;
      }

      id = R.id.filterDuration;
      TextView filterDuration = (TextView) rootView.findViewById(id);
      if (filterDuration == null) {
        break missingId;
      }

      id = R.id.filterHdQualitySwitch;
      Switch filterHdQualitySwitch = (Switch) rootView.findViewById(id);
      if (filterHdQualitySwitch == null) {
        break missingId;
      }

      id = R.id.filterHdQualityTitle;
      TextView filterHdQualityTitle = (TextView) rootView.findViewById(id);
      if (filterHdQualityTitle == null) {
        break missingId;
      }

      id = R.id.filterHideCompletedVideosSwitch;
      Switch filterHideCompletedVideosSwitch = (Switch) rootView.findViewById(id);
      if (filterHideCompletedVideosSwitch == null) {
        break missingId;
      }

      id = R.id.filterHideCompletedVideosTitle;
      TextView filterHideCompletedVideosTitle = (TextView) rootView.findViewById(id);
      if (filterHideCompletedVideosTitle == null) {
        break missingId;
      }

      id = R.id.filterOrderByTitle;
      TextView filterOrderByTitle = (TextView) rootView.findViewById(id);
      if (filterOrderByTitle == null) {
        break missingId;
      }

      id = R.id.filterPositiveSlope;
      TextView filterPositiveSlope = (TextView) rootView.findViewById(id);
      if (filterPositiveSlope == null) {
        break missingId;
      }

      id = R.id.filterPositiveSlopeSubtitle;
      TextView filterPositiveSlopeSubtitle = (TextView) rootView.findViewById(id);
      if (filterPositiveSlopeSubtitle == null) {
        break missingId;
      }

      id = R.id.filterRadioRowing;
      CheckBox filterRadioRowing = (CheckBox) rootView.findViewById(id);
      if (filterRadioRowing == null) {
        break missingId;
      }

      id = R.id.filterScroll;
      HorizontalScrollView filterScroll = (HorizontalScrollView) rootView.findViewById(id);
      if (filterScroll == null) {
        break missingId;
      }

      id = R.id.filterSeekBarAverageSpeed;
      SeekBar filterSeekBarAverageSpeed = (SeekBar) rootView.findViewById(id);
      if (filterSeekBarAverageSpeed == null) {
        break missingId;
      }

      id = R.id.filterSeekBarAverageWatt;
      SeekBar filterSeekBarAverageWatt = (SeekBar) rootView.findViewById(id);
      if (filterSeekBarAverageWatt == null) {
        break missingId;
      }

      id = R.id.filterSeekBarDistance;
      SeekBar filterSeekBarDistance = (SeekBar) rootView.findViewById(id);
      if (filterSeekBarDistance == null) {
        break missingId;
      }

      id = R.id.filterSeekBarDuration;
      SeekBar filterSeekBarDuration = (SeekBar) rootView.findViewById(id);
      if (filterSeekBarDuration == null) {
        break missingId;
      }

      id = R.id.filterSeekBarPositiveSlope;
      SeekBar filterSeekBarPositiveSlope = (SeekBar) rootView.findViewById(id);
      if (filterSeekBarPositiveSlope == null) {
        break missingId;
      }

      id = R.id.filterSeekBarVideoQuality;
      SeekBar filterSeekBarVideoQuality = (SeekBar) rootView.findViewById(id);
      if (filterSeekBarVideoQuality == null) {
        break missingId;
      }

      id = R.id.filterSettingsSubtitle;
      TextView filterSettingsSubtitle = (TextView) rootView.findViewById(id);
      if (filterSettingsSubtitle == null) {
        break missingId;
      }

      id = R.id.filterSettingsTitle;
      TextView filterSettingsTitle = (TextView) rootView.findViewById(id);
      if (filterSettingsTitle == null) {
        break missingId;
      }

      id = R.id.filterTrainingTypeTitle;
      TextView filterTrainingTypeTitle = (TextView) rootView.findViewById(id);
      if (filterTrainingTypeTitle == null) {
        break missingId;
      }

      id = R.id.filterVideoQuality;
      TextView filterVideoQuality = (TextView) rootView.findViewById(id);
      if (filterVideoQuality == null) {
        break missingId;
      }

      id = R.id.filterVideoQualitySubtitle;
      TextView filterVideoQualitySubtitle = (TextView) rootView.findViewById(id);
      if (filterVideoQualitySubtitle == null) {
        break missingId;
      }

      id = R.id.filterVideoQualityTitle;
      TextView filterVideoQualityTitle = (TextView) rootView.findViewById(id);
      if (filterVideoQualityTitle == null) {
        break missingId;
      }

      id = R.id.radioButton;
      CheckBox radioButton = (CheckBox) rootView.findViewById(id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.radioButton2;
      CheckBox radioButton2 = (CheckBox) rootView.findViewById(id);
      if (radioButton2 == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = rootView.findViewById(id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.separator2;
      View separator2 = rootView.findViewById(id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.separator3;
      View separator3 = rootView.findViewById(id);
      if (separator3 == null) {
        break missingId;
      }

      id = R.id.textView23;
      TextView textView23 = (TextView) rootView.findViewById(id);
      if (textView23 == null) {
        break missingId;
      }

      // Reached only when all 35 lookups succeeded; the cast of rootView happens here, after the
      // child checks, so a root that is not a ConstraintLayout fails with ClassCastException
      // rather than the missing-ID error.
      return new FragmentFilterBinding((ConstraintLayout) rootView, btnFilterReset,
          filterAverageSpeed, filterAverageSpeedSubtitle, filterAverageWatt,
          filterAverageWattSubitle, filterDistance, filterDistanceSubtitle, filterDuration,
          filterHdQualitySwitch, filterHdQualityTitle, filterHideCompletedVideosSwitch,
          filterHideCompletedVideosTitle, filterOrderByTitle, filterPositiveSlope,
          filterPositiveSlopeSubtitle, filterRadioRowing, filterScroll, filterSeekBarAverageSpeed,
          filterSeekBarAverageWatt, filterSeekBarDistance, filterSeekBarDuration,
          filterSeekBarPositiveSlope, filterSeekBarVideoQuality, filterSettingsSubtitle,
          filterSettingsTitle, filterTrainingTypeTitle, filterVideoQuality,
          filterVideoQualitySubtitle, filterVideoQualityTitle, radioButton, radioButton2, separator1,
          separator2, separator3, textView23);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name so the message is
    // readable; if the ID is not in rootView's resources, it throws Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers of bind and inflate never null-check the
    // binding or any of its fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
