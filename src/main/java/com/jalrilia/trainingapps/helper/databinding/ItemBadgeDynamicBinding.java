/*
 * Binds the item_badge_dynamic layout, whose ConstraintLayout root holds a badge ImageView and a
 * badge TextView, to a typed holder. Both inflate paths end in bind, which finds the two views by
 * ID and wraps them with the root. A missing view stops binding with a NullPointerException naming
 * that view's resource ID.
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

@SuppressWarnings("unused")
public final class ItemBadgeDynamicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView profileBadgeImage;

  @NonNull
  public final TextView profileBadgeTitle;

  private ItemBadgeDynamicBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView profileBadgeImage, @NonNull TextView profileBadgeTitle) {
    this.rootView = rootView;
    this.profileBadgeImage = profileBadgeImage;
    this.profileBadgeTitle = profileBadgeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBadgeDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the root detached with default layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBadgeDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so it can be passed to bind; attachment, if requested,
    // happens by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_badge_dynamic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBadgeDynamicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup so the error path always reports the view that was
      // being searched for; with only the title missing, the message names profileBadgeTitle.
      id = R.id.profileBadgeImage;
      ImageView profileBadgeImage = rootView.findViewById(id);
      if (profileBadgeImage == null) {
        break missingId;
      }

      id = R.id.profileBadgeTitle;
      TextView profileBadgeTitle = rootView.findViewById(id);
      if (profileBadgeTitle == null) {
        break missingId;
      }

      // Reached only when both lookups succeed, so every public view field of the holder is
      // non-null.
      return new ItemBadgeDynamicBinding((ConstraintLayout) rootView, profileBadgeImage,
          profileBadgeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
