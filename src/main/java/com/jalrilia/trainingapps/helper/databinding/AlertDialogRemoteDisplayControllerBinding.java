/*
 * Wraps the view tree of the remote display controller dialog layout: two guidelines, a container
 * layout, three image buttons with their text views, a close text view and a plain View. Both
 * inflate overloads funnel into bind, which looks up each of the eleven children by ID in a fixed
 * order and passes them to the private constructor. Since all of them are required, a layout
 * lacking any one cannot produce a binding. Fields are final and set once, so a binding reflects
 * the view tree it was built from.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class AlertDialogRemoteDisplayControllerBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the given root view to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline35;

  @NonNull
  public final Guideline guideline36;

  @NonNull
  public final TextView remoteControllerModalCloseTextView;

  @NonNull
  public final ConstraintLayout remoteControllerModalContainerConstaintLayout;

  @NonNull
  public final ImageButton remoteControllerModalDisableButton;

  @NonNull
  public final TextView remoteControllerModalDisableTextView;

  /**
   * Typed as plain View, so its lookup accepts any view class carrying this ID.
   */
  @NonNull
  public final View remoteControllerModalDisableView;

  @NonNull
  public final TextView remoteControllerModalGLobalTextView;

  @NonNull
  public final ImageButton remoteControllerModalGlobalButton;

  @NonNull
  public final ImageButton remoteControllerModalZoomButton;

  @NonNull
  public final TextView remoteControllerModalZoomTextView;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   */
  private AlertDialogRemoteDisplayControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline35, @NonNull Guideline guideline36,
      @NonNull TextView remoteControllerModalCloseTextView,
      @NonNull ConstraintLayout remoteControllerModalContainerConstaintLayout,
      @NonNull ImageButton remoteControllerModalDisableButton,
      @NonNull TextView remoteControllerModalDisableTextView,
      @NonNull View remoteControllerModalDisableView,
      @NonNull TextView remoteControllerModalGLobalTextView,
      @NonNull ImageButton remoteControllerModalGlobalButton,
      @NonNull ImageButton remoteControllerModalZoomButton,
      @NonNull TextView remoteControllerModalZoomTextView) {
    this.rootView = rootView;
    this.guideline35 = guideline35;
    this.guideline36 = guideline36;
    this.remoteControllerModalCloseTextView = remoteControllerModalCloseTextView;
    this.remoteControllerModalContainerConstaintLayout = remoteControllerModalContainerConstaintLayout;
    this.remoteControllerModalDisableButton = remoteControllerModalDisableButton;
    this.remoteControllerModalDisableTextView = remoteControllerModalDisableTextView;
    this.remoteControllerModalDisableView = remoteControllerModalDisableView;
    this.remoteControllerModalGLobalTextView = remoteControllerModalGLobalTextView;
    this.remoteControllerModalGlobalButton = remoteControllerModalGlobalButton;
    this.remoteControllerModalZoomButton = remoteControllerModalZoomButton;
    this.remoteControllerModalZoomTextView = remoteControllerModalZoomTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a parent: no layout params come from a container and nothing is
   * attached.
   */
  @NonNull
  public static AlertDialogRemoteDisplayControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogRemoteDisplayControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching by hand afterwards gives the root the parent's layout
    // params while inflate still returns the layout root rather than the parent; parent must not
    // be null when attachToParent is true, or addView fails.
    View root = inflater.inflate(R.layout.alert_dialog_remote_display_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogRemoteDisplayControllerBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id before it is tested, and a null result breaks out of this block so the
    // shared error path below reports that ID. Example: if both guidelines are present but the
    // close text view is missing, id still holds R.id.remoteControllerModalCloseTextView when the
    // break happens, so that name appears in the message and the later eight views are never
    // looked up.
    missingId: {
      id = R.id.guideline35;
      Guideline guideline35 = rootView.findViewById(id);
      if (guideline35 == null) {
        break missingId;
      }

      id = R.id.guideline36;
      Guideline guideline36 = rootView.findViewById(id);
      if (guideline36 == null) {
        break missingId;
      }

      id = R.id.remoteControllerModalCloseTextView;
      TextView remoteControllerModalCloseTextView = rootView.findViewById(id);
      if (remoteControllerModalCloseTextView == null) {
        break missingId;
      }

      id = R.id.remoteControllerModalContainerConstaintLayout;
      ConstraintLayout remoteControllerModalContainerConstaintLayout = rootView.findViewById(id);
      if (remoteControllerModalContainerConstaintLayout == null) {
        break missingId;
      }

      id = R.id.remoteControllerModalDisableButton;
      ImageButton remoteControllerModalDisableButton = rootView.findViewById(id);
      if (remoteControllerModalDisableButton == null) {
        break missingId;
      }

      id = R.id.remoteControllerModalDisableTextView;
      TextView remoteControllerModalDisableTextView = rootView.findViewById(id);
      if (remoteControllerModalDisableTextView == null) {
        break missingId;
      }

      id = R.id.remoteControllerModalDisableView;
      View remoteControllerModalDisableView = rootView.findViewById(id);
      if (remoteControllerModalDisableView == null) {
        break missingId;
      }

      id = R.id.remoteControllerModalGLobalTextView;
      TextView remoteControllerModalGLobalTextView = rootView.findViewById(id);
      if (remoteControllerModalGLobalTextView == null) {
        break missingId;
      }

      id = R.id.remoteControllerModalGlobalButton;
      ImageButton remoteControllerModalGlobalButton = rootView.findViewById(id);
      if (remoteControllerModalGlobalButton == null) {
        break missingId;
      }

      id = R.id.remoteControllerModalZoomButton;
      ImageButton remoteControllerModalZoomButton = rootView.findViewById(id);
      if (remoteControllerModalZoomButton == null) {
        break missingId;
      }

      id = R.id.remoteControllerModalZoomTextView;
      TextView remoteControllerModalZoomTextView = rootView.findViewById(id);
      if (remoteControllerModalZoomTextView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new AlertDialogRemoteDisplayControllerBinding((ConstraintLayout) rootView, guideline35,
          guideline36, remoteControllerModalCloseTextView,
          remoteControllerModalContainerConstaintLayout, remoteControllerModalDisableButton,
          remoteControllerModalDisableTextView, remoteControllerModalDisableView,
          remoteControllerModalGLobalTextView, remoteControllerModalGlobalButton,
          remoteControllerModalZoomButton, remoteControllerModalZoomTextView);
    }
    // getResourceName turns the numeric ID into its package:type/entry resource name for the
    // message, which is thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
