/*
 * Keeps typed references to the views of the include_timeline_video_coaching layout. The inflate
 * overloads create the tree and delegate to bind, which looks up each required id in a fixed
 * order. It nests the sub-layout bindings for the like/comment buttons and the white coaching
 * statistics, and constructs the instance only when all five children are found. The first missing
 * id aborts the lookups and is reported in a NullPointerException.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class IncludeTimelineVideoCoachingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView activityImage;

  @NonNull
  public final ButtonsLikeCommentSessionBinding include3;

  /**
   * Uses the white statistics binding, so the view under R.id.statistics must contain every id
   * that IncludeVideoCoachingStatisticsWhiteBinding.bind requires.
   */
  @NonNull
  public final IncludeVideoCoachingStatisticsWhiteBinding statistics;

  @NonNull
  public final ImageView videoQuality;

  /**
   * Typed as plain View, so the element under R.id.view19 may be of any view class.
   */
  @NonNull
  public final View view19;

  private IncludeTimelineVideoCoachingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView activityImage, @NonNull ButtonsLikeCommentSessionBinding include3,
      @NonNull IncludeVideoCoachingStatisticsWhiteBinding statistics,
      @NonNull ImageView videoQuality, @NonNull View view19) {
    this.rootView = rootView;
    this.activityImage = activityImage;
    this.include3 = include3;
    this.statistics = statistics;
    this.videoQuality = videoQuality;
    this.view19 = view19;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTimelineVideoCoachingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeTimelineVideoCoachingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params here. Adding to it is a separate step, and with
    // attachToParent true it requires a non-null parent.
    View root = inflater.inflate(R.layout.include_timeline_video_coaching, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeTimelineVideoCoachingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.activityImage;
      ImageView activityImage = rootView.findViewById(id);
      if (activityImage == null) {
        break missingId;
      }

      id = R.id.include3;
      View include3 = rootView.findViewById(id);
      if (include3 == null) {
        break missingId;
      }
      ButtonsLikeCommentSessionBinding binding_include3 = ButtonsLikeCommentSessionBinding.bind(include3);

      id = R.id.statistics;
      View statistics = rootView.findViewById(id);
      if (statistics == null) {
        break missingId;
      }
      IncludeVideoCoachingStatisticsWhiteBinding binding_statistics = IncludeVideoCoachingStatisticsWhiteBinding.bind(statistics);

      id = R.id.videoQuality;
      ImageView videoQuality = rootView.findViewById(id);
      if (videoQuality == null) {
        break missingId;
      }

      id = R.id.view19;
      View view19 = rootView.findViewById(id);
      if (view19 == null) {
        break missingId;
      }

      // Only reached once every lookup above found its view; the cast requires the inflated root
      // to be a ConstraintLayout.
      return new IncludeTimelineVideoCoachingBinding((ConstraintLayout) rootView, activityImage,
          binding_include3, binding_statistics, videoQuality, view19);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
