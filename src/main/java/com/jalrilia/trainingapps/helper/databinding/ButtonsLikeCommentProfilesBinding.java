/*
 * Wraps the buttons_like_comment_profiles layout with a ConstraintLayout root and its likeButton
 * and moreLikesButton children. Each inflate overload builds the view tree and hands it to bind.
 * bind resolves both buttons by ID, returns a holder only when both are present, and otherwise
 * throws with the first missing resource name.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ButtonsLikeCommentProfilesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button likeButton;

  @NonNull
  public final Button moreLikesButton;

  private ButtonsLikeCommentProfilesBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button likeButton, @NonNull Button moreLikesButton) {
    this.rootView = rootView;
    this.likeButton = likeButton;
    this.moreLikesButton = moreLikesButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonsLikeCommentProfilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonsLikeCommentProfilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; the parent only determines layout parameters, and attaching
    // is done explicitly afterward.
    View root = inflater.inflate(R.layout.buttons_like_comment_profiles, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or a NullPointerException is
      // thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonsLikeCommentProfilesBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // If likeButton exists but moreLikesButton does not, id still holds moreLikesButton's ID on
    // exit, and that name goes into the message.
    missingId: {
      id = R.id.likeButton;
      Button likeButton = rootView.findViewById(id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.moreLikesButton;
      Button moreLikesButton = rootView.findViewById(id);
      if (moreLikesButton == null) {
        break missingId;
      }

      // The holder is built only after both lookups succeed, so neither field can be null; the
      // root must be a ConstraintLayout or the cast fails.
      return new ButtonsLikeCommentProfilesBinding((ConstraintLayout) rootView, likeButton,
          moreLikesButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
