/*
 * Holds direct references to the comment and like buttons of the buttons_like_comment_interval
 * layout under a ConstraintLayout root. Both inflate overloads inflate the layout and then pass it
 * to bind. bind looks up each required view by ID and builds the holder only when both are found;
 * otherwise it throws and names the first missing ID.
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

public final class ButtonsLikeCommentIntervalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCommentInterval;

  @NonNull
  public final Button btnLikeInterval;

  private ButtonsLikeCommentIntervalBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCommentInterval, @NonNull Button btnLikeInterval) {
    this.rootView = rootView;
    this.btnCommentInterval = btnCommentInterval;
    this.btnLikeInterval = btnLikeInterval;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonsLikeCommentIntervalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonsLikeCommentIntervalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent only supplies
    // layout parameters; attaching happens in the next step.
    View root = inflater.inflate(R.layout.buttons_like_comment_interval, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonsLikeCommentIntervalBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // id is reassigned before each search, so after a break it holds the failed ID. For example,
    // with btnCommentInterval present and btnLikeInterval absent, the message names
    // btnLikeInterval.
    missingId: {
      id = R.id.btnCommentInterval;
      Button btnCommentInterval = rootView.findViewById(id);
      if (btnCommentInterval == null) {
        break missingId;
      }

      id = R.id.btnLikeInterval;
      Button btnLikeInterval = rootView.findViewById(id);
      if (btnLikeInterval == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed in is not a ConstraintLayout.
      return new ButtonsLikeCommentIntervalBinding((ConstraintLayout) rootView, btnCommentInterval,
          btnLikeInterval);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
