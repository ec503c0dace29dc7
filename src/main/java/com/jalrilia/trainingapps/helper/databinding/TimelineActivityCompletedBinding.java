/*
 * Binds the timeline_activity_completed layout, whose ConstraintLayout root mixes plain views (an
 * ImageView, a CardView and a TextView) with four included sub-layouts. For each include, bind
 * finds the included root by its ID and passes it to that layout's own binding class, keeping the
 * nested binding rather than the raw View. Any ID not found under the root makes bind throw a
 * NullPointerException naming it. Lookups and nested binds run in field order.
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

public final class TimelineActivityCompletedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Views inside this include are reached through this nested binding, not through fields of this
   * class.
   */
  @NonNull
  public final IncludeTimelineActivityBinding activityStatiscticsGradient;

  @NonNull
  public final IncludeTimelineIntervalBinding activityStatiscticsYellow;

  @NonNull
  public final ImageView activityVisibilityImageView;

  @NonNull
  public final CardView browseUsersCard;

  @NonNull
  public final TextView contentTitle;

  @NonNull
  public final IncludeActivityModeBinding modeLayout;

  @NonNull
  public final TimelineProfileActivityBgWhiteBinding timelineProfile;

  private TimelineActivityCompletedBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeTimelineActivityBinding activityStatiscticsGradient,
      @NonNull IncludeTimelineIntervalBinding activityStatiscticsYellow,
      @NonNull ImageView activityVisibilityImageView, @NonNull CardView browseUsersCard,
      @NonNull TextView contentTitle, @NonNull IncludeActivityModeBinding modeLayout,
      @NonNull TimelineProfileActivityBgWhiteBinding timelineProfile) {
    this.rootView = rootView;
    this.activityStatiscticsGradient = activityStatiscticsGradient;
    this.activityStatiscticsYellow = activityStatiscticsYellow;
    this.activityVisibilityImageView = activityVisibilityImageView;
    this.browseUsersCard = browseUsersCard;
    this.contentTitle = contentTitle;
    this.modeLayout = modeLayout;
    this.timelineProfile = timelineProfile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimelineActivityCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimelineActivityCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.timeline_activity_completed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimelineActivityCompletedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.activityStatiscticsGradient;
      // Looked up as a plain View because the included layout's root type is handled by the nested
      // binding's bind.
      View activityStatiscticsGradient = rootView.findViewById(id);
      if (activityStatiscticsGradient == null) {
        break missingId;
      }
      // If this nested bind throws, the lookups that follow here are never reached.
      IncludeTimelineActivityBinding binding_activityStatiscticsGradient = IncludeTimelineActivityBinding.bind(activityStatiscticsGradient);

      id = R.id.activityStatiscticsYellow;
      View activityStatiscticsYellow = rootView.findViewById(id);
      if (activityStatiscticsYellow == null) {
        break missingId;
      }
      IncludeTimelineIntervalBinding binding_activityStatiscticsYellow = IncludeTimelineIntervalBinding.bind(activityStatiscticsYellow);

      id = R.id.activityVisibilityImageView;
      ImageView activityVisibilityImageView = rootView.findViewById(id);
      if (activityVisibilityImageView == null) {
        break missingId;
      }

      id = R.id.browseUsersCard;
      CardView browseUsersCard = rootView.findViewById(id);
      if (browseUsersCard == null) {
        break missingId;
      }

      id = R.id.contentTitle;
      TextView contentTitle = rootView.findViewById(id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.modeLayout;
      // Like the other includes, the raw view is kept only long enough to build its nested
      // binding.
      View modeLayout = rootView.findViewById(id);
      if (modeLayout == null) {
        break missingId;
      }
      IncludeActivityModeBinding binding_modeLayout = IncludeActivityModeBinding.bind(modeLayout);

      id = R.id.timelineProfile;
      View timelineProfile = rootView.findViewById(id);
      if (timelineProfile == null) {
        break missingId;
      }
      TimelineProfileActivityBgWhiteBinding binding_timelineProfile = TimelineProfileActivityBgWhiteBinding.bind(timelineProfile);

      // The constructor receives the nested bindings in place of the included root views.
      return new TimelineActivityCompletedBinding((ConstraintLayout) rootView,
          binding_activityStatiscticsGradient, binding_activityStatiscticsYellow,
          activityVisibilityImageView, browseUsersCard, contentTitle, binding_modeLayout,
          binding_timelineProfile);
    }
    // id still holds the ID of the lookup that returned null, whether it was a plain view or an
    // include root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
