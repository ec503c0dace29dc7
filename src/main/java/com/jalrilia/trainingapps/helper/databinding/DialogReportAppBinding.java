/*
 * Holds typed references to the views of the report-app dialog layout, so callers reach them
 * without repeated lookups. Either inflate overload inflates that layout and hands its root to
 * bind. bind resolves eleven views by id in a fixed order and passes them, with the root, to the
 * private constructor. A missing view stops bind with a NullPointerException naming the first
 * absent id, so every instance that gets built has all its fields non-null. The fields are final
 * and set once, so the instance keeps the references found at bind time.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * Only bind can create instances, because the constructor is private; both inflate overloads end
 * in bind.
 */
public final class DialogReportAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView reportAppDoneImage;

  @NonNull
  public final TextView reportAppDoneMessageField;

  @NonNull
  public final TextView reportAppEmailField;

  @NonNull
  public final ImageView reportAppErrorImage;

  @NonNull
  public final TextView reportAppErrorMessageField;

  @NonNull
  public final TextView reportAppHintField;

  @NonNull
  public final ImageView reportAppIcon;

  @NonNull
  public final EditText reportAppInputEditText;

  @NonNull
  public final ProgressBar reportAppLoader;

  @NonNull
  public final EditText reportAppSubjectField;

  @NonNull
  public final TextView reportAppTitleField;

  /**
   * Stores the looked-up views unchanged and checks nothing itself; it relies on bind having
   * already rejected nulls.
   */
  private DialogReportAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView reportAppDoneImage, @NonNull TextView reportAppDoneMessageField,
      @NonNull TextView reportAppEmailField, @NonNull ImageView reportAppErrorImage,
      @NonNull TextView reportAppErrorMessageField, @NonNull TextView reportAppHintField,
      @NonNull ImageView reportAppIcon, @NonNull EditText reportAppInputEditText,
      @NonNull ProgressBar reportAppLoader, @NonNull EditText reportAppSubjectField,
      @NonNull TextView reportAppTitleField) {
    this.rootView = rootView;
    this.reportAppDoneImage = reportAppDoneImage;
    this.reportAppDoneMessageField = reportAppDoneMessageField;
    this.reportAppEmailField = reportAppEmailField;
    this.reportAppErrorImage = reportAppErrorImage;
    this.reportAppErrorMessageField = reportAppErrorMessageField;
    this.reportAppHintField = reportAppHintField;
    this.reportAppIcon = reportAppIcon;
    this.reportAppInputEditText = reportAppInputEditText;
    this.reportAppLoader = reportAppLoader;
    this.reportAppSubjectField = reportAppSubjectField;
    this.reportAppTitleField = reportAppTitleField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReportAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. With attachToRoot true it would return the parent
    // instead of the layout root, and bind needs the layout root. Passing parent here only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.dialog_report_app, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReportAppBinding bind(@NonNull View rootView) {
    // Leaving the block keeps the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.reportAppDoneImage;
      ImageView reportAppDoneImage = rootView.findViewById(id);
      if (reportAppDoneImage == null) {
        break missingId;
      }

      id = R.id.reportAppDoneMessageField;
      TextView reportAppDoneMessageField = rootView.findViewById(id);
      if (reportAppDoneMessageField == null) {
        break missingId;
      }

      id = R.id.reportAppEmailField;
      TextView reportAppEmailField = rootView.findViewById(id);
      if (reportAppEmailField == null) {
        break missingId;
      }

      id = R.id.reportAppErrorImage;
      ImageView reportAppErrorImage = rootView.findViewById(id);
      if (reportAppErrorImage == null) {
        break missingId;
      }

      id = R.id.reportAppErrorMessageField;
      TextView reportAppErrorMessageField = rootView.findViewById(id);
      if (reportAppErrorMessageField == null) {
        break missingId;
      }

      id = R.id.reportAppHintField;
      TextView reportAppHintField = rootView.findViewById(id);
      if (reportAppHintField == null) {
        break missingId;
      }

      id = R.id.reportAppIcon;
      ImageView reportAppIcon = rootView.findViewById(id);
      if (reportAppIcon == null) {
        break missingId;
      }

      id = R.id.reportAppInputEditText;
      EditText reportAppInputEditText = rootView.findViewById(id);
      if (reportAppInputEditText == null) {
        break missingId;
      }

      id = R.id.reportAppLoader;
      ProgressBar reportAppLoader = rootView.findViewById(id);
      if (reportAppLoader == null) {
        break missingId;
      }

      id = R.id.reportAppSubjectField;
      EditText reportAppSubjectField = rootView.findViewById(id);
      if (reportAppSubjectField == null) {
        break missingId;
      }

      id = R.id.reportAppTitleField;
      TextView reportAppTitleField = rootView.findViewById(id);
      if (reportAppTitleField == null) {
        break missingId;
      }

      return new DialogReportAppBinding((ConstraintLayout) rootView, reportAppDoneImage,
          reportAppDoneMessageField, reportAppEmailField, reportAppErrorImage,
          reportAppErrorMessageField, reportAppHintField, reportAppIcon, reportAppInputEditText,
          reportAppLoader, reportAppSubjectField, reportAppTitleField);
    }
    // Example: if only the email field is absent, the first two lookups pass and id still holds
    // R.id.reportAppEmailField when the block is left. getResourceName then yields a
    // package:id/reportAppEmailField style name, and the message ends with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
