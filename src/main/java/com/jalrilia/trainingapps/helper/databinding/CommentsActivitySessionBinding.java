/*
 * Gives typed access to the comments_activity_session layout: a title TextView and an included
 * section exposed as a TimelineProfileActivityBgWhiteBinding. bind looks up the title, then the
 * include, building the nested binding from the found child, and throws a NullPointerException
 * naming whichever ID is missing first.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class CommentsActivitySessionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contentTitle;

  /**
   * Named after its layout ID; it holds the nested binding, not a raw view.
   */
  @NonNull
  public final TimelineProfileActivityBgWhiteBinding include;

  private CommentsActivitySessionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentTitle,
      @NonNull TimelineProfileActivityBgWhiteBinding include) {
    this.rootView = rootView;
    this.contentTitle = contentTitle;
    this.include = include;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentsActivitySessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentsActivitySessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so that bind receives the inflated root rather than the
    // parent.
    View root = inflater.inflate(R.layout.comments_activity_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentsActivitySessionBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.contentTitle;
      TextView contentTitle = rootView.findViewById(id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.include;
      View include = rootView.findViewById(id);
      if (include == null) {
        break missingId;
      }
      // Built only after the include was found, so the nested bind never receives null.
      TimelineProfileActivityBgWhiteBinding binding_include = TimelineProfileActivityBgWhiteBinding.bind(include);

      return new CommentsActivitySessionBinding((ConstraintLayout) rootView, contentTitle,
          binding_include);
    }
    // If contentTitle is missing, id still holds its ID and the include is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
