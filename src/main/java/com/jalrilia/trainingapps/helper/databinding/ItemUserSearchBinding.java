/*
 * Wraps the item_user_search layout. inflate builds the view tree and bind finds seven child views
 * by id (images, texts and a ConstraintLayout container), stopping at the first one missing. The
 * found views are kept as final fields beside the root for an adapter to fill.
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
 * getRoot returns the ConstraintLayout root that bind received.
 */
public final class ItemUserSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView searchResultUserContributor;

  @NonNull
  public final ImageView searchResultUserCountryFlag;

  @NonNull
  public final TextView searchResultUserFollowers;

  @NonNull
  public final ImageView searchResultUserImage;

  @NonNull
  public final TextView searchResultUserName;

  @NonNull
  public final TextView searchResultsUserActivities;

  @NonNull
  public final ConstraintLayout userProfileContainer;

  /**
   * Private; only bind creates an instance, once every required view has been found.
   */
  private ItemUserSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView searchResultUserContributor,
      @NonNull ImageView searchResultUserCountryFlag, @NonNull TextView searchResultUserFollowers,
      @NonNull ImageView searchResultUserImage, @NonNull TextView searchResultUserName,
      @NonNull TextView searchResultsUserActivities,
      @NonNull ConstraintLayout userProfileContainer) {
    this.rootView = rootView;
    this.searchResultUserContributor = searchResultUserContributor;
    this.searchResultUserCountryFlag = searchResultUserCountryFlag;
    this.searchResultUserFollowers = searchResultUserFollowers;
    this.searchResultUserImage = searchResultUserImage;
    this.searchResultUserName = searchResultUserName;
    this.searchResultsUserActivities = searchResultsUserActivities;
    this.userProfileContainer = userProfileContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view afterwards; the parent still supplies layout params. A
    // true attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_user_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserSearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The order of the lookups decides which id is reported when several views are missing.
    missingId: {
      id = R.id.searchResultUserContributor;
      ImageView searchResultUserContributor = rootView.findViewById(id);
      if (searchResultUserContributor == null) {
        break missingId;
      }

      id = R.id.searchResultUserCountryFlag;
      ImageView searchResultUserCountryFlag = rootView.findViewById(id);
      if (searchResultUserCountryFlag == null) {
        break missingId;
      }

      id = R.id.searchResultUserFollowers;
      TextView searchResultUserFollowers = rootView.findViewById(id);
      if (searchResultUserFollowers == null) {
        break missingId;
      }

      id = R.id.searchResultUserImage;
      ImageView searchResultUserImage = rootView.findViewById(id);
      if (searchResultUserImage == null) {
        break missingId;
      }

      id = R.id.searchResultUserName;
      TextView searchResultUserName = rootView.findViewById(id);
      if (searchResultUserName == null) {
        break missingId;
      }

      id = R.id.searchResultsUserActivities;
      TextView searchResultsUserActivities = rootView.findViewById(id);
      if (searchResultsUserActivities == null) {
        break missingId;
      }

      id = R.id.userProfileContainer;
      ConstraintLayout userProfileContainer = rootView.findViewById(id);
      if (userProfileContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, or ClassCastException is
      // thrown.
      return new ItemUserSearchBinding((ConstraintLayout) rootView, searchResultUserContributor,
          searchResultUserCountryFlag, searchResultUserFollowers, searchResultUserImage,
          searchResultUserName, searchResultsUserActivities, userProfileContainer);
    }
    // The id still holds the last failed lookup, and getResourceName turns it into a readable
    // resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
