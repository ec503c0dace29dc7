/*
 * Binds the include_badge layout's title text and image to two fields, after checking that both
 * ids exist under the given root, which must be a ConstraintLayout. inflate builds the layout and
 * passes its root to bind, and bind alone can wrap a root that already exists.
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

public final class IncludeBadgeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badgeTitle;

  @NonNull
  public final ImageView timelineUserFollowedImage;

  /**
   * Only bind calls this, after both lookups succeeded, so neither field is null.
   */
  private IncludeBadgeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView badgeTitle,
      @NonNull ImageView timelineUserFollowedImage) {
    this.rootView = rootView;
    this.badgeTitle = badgeTitle;
    this.timelineUserFollowedImage = timelineUserFollowedImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root rather than parent, which bind
    // needs; parent still supplies layout params, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.include_badge, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBadgeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.badgeTitle;
      TextView badgeTitle = rootView.findViewById(id);
      if (badgeTitle == null) {
        break missingId;
      }

      // Runs only if badgeTitle was found; if this lookup fails, id already names
      // timelineUserFollowedImage for the error below.
      id = R.id.timelineUserFollowedImage;
      ImageView timelineUserFollowedImage = rootView.findViewById(id);
      if (timelineUserFollowedImage == null) {
        break missingId;
      }

      return new IncludeBadgeBinding((ConstraintLayout) rootView, badgeTitle,
          timelineUserFollowedImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
