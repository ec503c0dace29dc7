/*
 * Binds the four views of the include_following_profile layout: one text view and three image
 * views under a ConstraintLayout root. inflate builds the layout from its resource and passes the
 * root to bind, which checks the ids in field order. The first id bind can't find ends the call
 * with a NullPointerException naming it, so a built instance never holds a null view.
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

public final class IncludeFollowingProfileBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * IncludeBadgeBinding has a field with this same name and id; each binding looks it up only
   * under its own root, so the two don't clash.
   */
  @NonNull
  public final TextView badgeTitle;

  @NonNull
  public final ImageView followingCountryFlag;

  @NonNull
  public final ImageView timelineUserFollowedImage;

  @NonNull
  public final ImageView userContributor;

  /**
   * Private; only bind calls it, after all four lookups returned views.
   */
  private IncludeFollowingProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView badgeTitle, @NonNull ImageView followingCountryFlag,
      @NonNull ImageView timelineUserFollowedImage, @NonNull ImageView userContributor) {
    this.rootView = rootView;
    this.badgeTitle = badgeTitle;
    this.followingCountryFlag = followingCountryFlag;
    this.timelineUserFollowedImage = timelineUserFollowedImage;
    this.userContributor = userContributor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeFollowingProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeFollowingProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated root rather than parent, and parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.include_following_profile, parent, false);
    // When this is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeFollowingProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.badgeTitle;
      TextView badgeTitle = rootView.findViewById(id);
      if (badgeTitle == null) {
        break missingId;
      }

      id = R.id.followingCountryFlag;
      ImageView followingCountryFlag = rootView.findViewById(id);
      if (followingCountryFlag == null) {
        break missingId;
      }

      id = R.id.timelineUserFollowedImage;
      ImageView timelineUserFollowedImage = rootView.findViewById(id);
      if (timelineUserFollowedImage == null) {
        break missingId;
      }

      // This is the last of the four checks, so passing it means every view was found.
      id = R.id.userContributor;
      ImageView userContributor = rootView.findViewById(id);
      if (userContributor == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new IncludeFollowingProfileBinding((ConstraintLayout) rootView, badgeTitle,
          followingCountryFlag, timelineUserFollowedImage, userContributor);
    }
    // Turns the failed id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
