/*
 * Binds the views of the timeline_video_added layout to typed final fields: a card, a title, two
 * images and three nested bindings for the video block, the profile header and the country flag.
 * Callers inflate the layout, optionally adding it to a parent, or pass an existing root to bind.
 * bind looks up every required child in a fixed order, wraps each included layout in its own
 * binding, and fails with the id of the first absent view.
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

public final class TimelineVideoAddedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding of the included video block; its inner views are read through this object, not through
   * this class.
   */
  @NonNull
  public final IncludeTimelineVideoBinding activityStatiscticsVideo;

  @NonNull
  public final CardView browseUsersCard;

  @NonNull
  public final ImageView cameraImage;

  @NonNull
  public final TextView contentTitle;

  @NonNull
  public final TimelineProfileNonActivityBgWhiteBinding timelineProfile;

  /**
   * Binding of the included country and sport flag layout, reached under the videoCountry id.
   */
  @NonNull
  public final IncludeVideoSportFlagBinding videoCountry;

  @NonNull
  public final ImageView videoDifficulty;

  private TimelineVideoAddedBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeTimelineVideoBinding activityStatiscticsVideo,
      @NonNull CardView browseUsersCard, @NonNull ImageView cameraImage,
      @NonNull TextView contentTitle,
      @NonNull TimelineProfileNonActivityBgWhiteBinding timelineProfile,
      @NonNull IncludeVideoSportFlagBinding videoCountry, @NonNull ImageView videoDifficulty) {
    this.rootView = rootView;
    this.activityStatiscticsVideo = activityStatiscticsVideo;
    this.browseUsersCard = browseUsersCard;
    this.cameraImage = cameraImage;
    this.contentTitle = contentTitle;
    this.timelineProfile = timelineProfile;
    this.videoCountry = videoCountry;
    this.videoDifficulty = videoDifficulty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Same view that bind received, already cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static TimelineVideoAddedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, leaving the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimelineVideoAddedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the root pick up layout params sized for that
    // parent; attaching is done by hand below, so a true flag with a null parent fails.
    View root = inflater.inflate(R.layout.timeline_video_added, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimelineVideoAddedBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup so the error after the labeled block can name whichever child was
    // missing.
    int id;
    // The included video block is checked first; if it is absent, id is still
    // R.id.activityStatiscticsVideo when the break lands and no other child is searched.
    missingId: {
      id = R.id.activityStatiscticsVideo;
      View activityStatiscticsVideo = rootView.findViewById(id);
      if (activityStatiscticsVideo == null) {
        break missingId;
      }
      IncludeTimelineVideoBinding binding_activityStatiscticsVideo = IncludeTimelineVideoBinding.bind(activityStatiscticsVideo);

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
      // The profile header here uses the white non-activity profile binding, bound from the view
      // under R.id.timelineProfile.
      TimelineProfileNonActivityBgWhiteBinding binding_timelineProfile = TimelineProfileNonActivityBgWhiteBinding.bind(timelineProfile);

      id = R.id.videoCountry;
      View videoCountry = rootView.findViewById(id);
      if (videoCountry == null) {
        break missingId;
      }
      IncludeVideoSportFlagBinding binding_videoCountry = IncludeVideoSportFlagBinding.bind(videoCountry);

      id = R.id.videoDifficulty;
      ImageView videoDifficulty = rootView.findViewById(id);
      if (videoDifficulty == null) {
        break missingId;
      }

      // Runs only once all seven lookups succeed; a root that is not a ConstraintLayout fails this
      // cast with a ClassCastException.
      return new TimelineVideoAddedBinding((ConstraintLayout) rootView,
          binding_activityStatiscticsVideo, browseUsersCard, cameraImage, contentTitle,
          binding_timelineProfile, binding_videoCountry, videoDifficulty);
    }
    // Converts the last attempted id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
