/*
 * Binds the views of the timeline_video_coaching_added layout to typed final fields: a card, a
 * title, three images and nested bindings for the coaching video block and the profile header.
 * Compared with the plain video item, this one binds a coaching video include and a sport icon
 * image instead of a country flag include. Callers inflate the layout, optionally adding it to a
 * parent, or give an existing root to bind, which resolves every required child or throws naming
 * the first one it could not find.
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

public final class TimelineVideoCoachingAddedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding of the included coaching video layout; its children are reached only through this
   * nested object.
   */
  @NonNull
  public final IncludeTimelineVideoCoachingBinding activityStatiscticsVideo;

  @NonNull
  public final CardView browseUsersCard;

  @NonNull
  public final ImageView cameraImage;

  @NonNull
  public final TextView contentTitle;

  @NonNull
  public final TimelineProfileNonActivityBgWhiteBinding timelineProfile;

  @NonNull
  public final ImageView videoDifficulty;

  /**
   * Sport icon image, held as a plain view in this layout rather than inside an included flag
   * layout.
   */
  @NonNull
  public final ImageView videoSportIcon;

  private TimelineVideoCoachingAddedBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeTimelineVideoCoachingBinding activityStatiscticsVideo,
      @NonNull CardView browseUsersCard, @NonNull ImageView cameraImage,
      @NonNull TextView contentTitle,
      @NonNull TimelineProfileNonActivityBgWhiteBinding timelineProfile,
      @NonNull ImageView videoDifficulty, @NonNull ImageView videoSportIcon) {
    this.rootView = rootView;
    this.activityStatiscticsVideo = activityStatiscticsVideo;
    this.browseUsersCard = browseUsersCard;
    this.cameraImage = cameraImage;
    this.contentTitle = contentTitle;
    this.timelineProfile = timelineProfile;
    this.videoDifficulty = videoDifficulty;
    this.videoSportIcon = videoSportIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root handed to bind, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static TimelineVideoCoachingAddedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimelineVideoCoachingAddedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching is done by hand below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.timeline_video_coaching_added, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimelineVideoCoachingAddedBinding bind(@NonNull View rootView) {
    // Carries the id of the current lookup so the error below reports the child that broke the
    // chain.
    int id;
    // Lookups run in a fixed order and stop at the first failure; for example, a missing
    // videoSportIcon is reported only after the six earlier children are all found.
    missingId: {
      id = R.id.activityStatiscticsVideo;
      View activityStatiscticsVideo = rootView.findViewById(id);
      if (activityStatiscticsVideo == null) {
        break missingId;
      }
      // The view under R.id.activityStatiscticsVideo is wrapped in the coaching include's binding
      // before the remaining views are resolved.
      IncludeTimelineVideoCoachingBinding binding_activityStatiscticsVideo = IncludeTimelineVideoCoachingBinding.bind(activityStatiscticsVideo);

      id = R.id.browseUsersCard;
      CardView browseUsersCard = rootView.findViewById(id);
      if (browseUsersCard == null) {
        break missingId;
      }

      id = R.id.cameraImage;
      ImageView cameraImage = rootView.findViewById(id);
      if (cameraImage == null) {
        break missingId;
      }

      id = R.id.contentTitle;
      TextView contentTitle = rootView.findViewById(id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.timelineProfile;
      View timelineProfile = rootView.findViewById(id);
      if (timelineProfile == null) {
        break missingId;
      }
      TimelineProfileNonActivityBgWhiteBinding binding_timelineProfile = TimelineProfileNonActivityBgWhiteBinding.bind(timelineProfile);

      id = R.id.videoDifficulty;
      ImageView videoDifficulty = rootView.findViewById(id);
      if (videoDifficulty == null) {
        break missingId;
      }

      id = R.id.videoSportIcon;
      ImageView videoSportIcon = rootView.findViewById(id);
      if (videoSportIcon == null) {
        break missingId;
      }

      // Reached only when all seven children exist; the cast still requires the root to be a
      // ConstraintLayout, otherwise a ClassCastException is thrown.
      return new TimelineVideoCoachingAddedBinding((ConstraintLayout) rootView,
          binding_activityStatiscticsVideo, browseUsersCard, cameraImage, contentTitle,
          binding_timelineProfile, videoDifficulty, videoSportIcon);
    }
    // Maps the failing numeric id to its full resource name, so the NullPointerException message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
