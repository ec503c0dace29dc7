/*
 * Holds the ConstraintLayout root, one guideline and two image views of the
 * include_video_sport_flag layout. inflate always inflates without attaching and adds the view to
 * the parent itself when asked. bind then looks up each required view by id and returns the
 * holder, or throws with the resource name of the first view it cannot find.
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

public final class IncludeVideoSportFlagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline22;

  @NonNull
  public final ImageView videoSportIcon;

  @NonNull
  public final ImageView videoStartCountry;

  private IncludeVideoSportFlagBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline22, @NonNull ImageView videoSportIcon,
      @NonNull ImageView videoStartCountry) {
    this.rootView = rootView;
    this.guideline22 = guideline22;
    this.videoSportIcon = videoSportIcon;
    this.videoStartCountry = videoStartCountry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeVideoSportFlagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeVideoSportFlagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below gives the view its layout params from the
    // parent without the inflater attaching it. If attachToParent is true and parent is null,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.include_video_sport_flag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeVideoSportFlagBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the first view not found.
    int id;
    // The labeled block lets any missing view jump straight to the exception while id still names
    // that view. Reaching the return means all three views were found.
    missingId: {
      id = R.id.guideline22;
      Guideline guideline22 = rootView.findViewById(id);
      if (guideline22 == null) {
        break missingId;
      }

      id = R.id.videoSportIcon;
      ImageView videoSportIcon = rootView.findViewById(id);
      if (videoSportIcon == null) {
        break missingId;
      }

      id = R.id.videoStartCountry;
      ImageView videoStartCountry = rootView.findViewById(id);
      if (videoStartCountry == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new IncludeVideoSportFlagBinding((ConstraintLayout) rootView, guideline22,
          videoSportIcon, videoStartCountry);
    }
    // getResourceName turns the numeric id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
