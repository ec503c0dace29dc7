/*
 * Binds the eleven children of the quality_modal layout to typed final fields, all of them
 * required. inflate creates the view tree and passes it to bind, which finds each child by ID in a
 * fixed order. bind stops at the first one that is absent and throws a NullPointerException naming
 * it. When every lookup succeeds, the views go to the private constructor, and getRoot returns the
 * ConstraintLayout that was bound.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class QualityModalBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by the ID cancel_button, so searching the layout for the field name cancelButton
   * finds nothing.
   */
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button downloadButton;

  @NonNull
  public final ConstraintLayout downloadContainer;

  /**
   * bind assigns whatever view carries this ID to a RadioButton variable, so a view of another
   * type at that ID fails with ClassCastException rather than being stored.
   */
  @NonNull
  public final RadioButton fhdQualityTextView;

  @NonNull
  public final RadioButton hdQualityTextView;

  @NonNull
  public final RadioGroup qualitySwitchRadioGroup;

  @NonNull
  public final TextView qualityTitle;

  @NonNull
  public final Switch sdCardSwitch;

  @NonNull
  public final RadioButton sdQualityTextView;

  @NonNull
  public final View separator3;

  @NonNull
  public final Spinner storageListSpinner;

  private QualityModalBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancelButton,
      @NonNull Button downloadButton, @NonNull ConstraintLayout downloadContainer,
      @NonNull RadioButton fhdQualityTextView, @NonNull RadioButton hdQualityTextView,
      @NonNull RadioGroup qualitySwitchRadioGroup, @NonNull TextView qualityTitle,
      @NonNull Switch sdCardSwitch, @NonNull RadioButton sdQualityTextView,
      @NonNull View separator3, @NonNull Spinner storageListSpinner) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.downloadButton = downloadButton;
    this.downloadContainer = downloadContainer;
    this.fhdQualityTextView = fhdQualityTextView;
    this.hdQualityTextView = hdQualityTextView;
    this.qualitySwitchRadioGroup = qualitySwitchRadioGroup;
    this.qualityTitle = qualityTitle;
    this.sdCardSwitch = sdCardSwitch;
    this.sdQualityTextView = sdQualityTextView;
    this.separator3 = separator3;
    this.storageListSpinner = storageListSpinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attach; the caller places getRoot() in a hierarchy.
   */
  @NonNull
  public static QualityModalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QualityModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's root; the parent,
    // when given, only supplies layout params.
    View root = inflater.inflate(R.layout.quality_modal, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QualityModalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup that comes back null leaves this block early with id naming it; only a complete
    // set reaches the constructor call.
    missingId: {
      // id must be assigned before the lookup, since the error path after the block reads it.
      id = R.id.cancel_button;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.downloadButton;
      Button downloadButton = rootView.findViewById(id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.downloadContainer;
      ConstraintLayout downloadContainer = rootView.findViewById(id);
      if (downloadContainer == null) {
        break missingId;
      }

      id = R.id.fhdQualityTextView;
      RadioButton fhdQualityTextView = rootView.findViewById(id);
      if (fhdQualityTextView == null) {
        break missingId;
      }

      id = R.id.hdQualityTextView;
      RadioButton hdQualityTextView = rootView.findViewById(id);
      if (hdQualityTextView == null) {
        break missingId;
      }

      id = R.id.qualitySwitchRadioGroup;
      RadioGroup qualitySwitchRadioGroup = rootView.findViewById(id);
      if (qualitySwitchRadioGroup == null) {
        break missingId;
      }

      id = R.id.qualityTitle;
      TextView qualityTitle = rootView.findViewById(id);
      if (qualityTitle == null) {
        break missingId;
      }

      id = R.id.sdCardSwitch;
      Switch sdCardSwitch = rootView.findViewById(id);
      if (sdCardSwitch == null) {
        break missingId;
      }

      id = R.id.sdQualityTextView;
      RadioButton sdQualityTextView = rootView.findViewById(id);
      if (sdQualityTextView == null) {
        break missingId;
      }

      id = R.id.separator3;
      View separator3 = rootView.findViewById(id);
      if (separator3 == null) {
        break missingId;
      }

      id = R.id.storageListSpinner;
      Spinner storageListSpinner = rootView.findViewById(id);
      if (storageListSpinner == null) {
        break missingId;
      }

      // A rootView that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new QualityModalBinding((ConstraintLayout) rootView, cancelButton, downloadButton,
          downloadContainer, fhdQualityTextView, hdQualityTextView, qualitySwitchRadioGroup,
          qualityTitle, sdCardSwitch, sdQualityTextView, separator3, storageListSpinner);
    }
    // Only the first absent view is reported. If both sdCardSwitch and storageListSpinner are
    // missing, the message names sdCardSwitch, because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
