/*
 * Wraps the item_users_with_follow layout, holding a followed label, a user image and a user name.
 * bind finds the three views by id under a ConstraintLayout root and throws for the first one
 * missing.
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

public final class ItemUsersWithFollowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView followedTextView;

  @NonNull
  public final ImageView userImageLikes;

  @NonNull
  public final TextView userNameLikes;

  private ItemUsersWithFollowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView followedTextView, @NonNull ImageView userImageLikes,
      @NonNull TextView userNameLikes) {
    this.rootView = rootView;
    this.followedTextView = followedTextView;
    this.userImageLikes = userImageLikes;
    this.userNameLikes = userNameLikes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUsersWithFollowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUsersWithFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_users_with_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUsersWithFollowBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The lookups run in field order, so the followed label is checked first.
    missingId: {
      id = R.id.followedTextView;
      TextView followedTextView = rootView.findViewById(id);
      if (followedTextView == null) {
        break missingId;
      }

      id = R.id.userImageLikes;
      ImageView userImageLikes = rootView.findViewById(id);
      if (userImageLikes == null) {
        break missingId;
      }

      id = R.id.userNameLikes;
      TextView userNameLikes = rootView.findViewById(id);
      if (userNameLikes == null) {
        break missingId;
      }

      return new ItemUsersWithFollowBinding((ConstraintLayout) rootView, followedTextView,
          userImageLikes, userNameLikes);
    }
    // The resource name of the missing id goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
