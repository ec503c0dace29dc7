/*
 * Binds the btnComment and btnLike buttons of the buttons_like_comment_item layout to final fields
 * under a ConstraintLayout root. inflate creates the view tree and then relies on bind. bind
 * returns a holder only when both buttons exist and otherwise throws NullPointerException with the
 * resource name of the first absent one.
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

public final class ButtonsLikeCommentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnComment;

  @NonNull
  public final Button btnLike;

  private ButtonsLikeCommentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnComment, @NonNull Button btnLike) {
    this.rootView = rootView;
    this.btnComment = btnComment;
    this.btnLike = btnLike;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonsLikeCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonsLikeCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so the parent is used only for layout parameters and
    // attaching is left to the check below.
    View root = inflater.inflate(R.layout.buttons_like_comment_item, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonsLikeCommentItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Search order decides which ID is reported: if both buttons are absent, only btnComment is
    // named, because the block exits at the first failure.
    missingId: {
      id = R.id.btnComment;
      Button btnComment = rootView.findViewById(id);
      if (btnComment == null) {
        break missingId;
      }

      id = R.id.btnLike;
      Button btnLike = rootView.findViewById(id);
      if (btnLike == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding any other root type throws
      // ClassCastException.
      return new ButtonsLikeCommentItemBinding((ConstraintLayout) rootView, btnComment, btnLike);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
