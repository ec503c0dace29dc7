/*
 * Binds the badgeSectionTitle text view of the category_section_badge layout under a FrameLayout
 * root. inflate builds the tree and passes it to bind. bind needs only one lookup, so it checks
 * that view directly with no labeled block and throws when it is absent.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class CategorySectionBadgeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView badgeSectionTitle;

  private CategorySectionBadgeBinding(@NonNull FrameLayout rootView,
      @NonNull TextView badgeSectionTitle) {
    this.rootView = rootView;
    this.badgeSectionTitle = badgeSectionTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategorySectionBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategorySectionBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attachToRoot stays false and attaching is
    // handled below.
    View root = inflater.inflate(R.layout.category_section_badge, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategorySectionBadgeBinding bind(@NonNull View rootView) {
    int id = R.id.badgeSectionTitle;
    TextView badgeSectionTitle = rootView.findViewById(id);
    // getResourceName turns the integer ID into a readable name for the message; for an ID unknown
    // to the resources, it throws Resources.NotFoundException instead.
    if (badgeSectionTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the bound view is not a FrameLayout.
    return new CategorySectionBadgeBinding((FrameLayout) rootView, badgeSectionTitle);
  }
}
