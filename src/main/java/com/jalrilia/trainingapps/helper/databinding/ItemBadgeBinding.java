/*
 * Binds the item_badge layout, a ConstraintLayout root with a badge image and a badge title, to a
 * typed holder. inflate creates the view tree and passes its root to bind. bind resolves both
 * views by ID and builds the holder, or throws naming the first ID it could not find.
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
public final class ItemBadgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView profileBadgeImage;

  @NonNull
  public final TextView profileBadgeTitle;

  private ItemBadgeBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate from returning parent instead of the badge root; the manual addView
    // gives the same attachment, but only when parent is non-null.
    View root = inflater.inflate(R.layout.item_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBadgeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run image first, then title, and the first miss stops the chain; if both are
      // absent the exception names only profileBadgeImage.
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

      // The unchecked cast requires the root to be a ConstraintLayout, otherwise
      // ClassCastException is thrown.
      return new ItemBadgeBinding((ConstraintLayout) rootView, profileBadgeImage,
          profileBadgeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
