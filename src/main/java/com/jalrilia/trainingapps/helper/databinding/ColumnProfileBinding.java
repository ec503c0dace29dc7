/*
 * Gives typed access to the views of the column_profile layout, whose root is a CardView. Both
 * inflate overloads build the view tree and pass its root to bind, which looks up each required
 * child by ID, wraps the two included sections in their own bindings, and throws a
 * NullPointerException naming the first ID it cannot find. The fields are final, so an instance
 * stays tied to the tree it was built from.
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
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ColumnProfileBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Built by passing the child view found under this ID to the nested binding's own bind.
   */
  @NonNull
  public final TimelineActivitiesProfileBinding timelineProfileActivitiesLayout;

  @NonNull
  public final ImageView timelineProfileImage;

  @NonNull
  public final TextView timelineProfileName;

  @NonNull
  public final TimelineFollowersStatisticsBinding timelineProfileStatisticsLayout;

  private ColumnProfileBinding(@NonNull CardView rootView,
      @NonNull TimelineActivitiesProfileBinding timelineProfileActivitiesLayout,
      @NonNull ImageView timelineProfileImage, @NonNull TextView timelineProfileName,
      @NonNull TimelineFollowersStatisticsBinding timelineProfileStatisticsLayout) {
    this.rootView = rootView;
    this.timelineProfileActivitiesLayout = timelineProfileActivitiesLayout;
    this.timelineProfileImage = timelineProfileImage;
    this.timelineProfileName = timelineProfileName;
    this.timelineProfileStatisticsLayout = timelineProfileStatisticsLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ColumnProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColumnProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root rather than the
    // parent; the parent still supplies layout params, and addView below attaches when asked.
    View root = inflater.inflate(R.layout.column_profile, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColumnProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.timelineProfileActivitiesLayout;
      View timelineProfileActivitiesLayout = rootView.findViewById(id);
      if (timelineProfileActivitiesLayout == null) {
        break missingId;
      }
      TimelineActivitiesProfileBinding binding_timelineProfileActivitiesLayout = TimelineActivitiesProfileBinding.bind(timelineProfileActivitiesLayout);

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

      id = R.id.timelineProfileStatisticsLayout;
      View timelineProfileStatisticsLayout = rootView.findViewById(id);
      if (timelineProfileStatisticsLayout == null) {
        break missingId;
      }
      TimelineFollowersStatisticsBinding binding_timelineProfileStatisticsLayout = TimelineFollowersStatisticsBinding.bind(timelineProfileStatisticsLayout);

      // The root is cast to CardView, so bind accepts only a view of that type as rootView; any
      // other type throws ClassCastException here.
      return new ColumnProfileBinding((CardView) rootView,
          binding_timelineProfileActivitiesLayout, timelineProfileImage, timelineProfileName,
          binding_timelineProfileStatisticsLayout);
    }
    // getResourceName gives the package:type/entry form, so a missing name view is reported ending
    // in id/timelineProfileName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
