/*
 * Holds the image views, text views and root container of one timeline_profile_jalrilia tree.
 * inflate creates the tree detached, adds it to a parent when asked, and calls bind. bind checks
 * the four children by id in order and throws with the first missing one's resource name. The root
 * is cast only after those checks succeed.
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

/**
 * Holds the views of timeline_profile_jalrilia. TimelineAdvertismentBinding binds this from its
 * included view, so that view must be this layout's ConstraintLayout root.
 */
public final class TimelineProfileJalriliaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView activityType;

  @NonNull
  public final ImageView adProfileImage;

  @NonNull
  public final TextView adProfileName;

  @NonNull
  public final TextView adSponsored;

  /**
   * The root itself, not a child found by id, so it is the same view getRoot returns.
   */
  @NonNull
  public final ConstraintLayout profileContainer;

  private TimelineProfileJalriliaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView activityType, @NonNull ImageView adProfileImage,
      @NonNull TextView adProfileName, @NonNull TextView adSponsored,
      @NonNull ConstraintLayout profileContainer) {
    this.rootView = rootView;
    this.activityType = activityType;
    this.adProfileImage = adProfileImage;
    this.adProfileName = adProfileName;
    this.adSponsored = adSponsored;
    this.profileContainer = profileContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimelineProfileJalriliaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimelineProfileJalriliaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached with any parent's layout params; addView below attaches it, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.timeline_profile_jalrilia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimelineProfileJalriliaBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.activityType;
      ImageView activityType = rootView.findViewById(id);
      if (activityType == null) {
        break missingId;
      }

      id = R.id.adProfileImage;
      ImageView adProfileImage = rootView.findViewById(id);
      if (adProfileImage == null) {
        break missingId;
      }

      id = R.id.adProfileName;
      TextView adProfileName = rootView.findViewById(id);
      if (adProfileName == null) {
        break missingId;
      }

      id = R.id.adSponsored;
      TextView adSponsored = rootView.findViewById(id);
      if (adSponsored == null) {
        break missingId;
      }

      // Cast only after all four lookups succeed. A wrong root type surfaces as ClassCastException
      // only when no child is missing.
      ConstraintLayout profileContainer = (ConstraintLayout) rootView;

      // rootView and profileContainer are passed as the same instance.
      return new TimelineProfileJalriliaBinding((ConstraintLayout) rootView, activityType,
          adProfileImage, adProfileName, adSponsored, profileContainer);
    }
    // When called from TimelineAdvertismentBinding.bind, this exception escapes that method and
    // names a view of this layout, for example adSponsored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
