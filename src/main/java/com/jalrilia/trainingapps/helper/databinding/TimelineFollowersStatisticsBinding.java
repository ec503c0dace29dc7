/*
 * Wraps one inflated timeline_followers_statistics tree: a ConstraintLayout root holding the two
 * TextViews followersCountButton and followingsCountButton. inflate creates the tree detached and
 * may add it to a parent, and bind resolves both children by id. When a child is absent, bind
 * throws with that child's resource name.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class TimelineFollowersStatisticsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView followersCountButton;

  @NonNull
  public final TextView followingsCountButton;

  private TimelineFollowersStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView followersCountButton, @NonNull TextView followingsCountButton) {
    this.rootView = rootView;
    this.followersCountButton = followersCountButton;
    this.followingsCountButton = followingsCountButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimelineFollowersStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimelineFollowersStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so layout params come from the parent if one is given; addView
    // then attaches the root, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.timeline_followers_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimelineFollowersStatisticsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.followersCountButton;
      TextView followersCountButton = rootView.findViewById(id);
      if (followersCountButton == null) {
        break missingId;
      }

      id = R.id.followingsCountButton;
      TextView followingsCountButton = rootView.findViewById(id);
      if (followingsCountButton == null) {
        break missingId;
      }

      // Both views were found at this point; the root cast fails with ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new TimelineFollowersStatisticsBinding((ConstraintLayout) rootView,
          followersCountButton, followingsCountButton);
    }
    // Reached only through break. id names the lookup that failed: R.id.followingsCountButton if
    // only the second view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
