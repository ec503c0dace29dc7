/*
 * Binds the include_video_coaching_statistics_white layout using the same eight view ids and field
 * types as IncludeVideoCoachingStatisticsBinding, but inflating a different layout resource.
 * IncludeTimelineVideoCoachingBinding builds this binding for its statistics slot. bind walks the
 * ids in a fixed order and returns an instance only when every view is found. Otherwise it throws
 * a NullPointerException naming the first missing id. Each layout's ids must match these names, or
 * binding fails.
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

public final class IncludeVideoCoachingStatisticsWhiteBinding implements ViewBinding {
  /**
   * Filled by casting the view given to bind, so the root of the white layout must be a
   * ConstraintLayout as well.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Must be a ConstraintLayout in the white layout too, since the lookup result is assigned to
   * that type.
   */
  @NonNull
  public final ConstraintLayout videoCoachingDurationContainer;

  @NonNull
  public final TextView videoCoachingLanguage;

  @NonNull
  public final ConstraintLayout videoCoachingLanguageContainer;

  @NonNull
  public final TextView videoCoachingStatisticsDuration;

  @NonNull
  public final ImageView videoCoachingStatisticsDurationIcon;

  @NonNull
  public final TextView videoCoachingStatisticsDurationUnit;

  @NonNull
  public final ImageView videoCoachingStatisticsIcon;

  @NonNull
  public final TextView videoCoachingStatisticsLanguageTitle;

  private IncludeVideoCoachingStatisticsWhiteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout videoCoachingDurationContainer,
      @NonNull TextView videoCoachingLanguage,
      @NonNull ConstraintLayout videoCoachingLanguageContainer,
      @NonNull TextView videoCoachingStatisticsDuration,
      @NonNull ImageView videoCoachingStatisticsDurationIcon,
      @NonNull TextView videoCoachingStatisticsDurationUnit,
      @NonNull ImageView videoCoachingStatisticsIcon,
      @NonNull TextView videoCoachingStatisticsLanguageTitle) {
    this.rootView = rootView;
    this.videoCoachingDurationContainer = videoCoachingDurationContainer;
    this.videoCoachingLanguage = videoCoachingLanguage;
    this.videoCoachingLanguageContainer = videoCoachingLanguageContainer;
    this.videoCoachingStatisticsDuration = videoCoachingStatisticsDuration;
    this.videoCoachingStatisticsDurationIcon = videoCoachingStatisticsDurationIcon;
    this.videoCoachingStatisticsDurationUnit = videoCoachingStatisticsDurationUnit;
    this.videoCoachingStatisticsIcon = videoCoachingStatisticsIcon;
    this.videoCoachingStatisticsLanguageTitle = videoCoachingStatisticsLanguageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeVideoCoachingStatisticsWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: null parent and false, so the result is detached and has no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeVideoCoachingStatisticsWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The white layout resource is the only difference from the non-white binding; attaching with
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.include_video_coaching_statistics_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeVideoCoachingStatisticsWhiteBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Each step sets id before the lookup, so whatever step breaks out leaves its own id behind
    // for the message below.
    missingId: {
      id = R.id.videoCoachingDurationContainer;
      ConstraintLayout videoCoachingDurationContainer = rootView.findViewById(id);
      if (videoCoachingDurationContainer == null) {
        break missingId;
      }

      id = R.id.videoCoachingLanguage;
      TextView videoCoachingLanguage = rootView.findViewById(id);
      if (videoCoachingLanguage == null) {
        break missingId;
      }

      id = R.id.videoCoachingLanguageContainer;
      ConstraintLayout videoCoachingLanguageContainer = rootView.findViewById(id);
      if (videoCoachingLanguageContainer == null) {
        break missingId;
      }

      id = R.id.videoCoachingStatisticsDuration;
      TextView videoCoachingStatisticsDuration = rootView.findViewById(id);
      if (videoCoachingStatisticsDuration == null) {
        break missingId;
      }

      id = R.id.videoCoachingStatisticsDurationIcon;
      ImageView videoCoachingStatisticsDurationIcon = rootView.findViewById(id);
      if (videoCoachingStatisticsDurationIcon == null) {
        break missingId;
      }

      id = R.id.videoCoachingStatisticsDurationUnit;
      TextView videoCoachingStatisticsDurationUnit = rootView.findViewById(id);
      if (videoCoachingStatisticsDurationUnit == null) {
        break missingId;
      }

      id = R.id.videoCoachingStatisticsIcon;
      ImageView videoCoachingStatisticsIcon = rootView.findViewById(id);
      if (videoCoachingStatisticsIcon == null) {
        break missingId;
      }

      // Last check; if everything else exists but the language title is absent, the message names
      // R.id.videoCoachingStatisticsLanguageTitle.
      id = R.id.videoCoachingStatisticsLanguageTitle;
      TextView videoCoachingStatisticsLanguageTitle = rootView.findViewById(id);
      if (videoCoachingStatisticsLanguageTitle == null) {
        break missingId;
      }

      // Only reached when all eight views were found, so the constructor receives no nulls.
      return new IncludeVideoCoachingStatisticsWhiteBinding((ConstraintLayout) rootView,
          videoCoachingDurationContainer, videoCoachingLanguage, videoCoachingLanguageContainer,
          videoCoachingStatisticsDuration, videoCoachingStatisticsDurationIcon,
          videoCoachingStatisticsDurationUnit, videoCoachingStatisticsIcon,
          videoCoachingStatisticsLanguageTitle);
    }
    // getResourceName turns the failing numeric id into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
