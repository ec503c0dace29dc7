/*
 * Wraps one inflated timeline_profile_non_activity_bg_white tree: a ConstraintLayout root with a
 * profile image, name and time. inflate creates the tree detached, optionally adds it to a parent,
 * and calls bind. bind casts the root first, then finds the three children by id, throwing with
 * the resource name of the first absent one. Other bindings call bind on their included profile
 * view, so that view has to be this layout's root.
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

public final class TimelineProfileNonActivityBgWhiteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself, obtained by a cast in bind rather than by id, so it is identical to getRoot.
   */
  @NonNull
  public final ConstraintLayout profileContainer;

  @NonNull
  public final ImageView timelineProfileImage;

  @NonNull
  public final TextView timelineProfileName;

  @NonNull
  public final TextView timelineProfileTime;

  private TimelineProfileNonActivityBgWhiteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout profileContainer, @NonNull ImageView timelineProfileImage,
      @NonNull TextView timelineProfileName, @NonNull TextView timelineProfileTime) {
    this.rootView = rootView;
    this.profileContainer = profileContainer;
    this.timelineProfileImage = timelineProfileImage;
    this.timelineProfileName = timelineProfileName;
    this.timelineProfileTime = timelineProfileTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimelineProfileNonActivityBgWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimelineProfileNonActivityBgWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params only; attaching is left to addView below, which
    // fails if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.timeline_profile_non_activity_bg_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimelineProfileNonActivityBgWhiteBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when a child is also missing.
      ConstraintLayout profileContainer = (ConstraintLayout) rootView;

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

      id = R.id.timelineProfileTime;
      TextView timelineProfileTime = rootView.findViewById(id);
      if (timelineProfileTime == null) {
        break missingId;
      }

      // The root is cast again; it is the same instance as profileContainer.
      return new TimelineProfileNonActivityBgWhiteBinding((ConstraintLayout) rootView,
          profileContainer, timelineProfileImage, timelineProfileName, timelineProfileTime);
    }
    // For example, if only timelineProfileImage is absent, id stays R.id.timelineProfileImage and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
