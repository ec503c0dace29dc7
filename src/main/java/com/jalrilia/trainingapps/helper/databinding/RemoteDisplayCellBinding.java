/*
 * Binds the nine children of the remote_display_cell layout to typed final fields, all required,
 * under a CardView root. inflate creates the view tree and hands it to bind. bind looks up each
 * child by ID in declaration order and breaks out at the first null, then throws a
 * NullPointerException naming that ID. If all nine are found, bind builds the binding through the
 * private constructor, and getRoot returns the card.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class RemoteDisplayCellBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to CardView; it is the root, not remoteDisplayCellContainer.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Required like every other child: a tree without this ID makes bind throw.
   */
  @NonNull
  public final Guideline guideline34;

  @NonNull
  public final ImageView remoteDisplayBrowserIconImageView;

  /**
   * A ConstraintLayout inside the root card, distinct from rootView.
   */
  @NonNull
  public final ConstraintLayout remoteDisplayCellContainer;

  @NonNull
  public final ImageButton remoteDisplayEditNameButton;

  @NonNull
  public final TextView remoteDisplayIpAddressTextView;

  /**
   * Typed as plain View, so any view type at this ID is accepted without a ClassCastException.
   */
  @NonNull
  public final View remoteDisplayLinkView;

  @NonNull
  public final TextView remoteDisplayNameTextView;

  @NonNull
  public final TextView remoteDisplayStateDeviceTextView;

  @NonNull
  public final ImageButton remoteDisplayUnlinkButton;

  /**
   * Argument order must match the constructor call in bind, since several parameters share a type;
   * swapping two TextView arguments would compile and silently bind the wrong views.
   */
  private RemoteDisplayCellBinding(@NonNull CardView rootView, @NonNull Guideline guideline34,
      @NonNull ImageView remoteDisplayBrowserIconImageView,
      @NonNull ConstraintLayout remoteDisplayCellContainer,
      @NonNull ImageButton remoteDisplayEditNameButton,
      @NonNull TextView remoteDisplayIpAddressTextView, @NonNull View remoteDisplayLinkView,
      @NonNull TextView remoteDisplayNameTextView,
      @NonNull TextView remoteDisplayStateDeviceTextView,
      @NonNull ImageButton remoteDisplayUnlinkButton) {
    this.rootView = rootView;
    this.guideline34 = guideline34;
    this.remoteDisplayBrowserIconImageView = remoteDisplayBrowserIconImageView;
    this.remoteDisplayCellContainer = remoteDisplayCellContainer;
    this.remoteDisplayEditNameButton = remoteDisplayEditNameButton;
    this.remoteDisplayIpAddressTextView = remoteDisplayIpAddressTextView;
    this.remoteDisplayLinkView = remoteDisplayLinkView;
    this.remoteDisplayNameTextView = remoteDisplayNameTextView;
    this.remoteDisplayStateDeviceTextView = remoteDisplayStateDeviceTextView;
    this.remoteDisplayUnlinkButton = remoteDisplayUnlinkButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * No parent, no attach; the caller adds getRoot() where needed.
   */
  @NonNull
  public static RemoteDisplayCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteDisplayCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the inflater return the card itself; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.remote_display_cell, parent, false);
    // Requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteDisplayCellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from any null check skips the constructor call below and jumps to the error path
    // after the block.
    missingId: {
      // Setting id first lets the error path name this view if the lookup returns null.
      id = R.id.guideline34;
      Guideline guideline34 = rootView.findViewById(id);
      if (guideline34 == null) {
        break missingId;
      }

      id = R.id.remoteDisplayBrowserIconImageView;
      ImageView remoteDisplayBrowserIconImageView = rootView.findViewById(id);
      if (remoteDisplayBrowserIconImageView == null) {
        break missingId;
      }

      id = R.id.remoteDisplayCellContainer;
      ConstraintLayout remoteDisplayCellContainer = rootView.findViewById(id);
      if (remoteDisplayCellContainer == null) {
        break missingId;
      }

      id = R.id.remoteDisplayEditNameButton;
      ImageButton remoteDisplayEditNameButton = rootView.findViewById(id);
      if (remoteDisplayEditNameButton == null) {
        break missingId;
      }

      id = R.id.remoteDisplayIpAddressTextView;
      TextView remoteDisplayIpAddressTextView = rootView.findViewById(id);
      if (remoteDisplayIpAddressTextView == null) {
        break missingId;
      }

      id = R.id.remoteDisplayLinkView;
      View remoteDisplayLinkView = rootView.findViewById(id);
      if (remoteDisplayLinkView == null) {
        break missingId;
      }

      id = R.id.remoteDisplayNameTextView;
      TextView remoteDisplayNameTextView = rootView.findViewById(id);
      if (remoteDisplayNameTextView == null) {
        break missingId;
      }

      id = R.id.remoteDisplayStateDeviceTextView;
      TextView remoteDisplayStateDeviceTextView = rootView.findViewById(id);
      if (remoteDisplayStateDeviceTextView == null) {
        break missingId;
      }

      id = R.id.remoteDisplayUnlinkButton;
      ImageButton remoteDisplayUnlinkButton = rootView.findViewById(id);
      if (remoteDisplayUnlinkButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a CardView.
      return new RemoteDisplayCellBinding((CardView) rootView, guideline34,
          remoteDisplayBrowserIconImageView, remoteDisplayCellContainer,
          remoteDisplayEditNameButton, remoteDisplayIpAddressTextView, remoteDisplayLinkView,
          remoteDisplayNameTextView, remoteDisplayStateDeviceTextView, remoteDisplayUnlinkButton);
    }
    // Only the first missing view in lookup order is named. With both remoteDisplayNameTextView
    // and remoteDisplayUnlinkButton missing, the message names remoteDisplayNameTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
