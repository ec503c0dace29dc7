/*
 * Holds the fourteen child views of the cell_settings_profile layout under a ConstraintLayout
 * root: a heart-rate button, six radio buttons, three radio groups and four text views. Inflating
 * always goes through bind, which resolves every view by ID in a fixed order. The holder is
 * constructed only when all fourteen lookups succeed. A failed lookup ends the search at once and
 * throws with that view's resource name, so a constructed holder never has a null field.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class CellSettingsProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonHeartRate;

  /**
   * Each radio button is found by ID anywhere under the root; which group holds it is decided by
   * the layout, not by this class.
   */
  @NonNull
  public final RadioButton profileCyclingKphRadioButton;

  @NonNull
  public final RadioButton profileCyclingWattsRadioButton;

  @NonNull
  public final RadioButton profileImperialRadioButton;

  @NonNull
  public final RadioButton profileMetricRadioButton;

  @NonNull
  public final RadioButton profileRunningKphRadioButton;

  @NonNull
  public final RadioButton profileRunningTimeKmRadioButton;

  /**
   * Named after their layout IDs, as bind shows; each group is exposed separately so callers can
   * read or set its checked state.
   */
  @NonNull
  public final RadioGroup radioGroup3;

  @NonNull
  public final RadioGroup radioGroup4;

  @NonNull
  public final RadioGroup radioGroup5;

  /**
   * Like the groups, these text views carry their layout IDs as names; nothing here sets their
   * text.
   */
  @NonNull
  public final TextView textView30;

  @NonNull
  public final TextView textView33;

  @NonNull
  public final TextView textView36;

  @NonNull
  public final TextView textViewHeartRate;

  /**
   * The parameter order must match the argument list in bind exactly. Many parameters share a
   * type, so a swapped pair would still compile but put a view in the wrong field.
   */
  private CellSettingsProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonHeartRate, @NonNull RadioButton profileCyclingKphRadioButton,
      @NonNull RadioButton profileCyclingWattsRadioButton,
      @NonNull RadioButton profileImperialRadioButton,
      @NonNull RadioButton profileMetricRadioButton,
      @NonNull RadioButton profileRunningKphRadioButton,
      @NonNull RadioButton profileRunningTimeKmRadioButton, @NonNull RadioGroup radioGroup3,
      @NonNull RadioGroup radioGroup4, @NonNull RadioGroup radioGroup5,
      @NonNull TextView textView30, @NonNull TextView textView33, @NonNull TextView textView36,
      @NonNull TextView textViewHeartRate) {
    this.rootView = rootView;
    this.buttonHeartRate = buttonHeartRate;
    this.profileCyclingKphRadioButton = profileCyclingKphRadioButton;
    this.profileCyclingWattsRadioButton = profileCyclingWattsRadioButton;
    this.profileImperialRadioButton = profileImperialRadioButton;
    this.profileMetricRadioButton = profileMetricRadioButton;
    this.profileRunningKphRadioButton = profileRunningKphRadioButton;
    this.profileRunningTimeKmRadioButton = profileRunningTimeKmRadioButton;
    this.radioGroup3 = radioGroup3;
    this.radioGroup4 = radioGroup4;
    this.radioGroup5 = radioGroup5;
    this.textView30 = textView30;
    this.textView33 = textView33;
    this.textView36 = textView36;
    this.textViewHeartRate = textViewHeartRate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSettingsProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSettingsProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even with a parent, so the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.cell_settings_profile, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSettingsProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Lookups follow field order. With, say, radioGroup4 and textView30 both absent, the search
    // stops at radioGroup4, and textView30 is never checked or reported.
    missingId: {
      id = R.id.buttonHeartRate;
      Button buttonHeartRate = rootView.findViewById(id);
      if (buttonHeartRate == null) {
        break missingId;
      }

      id = R.id.profileCyclingKphRadioButton;
      RadioButton profileCyclingKphRadioButton = rootView.findViewById(id);
      if (profileCyclingKphRadioButton == null) {
        break missingId;
      }

      id = R.id.profileCyclingWattsRadioButton;
      RadioButton profileCyclingWattsRadioButton = rootView.findViewById(id);
      if (profileCyclingWattsRadioButton == null) {
        break missingId;
      }

      id = R.id.profileImperialRadioButton;
      RadioButton profileImperialRadioButton = rootView.findViewById(id);
      if (profileImperialRadioButton == null) {
        break missingId;
      }

      id = R.id.profileMetricRadioButton;
      RadioButton profileMetricRadioButton = rootView.findViewById(id);
      if (profileMetricRadioButton == null) {
        break missingId;
      }

      id = R.id.profileRunningKphRadioButton;
      RadioButton profileRunningKphRadioButton = rootView.findViewById(id);
      if (profileRunningKphRadioButton == null) {
        break missingId;
      }

      id = R.id.profileRunningTimeKmRadioButton;
      RadioButton profileRunningTimeKmRadioButton = rootView.findViewById(id);
      if (profileRunningTimeKmRadioButton == null) {
        break missingId;
      }

      // The three groups are looked up after all six radio buttons, so a missing button is
      // reported before any missing group.
      id = R.id.radioGroup3;
      RadioGroup radioGroup3 = rootView.findViewById(id);
      if (radioGroup3 == null) {
        break missingId;
      }

      id = R.id.radioGroup4;
      RadioGroup radioGroup4 = rootView.findViewById(id);
      if (radioGroup4 == null) {
        break missingId;
      }

      id = R.id.radioGroup5;
      RadioGroup radioGroup5 = rootView.findViewById(id);
      if (radioGroup5 == null) {
        break missingId;
      }

      id = R.id.textView30;
      TextView textView30 = rootView.findViewById(id);
      if (textView30 == null) {
        break missingId;
      }

      id = R.id.textView33;
      TextView textView33 = rootView.findViewById(id);
      if (textView33 == null) {
        break missingId;
      }

      id = R.id.textView36;
      TextView textView36 = rootView.findViewById(id);
      if (textView36 == null) {
        break missingId;
      }

      // textViewHeartRate is checked last, although buttonHeartRate is checked first; the message
      // reports whichever missing view comes first in this sequence.
      id = R.id.textViewHeartRate;
      TextView textViewHeartRate = rootView.findViewById(id);
      if (textViewHeartRate == null) {
        break missingId;
      }

      // Reached only when all fourteen views were found; casting a root that is not a
      // ConstraintLayout throws ClassCastException.
      return new CellSettingsProfileBinding((ConstraintLayout) rootView, buttonHeartRate,
          profileCyclingKphRadioButton, profileCyclingWattsRadioButton, profileImperialRadioButton,
          profileMetricRadioButton, profileRunningKphRadioButton, profileRunningTimeKmRadioButton,
          radioGroup3, radioGroup4, radioGroup5, textView30, textView33, textView36,
          textViewHeartRate);
    }
    // Turns the ID left by the failed lookup into its full resource name; an ID unknown to the
    // resources makes this call throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
