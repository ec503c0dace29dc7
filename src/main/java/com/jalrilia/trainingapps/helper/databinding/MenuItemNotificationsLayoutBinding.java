/*
 * Gives typed access to menu_item_notifications_layout, a ConstraintLayout root that contains one
 * ImageView. Both inflate overloads load the layout and hand the root to bind. bind finds the
 * ImageView and throws a NullPointerException naming its id when it is absent; otherwise it stores
 * the view along with the cast root.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class MenuItemNotificationsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView badgeImageView;

  private MenuItemNotificationsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView badgeImageView) {
    this.rootView = rootView;
    this.badgeImageView = badgeImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemNotificationsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout params are not applied until the root is placed in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemNotificationsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the root itself, which bind needs. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.menu_item_notifications_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemNotificationsLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.badgeImageView;
      // A view with this id that is not an ImageView fails with ClassCastException instead of the
      // missing-view error.
      ImageView badgeImageView = rootView.findViewById(id);
      if (badgeImageView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after the ImageView
      // lookup has succeeded.
      return new MenuItemNotificationsLayoutBinding((ConstraintLayout) rootView, badgeImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
