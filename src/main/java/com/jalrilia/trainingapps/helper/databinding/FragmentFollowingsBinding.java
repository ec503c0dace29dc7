/*
 * Wraps an inflated fragment_followings layout with a FrameLayout root and keeps a final reference
 * to followingsRecyclerView, its only required child. bind performs the lookup and throws an
 * exception naming the ID when the view is absent; inflate only builds the tree first and then
 * delegates to bind.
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

public final class FragmentFollowingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView followingsRecyclerView;

  private FragmentFollowingsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView followingsRecyclerView) {
    this.rootView = rootView;
    this.followingsRecyclerView = followingsRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFollowingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFollowingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the layout root; attaching happens
    // below, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_followings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFollowingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.followingsRecyclerView;
      RecyclerView followingsRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (followingsRecyclerView == null) {
        break missingId;
      }

      // Only reached when the recycler view was found; a root that is not a FrameLayout fails here
      // with ClassCastException.
      return new FragmentFollowingsBinding((FrameLayout) rootView, followingsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
