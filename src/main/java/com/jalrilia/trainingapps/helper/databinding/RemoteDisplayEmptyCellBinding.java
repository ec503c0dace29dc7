/*
 * Binds fifteen required children of the remote_display_empty_cell layout to typed final fields
 * under a ConstraintLayout root. The inflate overloads create the view tree and pass its root to
 * bind. bind finds each child by ID in declaration order and throws a NullPointerException naming
 * the first ID it cannot find. When every child is found, bind passes all fifteen views and the
 * root to the private constructor. Callers can also call bind directly on a tree inflated
 * elsewhere, as long as that tree contains every ID and its root is a ConstraintLayout.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class RemoteDisplayEmptyCellBinding implements ViewBinding {
  /**
   * Holds the view given to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView fondPlaceholderRemoteDeviceImageView;

  @NonNull
  public final Guideline guideline59;

  @NonNull
  public final Button remoteDisplayCodeSettingsButton;

  @NonNull
  public final Button remoteDisplaySettingsButton;

  /**
   * Plain View, so any view type at this ID satisfies bind.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final ImageView settingsRemoteDisplayNavigateurImageView;

  @NonNull
  public final TextView stepOneTextView;

  /**
   * Like the other numbered TextView fields, bind maps this one to the ID of the same name; a view
   * of another type at that ID fails with ClassCastException.
   */
  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView textView26;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView textView52;

  @NonNull
  public final TextView textView53;

  @NonNull
  public final TextView textView54;

  @NonNull
  public final TextView textView55;

  @NonNull
  public final TextView twoTextView;

  /**
   * Only bind calls this, after every argument passed its null check. Parameter order must match
   * that call, since nine TextView parameters sit side by side and swapping two would compile
   * while binding the wrong views.
   */
  private RemoteDisplayEmptyCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView fondPlaceholderRemoteDeviceImageView, @NonNull Guideline guideline59,
      @NonNull Button remoteDisplayCodeSettingsButton,
      @NonNull Button remoteDisplaySettingsButton, @NonNull View separator,
      @NonNull ImageView settingsRemoteDisplayNavigateurImageView,
      @NonNull TextView stepOneTextView, @NonNull TextView textView25, @NonNull TextView textView26,
      @NonNull TextView textView27, @NonNull TextView textView52, @NonNull TextView textView53,
      @NonNull TextView textView54, @NonNull TextView textView55, @NonNull TextView twoTextView) {
    this.rootView = rootView;
    this.fondPlaceholderRemoteDeviceImageView = fondPlaceholderRemoteDeviceImageView;
    this.guideline59 = guideline59;
    this.remoteDisplayCodeSettingsButton = remoteDisplayCodeSettingsButton;
    this.remoteDisplaySettingsButton = remoteDisplaySettingsButton;
    this.separator = separator;
    this.settingsRemoteDisplayNavigateurImageView = settingsRemoteDisplayNavigateurImageView;
    this.stepOneTextView = stepOneTextView;
    this.textView25 = textView25;
    this.textView26 = textView26;
    this.textView27 = textView27;
    this.textView52 = textView52;
    this.textView53 = textView53;
    this.textView54 = textView54;
    this.textView55 = textView55;
    this.twoTextView = twoTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent or attach; the caller must add getRoot() to a hierarchy.
   */
  @NonNull
  public static RemoteDisplayEmptyCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteDisplayEmptyCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout's root instead of the parent; a non-null
    // parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.remote_display_empty_cell, parent, false);
    // With attachToParent true, a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteDisplayEmptyCellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null lookup breaks out of this block with id naming the absent view, so the constructor
    // call runs only when all fifteen are present.
    missingId: {
      // id is assigned before the lookup because the error path after the block reads it.
      id = R.id.fondPlaceholderRemoteDeviceImageView;
      ImageView fondPlaceholderRemoteDeviceImageView = rootView.findViewById(id);
      if (fondPlaceholderRemoteDeviceImageView == null) {
        break missingId;
      }

      id = R.id.guideline59;
      Guideline guideline59 = rootView.findViewById(id);
      if (guideline59 == null) {
        break missingId;
      }

      id = R.id.remoteDisplayCodeSettingsButton;
      Button remoteDisplayCodeSettingsButton = rootView.findViewById(id);
      if (remoteDisplayCodeSettingsButton == null) {
        break missingId;
      }

      id = R.id.remoteDisplaySettingsButton;
      Button remoteDisplaySettingsButton = rootView.findViewById(id);
      if (remoteDisplaySettingsButton == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.settingsRemoteDisplayNavigateurImageView;
      ImageView settingsRemoteDisplayNavigateurImageView = rootView.findViewById(id);
      if (settingsRemoteDisplayNavigateurImageView == null) {
        break missingId;
      }

      id = R.id.stepOneTextView;
      TextView stepOneTextView = rootView.findViewById(id);
      if (stepOneTextView == null) {
        break missingId;
      }

      id = R.id.textView25;
      TextView textView25 = rootView.findViewById(id);
      if (textView25 == null) {
        break missingId;
      }

      id = R.id.textView26;
      TextView textView26 = rootView.findViewById(id);
      if (textView26 == null) {
        break missingId;
      }

      id = R.id.textView27;
      TextView textView27 = rootView.findViewById(id);
      if (textView27 == null) {
        break missingId;
      }

      id = R.id.textView52;
      TextView textView52 = rootView.findViewById(id);
      if (textView52 == null) {
        break missingId;
      }

      id = R.id.textView53;
      TextView textView53 = rootView.findViewById(id);
      if (textView53 == null) {
        break missingId;
      }

      id = R.id.textView54;
      TextView textView54 = rootView.findViewById(id);
      if (textView54 == null) {
        break missingId;
      }

      id = R.id.textView55;
      TextView textView55 = rootView.findViewById(id);
      if (textView55 == null) {
        break missingId;
      }

      id = R.id.twoTextView;
      TextView twoTextView = rootView.findViewById(id);
      if (twoTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout, even though all children
      // were found.
      return new RemoteDisplayEmptyCellBinding((ConstraintLayout) rootView,
          fondPlaceholderRemoteDeviceImageView, guideline59, remoteDisplayCodeSettingsButton,
          remoteDisplaySettingsButton, separator, settingsRemoteDisplayNavigateurImageView,
          stepOneTextView, textView25, textView26, textView27, textView52, textView53, textView54,
          textView55, twoTextView);
    }
    // Only the first absent view in lookup order is named. If textView26 and twoTextView are both
    // missing, id holds R.id.textView26, since it is checked first. The message then ends with
    // textView26's full resource name, of the form package:id/textView26.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
