/*
 * Wraps the tags_cell layout, which is a single TextView serving as both the root and
 * tagsNameTextView. inflate creates that view, adds it to the parent if asked, and bind wraps it
 * after a null check.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class TagsCellBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tagsNameTextView;

  private TagsCellBinding(@NonNull TextView rootView, @NonNull TextView tagsNameTextView) {
    this.rootView = rootView;
    this.tagsNameTextView = tagsNameTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TagsCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagsCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tags_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagsCellBinding bind(@NonNull View rootView) {
    // Rejecting null here matters because the cast below would accept a null view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no lookup: the root itself must be a TextView, and both fields refer to that same
    // view.
    TextView tagsNameTextView = (TextView) rootView;

    return new TagsCellBinding((TextView) rootView, tagsNameTextView);
  }
}
