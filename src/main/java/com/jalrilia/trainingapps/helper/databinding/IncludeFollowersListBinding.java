/*
 * Binds the include_followers_list layout: a RecyclerView and a text view for a follower total
 * under a ConstraintLayout root. inflate builds the layout and passes its root to bind, which
 * looks up both ids and throws naming the first that is missing.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class IncludeFollowersListBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Only the view is bound here; bind sets no adapter on it, so the caller has to.
   */
  @NonNull
  public final RecyclerView followersRecyclerView;

  @NonNull
  public final TextView totalFollowersTextView;

  /**
   * Private; instances come only from bind, after both lookups succeeded.
   */
  private IncludeFollowersListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView followersRecyclerView, @NonNull TextView totalFollowersTextView) {
    this.rootView = rootView;
    this.followersRecyclerView = followersRecyclerView;
    this.totalFollowersTextView = totalFollowersTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeFollowersListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeFollowersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root itself for bind; parent still shapes the layout
    // params.
    View root = inflater.inflate(R.layout.include_followers_list, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeFollowersListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.followersRecyclerView;
      RecyclerView followersRecyclerView = rootView.findViewById(id);
      if (followersRecyclerView == null) {
        break missingId;
      }

      // Runs only if the RecyclerView was found; if this lookup fails, id names
      // totalFollowersTextView in the error below.
      id = R.id.totalFollowersTextView;
      TextView totalFollowersTextView = rootView.findViewById(id);
      if (totalFollowersTextView == null) {
        break missingId;
      }

      return new IncludeFollowersListBinding((ConstraintLayout) rootView, followersRecyclerView,
          totalFollowersTextView);
    }
    // Reached only through a break; the full resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
