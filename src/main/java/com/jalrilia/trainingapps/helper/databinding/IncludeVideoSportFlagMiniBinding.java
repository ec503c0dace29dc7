/*
 * Holds the ConstraintLayout root, one guideline and two image views of the
 * include_video_sport_flag_mini layout, under the same field names as the full-size flag binding.
 * Inflation never lets the inflater attach the view; the method adds it to the parent itself when
 * asked. bind resolves each view by id in a fixed order and either builds the holder or throws
 * naming the first view it could not find.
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

public final class IncludeVideoSportFlagMiniBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline22;

  @NonNull
  public final ImageView videoSportIcon;

  @NonNull
  public final ImageView videoStartCountry;

  private IncludeVideoSportFlagMiniBinding(@NonNull ConstraintLayout rootView,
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
  public static IncludeVideoSportFlagMiniBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeVideoSportFlagMiniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build layout params; the attach step is done by addView
    // below. That call throws NullPointerException when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.include_video_sport_flag_mini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeVideoSportFlagMiniBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the first view not found.
    int id;
    // Breaking out of this block skips the return, so id still holds the lookup that failed. For
    // example, a missing videoSportIcon reports that id and never looks up videoStartCountry.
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

      // The cast requires the mini layout's root to be a ConstraintLayout; otherwise
      // ClassCastException is thrown here.
      return new IncludeVideoSportFlagMiniBinding((ConstraintLayout) rootView, guideline22,
          videoSportIcon, videoStartCountry);
    }
    // The resource name makes the message readable instead of showing a bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
