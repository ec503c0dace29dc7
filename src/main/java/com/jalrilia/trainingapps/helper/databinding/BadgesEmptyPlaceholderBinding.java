/*
 * Binds the empty-badges placeholder layout, holding two image views and one text view under a
 * ConstraintLayout root. bind finds the three children by ID in order and throws on the first one
 * missing; the inflate overloads inflate the layout and then call bind, so every path that returns
 * gives a binding with each field non-null.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class BadgesEmptyPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView badgeConfettis;

  @NonNull
  public final ImageView badgeEmptyIcon;

  @NonNull
  public final TextView badgeEmptyText;

  private BadgesEmptyPlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView badgeConfettis, @NonNull ImageView badgeEmptyIcon,
      @NonNull TextView badgeEmptyText) {
    this.rootView = rootView;
    this.badgeConfettis = badgeConfettis;
    this.badgeEmptyIcon = badgeEmptyIcon;
    this.badgeEmptyText = badgeEmptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgesEmptyPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done here with addView rather than by the inflater, so parent is required
   * whenever attachToParent is true.
   */
  @NonNull
  public static BadgesEmptyPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.badges_empty_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgesEmptyPlaceholderBinding bind(@NonNull View rootView) {
    int id;
    // Each check sets id first, so breaking out of this block leaves the missing view's ID for the
    // message below. Example: a layout lacking badgeEmptyText passes the two image checks and
    // breaks at the third, naming badgeEmptyText.
    missingId: {
      id = R.id.badgeConfettis;
      ImageView badgeConfettis = rootView.findViewById(id);
      if (badgeConfettis == null) {
        break missingId;
      }

      id = R.id.badgeEmptyIcon;
      ImageView badgeEmptyIcon = rootView.findViewById(id);
      if (badgeEmptyIcon == null) {
        break missingId;
      }

      id = R.id.badgeEmptyText;
      TextView badgeEmptyText = rootView.findViewById(id);
      if (badgeEmptyText == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a ConstraintLayout.
      return new BadgesEmptyPlaceholderBinding((ConstraintLayout) rootView, badgeConfettis,
          badgeEmptyIcon, badgeEmptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
