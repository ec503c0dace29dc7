/*
 * Wraps an inflated fragment_followers layout whose root is a FrameLayout and exposes its one
 * required child, followersRecyclerView. inflate builds the tree and passes it to bind, which
 * finds the recycler view by ID and either returns the binding or throws an exception naming the
 * absent ID.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class FragmentFollowersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView followersRecyclerView;

  private FragmentFollowersBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView followersRecyclerView) {
    this.rootView = rootView;
    this.followersRecyclerView = followersRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFollowersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFollowersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is the inflated FrameLayout itself; a true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_followers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFollowersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.followersRecyclerView;
      RecyclerView followersRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (followersRecyclerView == null) {
        break missingId;
      }

      // The FrameLayout cast comes after the lookup, so a root of another type fails with
      // ClassCastException, not with the missing-ID error.
      return new FragmentFollowersBinding((FrameLayout) rootView, followersRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
