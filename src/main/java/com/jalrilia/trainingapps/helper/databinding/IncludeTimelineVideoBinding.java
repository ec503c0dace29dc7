/*
 * Holds direct references to the views of the include_timeline_video layout, so callers can reach
 * them without repeated lookups. Either inflate overload builds the view tree and passes its root
 * to bind. A caller that already has a root view can call bind directly. bind finds each required
 * child by id, wraps the two included sub-layouts in their own bindings, and only then constructs
 * the instance. As a result, every final field is set and no half-filled binding can exist; a
 * missing view ends in a NullPointerException naming its resource id.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class IncludeTimelineVideoBinding implements ViewBinding {
  /**
   * Root of the layout, exposed only through getRoot; bind fills it by casting the given view to
   * ConstraintLayout, so any other root type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView activityImage;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  /**
   * Holds a ButtonsLikeCommentSessionBinding built from the view found under R.id.include3, not
   * that view itself.
   */
  @NonNull
  public final ButtonsLikeCommentSessionBinding include3;

  @NonNull
  public final ImageView polylineImage;

  @NonNull
  public final IncludeVideoStatisticsBinding statistics;

  @NonNull
  public final ImageView videoQuality;

  private IncludeTimelineVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView activityImage, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull ButtonsLikeCommentSessionBinding include3,
      @NonNull ImageView polylineImage, @NonNull IncludeVideoStatisticsBinding statistics,
      @NonNull ImageView videoQuality) {
    this.rootView = rootView;
    this.activityImage = activityImage;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.include3 = include3;
    this.polylineImage = polylineImage;
    this.statistics = statistics;
    this.videoQuality = videoQuality;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTimelineVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root gets no layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeTimelineVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, and the parent only supplies layout params.
    // Attaching happens just below when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.include_timeline_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeTimelineVideoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.activityImage;
      ImageView activityImage = rootView.findViewById(id);
      if (activityImage == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.include3;
      View include3 = rootView.findViewById(id);
      if (include3 == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups here, so a view missing inside the included
      // layout is reported by that binding first.
      ButtonsLikeCommentSessionBinding binding_include3 = ButtonsLikeCommentSessionBinding.bind(include3);

      id = R.id.polylineImage;
      ImageView polylineImage = rootView.findViewById(id);
      if (polylineImage == null) {
        break missingId;
      }

      id = R.id.statistics;
      View statistics = rootView.findViewById(id);
      if (statistics == null) {
        break missingId;
      }
      IncludeVideoStatisticsBinding binding_statistics = IncludeVideoStatisticsBinding.bind(statistics);

      id = R.id.videoQuality;
      ImageView videoQuality = rootView.findViewById(id);
      if (videoQuality == null) {
        break missingId;
      }

      return new IncludeTimelineVideoBinding((ConstraintLayout) rootView, activityImage, guideline,
          guideline2, binding_include3, polylineImage, binding_statistics, videoQuality);
    }
    // Reached only through a break, so id still holds the last id assigned. For example, if the
    // first four views exist but polylineImage does not, the message names R.id.polylineImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
