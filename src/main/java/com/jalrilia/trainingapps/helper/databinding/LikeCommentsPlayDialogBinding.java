/*
 * Binds the like_comments_play_dialog layout. bind looks up two CheckBoxes, a Guideline and an
 * included view in that order and throws with the name of the first id it cannot find. The
 * included view is wrapped by WriteCommentGreyBinding.bind, so the comment area is reached through
 * a second, nested binding rather than through its children directly. Both inflate overloads end
 * in bind.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class LikeCommentsPlayDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox btnDislike;

  @NonNull
  public final CheckBox btnLike;

  @NonNull
  public final Guideline guideline53;

  /**
   * Holds a nested binding built from the view with id writeCommentsLayout. Reach the comment
   * area's views through this object.
   */
  @NonNull
  public final WriteCommentGreyBinding writeCommentsLayout;

  private LikeCommentsPlayDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox btnDislike, @NonNull CheckBox btnLike, @NonNull Guideline guideline53,
      @NonNull WriteCommentGreyBinding writeCommentsLayout) {
    this.rootView = rootView;
    this.btnDislike = btnDislike;
    this.btnLike = btnLike;
    this.guideline53 = guideline53;
    this.writeCommentsLayout = writeCommentsLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LikeCommentsPlayDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LikeCommentsPlayDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent while
    // still returning the root for bind. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.like_comments_play_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LikeCommentsPlayDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block to the error below.
    int id;
    missingId: {
      // The dislike box is checked before the like box, so if both are missing the message names
      // only btnDislike.
      id = R.id.btnDislike;
      CheckBox btnDislike = rootView.findViewById(id);
      if (btnDislike == null) {
        break missingId;
      }

      id = R.id.btnLike;
      CheckBox btnLike = rootView.findViewById(id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.guideline53;
      Guideline guideline53 = rootView.findViewById(id);
      if (guideline53 == null) {
        break missingId;
      }

      id = R.id.writeCommentsLayout;
      // This is fetched as a plain View because only its presence is checked here; the nested bind
      // below decides what it must contain.
      View writeCommentsLayout = rootView.findViewById(id);
      if (writeCommentsLayout == null) {
        break missingId;
      }
      // This runs only after the null check. Any exception thrown by the nested bind leaves this
      // method unchanged, because no handler surrounds the call.
      WriteCommentGreyBinding binding_writeCommentsLayout = WriteCommentGreyBinding.bind(writeCommentsLayout);

      // The root is cast only after all four lookups succeed, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new LikeCommentsPlayDialogBinding((ConstraintLayout) rootView, btnDislike, btnLike,
          guideline53, binding_writeCommentsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
