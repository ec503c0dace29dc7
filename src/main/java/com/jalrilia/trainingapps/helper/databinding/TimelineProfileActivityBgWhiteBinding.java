/*
 * Wraps one inflated timeline_profile_activity_bg_white tree: a ConstraintLayout root with an
 * activity-type image, profile image, name and time. The inflate overloads inflate the layout
 * detached, optionally add it to a parent, and call bind. bind finds each child by id and throws
 * with the resource name of the first one absent. profileContainer is the root itself, so it and
 * getRoot refer to the same view.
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

public final class TimelineProfileActivityBgWhiteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView activityType;

  /**
   * The same object as rootView, assigned in bind by casting the root and not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout profileContainer;

  @NonNull
  public final ImageView timelineProfileImage;

  @NonNull
  public final TextView timelineProfileName;

  @NonNull
  public final TextView timelineProfileTime;

  private TimelineProfileActivityBgWhiteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView activityType, @NonNull ConstraintLayout profileContainer,
      @NonNull ImageView timelineProfileImage, @NonNull TextView timelineProfileName,
      @NonNull TextView timelineProfileTime) {
    this.rootView = rootView;
    this.activityType = activityType;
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
  public static TimelineProfileActivityBgWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimelineProfileActivityBgWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching happens only through addView below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.timeline_profile_activity_bg_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimelineProfileActivityBgWhiteBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.activityType;
      ImageView activityType = rootView.findViewById(id);
      if (activityType == null) {
        break missingId;
      }

      // Cast after the activityType lookup. If activityType is missing, the missing-view error
      // wins over a ClassCastException from a wrong root type.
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

      // rootView is cast again here; it is the same instance already held as profileContainer.
      return new TimelineProfileActivityBgWhiteBinding((ConstraintLayout) rootView, activityType,
          profileContainer, timelineProfileImage, timelineProfileName, timelineProfileTime);
    }
    // For example, a missing timelineProfileTime leaves id at R.id.timelineProfileTime, and the
    // message carries its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
