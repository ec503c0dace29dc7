/*
 * Wraps the item_users_without_follow layout: four ImageViews and a name TextView under a
 * ConstraintLayout root. inflate builds the tree and bind looks each view up by id, stopping at
 * the first one missing with an error that names it, then keeps the views as final fields.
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
 * getRoot gives the ConstraintLayout root that the rest of the views sit under.
 */
public final class ItemUsersWithoutFollowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView userContributorRecommended;

  @NonNull
  public final ImageView userCountryRecommended;

  @NonNull
  public final TextView userNameRecommended;

  @NonNull
  public final ImageView userPhotoRecommended;

  /**
   * Private; bind is the only path to an instance, so every field is non-null.
   */
  private ItemUsersWithoutFollowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView3, @NonNull ImageView userContributorRecommended,
      @NonNull ImageView userCountryRecommended, @NonNull TextView userNameRecommended,
      @NonNull ImageView userPhotoRecommended) {
    this.rootView = rootView;
    this.imageView3 = imageView3;
    this.userContributorRecommended = userContributorRecommended;
    this.userCountryRecommended = userCountryRecommended;
    this.userNameRecommended = userNameRecommended;
    this.userPhotoRecommended = userPhotoRecommended;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUsersWithoutFollowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUsersWithoutFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false and then added by hand. The parent is used
    // only for layout params unless attachToParent is true, which then requires it to be non-null.
    View root = inflater.inflate(R.layout.item_users_without_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUsersWithoutFollowBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Views are checked in the order imageView3, contributor, country, name, photo; the first one
    // missing ends the block.
    missingId: {
      id = R.id.imageView3;
      ImageView imageView3 = rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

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

      // The cast requires a ConstraintLayout root, or ClassCastException is thrown.
      return new ItemUsersWithoutFollowBinding((ConstraintLayout) rootView, imageView3,
          userContributorRecommended, userCountryRecommended, userNameRecommended,
          userPhotoRecommended);
    }
    // getResourceName turns the failed id into its resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
