/*
 * Holds the six child views of the feed_placeholder_cell layout: two buttons, two images and two
 * text views under a ConstraintLayout root. inflate builds the tree and passes it to bind. bind
 * looks each view up by ID in field order and throws on the first one absent, so a returned
 * instance never holds a null field.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class FeedPlaceholderCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button findFriendsButton;

  @NonNull
  public final ImageView placeHolderConfettisImageView;

  @NonNull
  public final TextView placeHolderContentTextView;

  @NonNull
  public final ImageView placeHolderFlagImageView;

  @NonNull
  public final TextView placeHolderTitleTextView;

  @NonNull
  public final Button trainButton;

  /**
   * Private; only bind creates instances, after every lookup has succeeded.
   */
  private FeedPlaceholderCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button findFriendsButton, @NonNull ImageView placeHolderConfettisImageView,
      @NonNull TextView placeHolderContentTextView, @NonNull ImageView placeHolderFlagImageView,
      @NonNull TextView placeHolderTitleTextView, @NonNull Button trainButton) {
    this.rootView = rootView;
    this.findFriendsButton = findFriendsButton;
    this.placeHolderConfettisImageView = placeHolderConfettisImageView;
    this.placeHolderContentTextView = placeHolderContentTextView;
    this.placeHolderFlagImageView = placeHolderFlagImageView;
    this.placeHolderTitleTextView = placeHolderTitleTextView;
    this.trainButton = trainButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent to supply LayoutParams, so the caller must add getRoot() to
   * a container.
   */
  @NonNull
  public static FeedPlaceholderCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null since addView is called on it; inflating
   * with false and adding afterwards means bind receives the layout's own root.
   */
  @NonNull
  public static FeedPlaceholderCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_placeholder_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The passed view must be a ConstraintLayout, because the constructor call casts it.
   */
  @NonNull
  public static FeedPlaceholderCellBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // If placeHolderFlagImageView is absent, for example, the first three lookups succeed, id is
    // left at R.id.placeHolderFlagImageView, and the exception names that resource.
    missingId: {
      id = R.id.findFriendsButton;
      Button findFriendsButton = rootView.findViewById(id);
      if (findFriendsButton == null) {
        break missingId;
      }

      id = R.id.placeHolderConfettisImageView;
      ImageView placeHolderConfettisImageView = rootView.findViewById(id);
      if (placeHolderConfettisImageView == null) {
        break missingId;
      }

      id = R.id.placeHolderContentTextView;
      TextView placeHolderContentTextView = rootView.findViewById(id);
      if (placeHolderContentTextView == null) {
        break missingId;
      }

      id = R.id.placeHolderFlagImageView;
      ImageView placeHolderFlagImageView = rootView.findViewById(id);
      if (placeHolderFlagImageView == null) {
        break missingId;
      }

      id = R.id.placeHolderTitleTextView;
      TextView placeHolderTitleTextView = rootView.findViewById(id);
      if (placeHolderTitleTextView == null) {
        break missingId;
      }

      id = R.id.trainButton;
      Button trainButton = rootView.findViewById(id);
      if (trainButton == null) {
        break missingId;
      }

      return new FeedPlaceholderCellBinding((ConstraintLayout) rootView, findFriendsButton,
          placeHolderConfettisImageView, placeHolderContentTextView, placeHolderFlagImageView,
          placeHolderTitleTextView, trainButton);
    }
    // getResourceName gives the full package:type/entry form of id, so the message names the view
    // instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
