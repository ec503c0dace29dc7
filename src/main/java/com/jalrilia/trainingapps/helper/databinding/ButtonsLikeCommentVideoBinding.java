/*
 * Exposes four children of the buttons_like_comment_video layout under a ConstraintLayout root:
 * comment, like and sessions-finished buttons, plus a container typed as a plain View. inflate
 * builds the tree and always delegates to bind. bind resolves the four views in a fixed order and
 * builds the holder only when every one is found. Otherwise it throws with the name of the first
 * missing view.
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

public final class ButtonsLikeCommentVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnComment;

  @NonNull
  public final Button btnLike;

  @NonNull
  public final Button btnSessionsFinished;

  /**
   * Typed as View rather than a layout class, so callers needing layout-specific methods must cast
   * it themselves.
   */
  @NonNull
  public final View likeCommentContainerConstraintLayout;

  private ButtonsLikeCommentVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnComment, @NonNull Button btnLike, @NonNull Button btnSessionsFinished,
      @NonNull View likeCommentContainerConstraintLayout) {
    this.rootView = rootView;
    this.btnComment = btnComment;
    this.btnLike = btnLike;
    this.btnSessionsFinished = btnSessionsFinished;
    this.likeCommentContainerConstraintLayout = likeCommentContainerConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonsLikeCommentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonsLikeCommentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent, if given, only shapes the layout parameters.
    View root = inflater.inflate(R.layout.buttons_like_comment_video, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonsLikeCommentVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // The order is comment, like, sessions-finished, container. With only btnSessionsFinished and
    // the container absent, the search stops at btnSessionsFinished and only that ID is reported.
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

      id = R.id.btnSessionsFinished;
      Button btnSessionsFinished = rootView.findViewById(id);
      if (btnSessionsFinished == null) {
        break missingId;
      }

      id = R.id.likeCommentContainerConstraintLayout;
      // Found as a plain View, so any view type with this ID satisfies the lookup.
      View likeCommentContainerConstraintLayout = rootView.findViewById(id);
      if (likeCommentContainerConstraintLayout == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the root cast throws ClassCastException for a
      // non-ConstraintLayout root.
      return new ButtonsLikeCommentVideoBinding((ConstraintLayout) rootView, btnComment, btnLike,
          btnSessionsFinished, likeCommentContainerConstraintLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
