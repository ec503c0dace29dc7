/*
 * Wraps the item_users_for_schedule layout: three ImageViews, a TextView and a Switch found by id
 * under a ConstraintLayout root. inflate builds the tree and bind checks each view in turn,
 * throwing for the first one missing, then keeps them as final fields.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ItemUsersForScheduleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView userContributorRecommended;

  @NonNull
  public final ImageView userCountryRecommended;

  @NonNull
  public final TextView userNameRecommended;

  @NonNull
  public final ImageView userPhotoRecommended;

  /**
   * Typed as the platform Switch, so the layout must use that widget or the assignment from
   * findViewById fails with ClassCastException.
   */
  @NonNull
  public final Switch usersSelectedSwitch;

  private ItemUsersForScheduleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView userContributorRecommended, @NonNull ImageView userCountryRecommended,
      @NonNull TextView userNameRecommended, @NonNull ImageView userPhotoRecommended,
      @NonNull Switch usersSelectedSwitch) {
    this.rootView = rootView;
    this.userContributorRecommended = userContributorRecommended;
    this.userCountryRecommended = userCountryRecommended;
    this.userNameRecommended = userNameRecommended;
    this.userPhotoRecommended = userPhotoRecommended;
    this.usersSelectedSwitch = usersSelectedSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUsersForScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUsersForScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and added by hand, so a null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.item_users_for_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUsersForScheduleBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Each missing lookup leaves its id in id and jumps past the return to the error below.
    missingId: {
      id = R.id.userContributorRecommended;
      ImageView userContributorRecommended = rootView.findViewById(id);
      if (userContributorRecommended == null) {
        break missingId;
      }

      id = R.id.userCountryRecommended;
      ImageView userCountryRecommended = rootView.findViewById(id);
      if (userCountryRecommended == null) {
        break missingId;
      }

      id = R.id.userNameRecommended;
      TextView userNameRecommended = rootView.findViewById(id);
      if (userNameRecommended == null) {
        break missingId;
      }

      id = R.id.userPhotoRecommended;
      ImageView userPhotoRecommended = rootView.findViewById(id);
      if (userPhotoRecommended == null) {
        break missingId;
      }

      id = R.id.usersSelectedSwitch;
      Switch usersSelectedSwitch = rootView.findViewById(id);
      if (usersSelectedSwitch == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout root.
      return new ItemUsersForScheduleBinding((ConstraintLayout) rootView,
          userContributorRecommended, userCountryRecommended, userNameRecommended,
          userPhotoRecommended, usersSelectedSwitch);
    }
    // The message carries the resource name of the first missing view, such as
    // …:id/usersSelectedSwitch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
