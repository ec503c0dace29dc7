/*
 * Wraps the item_comment layout with no data variables: a comment text, an options button and a
 * nested binding for the included profile layout. The inflate methods always inflate detached,
 * then optionally add the root to the parent, and finally call bind. bind looks up each required
 * view by id and wraps the included view in its own binding. If any view is missing, it throws
 * with that view's resource name.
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
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ItemCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final ImageButton commentsOptionsButton;

  /**
   * Child binding for the included layout. It is created by binding the include's root view, so
   * its views are reached through this object.
   */
  @NonNull
  public final TimelineProfileNonActivityBgWhiteBinding include4;

  private ItemCommentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView commentText,
      @NonNull ImageButton commentsOptionsButton,
      @NonNull TimelineProfileNonActivityBgWhiteBinding include4) {
    this.rootView = rootView;
    this.commentText = commentText;
    this.commentsOptionsButton = commentsOptionsButton;
    this.include4 = include4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view by hand afterwards. When attachToParent
    // is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so on a break id still names the first view that was
    // missing.
    missingId: {
      id = R.id.commentText;
      TextView commentText = rootView.findViewById(id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.commentsOptionsButton;
      ImageButton commentsOptionsButton = rootView.findViewById(id);
      if (commentsOptionsButton == null) {
        break missingId;
      }

      id = R.id.include4;
      View include4 = rootView.findViewById(id);
      if (include4 == null) {
        break missingId;
      }
      // Binding the included view separately gives the nested binding its own field lookups inside
      // that layout.
      TimelineProfileNonActivityBgWhiteBinding binding_include4 = TimelineProfileNonActivityBgWhiteBinding.bind(include4);

      // The cast needs the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemCommentBinding((ConstraintLayout) rootView, commentText, commentsOptionsButton,
          binding_include4);
    }
    // Turns the id of the missing view into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
