/*
 * Holds the views of the profile header layout under a ConstraintLayout root, built either by
 * inflating the layout or by binding an existing view tree. The three buttons may be absent and
 * are then left null. The other five views are required, and binding throws if any of them is
 * missing.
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

public final class ProfileTopBinding implements ViewBinding {
  
  @NonNull
  private final ConstraintLayout rootView;
  
  /**
   * Null when the bound tree has no view with this id, since bind does not require it; callers
   * must check before use.
   */
  @Nullable
  public final Button btnFollowTop;
  
  @Nullable
  public final Button followersNumberTop;
  
  @NonNull
  public final ImageView followingCountryFlag;
  
  @Nullable
  public final Button followingsNumberTop;
  
  @NonNull
  public final TextView profileDescription;
  
  @NonNull
  public final ImageView timelineProfileImage;
  
  @NonNull
  public final TextView timelineProfileName;
  
  @NonNull
  public final ImageView userContributor;
  
  private ProfileTopBinding(@NonNull ConstraintLayout rootView, @Nullable Button btnFollowTop,
      @Nullable Button followersNumberTop, @NonNull ImageView followingCountryFlag,
      @Nullable Button followingsNumberTop, @NonNull TextView profileDescription,
      @NonNull ImageView timelineProfileImage, @NonNull TextView timelineProfileName,
      @NonNull ImageView userContributor) {
    this.rootView = rootView;
    this.btnFollowTop = btnFollowTop;
    this.followersNumberTop = followersNumberTop;
    this.followingCountryFlag = followingCountryFlag;
    this.followingsNumberTop = followingsNumberTop;
    this.profileDescription = profileDescription;
    this.timelineProfileImage = timelineProfileImage;
    this.timelineProfileName = timelineProfileName;
    this.userContributor = userContributor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adds the view to the parent only after inflating, so bind receives the layout root rather
    // than the parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.profile_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileTopBinding bind(@NonNull View rootView) {

    int id;
    // Each required lookup stores its id before searching, so after a break the exception names
    // the view that was not found. Checks run in field order, so only the first missing view is
    // reported.
    missingId: {
      // These buttons are optional in the layout
      Button btnFollowTop = (Button) rootView.findViewById(R.id.btnFollowTop);

      Button followersNumberTop = (Button) rootView.findViewById(R.id.followersNumberTop);

      id = R.id.followingCountryFlag;
      ImageView followingCountryFlag = (ImageView) rootView.findViewById(id);
      if (followingCountryFlag == null) {
        break missingId;
      }

      // Like the other two buttons, this one is passed to the constructor even when null.
      Button followingsNumberTop = (Button) rootView.findViewById(R.id.followingsNumberTop);

      id = R.id.profileDescription;
      TextView profileDescription = (TextView) rootView.findViewById(id);
      if (profileDescription == null) {
        break missingId;
      }

      id = R.id.timelineProfileImage;
      ImageView timelineProfileImage = (ImageView) rootView.findViewById(id);
      if (timelineProfileImage == null) {
        break missingId;
      }

      id = R.id.timelineProfileName;
      TextView timelineProfileName = (TextView) rootView.findViewById(id);
      if (timelineProfileName == null) {
        break missingId;
      }

      id = R.id.userContributor;
      ImageView userContributor = (ImageView) rootView.findViewById(id);
      if (userContributor == null) {
        break missingId;
      }

      // Assumes the root of the layout is a ConstraintLayout; any other root type makes this cast
      // throw ClassCastException.
      return new ProfileTopBinding((ConstraintLayout) rootView, btnFollowTop, followersNumberTop,
          followingCountryFlag, followingsNumberTop, profileDescription, timelineProfileImage,
          timelineProfileName, userContributor);
    }
    // Converts the stored id into its resource name for the message of the unchecked exception
    // thrown below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
