/*
 * Binds the notifications layout to typed fields; the layout's root is a SwipeRefreshLayout that
 * holds a progress bar and a RecyclerView. Callers go through inflate, which inflates the layout
 * and passes its root to bind. bind looks up each required child by id. It either builds the
 * binding or throws a NullPointerException naming the first child it could not find. The root
 * field and notificationsRefresh end up holding the same view object.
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

public final class FragmentNotificationsBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ProgressBar notificationProgressBar;

  @NonNull
  public final RecyclerView notificationsRecyclerView;

  /**
   * Holds the same object as rootView, because bind casts the root itself into this field instead
   * of looking up a child by id.
   */
  @NonNull
  public final SwipeRefreshLayout notificationsRefresh;

  private FragmentNotificationsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ProgressBar notificationProgressBar,
      @NonNull RecyclerView notificationsRecyclerView,
      @NonNull SwipeRefreshLayout notificationsRefresh) {
    this.rootView = rootView;
    this.notificationProgressBar = notificationProgressBar;
    this.notificationsRecyclerView = notificationsRecyclerView;
    this.notificationsRefresh = notificationsRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params for the
    // root without adding it. Adding happens separately below. If attachToParent is true, parent
    // must be non-null or addView fails.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id to report it.
    int id;
    missingId: {
      id = R.id.notificationProgressBar;
      ProgressBar notificationProgressBar = rootView.findViewById(id);
      if (notificationProgressBar == null) {
        break missingId;
      }

      id = R.id.notificationsRecyclerView;
      RecyclerView notificationsRecyclerView = rootView.findViewById(id);
      if (notificationsRecyclerView == null) {
        break missingId;
      }

      // The root view itself is the refresh layout; this cast throws ClassCastException if bind is
      // given a root of another type.
      SwipeRefreshLayout notificationsRefresh = (SwipeRefreshLayout) rootView;

      return new FragmentNotificationsBinding((SwipeRefreshLayout) rootView,
          notificationProgressBar, notificationsRecyclerView, notificationsRefresh);
    }
    // id still holds the last id tried. If the progress bar was found but the recycler view was
    // not, the message names notificationsRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
