/*
 * Wraps one inflated timeline_profile_bg_dark tree: a ConstraintLayout root with a profile image,
 * a name text and a time text. inflate creates the tree without attaching, optionally adds it to a
 * parent, and passes it to bind. bind resolves the three children by id and fails with the
 * resource name of the first one absent.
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

public final class TimelineProfileBgDarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView timelineProfileImage;

  @NonNull
  public final TextView timelineProfileName;

  @NonNull
  public final TextView timelineProfileTime;

  private TimelineProfileBgDarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView timelineProfileImage, @NonNull TextView timelineProfileName,
      @NonNull TextView timelineProfileTime) {
    this.rootView = rootView;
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
  public static TimelineProfileBgDarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, giving a detached root without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimelineProfileBgDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent supplies layout params only; addView attaches the root afterwards, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.timeline_profile_bg_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimelineProfileBgDarkBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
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

      // All three lookups succeeded; the cast still throws ClassCastException if the layout root
      // is not a ConstraintLayout.
      return new TimelineProfileBgDarkBinding((ConstraintLayout) rootView, timelineProfileImage,
          timelineProfileName, timelineProfileTime);
    }
    // id names the failed lookup: with the image present and the name missing, it is
    // R.id.timelineProfileName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
