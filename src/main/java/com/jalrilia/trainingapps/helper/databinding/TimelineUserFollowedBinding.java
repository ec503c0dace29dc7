/*
 * Binds the views of the timeline_user_followed layout to typed final fields: one card, two text
 * views, three images and a nested profile binding. Callers either inflate the layout, which
 * passes the new root to bind, or hand an already inflated root straight to bind. bind finds each
 * required child by id, wraps the profile child in its own binding and builds the holder, so one
 * instance describes one view tree for its whole life.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class TimelineUserFollowedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView browseUsersCard;

  @NonNull
  public final ImageView followingCountryFlag;

  @NonNull
  public final TextView textContent;

  /**
   * Holds the binding of the included profile layout rather than the bare view, so that layout's
   * children are reached through this nested object.
   */
  @NonNull
  public final TimelineProfileBgDarkBinding timelineProfile;

  @NonNull
  public final ImageView timelineUserFollowedContributor;

  @NonNull
  public final ImageView timelineUserFollowedImage;

  @NonNull
  public final TextView userFollowedName;

  private TimelineUserFollowedBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView browseUsersCard, @NonNull ImageView followingCountryFlag,
      @NonNull TextView textContent, @NonNull TimelineProfileBgDarkBinding timelineProfile,
      @NonNull ImageView timelineUserFollowedContributor,
      @NonNull ImageView timelineUserFollowedImage, @NonNull TextView userFollowedName) {
    this.rootView = rootView;
    this.browseUsersCard = browseUsersCard;
    this.followingCountryFlag = followingCountryFlag;
    this.textContent = textContent;
    this.timelineProfile = timelineProfile;
    this.timelineUserFollowedContributor = timelineUserFollowedContributor;
    this.timelineUserFollowedImage = timelineUserFollowedImage;
    this.userFollowedName = userFollowedName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was given to bind, typed as the ConstraintLayout that bind casts
    // it to.
    return rootView;
  }

  @NonNull
  public static TimelineUserFollowedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimelineUserFollowedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to build layout params for the root, and the inflater never
    // attaches it; attaching is done by hand below, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.timeline_user_followed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimelineUserFollowedBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so that, after a break, it still names the first child
    // that was not found.
    int id;
    // Each check leaves this block at the first missing view; for example, if followingCountryFlag
    // is absent, the four later lookups never run and id stays R.id.followingCountryFlag for the
    // error below.
    missingId: {
      id = R.id.browseUsersCard;
      CardView browseUsersCard = rootView.findViewById(id);
      if (browseUsersCard == null) {
        break missingId;
      }

      id = R.id.followingCountryFlag;
      ImageView followingCountryFlag = rootView.findViewById(id);
      if (followingCountryFlag == null) {
        break missingId;
      }

      id = R.id.textContent;
      TextView textContent = rootView.findViewById(id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.timelineProfile;
      View timelineProfile = rootView.findViewById(id);
      if (timelineProfile == null) {
        break missingId;
      }
      // The included profile view found under R.id.timelineProfile is bound through its own
      // binding class before the remaining lookups.
      TimelineProfileBgDarkBinding binding_timelineProfile = TimelineProfileBgDarkBinding.bind(timelineProfile);

      id = R.id.timelineUserFollowedContributor;
      ImageView timelineUserFollowedContributor = rootView.findViewById(id);
      if (timelineUserFollowedContributor == null) {
        break missingId;
      }

      id = R.id.timelineUserFollowedImage;
      ImageView timelineUserFollowedImage = rootView.findViewById(id);
      if (timelineUserFollowedImage == null) {
        break missingId;
      }

      id = R.id.userFollowedName;
      TextView userFollowedName = rootView.findViewById(id);
      if (userFollowedName == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast requires the root itself to be a
      // ConstraintLayout, otherwise a ClassCastException is thrown instead of the missing-view
      // error.
      return new TimelineUserFollowedBinding((ConstraintLayout) rootView, browseUsersCard,
          followingCountryFlag, textContent, binding_timelineProfile,
          timelineUserFollowedContributor, timelineUserFollowedImage, userFollowedName);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
