/*
 * Gives typed access to the btnComment and btnLike buttons of the buttons_like_comment_session
 * layout, rooted in a ConstraintLayout. Inflation always ends in bind. bind checks each button by
 * ID and either builds the holder or throws naming the first ID not found.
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

public final class ButtonsLikeCommentSessionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnComment;

  @NonNull
  public final Button btnLike;

  private ButtonsLikeCommentSessionBinding(@NonNull ConstraintLayout rootView,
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
  public static ButtonsLikeCommentSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonsLikeCommentSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent contributes only layout parameters; adding the view to
    // the parent is a separate step.
    View root = inflater.inflate(R.layout.buttons_like_comment_session, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonsLikeCommentSessionBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Lookups run comment first, then like, so when both are missing only btnComment appears in
    // the exception.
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

      // Casting the root throws ClassCastException when the bound view is not a ConstraintLayout.
      return new ButtonsLikeCommentSessionBinding((ConstraintLayout) rootView, btnComment, btnLike);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
