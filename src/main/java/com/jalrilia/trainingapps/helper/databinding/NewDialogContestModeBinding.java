/*
 * Binds a form layout with name, email and two custom text fields, a pair of radio buttons, two
 * switches, disclaimer text and buttons, and exposes each as a final field. inflate builds the
 * tree from R.layout.new_dialog_contest_mode and passes the root to bind. bind finds all seventeen
 * views by ID in a fixed order and builds the binding only when every one exists. A missing view
 * ends binding with a NullPointerException that names the first absent ID. The root must be a
 * ConstraintLayout, because the cast happens in the final constructor call.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class NewDialogContestModeBinding implements ViewBinding {
    /**
     * Unlike some sibling bindings, the root is not copied into any other field;
     * navigationHeaderContainer is found by ID on its own.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView banner;

    @NonNull
    public final EditText customFieldText;

    @NonNull
    public final EditText customFieldText2;

    @NonNull
    public final TextView disclaimerTextView;

    @NonNull
    public final EditText emailField;

    @NonNull
    public final RadioButton femaleRadioButton;

    @NonNull
    public final EditText firstNameField;

    @NonNull
    public final EditText lastNameField;

    @NonNull
    public final LinearLayout linearLayout7;

    @NonNull
    public final RadioButton maleRadioButton;

    @NonNull
    public final TextView missingFieldsTextView;

    @NonNull
    public final LinearLayout namesFields;

    @NonNull
    public final ConstraintLayout navigationHeaderContainer;

    /**
     * Typed as android.widget.Switch, so the layout must use that class or a subclass under this
     * ID, or bind fails its cast.
     */
    @NonNull
    public final Switch optInSwitch;

    @NonNull
    public final Button seeMoreDisclaimer;

    @NonNull
    public final Switch switchReplayData;

    @NonNull
    public final Button validateButton;

    /**
     * Held as a plain View, so the lookup accepts a view of any class under this ID.
     */
    @NonNull
    public final View view17;

    /**
     * Only bind calls this, once all seventeen lookups have returned non-null views.
     */
    private NewDialogContestModeBinding(@NonNull ConstraintLayout rootView,
    @NonNull ImageView banner, @NonNull EditText customFieldText,
    @NonNull EditText customFieldText2, @NonNull TextView disclaimerTextView,
    @NonNull EditText emailField, @NonNull RadioButton femaleRadioButton,
    @NonNull EditText firstNameField, @NonNull EditText lastNameField,
    @NonNull LinearLayout linearLayout7, @NonNull RadioButton maleRadioButton,
    @NonNull TextView missingFieldsTextView, @NonNull LinearLayout namesFields,
    @NonNull ConstraintLayout navigationHeaderContainer, @NonNull Switch optInSwitch,
    @NonNull Button seeMoreDisclaimer, @NonNull Switch switchReplayData,
    @NonNull Button validateButton, @NonNull View view17) {
    this.rootView = rootView;
    this.banner = banner;
    this.customFieldText = customFieldText;
    this.customFieldText2 = customFieldText2;
    this.disclaimerTextView = disclaimerTextView;
    this.emailField = emailField;
    this.femaleRadioButton = femaleRadioButton;
    this.firstNameField = firstNameField;
    this.lastNameField = lastNameField;
    this.linearLayout7 = linearLayout7;
    this.maleRadioButton = maleRadioButton;
    this.missingFieldsTextView = missingFieldsTextView;
    this.namesFields = namesFields;
    this.navigationHeaderContainer = navigationHeaderContainer;
    this.optInSwitch = optInSwitch;
    this.seeMoreDisclaimer = seeMoreDisclaimer;
    this.switchReplayData = switchReplayData;
    this.validateButton = validateButton;
    this.view17 = view17;
  }

  /**
   * Returns the top-level layout that a dialog or parent shows as content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout params have no container to resolve against
   * and the tree stays detached.
   */
  @NonNull
  public static NewDialogContestModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewDialogContestModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the form root and not the parent; a true
    // attachToParent then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.new_dialog_contest_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewDialogContestModeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing ID is reported.
    int id;
    // Each lookup below either keeps going or breaks out, leaving id set to the failed view's
    // resource; reaching the return means all seventeen were found.
    missingId: {
      id = R.id.banner;
      ImageView banner = (ImageView) rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.customFieldText;
      // A view that exists under this ID but is not an EditText throws ClassCastException here
      // instead of the missing-ID error.
      EditText customFieldText = (EditText) rootView.findViewById(id);
      if (customFieldText == null) {
        break missingId;
      }

      id = R.id.customFieldText2;
      EditText customFieldText2 = (EditText) rootView.findViewById(id);
      if (customFieldText2 == null) {
        break missingId;
      }

      id = R.id.disclaimerTextView;
      TextView disclaimerTextView = (TextView) rootView.findViewById(id);
      if (disclaimerTextView == null) {
        break missingId;
      }

      id = R.id.emailField;
      EditText emailField = (EditText) rootView.findViewById(id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.femaleRadioButton;
      RadioButton femaleRadioButton = (RadioButton) rootView.findViewById(id);
      if (femaleRadioButton == null) {
        break missingId;
      }

      id = R.id.firstNameField;
      EditText firstNameField = (EditText) rootView.findViewById(id);
      if (firstNameField == null) {
        break missingId;
      }

      id = R.id.lastNameField;
      EditText lastNameField = (EditText) rootView.findViewById(id);
      if (lastNameField == null) {
        break missingId;
      }

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = (LinearLayout) rootView.findViewById(id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.maleRadioButton;
      RadioButton maleRadioButton = (RadioButton) rootView.findViewById(id);
      if (maleRadioButton == null) {
        break missingId;
      }

      id = R.id.missingFieldsTextView;
      TextView missingFieldsTextView = (TextView) rootView.findViewById(id);
      if (missingFieldsTextView == null) {
        break missingId;
      }

      id = R.id.namesFields;
      LinearLayout namesFields = (LinearLayout) rootView.findViewById(id);
      if (namesFields == null) {
        break missingId;
      }

      // The resource ID uses snake_case while the field uses camel case, so search the layout for
      // navigation_header_container.
      id = R.id.navigation_header_container;
      ConstraintLayout navigationHeaderContainer = (ConstraintLayout) rootView.findViewById(id);
      if (navigationHeaderContainer == null) {
        break missingId;
      }

      id = R.id.optInSwitch;
      // Fails with ClassCastException if the layout puts a switch class under this ID that does
      // not extend android.widget.Switch.
      Switch optInSwitch = (Switch) rootView.findViewById(id);
      if (optInSwitch == null) {
        break missingId;
      }

      id = R.id.seeMoreDisclaimer;
      Button seeMoreDisclaimer = (Button) rootView.findViewById(id);
      if (seeMoreDisclaimer == null) {
        break missingId;
      }

      id = R.id.switchReplayData;
      Switch switchReplayData = (Switch) rootView.findViewById(id);
      if (switchReplayData == null) {
        break missingId;
      }

      id = R.id.validateButton;
      Button validateButton = (Button) rootView.findViewById(id);
      if (validateButton == null) {
        break missingId;
      }

      id = R.id.view17;
      // No cast here, so any view class under view17 passes; only its absence fails.
      View view17 = rootView.findViewById(id);
      if (view17 == null) {
        break missingId;
      }

      // The root cast happens only here, after all lookups, so a root that is not a
      // ConstraintLayout fails with ClassCastException even when every child was found.
      return new NewDialogContestModeBinding((ConstraintLayout) rootView, banner, customFieldText,
          customFieldText2, disclaimerTextView, emailField, femaleRadioButton, firstNameField,
          lastNameField, linearLayout7, maleRadioButton, missingFieldsTextView, namesFields,
          navigationHeaderContainer, optInSwitch, seeMoreDisclaimer, switchReplayData,
          validateButton, view17);
    }
    // getResourceName gives the full package:type/entry name of whichever lookup broke out of the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
