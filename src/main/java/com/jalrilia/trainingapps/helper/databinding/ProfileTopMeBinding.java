/*
 * Gives typed access to the views of the profile_top_me layout, so callers need not look them up
 * themselves. Either inflate overload builds the view tree and passes its root to bind. bind looks
 * up each child by ID and checks only the views declared @NonNull. It then hands every found view
 * to the private constructor, which stores them in final fields set once. bind can also be called
 * directly on a tree that was inflated elsewhere. Five child fields are @Nullable and are simply
 * left null when the tree lacks them, while the other seven are always real views.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ProfileTopMeBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final ProgressBar btnFollowLoader;

  @Nullable
  public final Button btnProfileFollow;

  @NonNull
  public final ImageView editIconImageView;

  @Nullable
  public final TextView followersNumberTop;

  @NonNull
  public final ImageView followingCountryFlag;

  @Nullable
  public final TextView followingsNumberTop;

  @Nullable
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView profileDescription;

  @NonNull
  public final ImageView timelineProfileImage;

  @NonNull
  public final TextView timelineProfileName;

  @NonNull
  public final View updateProfileButton;

  @NonNull
  public final ImageView userContributor;

  private ProfileTopMeBinding(@NonNull ConstraintLayout rootView,
      @Nullable ProgressBar btnFollowLoader, @Nullable Button btnProfileFollow,
      @NonNull ImageView editIconImageView, @Nullable TextView followersNumberTop,
      @NonNull ImageView followingCountryFlag, @Nullable TextView followingsNumberTop,
      @Nullable NestedScrollView nestedScrollView, @NonNull TextView profileDescription,
      @NonNull ImageView timelineProfileImage, @NonNull TextView timelineProfileName,
      @NonNull View updateProfileButton, @NonNull ImageView userContributor) {
    this.rootView = rootView;
    this.btnFollowLoader = btnFollowLoader;
    this.btnProfileFollow = btnProfileFollow;
    this.editIconImageView = editIconImageView;
    this.followersNumberTop = followersNumberTop;
    this.followingCountryFlag = followingCountryFlag;
    this.followingsNumberTop = followingsNumberTop;
    this.nestedScrollView = nestedScrollView;
    this.profileDescription = profileDescription;
    this.timelineProfileImage = timelineProfileImage;
    this.timelineProfileName = timelineProfileName;
    this.updateProfileButton = updateProfileButton;
    this.userContributor = userContributor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a hierarchy
   * itself.
   */
  @NonNull
  public static ProfileTopMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileTopMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root rather than the
    // parent; passing the parent still lets the root's layout params be built for that container.
    View root = inflater.inflate(R.layout.profile_top_me, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileTopMeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // findViewById searches rootView and its descendants; optional views are stored without any
      // check.
      ProgressBar btnFollowLoader = rootView.findViewById(R.id.btnFollowLoader);

      Button btnProfileFollow = rootView.findViewById(R.id.btnProfileFollow);

      // id is set before each required lookup so that, when the check breaks out of the block, it
      // still names the view that was not found.
      id = R.id.editIconImageView;
      ImageView editIconImageView = rootView.findViewById(id);
      if (editIconImageView == null) {
        break missingId;
      }

      TextView followersNumberTop = rootView.findViewById(R.id.followersNumberTop);

      id = R.id.followingCountryFlag;
      ImageView followingCountryFlag = rootView.findViewById(id);
      if (followingCountryFlag == null) {
        break missingId;
      }

      TextView followingsNumberTop = rootView.findViewById(R.id.followingsNumberTop);

      NestedScrollView nestedScrollView = rootView.findViewById(R.id.nestedScrollView);

      id = R.id.profileDescription;
      TextView profileDescription = rootView.findViewById(id);
      if (profileDescription == null) {
        break missingId;
      }

      id = R.id.timelineProfileImage;
      ImageView timelineProfileImage = rootView.findViewById(id);
      if (timelineProfileImage == null) {
        break missingId;
      }

      id = R.id.timelineProfileName;
      TextView timelineProfileName = rootView.findViewById(id);
      if (timelineProfileName == null) {
        break missingId;
      }

      id = R.id.updateProfileButton;
      View updateProfileButton = rootView.findViewById(id);
      if (updateProfileButton == null) {
        break missingId;
      }

      id = R.id.userContributor;
      ImageView userContributor = rootView.findViewById(id);
      if (userContributor == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when every
      // required child exists.
      return new ProfileTopMeBinding((ConstraintLayout) rootView, btnFollowLoader, btnProfileFollow,
          editIconImageView, followersNumberTop, followingCountryFlag, followingsNumberTop,
          nestedScrollView, profileDescription, timelineProfileImage, timelineProfileName,
          updateProfileButton, userContributor);
    }
    // Reached only through a break, so only the first missing required view in lookup order is
    // reported. For example, if followingCountryFlag and profileDescription are both absent, id
    // holds R.id.followingCountryFlag. The message then ends with that ID's full resource name, in
    // the form package:id/followingCountryFlag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
