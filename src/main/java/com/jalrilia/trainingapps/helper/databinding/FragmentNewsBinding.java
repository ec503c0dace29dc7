/*
 * Binds the fragment_news layout, whose root is a SwipeRefreshLayout, and exposes that root, a
 * ProgressBar and a RecyclerView. bind finds the two children by id and reuses the root itself as
 * notificationNewsRefresh, so only two lookups can fail.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class FragmentNewsBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;
  @NonNull
  public final ProgressBar notificationNewsProgressBar;
  @NonNull
  public final RecyclerView notificationNewsRecyclerView;
  /**
   * This refers to the same object as rootView; bind sets both from the one root view.
   */
  @NonNull
  public final SwipeRefreshLayout notificationNewsRefresh;

  private FragmentNewsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ProgressBar notificationNewsProgressBar,
      @NonNull RecyclerView notificationNewsRecyclerView,
      @NonNull SwipeRefreshLayout notificationNewsRefresh) {
    this.rootView = rootView;
    this.notificationNewsProgressBar = notificationNewsProgressBar;
    this.notificationNewsRecyclerView = notificationNewsRecyclerView;
    this.notificationNewsRefresh = notificationNewsRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. addView below does that when asked, and then it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id still in "id".
    int id;
    // If both children are absent, the progress bar's id is reported, since it is checked first
    // and the break keeps that id.
    missingId: {
      id = R.id.notificationNewsProgressBar;
      ProgressBar notificationNewsProgressBar = rootView.findViewById(id);
      if (notificationNewsProgressBar == null) {
        break missingId;
      }

      id = R.id.notificationNewsRecyclerView;
      RecyclerView notificationNewsRecyclerView = rootView.findViewById(id);
      if (notificationNewsRecyclerView == null) {
        break missingId;
      }

      // This view has no lookup: the root is cast directly. A root that is not a
      // SwipeRefreshLayout throws ClassCastException here rather than the missing-view error.
      SwipeRefreshLayout notificationNewsRefresh = (SwipeRefreshLayout) rootView;

      return new FragmentNewsBinding((SwipeRefreshLayout) rootView, notificationNewsProgressBar,
          notificationNewsRecyclerView, notificationNewsRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
