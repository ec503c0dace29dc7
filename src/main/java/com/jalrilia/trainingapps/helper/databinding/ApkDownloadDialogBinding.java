/*
 * Binds the APK download dialog layout: cancel and update buttons, a download progress bar and two
 * text views under a ConstraintLayout root. Either inflate overload ends in bind, which looks up
 * all five children by ID, throws if any is absent, and otherwise builds a binding whose final
 * fields point at those views.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ApkDownloadDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final TextView noPermissionTextView;

  @NonNull
  public final Button updateButton;

  @NonNull
  public final TextView updateTextView;

  private ApkDownloadDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelButton, @NonNull ProgressBar downloadProgressBar,
      @NonNull TextView noPermissionTextView, @NonNull Button updateButton,
      @NonNull TextView updateTextView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.downloadProgressBar = downloadProgressBar;
    this.noPermissionTextView = noPermissionTextView;
    this.updateButton = updateButton;
    this.updateTextView = updateTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApkDownloadDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and then attaches by hand when asked, so the result wraps the layout root;
   * attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static ApkDownloadDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.apk_download_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApkDownloadDialogBinding bind(@NonNull View rootView) {
    // Tracks the ID of the lookup in progress; a null result breaks to the shared error path,
    // which reports this ID. For instance, with cancelButton and downloadProgressBar present but
    // noPermissionTextView missing, the message names noPermissionTextView and the last two views
    // are never looked up.
    int id;
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.downloadProgressBar;
      ProgressBar downloadProgressBar = rootView.findViewById(id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.noPermissionTextView;
      TextView noPermissionTextView = rootView.findViewById(id);
      if (noPermissionTextView == null) {
        break missingId;
      }

      id = R.id.updateButton;
      Button updateButton = rootView.findViewById(id);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.updateTextView;
      TextView updateTextView = rootView.findViewById(id);
      if (updateTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ApkDownloadDialogBinding((ConstraintLayout) rootView, cancelButton,
          downloadProgressBar, noPermissionTextView, updateButton, updateTextView);
    }
    // getResourceName turns the tracked ID into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
